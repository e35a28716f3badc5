/*
 * Asks the ConnectivityManager through the app-wide context, so callers need no Context; each call
 * is a one-off check with no listener.
 */
package masp.lock.screen.emoji.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import masp.lock.screen.emoji.MitUtils.AdsGridServiceUtils.AppController;

/**
 * Tells whether the device is online now.
 */
public class ConnectivityReceiver {

    public static boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) AppController.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // No active network gives false; a network still connecting counts as connected.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }
}
