// Stand-in for the OneSignal Android SDK (com.onesignal), written for this app; not the real SDK.
// The app subclasses this and declares it with action "com.onesignal.NotificationExtender";
// OneSignal.onPushReceived starts it with the payload JSON in OneSignal.EXTRA_PAYLOAD.
package com.onesignal;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

public abstract class NotificationExtenderService extends Service {

    public static class OverrideSettings {
        public NotificationCompat.Extender extender;
    }

    private OSNotificationPayload currentPayload;
    private String currentPayloadJson;
    private int displayedId;

    /** Return true if this method displayed the notification (or wants none); false to let it be displayed. */
    protected abstract boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult);

    /** Displays the notification being processed with the given overrides. Only valid during processing. */
    protected OSNotificationDisplayedResult displayNotification(OverrideSettings overrideSettings) {
        if (currentPayload == null) {
            throw new IllegalStateException("displayNotification called outside onNotificationProcessing");
        }
        NotificationCompat.Extender extender = overrideSettings != null ? overrideSettings.extender : null;
        displayedId = NotificationDisplayer.display(this, currentPayload, currentPayloadJson, extender);
        OSNotificationDisplayedResult result = new OSNotificationDisplayedResult();
        result.androidNotificationId = displayedId;
        return result;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String json = intent != null ? intent.getStringExtra(OneSignal.EXTRA_PAYLOAD) : null;
        OSNotificationPayload payload = OSNotificationPayload.parse(json);
        if (payload == null) {
            Log.w(OneSignal.TAG, "Extender started without a readable payload: " + json);
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        currentPayload = payload;
        currentPayloadJson = json;
        displayedId = 0;
        try {
            OSNotificationReceivedResult received = new OSNotificationReceivedResult();
            received.payload = payload;
            boolean handled = onNotificationProcessing(received);
            if (!handled && displayedId == 0) {
                displayNotification(new OverrideSettings());
            }
            OSNotification notification = new OSNotification(payload);
            OneSignal.notifyReceived(notification);
        } finally {
            currentPayload = null;
            currentPayloadJson = null;
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
