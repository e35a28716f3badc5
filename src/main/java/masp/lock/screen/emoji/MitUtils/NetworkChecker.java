/*
 * Reports whether any network on the device is connected, posting a No Internet Connection toast
 * on the activity's main looper when none is.
 */
package masp.lock.screen.emoji.MitUtils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.widget.Toast;

public class NetworkChecker {
    private Activity activity;

    public NetworkChecker(Activity activity) {
        this.activity = activity;
    }

    public boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] allNetworkInfo = cm.getAllNetworkInfo();
            if (allNetworkInfo != null) {
                for (int i = 0; i < allNetworkInfo.length; i++) {
                    // Returns at the first CONNECTED entry; a null array falls through to the
                    // toast.
                    if (allNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }

            // Posting to the main looper lets this be called from a background thread, since a
            // toast must be shown from a looper thread.
            new Handler(activity.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            });

        }
        // When the connectivity service is missing, false is returned without a toast.
        return false;
    }
}
