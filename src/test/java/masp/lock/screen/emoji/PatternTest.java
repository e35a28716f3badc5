/*
 * Robolectric tests for pattern setup. FirstPatternActivity records a drawn pattern and starts
 * FirstPatternConfirmActivity with it in the "STR_PATTERN" extra, and the confirm screen stores it
 * and switches the pattern lock on when the redraw matches. Touches are sent to the window's decor
 * view at window coordinates computed from the position of lock_9_view, so they go through normal
 * view dispatch. drag sends a down at the first point and four evenly spaced moves towards each
 * next point, so the view also sees the positions in between.
 */
package masp.lock.screen.emoji;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import masp.lock.screen.emoji.activity.FirstPatternActivity;
import masp.lock.screen.emoji.activity.FirstPatternConfirmActivity;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Pattern setup: draw on FirstPatternActivity, confirm on FirstPatternConfirmActivity. */
@RunWith(RobolectricTestRunner.class)
public class PatternTest {

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** Window coordinates of point p (1..9), computed as Lock9View does. */
    private static float[] centre(Activity a, int p) {
        View v = a.findViewById(R.id.lock_9_view);
        int[] loc = new int[2];
        v.getLocationInWindow(loc);
        // The grid is the largest square centred in the view. In a 300x400 view the side is 300,
        // each cell 100 and the vertical offset 50, so point 5 lies at (150, 200) plus the view's
        // window location.
        float side = Math.min(v.getWidth(), v.getHeight()), cell = side / 3f;
        return new float[] {loc[0] + (v.getWidth() - side) / 2f + cell * ((p - 1) % 3 + 0.5f),
                loc[1] + (v.getHeight() - side) / 2f + cell * ((p - 1) / 3 + 0.5f)};
    }

    private static void touch(Activity a, int action, float[] xy) {
        // Down time and event time are both 0; the view is only given positions and actions.
        a.getWindow().getDecorView().dispatchTouchEvent(obtain(0, 0, action, xy[0], xy[1], 0));
    }

