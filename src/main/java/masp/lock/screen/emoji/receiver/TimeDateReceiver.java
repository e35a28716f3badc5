/*
 * Holds the two TextViews given at construction and, for each broadcast delivered to it, passes
 * them to a DateTimeUpdater to rewrite their text.
 */
package masp.lock.screen.emoji.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import masp.lock.screen.emoji.utils.DateTimeUpdater;

/**
 * Refreshes the lock screen's time and date on every time tick.
 */
public class TimeDateReceiver extends BroadcastReceiver {
    private TextView timeView, dateView;

    public TimeDateReceiver(TextView timeView, TextView dateView) {
        this.timeView = timeView;
        this.dateView = dateView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A new updater per broadcast, so this receiver keeps no state between broadcasts.
        new DateTimeUpdater(timeView, dateView).updateDateTime();
    }
}
