package masp.lock.screen.emoji.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;

import masp.lock.screen.emoji.utils.RequestCodes;
import masp.lock.screen.emoji.utils.ScreenHelper;

/**
 * Sends the user to the system page that lets this app draw over other apps. Back from it, a grant
 * is emitted on ScreenHelper's permission observable, which the lock view service waits on.
 */
public class PermissionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, RequestCodes.REQUEST_CODE_FIRST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The settings page always answers RESULT_CANCELED, so the permission itself is asked.
        if (requestCode == RequestCodes.REQUEST_CODE_FIRST && Settings.canDrawOverlays(this)) {
            ScreenHelper.getInstance(this).getPermissionObservable().onNext(true);
        }
        finish();
    }
}