    /** Drags through the points, sampling between them; lifts if up. */
    private static void drag(Activity a, boolean up, int... points) {
        float[] prev = centre(a, points[0]);
        touch(a, ACTION_DOWN, prev);
        for (int i = 1; i < points.length; i++) {
            float[] next = centre(a, points[i]);
            // Four samples per segment, the fourth landing exactly on the next centre.
            for (int s = 1; s <= 4; s++) {
                touch(a, ACTION_MOVE, new float[] {prev[0] + (next[0] - prev[0]) * s / 4,
                        prev[1] + (next[1] - prev[1]) * s / 4});
            }
            prev = next;
        }
        // Leaving out the up lets a test inspect or save the screen before the pattern is
        // reported.
        if (up) touch(a, ACTION_UP, prev);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static FirstPatternConfirmActivity confirm(String pattern) {
        // Supplies the extra directly, without going through FirstPatternActivity.
        return open(FirstPatternConfirmActivity.class, new Intent().putExtra("STR_PATTERN", pattern));
    }

    private static void tap(Activity a, int id) {
        View v = a.findViewById(id);
        int[] loc = new int[2];
        v.getLocationInWindow(loc);
        // A real down and up at the view's centre, so the click goes through touch dispatch rather
        // than performClick.
        float[] xy = {loc[0] + v.getWidth() / 2f, loc[1] + v.getHeight() / 2f};
        touch(a, ACTION_DOWN, xy);
        touch(a, ACTION_UP, xy);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void drawnPatternIsConfirmedAndStored() throws Exception {
        FirstPatternActivity first = open(FirstPatternActivity.class, null);
        drag(first, false, 1, 5, 9, 8, 7);
        Screens.save(first, "pattern-first-drag");
        // The pattern is only reported on lift, here at point 7, giving "15987".
        touch(first, ACTION_UP, centre(first, 7));

        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(FirstPatternConfirmActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("15987", next.getStringExtra("STR_PATTERN"));
        // Exactly one screen is started for one lifted pattern.
        assertNull(shadowOf(first).getNextStartedActivity());
        assertTrue(first.isFinishing());

        FirstPatternConfirmActivity confirm = open(FirstPatternConfirmActivity.class, next);
        Screens.save(confirm, "pattern-confirm");
        drag(confirm, true, 1, 5, 9, 8, 7);
        assertEquals("15987", prefs().getString("prf_shape_pattern_style", null));
        assertTrue(prefs().getBoolean("prf_set_shape_pattern_lock", false));
        // Storing the pattern switches the emoji lock off and sets prf_set_pin.
        assertFalse(prefs().getBoolean("prf_is_emoji_enabled", true));
        assertTrue(prefs().getBoolean("prf_set_pin", false));
        assertEquals("Set Pattern Successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(confirm.isFinishing());
    }

    @Test
    public void shortPatternIsRefusedAndCancelCloses() {
        FirstPatternActivity first = open(FirstPatternActivity.class, null);
        // A three-point pattern gives the toast, starts nothing and keeps the screen open.
        drag(first, true, 4, 5, 6);
        assertEquals("Please select 4 digit ", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(first).getNextStartedActivity());
        assertFalse(first.isFinishing());
        tap(first, R.id.txt_CancelSetPattern);
        assertTrue(first.isFinishing());

        FirstPatternConfirmActivity confirm = confirm("1236");
        tap(confirm, R.id.txt_CancelSetPattern);
        assertTrue(confirm.isFinishing());
        // Cancelling on either screen stores no pattern.
        assertFalse(prefs().contains("prf_shape_pattern_style"));
    }

    @Test
    public void mismatchStoresNothingAndRetrySucceeds() {
        // Without the extra, a drawn pattern does not finish the confirm screen.
        FirstPatternConfirmActivity bare = open(FirstPatternConfirmActivity.class, null);
        drag(bare, true, 1, 2, 3, 6);
        assertFalse(bare.isFinishing());

        FirstPatternConfirmActivity confirm = confirm("1236");
        // "12369" does not match "1236": a toast is shown and nothing at all is stored, so a retry
        // is possible on the same screen.
        drag(confirm, true, 1, 2, 3, 6, 9);
        assertEquals("Pattern does not match, try again", ShadowToast.getTextOfLatestToast());
        assertFalse(confirm.isFinishing());
        assertTrue(prefs().getAll().isEmpty());
        drag(confirm, true, 1, 2, 3, 6);
        assertEquals("1236", prefs().getString("prf_shape_pattern_style", null));
        assertTrue(confirm.isFinishing());
    }

    @Test
    public void viewCountsEachPointOnceAndReportsOnlyLiftedPatterns() {
        FirstPatternActivity first = open(FirstPatternActivity.class, null);
        // Crossing 2 and 1 again adds nothing; samples batched in one move count.
        drag(first, true, 2, 1, 2, 1, 4, 5);
        assertEquals("2145", shadowOf(first).getNextStartedActivity().getStringExtra("STR_PATTERN"));
        float[] c = centre(first, 2), d = centre(first, 3), f = centre(first, 6);
        touch(first, ACTION_DOWN, centre(first, 1));
        // The move event's first sample is at point 2, and the two batched samples add points 3
        // and 6, so the view must read every sample to report "1236".
        MotionEvent m = obtain(0, 0, ACTION_MOVE, c[0], c[1], 0);
        m.addBatch(1, d[0], d[1], 1, 1, 0);
        m.addBatch(2, f[0], f[1], 1, 1, 0);
        first.getWindow().getDecorView().dispatchTouchEvent(m);
        touch(first, ACTION_UP, f);
        assertEquals("1236", shadowOf(first).getNextStartedActivity().getStringExtra("STR_PATTERN"));

        // Cancelled drags and taps between points report nothing.
        drag(first, false, 1, 2, 3, 6, 9);
        touch(first, ACTION_CANCEL, centre(first, 9));
        float[] a = centre(first, 1), b = centre(first, 5), gap = {(a[0] + b[0]) / 2, (a[1] + b[1]) / 2};
        touch(first, ACTION_DOWN, gap);
        touch(first, ACTION_UP, gap);
        assertNull(shadowOf(first).getNextStartedActivity());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
