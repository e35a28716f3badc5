/*
 * Logs the extra data of each received push notification and, when present, the value under its
 * customkey entry.
 */
package masp.lock.screen.emoji;

import android.util.Log;

import com.onesignal.OSNotification;
import com.onesignal.OneSignal;

import org.json.JSONObject;

public class CustomKeyHandler implements OneSignal.NotificationReceivedHandler {
    @Override
    public void notificationReceived(OSNotification result) {
        JSONObject data = result.payload.additionalData;
        Log.i("OneSignalExample", "customkey set with value: " + data);

        if (data != null) {
            // The null fallback means a payload without customkey skips the second log line.
            String customkey = data.optString("customkey", null);
            if (customkey != null)
                Log.i("OneSignalExample", "customkey set with value: " + customkey);
        }
    }
}
