/*
 * Handles taps on OneSignal notifications: a weblink entry in the extra data opens that URL, an
 * openapp entry opens MainActivity, and a tapped action button shows a toast naming it.
 */
package masp.lock.screen.emoji;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import masp.lock.screen.emoji.MitUtils.AdsGridServiceUtils.AppController;
import masp.lock.screen.emoji.activity.MainActivity;

import org.json.JSONObject;

public class NotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {
    @Override
    public void notificationOpened(OSNotificationOpenResult result) {
        OSNotificationAction.ActionType actionType = result.action.type;
        JSONObject data = result.notification.payload.additionalData;

        if (data != null) {
            // Only the presence of openapp matters; its value is not read further.
            String openApp = data.optString("openapp", null);
            String weblink = data.optString("weblink", null);
            // Both entries may be present, in which case the link is started first and
            // MainActivity second.
            if (weblink != null) {
                Log.e("TAG", "notificationOpened: " + weblink);
                Intent linkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(weblink));
                // NEW_TASK is required because the application context, not an activity, starts
                // these intents.
                linkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                // Depends on AppController.onCreate having set the static context.
                AppController.getAppContext().startActivity(linkIntent);
            }
            if (openApp != null) {
                Log.e("TAG", "notificationOpened: " + openApp);
                Intent appIntent = new Intent(AppController.getAppContext(), MainActivity.class);
                appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                AppController.getAppContext().startActivity(appIntent);

            }

        }

        // ActionTaken means a button on the notification was pressed rather than its body; ids
        // other than ActionOne and ActionTwo are only logged.
        if (actionType == OSNotificationAction.ActionType.ActionTaken) {
            Log.i("OneSignalExample", "Button pressed with id: " + result.action.actionID);

            if (result.action.actionID.equals("ActionOne")) {
                Toast.makeText(AppController.getAppContext(), "ActionOne Button was pressed", Toast.LENGTH_LONG).show();
            } else if (result.action.actionID.equals("ActionTwo")) {
                Toast.makeText(AppController.getAppContext(), "ActionTwo Button was pressed", Toast.LENGTH_LONG).show();
            }
        }
    }
}
