/*
 * Robolectric tests for the lock overlay. The switch in MainActivity starts LockscreenService, a
 * screen-off broadcast then starts NewLockscreenViewService, and that service adds a view
 * containing a pager to the window manager. The tests find that view among the window manager's
 * views, lay it out at display size, and drive it with synthetic swipes, key taps and drawn
 * patterns until it detaches. setUp clears the static instance fields of ScreenHelper and
 * LockServiceController, so state held there does not carry over between tests. The service
 * controller and start id persist within a test, so repeated screen-offs reach the same service
 * instance.
 */
package masp.lock.screen.emoji;

import android.app.*;
import android.content.*;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.os.*;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.*;
import android.widget.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.*;

import masp.lock.screen.emoji.activity.*;
import masp.lock.screen.emoji.services.*;
import masp.lock.screen.emoji.utils.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The lock overlay: shown on screen off while the lock is on, and each way of removing it. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Created on the first screen-off of a test and reused after that; startId goes up by one for
     * each startCommand.
     */
    private ServiceController<NewLockscreenViewService> lockView;
    private int startId;

    @Before
    public void setUp() throws Exception {
        for (Class<?> c : new Class<?>[]{ScreenHelper.class, LockServiceController.class}) {
            // Resets each class's static instance field by reflection, so each test starts without
            // the objects an earlier test created.
            java.lang.reflect.Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // The overlay permission is granted by default; the permission test revokes it itself.
        ShadowSettings.setCanDrawOverlays(true);
        // A stored colour background makes the overlay's background a known flat colour, which the
        // first test reads back.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("prf_is_set_bgcolor", true)
                .putInt("prf_background_img_color", 0xFF2E7D32).commit();
    }

    /**
     * Turns on prf_set_pin together with the chosen lock kind's flag, and stores that lock's code.
     */
    private void prefs(String key, String codeKey, String code) {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("prf_set_pin", true)
                .putBoolean(key, true).putString(codeKey, code).commit();
    }

    /** Switches the lock on in MainActivity and runs the LockscreenService it starts. */
    private void lockOn() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.switch_lock).performClick();
        Intent lock = shadowOf(app).getNextStartedService();
        assertEquals(LockscreenService.class.getName(), lock.getComponent().getClassName());
        // Runs the started service by hand: flags 0, start id 1.
        Robolectric.buildService(LockscreenService.class, lock).create().startCommand(0, 1);
    }

    /** Screen off: runs the NewLockscreenViewService start it causes. */
    private void screenOff() {
        // The idle lets the registered screen-off receiver run and start the view service.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        Intent view = shadowOf(app).getNextStartedService();
        assertEquals(NewLockscreenViewService.class.getName(), view.getComponent().getClassName());
        if (lockView == null) lockView = Robolectric.buildService(NewLockscreenViewService.class, view).create();
        lockView.startCommand(0, ++startId);
        idle();
    }

    private List<View> overlays() {
        List<View> list = new ArrayList<>();
        // Keeps only views that contain the pager and are still attached, since views the window
        // manager has removed can still appear in this list.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews())
            if (v.findViewById(R.id.pager) != null && v.isAttachedToWindow()) list.add(v);
        return list;
    }

    private View overlay() {
        // Exactly one overlay may be attached at a time.
        assertEquals(1, overlays().size());
        return overlays().get(0);
    }

    /** Opens the next PermissionActivity, follows it to Settings and comes back. */
    private void permissionScreen(boolean grant) {
        Intent perm = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), perm.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(PermissionActivity.class, perm).setup().get();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        // The permission state is changed before the result arrives, because the activity checks
        // it when Settings returns.
        ShadowSettings.setCanDrawOverlays(grant);
        // Settings always returns RESULT_CANCELED here, so only the permission state set above
        // decides what happens next.
        shadowOf(a).receiveResult(settings, Activity.RESULT_CANCELED, null);
        idle();
        assertTrue(a.isFinishing());
    }

    private static void idle() {
        idleFor(0);
    }

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Lays out and draws the overlay as the screen would, saving target/PNG.png if named. */
    private static void layout(View root, String png) throws Exception {
        // The overlay gets no real layout pass on this host, so it is measured and laid out at
        // full display size before any touch; OR-ing the size with EXACTLY builds each
        // MeasureSpec.
        int w = root.getResources().getDisplayMetrics().widthPixels, h = root.getResources().getDisplayMetrics().heightPixels;
        root.measure(w | View.MeasureSpec.EXACTLY, h | View.MeasureSpec.EXACTLY);
        root.layout(0, 0, w, h);
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        if (png != null) try (FileOutputStream out = new FileOutputStream("target/" + png + ".png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Finger down at the first point, through the others, up at the last. */
    private static void drag(View v, float[][] pts) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < pts.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == pts.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // All events share one down time and are spaced 20 ms apart.
            MotionEvent e = MotionEvent.obtain(t, t + 20 * i, action, pts[i][0], pts[i][1], 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** Swipes right across the overlay, towards page 0, and lets the pager settle. */
    private static void swipeRight(View root) throws Exception {
        layout(root, null);
        float y = root.getHeight() / 2f;
        // A rightward drag of 260 px over 100 ms; the last two points are equal, so the finger
        // lifts where the drag stopped.
        drag(root, new float[][]{{20, y}, {60, y}, {120, y}, {200, y}, {280, y}, {280, y}});
        // One second is enough for the pager's settle scroll to finish.
        idleFor(1000);
        layout(root, null);
    }

    /** Draws digits (1..9, row by row) on the square grid, through each point's centre. */
    private static void draw(View grid, String digits) {
        // Treats the grid as square and uses its own coordinates, because events are dispatched to
        // the grid view directly.
        float cell = grid.getWidth() / 3f;
        // One extra point repeats the last digit: "1235" gives down at 1, moves through 2, 3 and
        // 5, and up at 5.
        float[][] pts = new float[digits.length() + 1][];
        for (int i = 0; i < pts.length; i++) {
            // The digit maps to a 0-based cell: '5' gives p = 4, which is column 1, row 1, and
            // centre (1.5 cell, 1.5 cell).
            int p = digits.charAt(Math.min(i, digits.length() - 1)) - '1';
            pts[i] = new float[]{cell * (p % 3 + 0.5f), cell * (p / 3 + 0.5f)};
        }
        drag(grid, pts);
    }

    private static void tap(View root, int... ids) {
        for (int id : ids) root.findViewById(id).performClick();
    }

    private static boolean full(View root, int dot) {
        return shadowOf(root.findViewById(dot).getBackground()).getCreatedFromResId() == R.drawable.pin_code_round_full;
    }

    @Test
    public void screenOffShowsClockAndBackgroundAndSwipeToEmptyPageUnlocks() throws Exception {
        lockOn();
        screenOff();
        View root = overlay();
        layout(root, "lock-slide-page");
        TextView time = root.findViewById(R.id.txtview_time);
        assertTrue(time.getText().toString().matches("\\d\\d:\\d\\d"));
        assertFalse(((TextView) root.findViewById(R.id.txtview_date)).getText().toString().trim().isEmpty());
        ImageView bg = root.findViewById(R.id.imgview_main_background);
        // The pixel at (5, 5) equals the colour stored in setUp.
        assertEquals(0xFF2E7D32, ((BitmapDrawable) bg.getDrawable()).getBitmap().getPixel(5, 5));
        // The time is cleared and a TIME_TICK is sent, to prove the registered receiver rewrites
        // it.
        time.setText("");
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idle();
        assertTrue(time.getText().toString().matches("\\d\\d:\\d\\d"));

        swipeRight(root);
        assertFalse(root.isAttachedToWindow());
        // The service stops itself with start id 1, the id of its only start.
        assertEquals("the service stops itself", 1, shadowOf(lockView.get()).getStopSelfId());
    }

    @Test
    public void emojiKeysUnlockAndWrongKeysEmptyDotsAndShake() throws Exception {
        prefs("prf_is_emoji_enabled", "prf_set_emoji_code", "1234");
        lockOn();
        screenOff();
        View root = overlay();
        swipeRight(root);
        assertTrue("a passcode is asked", root.isAttachedToWindow());
        layout(root, "lock-passcode-page");

        // The taps are 1, 2, Clear, 5, 6, 7, which leave three filled dots; 8 then completes the
        // wrong code 5678.
        tap(root, R.id.one_button, R.id.two_button, R.id.txt_Clear, R.id.five_button, R.id.six_button, R.id.seven_button);
        assertTrue(full(root, R.id.pin_code_round3));
        tap(root, R.id.eight_button);
        assertNotNull(root.findViewById(R.id.activity_login_pad_table_layout).getAnimation());
        // A wrong code shakes the pad and empties the dots, and the overlay stays attached.
        assertFalse(full(root, R.id.pin_code_round1) || full(root, R.id.pin_code_round4));
        idle();
        assertTrue(root.isAttachedToWindow());

        // The stored code 1234 removes the overlay once the queued work runs.
        tap(root, R.id.one_button, R.id.two_button, R.id.three_button, R.id.four_button);
        idle();
        assertFalse(root.isAttachedToWindow());
    }

    @Test
    public void patternUnlocksAndWrongPatternShowsMessageForTwoSeconds() throws Exception {
        prefs("prf_set_shape_pattern_lock", "prf_shape_pattern_style", "12369");
        lockOn();
        screenOff();
        View root = overlay();
        swipeRight(root);
        View grid = root.findViewById(R.id.lock_9_view);
        TextView msg = root.findViewById(R.id.txtViewShapeWPattern);
        // Unpaused, Robolectric's frames for the endless shimmer run the clock seconds ahead.
        ShadowChoreographer.setPaused(true);
        // "1235" differs from the stored "12369", so the error message is shown.
        draw(grid, "1235");
        assertEquals("Wrong Pattern", msg.getText().toString());
        // The message is still shown at 1.9 s and gone at 2.1 s, so it clears after about two
        // seconds.
        idleFor(1900);
        assertEquals("Wrong Pattern", msg.getText().toString());
        idleFor(200);
        assertEquals("", msg.getText().toString());
        assertTrue(root.isAttachedToWindow());

        // The correct pattern removes the overlay after an idle.
        draw(grid, "12369");
        idle();
        assertFalse(root.isAttachedToWindow());
    }

    @Test
    public void withoutPermissionSettingsOpenAndOnlyAGrantBringsUpOneOverlay() {
        ShadowSettings.setCanDrawOverlays(false);
        lockOn();
        // Two screen-offs without the permission add no overlay, and each one starts a
        // PermissionActivity, which is why permissionScreen runs twice.
        screenOff();
        screenOff();
        assertTrue(overlays().isEmpty());
        permissionScreen(false);
        assertTrue("came back without granting", overlays().isEmpty());
        permissionScreen(true);
        View first = overlay();
        // A screen-off while the overlay is up replaces it with a new view, and only one stays
        // attached.
        screenOff();
        assertNotSame("rebuilt while locked", first, overlay());
        // After the rebuild, only one TimeDateReceiver may be registered.
        int clocks = 0;
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers())
            if (w.broadcastReceiver instanceof masp.lock.screen.emoji.receiver.TimeDateReceiver) clocks++;
        assertEquals("one clock receiver", 1, clocks);
    }
}
