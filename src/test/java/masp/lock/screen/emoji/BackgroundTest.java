/*
 * Robolectric tests that walk each background choice through the real settings activities and
 * check the keys stored in default SharedPreferences and the bitmaps the screens end up showing.
 * The helpers open an activity and drain the main looper, pop the next started intent and assert
 * where it goes, and pull the bitmap out of an ImageView. Each of the first three tests follows
 * one source from its click on BackgroundSetActivity through to the lock screens: a grid
 * wallpaper, a wheel colour, and a cropped gallery photo. Three boolean preferences record which
 * source was chosen. The last test checks which of them BackgroundFactory honours when more than
 * one is set.
 */
package masp.lock.screen.emoji;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.*;
import android.widget.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import masp.lock.screen.emoji.activity.*;
import masp.lock.screen.emoji.imagecropper.CropImageActivity;
import masp.lock.screen.emoji.utils.BackgroundFactory;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Background: wallpaper, colour or cropped photo, blur; the lock screens show it. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

    /**
     * galleryPhotoIsCroppedStoredAndShown asserts that this store is still empty after a failed
     * crop, so the test depends on it holding nothing when the test starts.
     */
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Runs the work queued on the main looper, such as posted runnables, dialog shows and toasts,
     * so assertions see the effects of the last action.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setup() takes the activity through create, start and resume, and the idle after it lets work
     * posted during those callbacks finish before the caller reads views.
     */
    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return a;
    }

    /**
     * Consumes the intent, so a second call returns the next one started from the same activity.
     */
    private static Intent next(Activity a, Class<?> expected) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    /**
     * Works only when the ImageView holds a BitmapDrawable, because the cast fails for any other
     * drawable.
     */
    private static Bitmap shown(Activity a, int id) {
        return ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap();
    }

    /**
     * Samples resource n at (45, 80), the same point the tests read from the shown bitmaps, so an
     * equal value means the view shows that resource's pixel there.
     */
    private static int bg(int n) {
        return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), n).getPixel(45, 80);
    }

    /**
     * Each default is the opposite of the expected value, so a missing key fails instead of
     * passing by default; flags(true, false, false) needs prf_is_set_background stored as true and
     * both other keys stored as false.
     */
    private static void flags(boolean wall, boolean colour, boolean gallery) {
        assertEquals(wall, prefs().getBoolean("prf_is_set_background", !wall));
        assertEquals(colour, prefs().getBoolean("prf_is_set_bgcolor", !colour));
        assertEquals(gallery, prefs().getBoolean("prf_is_set_gallery", !gallery));
    }

    /**
     * Tolerant check for pixels that went through PNG encoding, cropping or scaling: red must be
     * above 230 and blue below 25, green is not checked, and the hex value is the failure message.
     */
    private static void assertRed(int c) {
        assertTrue(Integer.toHexString(c), Color.red(c) > 230 && Color.blue(c) < 25);
    }

    @Test
    public void wallpaperChoiceIsBlurredAndShownOnEveryScreen() throws Exception {
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.btn_background).performClick();
        // The controller is kept so the settings screen can be paused and stopped while the picker
        // and blur screens run, then resumed at the end to check its preview.
        ActivityController<BackgroundSetActivity> ctl =
                Robolectric.buildActivity(BackgroundSetActivity.class, next(main, BackgroundSetActivity.class)).setup();
        BackgroundSetActivity set = ctl.get();
        set.findViewById(R.id.rel_setWall).performClick();
        ctl.pause().stop();

        SelectBackgroundActivity select = open(SelectBackgroundActivity.class, next(set, SelectBackgroundActivity.class));
        GridView grid = (GridView) select.findViewById(R.id.grid_backgrounds);
        // Clicks grid item 3, passing it as view, position and id; the stored position 3 is what
        // makes the blur screen show bg_3.
        grid.performItemClick(grid.getChildAt(3), 3, 3);
        assertEquals(3, prefs().getInt("prf_background_img_position", -1));
        flags(true, false, false);
        assertTrue(select.isFinishing());

        BlurBackgroundActivity blur = open(BlurBackgroundActivity.class, next(select, BlurBackgroundActivity.class));
        // Before any blur is applied, the blur screen shows the chosen wallpaper unchanged at the
        // sample point.
        assertEquals(bg(R.drawable.bg_3), shown(blur, R.id.imageview_Background).getPixel(45, 80));
        SeekBar bar = (SeekBar) blur.findViewById(R.id.seekbar_blur);
        bar.setProgress(10);
        // setProgress does not call onStopTrackingTouch, so the listener is called directly, as it
        // would be when a real drag ends.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        // The blur scales to fit 200 px (its pixels stay unset on this host).
        assertEquals(200, shown(blur, R.id.imageview_Background).getHeight());
        // Done stores the radius, shows the success toast and finishes the screen.
        blur.findViewById(R.id.btn_Done).performClick();
        assertEquals(10, prefs().getInt("prf_set_frame_blur_radius", -1));
        assertEquals("Set Slidelock Successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(blur.isFinishing());

        // Restarting and resuming the kept screen re-runs its lifecycle callbacks, and its bg1
        // preview then shows the stored wallpaper.
        ctl.restart().start().resume();
        assertEquals(bg(R.drawable.bg_3), shown(set, R.id.bg1).getPixel(45, 80));
        // Freshly opened lock screens show the same 200 px high blurred bitmap, so they read the
        // stored radius as well as the wallpaper.
        assertEquals(200, shown(open(EmojiPasscodeActivity.class, null), R.id.img_PinLock_Background).getHeight());
        assertEquals(200, shown(open(FirstPatternActivity.class, null), R.id.img_PatternLock_Background).getHeight());
    }

    @Test
    public void wheelColourIsStoredAndShownAsSwatch() throws Exception {
        BackgroundSetActivity set = open(BackgroundSetActivity.class, null);
        AlertDialog dialog = colourDialog(set);
        assertEquals("Choose color", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        View decor = dialog.getWindow().getDecorView();
        // Draws the dialog's decor into a bitmap so wheel colours can be read at exact window
        // points; the copy saved under target/ is for viewing only.
        Bitmap seen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(seen));
        try (FileOutputStream out = new FileOutputStream("target/background-colour-dialog.png")) {
            seen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Assumes the wheel is the first child of the first child of the dialog's custom frame.
        View wheel = ((ViewGroup) ((ViewGroup) dialog.findViewById(R.id.custom)).getChildAt(0)).getChildAt(0);
        int[] at = new int[2];
        wheel.getLocationInWindow(at);
        // The outer ring's first circle, right of centre at 11/12 of the half width: hue 0, full saturation.
        float x = at[0] + wheel.getWidth() * 23 / 24f, y = at[1] + wheel.getHeight() / 2f;
        assertEquals(Color.RED, seen.getPixel((int) x, (int) y));
        // A down and an up at the same window point select the colour under the finger; both go to
        // the decor view, so window coordinates apply.
        decor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        // The idle lets the dismissal and the click listener's work finish before the stored
        // colour is read.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Color.RED, prefs().getInt("prf_background_img_color", 0));
        flags(false, true, false);
        // The swatch is filled with the chosen colour, and the placeholder icon is hidden with
        // GONE rather than left in the layout.
        assertEquals(Color.RED, shown(set, R.id.img_SelColor).getPixel(15, 15));
        assertEquals(View.GONE, set.findViewById(R.id.ic_ColorImg).getVisibility());

        // The wheel opens on the stored colour, so OK without a touch keeps it.
        colourDialog(open(BackgroundSetActivity.class, null)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Color.RED, prefs().getInt("prf_background_img_color", 0));
    }

    @Test
    public void galleryPhotoIsCroppedStoredAndShown() throws Exception {
        BackgroundSetActivity set = open(BackgroundSetActivity.class, null);
        // A file that can't be read ends the crop screen with the error code: a toast, nothing stored.
        pickAndCrop(set, new File(RuntimeEnvironment.getApplication().getCacheDir(), "missing.png"), true);
        assertEquals("Something Went Wrong", ShadowToast.getTextOfLatestToast());
        // Neither the image path nor any of the three flags is written on failure.
        assertTrue(prefs().getAll().isEmpty());
        // No blur screen is started after a failed crop.
        assertNull(shadowOf(set).getNextStartedActivity());

        // 300x400 photo, red only in the centred 9:16 band x 38..263 that the crop keeps.
        Bitmap photo = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        Canvas c = new Canvas(photo);
        // A 9:16 crop of a 400 px high photo is 225 wide; centred, it starts at (300 - 225) / 2 =
        // 37.5, so this clip puts red under the saved image's edge columns 0 and 224.
        c.clipRect(38, 0, 263, 400);
        c.drawColor(Color.RED);
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        pickAndCrop(set, png, false);
        // The stored value is a file path, which decodeFile reads back.
        Bitmap saved = BitmapFactory.decodeFile(prefs().getString("prf_selected_gallery_img_uri", null));
        assertEquals(225, saved.getWidth());
        assertRed(saved.getPixel(0, 200));
        assertRed(saved.getPixel(224, 200));
        flags(false, false, true);

        // A successful crop leads straight from the settings screen to the blur screen.
        BlurBackgroundActivity blur = open(BlurBackgroundActivity.class, next(set, BlurBackgroundActivity.class));
        assertRed(shown(blur, R.id.imageview_Background).getPixel(100, 200));
        blur.findViewById(R.id.btn_Done).performClick();
        // Pressing Done without moving the bar stores radius 0.
        assertEquals(0, prefs().getInt("prf_set_frame_blur_radius", -1));
        // The pattern lock screen shows the cropped photo, red in the middle.
        assertRed(shown(open(FirstPatternActivity.class, null), R.id.img_PatternLock_Background).getPixel(100, 200));
    }

    @Test
    public void lockBackgroundPrefersGalleryThenColourThenWallpaper() {
        prefs().edit().putBoolean("prf_is_set_gallery", true).putString("prf_selected_gallery_img_uri",
                        new File(RuntimeEnvironment.getApplication().getCacheDir(), "missing.png").getPath())
                .putBoolean("prf_is_set_bgcolor", true).putInt("prf_background_img_color", Color.YELLOW)
                .putBoolean("prf_is_set_background", true).putInt("prf_background_img_position", 5).commit();
        BackgroundFactory f = new BackgroundFactory(RuntimeEnvironment.getApplication());
        // While the gallery flag is set, a missing file gives null; the factory does not fall back
        // to the colour or the wallpaper.
        assertNull(f.createBackground());
        prefs().edit().putBoolean("prf_is_set_gallery", false).commit();
        // With the gallery flag off, the colour comes next, and it fills the bitmap from its
        // corner.
        assertEquals(Color.YELLOW, f.createBackground().getPixel(0, 0));
        prefs().edit().putBoolean("prf_is_set_bgcolor", false).commit();
        // With only the wallpaper flag left, stored position 5 is drawn from bg_5.
        assertEquals(bg(R.drawable.bg_5), f.createBackground().getPixel(45, 80));
    }

    /**
     * Returns whatever dialog was shown last, so it expects the colour click to be the most recent
     * dialog shown.
     */
    private static AlertDialog colourDialog(Activity set) {
        set.findViewById(R.id.rel_SetColor).performClick();
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Picks the file, runs the crop screen (Crop unless it fails) and returns its result. */
    private static void pickAndCrop(BackgroundSetActivity set, File file, boolean fails) throws Exception {
        set.findViewById(R.id.rel_setMyPhoto).performClick();
        Intent pick = shadowOf(set).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answers the ACTION_PICK intent with a file URI; the settings screen responds by starting
        // the crop screen.
        shadowOf(set).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Intent cropIntent = next(set, CropImageActivity.class);
        CropImageActivity crop = open(CropImageActivity.class, cropIntent);
        // An unreadable file makes the crop screen finish during setup, so Crop is only pressed
        // when the file is valid.
        assertEquals(fails, crop.isFinishing());
        if (!fails) {
            Screens.save(crop, "background-crop");
            crop.findViewById(R.id.btn_crop).performClick();
            assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        }
        // Delivers the crop screen's own result code and intent to the settings screen, whether
        // the crop succeeded or failed.
        shadowOf(set).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }
}
