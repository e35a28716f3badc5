/*
 * Process-wide singleton that starts and stops the lock screen services through the context it
 * captured on first use.
 */
package masp.lock.screen.emoji.utils;

import android.content.Context;
import android.content.Intent;

import masp.lock.screen.emoji.services.LockscreenService;
import masp.lock.screen.emoji.services.NewLockscreenViewService;

public class LockServiceController {
    public static final String SOFT_KEY_EXTRA = "ISSOFTKEY";
    public static final String IS_LOCK_EXTRA = "ISLOCK";

    private Context context = null;
    private static LockServiceController instance;

    private LockServiceController() {
        this.context = null;

    }

    private LockServiceController(Context context) {
        this.context = context;
    }

    /**
     * Only the first call's context is kept for the life of the process. Later calls return the
     * same instance and ignore their argument.
     */
    public static LockServiceController getInstance(Context context) {
        if (instance == null) {
            if (context != null) {
                instance = new LockServiceController(context);
            } else {
                instance = new LockServiceController();
            }
        }
        return instance;
    }

    public void startLockService() {
        // Initialises LockScreenPrefs with the same context before the service starts.
        LockScreenPrefs.init(context);
        Intent intent = new Intent(context, LockscreenService.class);
        context.startService(intent);
    }

    public void stopLockServices() {
        // Stops the view service first, then the main service. stopService on a service that is
        // not running has no effect.
        Intent lockIntent = new Intent(context, NewLockscreenViewService.class);
        context.stopService(lockIntent);

        Intent intent = new Intent(context, LockscreenService.class);
        context.stopService(intent);
    }
}
