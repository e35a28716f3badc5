// Stand-in for the OneSignal Android SDK (com.onesignal), written for this app; not the real SDK.
// Receives the taps on notifications posted by this stand-in (content tap or action button) and
// hands them to the opened handler given to OneSignal.startInit(..).init().
package com.onesignal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;

public class NotificationOpenedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String json = intent.getStringExtra(OneSignal.EXTRA_PAYLOAD);
        OSNotificationPayload payload = OSNotificationPayload.parse(json);
        if (payload == null) {
            Log.w(OneSignal.TAG, "Opened broadcast without a readable payload: " + json);
            return;
        }
        int androidId = intent.getIntExtra(OneSignal.EXTRA_ANDROID_NOTIFICATION_ID, 0);
        String actionId = intent.getStringExtra(OneSignal.EXTRA_ACTION_ID);

        OSNotification notification = new OSNotification(payload);
        OSNotificationAction action = new OSNotificationAction();
        if (actionId != null) {
            action.type = OSNotificationAction.ActionType.ActionTaken;
            action.actionID = actionId;
            // A button press does not auto-cancel the notification, so it is removed here.
            if (androidId != 0) {
                NotificationManagerCompat.from(context).cancel(androidId);
            }
        } else {
            action.type = OSNotificationAction.ActionType.Opened;
        }
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.notification = notification;
        result.action = action;
        OneSignal.notifyOpened(result);
    }
}
