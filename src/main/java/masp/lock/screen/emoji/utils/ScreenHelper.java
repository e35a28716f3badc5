/*
 * Process-wide singleton for screen queries. It answers keyguard security, estimates whether the
 * keyboard is visible, reads the status bar height, and lazily creates two RxJava subjects for
 * keyboard and permission events. The context from the first getInstance call is kept and used by
 * isDeviceSecure and getStatusBarHeight.
 */
package masp.lock.screen.emoji.utils;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.view.View;

import io.reactivex.subjects.PublishSubject;

public class ScreenHelper {

    private Context context = null;
    private static ScreenHelper instance;
    private PublishSubject<Boolean> keyboardVisibleSubject;
    private PublishSubject<Boolean> permissionSubject;

    private ScreenHelper() {
        this.context = null;
    }

    private ScreenHelper(Context context) {
        this.context = context;
    }

    /**
     * Later calls return the first instance and ignore their context.
     */
    public static ScreenHelper getInstance(Context context) {
        if (instance == null) {
            if (context != null) {
                instance = new ScreenHelper(context);
            } else {
                instance = new ScreenHelper();
            }
        }
        return instance;
    }

    public boolean isDeviceSecure() {
        boolean isDeviceSecured = false;
        // Returns false when the keyguard service is unavailable. Otherwise it returns the
        // keyguard's own answer on whether a secure lock is set.
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (km != null) {
            isDeviceSecured = km.isKeyguardSecure();
        }
        return isDeviceSecured;
    }

    public boolean isKeyboardShown(Context context) {
        boolean isShow = false;
        // Uses the context passed here, not the stored one. It must be an Activity, or the cast
        // throws ClassCastException.
        final View content = ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        // Measured now, from the current layout, so the answer is ready on return.
        int heightDiff = content.getRootView().getHeight() - content.getHeight();
        // A gap above 100 pixels counts as a shown keyboard. Example: root 1920 and content 1100
        // leave 820, so true. A status-bar-only gap of 60 gives false.
        if (heightDiff > 100) {
            isShow = true;
        }

        return isShow;
    }

    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the platform dimen cannot be found.
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public PublishSubject<Boolean> getKeyboardVisibleSubject() {
        if (keyboardVisibleSubject == null) {
            // Created on first use. PublishSubject delivers only the events emitted after a
            // subscriber joins.
            keyboardVisibleSubject = PublishSubject.create();
        }
        return keyboardVisibleSubject;
    }

    /**
     * PermissionActivity emits on it once overlay permission is granted; the lock view service
     * waits on it before adding its overlay.
     */
    public PublishSubject<Boolean> getPermissionObservable() {
        if (permissionSubject == null) {
            permissionSubject = PublishSubject.create();
        }
        return permissionSubject;
    }
}
