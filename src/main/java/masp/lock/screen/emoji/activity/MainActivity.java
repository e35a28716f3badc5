/*
 * Start screen that opens a setup screen for each of its five buttons and turns the lock on or off
 * with a switch. The switch state is kept in LockScreenPrefs under
 * LockServiceController.IS_LOCK_EXTRA. Toggling the switch first writes that flag, then starts or
 * stops the lock service through the LockServiceController instance.
 */
package masp.lock.screen.emoji.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;

import masp.lock.screen.emoji.MitUtils.AdsGridServiceUtils.TrendingAppActivity;
import masp.lock.screen.emoji.R;
import masp.lock.screen.emoji.utils.LockScreenPrefs;
import masp.lock.screen.emoji.utils.LockServiceController;

/**
 * Start screen: opens each setup screen and turns the lock screen on and off.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    SwitchCompat lockSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // LockScreenPrefs is set up here because the flag is read a few lines down.
        LockScreenPrefs.init(getApplicationContext());

        findViewById(R.id.btn_emoji_passcode).setOnClickListener(this);
        findViewById(R.id.btn_pattern).setOnClickListener(this);
        findViewById(R.id.btn_background).setOnClickListener(this);
        findViewById(R.id.btn_app_lock).setOnClickListener(this);
        findViewById(R.id.btn_trending).setOnClickListener(this);

        lockSwitch = (SwitchCompat) findViewById(R.id.switch_lock);
        // The saved state is applied before the listener is attached, so opening the screen does
        // not start or stop the service again.
        lockSwitch.setChecked(LockScreenPrefs.getFlag(LockServiceController.IS_LOCK_EXTRA));
        lockSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The lock view service reads this flag before it shows the overlay.
                LockScreenPrefs.setFlag(LockServiceController.IS_LOCK_EXTRA, isChecked);
                LockServiceController controller = LockServiceController.getInstance(getApplicationContext());
                // isChecked alone decides the call, so a toggle always matches the flag just
                // written.
                if (isChecked) {
                    controller.startLockService();
                } else {
                    controller.stopLockServices();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each button id starts its own screen. A click from any other view does nothing, as there
        // is no default case.
        switch (v.getId()) {
            case R.id.btn_emoji_passcode:
                startActivity(new Intent(this, EmojiPasscodeSetActivity.class));
                break;
            case R.id.btn_pattern:
                startActivity(new Intent(this, FirstPatternActivity.class));
                break;
            case R.id.btn_background:
                startActivity(new Intent(this, BackgroundSetActivity.class));
                break;
            case R.id.btn_app_lock:
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case R.id.btn_trending:
                // The trending apps screen comes from the ads utilities package rather than this
                // activity package.
                startActivity(new Intent(this, TrendingAppActivity.class));
                break;
        }
    }
}
