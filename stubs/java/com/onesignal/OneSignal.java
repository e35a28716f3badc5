// Stand-in for the OneSignal Android SDK (com.onesignal), written for this app; not the real SDK.
// It covers only the members the app uses, and takes pushes through onPushReceived(Context, String).
package com.onesignal;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.util.Log;

import java.util.List;

public final class OneSignal {
    static final String TAG = "OneSignal";

    /** Intent action the app's NotificationExtenderService declares in its manifest filter. */
    public static final String ACTION_NOTIFICATION_EXTENDER = "com.onesignal.NotificationExtender";
    /** String extra holding the push payload JSON (on the service intent and the opened broadcast). */
    public static final String EXTRA_PAYLOAD = "com.onesignal.PAYLOAD";
    /** String extra holding the pressed action button id (opened broadcast only, absent for a tap). */
    public static final String EXTRA_ACTION_ID = "com.onesignal.ACTION_ID";
    /** Int extra holding the Android notification id (opened broadcast). */
    public static final String EXTRA_ANDROID_NOTIFICATION_ID = "com.onesignal.ANDROID_NOTIFICATION_ID";

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public interface NotificationReceivedHandler {
        void notificationReceived(OSNotification notification);
    }

    static NotificationOpenedHandler openedHandler;
    static NotificationReceivedHandler receivedHandler;

    private OneSignal() {
    }

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private NotificationOpenedHandler opened;
        private NotificationReceivedHandler received;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            opened = handler;
            return this;
        }

        public Builder setNotificationReceivedHandler(NotificationReceivedHandler handler) {
            received = handler;
            return this;
        }

        /** Keeps the handlers statically; a later init() replaces them. */
        public void init() {
            openedHandler = opened;
            receivedHandler = received;
        }
    }

    /**
     * Delivers a push as the push service would. payloadJson is this stand-in's format:
     * {"title":"..","body":"..","additionalData":{..},
     *  "actionButtons":[{"id":"ActionOne","text":"One"}]}; title and body are required.
     * If the app declares a service for ACTION_NOTIFICATION_EXTENDER it is started with the payload
     * in EXTRA_PAYLOAD; otherwise the notification is displayed here and the received handler called.
     * A payload that does not parse is logged and dropped.
     */
    public static void onPushReceived(Context context, String payloadJson) {
        OSNotificationPayload payload = OSNotificationPayload.parse(payloadJson);
        if (payload == null) {
            Log.w(TAG, "Dropping push with an unreadable payload: " + payloadJson);
            return;
        }
        Intent query = new Intent(ACTION_NOTIFICATION_EXTENDER).setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(query, 0);
        if (services != null && !services.isEmpty() && services.get(0).serviceInfo != null) {
            Intent intent = new Intent(ACTION_NOTIFICATION_EXTENDER);
            intent.setComponent(new ComponentName(context.getPackageName(),
                    services.get(0).serviceInfo.name));
            intent.putExtra(EXTRA_PAYLOAD, payloadJson);
            context.startService(intent);
            return;
        }
        NotificationDisplayer.display(context, payload, payloadJson, null);
        notifyReceived(new OSNotification(payload));
    }

    static void notifyReceived(OSNotification notification) {
        NotificationReceivedHandler handler = receivedHandler;
        if (handler != null) {
            handler.notificationReceived(notification);
        }
    }

    static void notifyOpened(OSNotificationOpenResult result) {
        NotificationOpenedHandler handler = openedHandler;
        if (handler != null) {
            handler.notificationOpened(result);
        }
    }
}
