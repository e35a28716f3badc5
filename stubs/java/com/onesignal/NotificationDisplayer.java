// Stand-in for the OneSignal Android SDK (com.onesignal), written for this app; not the real SDK.
// Posts a push as a real Android notification through the support library.
package com.onesignal;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import java.util.concurrent.atomic.AtomicInteger;

final class NotificationDisplayer {
    static final String CHANNEL_ID = "onesignal_default";

    private static final AtomicInteger nextNotificationId = new AtomicInteger(1);
    private static final AtomicInteger nextRequestCode = new AtomicInteger(1);

    private NotificationDisplayer() {
    }

    /** Posts the notification and returns the Android id it was posted under. */
    static int display(Context context, OSNotificationPayload payload, String payloadJson,
                       NotificationCompat.Extender extender) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null && nm.getNotificationChannel(CHANNEL_ID) == null) {
                nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Notifications",
                        NotificationManager.IMPORTANCE_DEFAULT));
            }
        }
        int androidId = nextNotificationId.getAndIncrement();
        int icon = app.getApplicationInfo().icon;
        if (icon == 0) {
            icon = android.R.drawable.ic_dialog_info;
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(app, CHANNEL_ID)
                .setSmallIcon(icon)
                .setContentTitle(payload.title)
                .setContentText(payload.body)
                .setAutoCancel(true)
                .setContentIntent(openedIntent(app, payloadJson, androidId, null));
        if (payload.actionButtons != null) {
            for (OSNotificationPayload.ActionButton button : payload.actionButtons) {
                builder.addAction(0, button.text, openedIntent(app, payloadJson, androidId, button.id));
            }
        }
        if (extender != null) {
            builder.extend(extender);
        }
        Notification notification = builder.build();
        NotificationManagerCompat.from(app).notify(androidId, notification);
        return androidId;
    }

    private static PendingIntent openedIntent(Context context, String payloadJson, int androidId,
                                              String actionId) {
        Intent intent = new Intent(context, NotificationOpenedReceiver.class);
        intent.putExtra(OneSignal.EXTRA_PAYLOAD, payloadJson);
        intent.putExtra(OneSignal.EXTRA_ANDROID_NOTIFICATION_ID, androidId);
        if (actionId != null) {
            intent.putExtra(OneSignal.EXTRA_ACTION_ID, actionId);
        }
        return PendingIntent.getBroadcast(context, nextRequestCode.getAndIncrement(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
