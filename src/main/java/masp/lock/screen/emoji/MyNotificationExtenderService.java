/*
 * Intercepts each OneSignal notification before display, shows it with a fixed accent color and
 * logs the Android notification id.
 */
package masp.lock.screen.emoji;

import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationDisplayedResult;
import com.onesignal.OSNotificationReceivedResult;

import java.math.BigInteger;

public class MyNotificationExtenderService extends NotificationExtenderService {
    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult) {
        OverrideSettings overrideSettings = new OverrideSettings();
        // BigInteger parses the eight hex digits, which lie beyond the positive range
        // Integer.parseInt accepts, and intValue keeps the low 32 bits as a negative int.
        overrideSettings.extender = new NotificationCompat.Extender() {
            @Override
            public NotificationCompat.Builder extend(NotificationCompat.Builder builder) {
                // FF is the alpha byte, so the accent colour #0097A7 is opaque.
                return builder.setColor(new BigInteger("FF0097A7", 16).intValue());
            }
        };

        OSNotificationDisplayedResult displayedResult = displayNotification(overrideSettings);
        Log.d("OneSignalExample", "Notification displayed with id: " + displayedResult.androidNotificationId);

        // True tells OneSignal this service already displayed the notification, so its default
        // display is skipped.
        return true;
    }
}
