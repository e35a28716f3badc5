package masp.lock.screen.emoji;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import masp.lock.screen.emoji.MitUtils.AdsGridServiceUtils.TrendingAppActivity;
import masp.lock.screen.emoji.activity.BackgroundSetActivity;
import masp.lock.screen.emoji.activity.EmojiPasscodeSetActivity;
import masp.lock.screen.emoji.activity.FirstPatternActivity;
import masp.lock.screen.emoji.activity.MainActivity;
import masp.lock.screen.emoji.activity.SettingActivity;
import masp.lock.screen.emoji.services.LockscreenService;
import masp.lock.screen.emoji.utils.LockScreenPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command runs this class: it launches the manifest's launcher activity as
 * Android would, saves its screen to target/screen-main.png and walks its entries.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    @Test
    public void launcherOpensEachScreenAndTurnsTheLockOnAndOff() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Screens.save(activity, "screen-main");
        assertEquals(MainActivity.class, activity.getClass());

        ShadowActivity shadow = shadowOf(activity);
        int[] entries = {R.id.btn_emoji_passcode, R.id.btn_pattern, R.id.btn_background, R.id.btn_app_lock, R.id.btn_trending};
        Class<?>[] screens = {EmojiPasscodeSetActivity.class, FirstPatternActivity.class, BackgroundSetActivity.class,
                SettingActivity.class, TrendingAppActivity.class};
        for (int i = 0; i < entries.length; i++) {
            activity.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        }

        Button lockSwitch = (Button) activity.findViewById(R.id.switch_lock);
        lockSwitch.performClick();
        assertTrue(LockScreenPrefs.getFlag("ISLOCK"));
        assertEquals(LockscreenService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        lockSwitch.performClick();
        assertFalse(LockScreenPrefs.getFlag("ISLOCK"));
        shadowOf(app).getNextStoppedService();
        assertEquals(LockscreenService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}
