/*
 * Robolectric tests for the emoji passcode screens (key setup, entry and confirmation) and the
 * banner ads on them, checking default preferences, key and dot images, and toasts. start builds
 * any activity from the class named in an intent, so an intent an activity has started can be
 * launched directly as the next screen. Key and dot images are identified by the drawable resource
 * their background was created from, not by pixels. Ad requests are counted through the
 * "onAdFailedToLoad: fail" log lines under the tag "TAG".
 */
package masp.lock.screen.emoji;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import masp.lock.screen.emoji.activity.EmojiPasscodeActivity;
import masp.lock.screen.emoji.activity.EmojiPasscodeConfirmActivity;
import masp.lock.screen.emoji.activity.EmojiPasscodeSetActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Emoji passcode setup (set keys, enter, confirm) and the banner ads on those screens. */
@RunWith(RobolectricTestRunner.class)
public class EmojiPasscodeTest {
    /**
     * The application and its default preferences, shared by every helper and test in this class.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Activity start(Class<? extends Activity> cls) {
        return start(new Intent(app, cls));
    }

    private Activity start(Intent intent) {
        try {
            // Loads the class named by the intent's component, so intents taken from
            // getNextStartedActivity can be replayed; an unknown name becomes an AssertionError.
            Activity a = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            idle();
            return a;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Returns the drawable resource id the view's background was created from, which is how key
     * emojis and dot states are compared.
     */
    private static int bg(Activity a, int id) {
        return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /**
     * Idles after each tap, so a tap's posted work finishes before the next tap is made.
     */
    private static void tap(Activity a, int... ids) {
        for (int id : ids) {
            a.findViewById(id).performClick();
            idle();
        }
    }

    /**
     * One character per dot, left to right: "*" for a filled dot and "o" otherwise, so two taps
     * read "**oo".
     */
    private static String dots(Activity a) {
        String s = "";
        for (int id : new int[]{R.id.pin_code_round1, R.id.pin_code_round2, R.id.pin_code_round3, R.id.pin_code_round4}) {
            s += bg(a, id) == R.drawable.pin_code_round_full ? "*" : "o";
        }
        return s;
    }

    @Test
    public void pickedEmojiIsStoredShownAndCarriedToThePasscodeScreen() throws Exception {
        Activity set = start(EmojiPasscodeSetActivity.class);
        // Tapping a key on the set screen opens the emoji picker dialog.
        tap(set, R.id.two_button);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        GridView grid = (GridView) dialog.findViewById(R.id.list_emoji);
        assertEquals(20, grid.getAdapter().getCount());
        View cell = grid.getChildAt(7);
        // Positions count from 0 and the drawables from 1, so position 7 shows emoji8.
        assertEquals(R.drawable.emoji8, shadowOf(cell.findViewById(R.id.img_emoji_row).getBackground()).getCreatedFromResId());
        grid.performItemClick(cell, 7, 7);
        idle();

        assertFalse(dialog.isShowing());
        // Key two stores the picked position under prf_emoji_img2.
        assertEquals(7, prefs.getInt("prf_emoji_img2", -1));
        assertEquals(R.drawable.emoji8, bg(set, R.id.two_button));
        Screens.save(set, "screen-emoji-set");

        tap(set, R.id.btn_PinLockShapeDone);
        assertTrue(set.isFinishing());
        Activity entry = start(shadowOf(set).getNextStartedActivity());
        assertEquals(EmojiPasscodeActivity.class, entry.getClass());
        // The entry screen shows the btn_ variant of the picked emoji, and untouched keys keep
        // their defaults: three shows emoji4 and zero shows emoji1.
        assertEquals(R.drawable.btn_emoji8, bg(entry, R.id.two_button));
        assertEquals(R.drawable.btn_emoji4, bg(entry, R.id.three_button));
        assertEquals(R.drawable.btn_emoji1, bg(entry, R.id.zero_button));
    }

    @Test
    public void setScreenResetsKeysUntilEmojiLockIsEnabledThenKeepsPicks() {
        // While prf_is_emoji_enabled is unset, opening the set screen overwrites a stored 15 with
        // the default 3.
        prefs.edit().putInt("prf_emoji_img3", 15).commit();
        Activity fresh = start(EmojiPasscodeSetActivity.class);
        assertEquals(3, prefs.getInt("prf_emoji_img3", -1));
        assertEquals(R.drawable.emoji4, bg(fresh, R.id.three_button));

        // Once the emoji lock is enabled, the stored 15 is kept and shown as emoji16.
        prefs.edit().putInt("prf_emoji_img3", 15).putBoolean("prf_is_emoji_enabled", true).commit();
        Activity enabled = start(EmojiPasscodeSetActivity.class);
        assertEquals(15, prefs.getInt("prf_emoji_img3", -1));
        assertEquals(R.drawable.emoji16, bg(enabled, R.id.three_button));
    }

    @Test
    public void fourTapsAreRecordedAndConfirmedTurningEmojiLockOn() throws Exception {
        Activity set = start(EmojiPasscodeSetActivity.class);
        tap(set, R.id.btn_PinLockShapeDone);
        Activity entry = start(shadowOf(set).getNextStartedActivity());
        tap(entry, R.id.nine_button, R.id.zero_button);
        // Two taps fill two of the four dots; Clear then empties them all.
        assertEquals("**oo", dots(entry));
        tap(entry, R.id.txt_Clear);
        assertEquals("oooo", dots(entry));
        tap(entry, R.id.seven_button, R.id.zero_button, R.id.five_button);
        assertEquals("***o", dots(entry));
        Screens.save(entry, "screen-emoji-passcode");
        tap(entry, R.id.seven_button);
        assertEquals("****", dots(entry));
        // The fourth tap stores the keys' digits in tap order and finishes the screen, which then
        // starts the confirm screen.
        assertEquals("7057", prefs.getString("prf_set_emoji_code", null));
        assertTrue(entry.isFinishing());

        Activity confirm = start(shadowOf(entry).getNextStartedActivity());
        assertEquals(EmojiPasscodeConfirmActivity.class, confirm.getClass());
        Screens.save(confirm, "screen-emoji-confirm");
        // Entering the same four keys enables the emoji lock, turns the pattern lock off and sets
        // prf_set_pin.
        tap(confirm, R.id.seven_button, R.id.zero_button, R.id.five_button, R.id.seven_button);
        assertTrue(prefs.getBoolean("prf_is_emoji_enabled", false));
        assertFalse(prefs.getBoolean("prf_set_shape_pattern_lock", true));
        assertTrue(prefs.getBoolean("prf_set_pin", false));
        assertEquals("Set Passcode Successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(confirm.isFinishing());
    }

    @Test
    public void wrongConfirmationEmptiesDotsShakesAndStoresNothing() {
        // Seeds a code of 1234 and an enabled pattern lock so the test can show that a wrong
        // confirmation leaves both unchanged.
        prefs.edit().putString("prf_set_emoji_code", "1234").putBoolean("prf_set_shape_pattern_lock", true).commit();
        Activity confirm = start(EmojiPasscodeConfirmActivity.class);
        tap(confirm, R.id.one_button, R.id.two_button, R.id.three_button);
        assertEquals("***o", dots(confirm));
        View pad = confirm.findViewById(R.id.activity_login_pad_table_layout);
        assertNull(pad.getAnimation());
        // performClick without idling, so the shake animation is still attached when it is
        // checked.
        confirm.findViewById(R.id.five_button).performClick();
        assertNotNull(pad.getAnimation()); // the shake ends once frames run
        idle();
        // Once the queued work runs, the dots are empty again, ready for a new try.
        assertEquals("oooo", dots(confirm));
        assertFalse(prefs.contains("prf_is_emoji_enabled"));
        assertTrue(prefs.getBoolean("prf_set_shape_pattern_lock", false));
        assertNull(ShadowToast.getLatestToast());
        assertFalse(confirm.isFinishing());
        assertEquals("1234", prefs.getString("prf_set_emoji_code", null));
    }

    /**
     * Counts the failure lines logged under "TAG"; each ad request fails on this host, so the
     * tests take each line as one request.
     */
    private int adFailLogs() {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TAG")) {
            if (item.msg.equals("onAdFailedToLoad: fail")) n++;
        }
        return n;
    }

    @Test
    public void everyPasscodeScreenShowsTheBannerAndRequestsAnAd() {
        // Each screen must show the banner and add exactly one failure log.
        for (Class<? extends Activity> cls : new Class[]{EmojiPasscodeSetActivity.class,
                EmojiPasscodeActivity.class, EmojiPasscodeConfirmActivity.class}) {
            int before = adFailLogs();
            Activity a = start(cls);
            assertTrue(cls.getSimpleName(), a.findViewById(R.id.adView).isShown());
            assertEquals(cls.getSimpleName(), before + 1, adFailLogs());
        }
    }

    @Test
    public void offlineScreensSendNoAdRequest() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network, so none of the three screens may send an ad request.
        shadowOf(cm).setActiveNetworkInfo(null);
        for (Class<? extends Activity> cls : new Class[]{EmojiPasscodeSetActivity.class,
                EmojiPasscodeActivity.class, EmojiPasscodeConfirmActivity.class}) {
            start(cls);
        }
        assertEquals(0, adFailLogs());
    }
}
