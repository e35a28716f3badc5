/*
 * Key names and typed get and put helpers over the app's default SharedPreferences. Each call
 * fetches the default instance from the given context. It then either reads a value with a
 * caller-supplied default or writes one value with apply. BackgroundFactory and LockedAppsStore
 * read their settings through these keys, so changing a key string loses any value stored under
 * the old one.
 */
package masp.lock.screen.emoji.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefsHelper {
    public static final String IS_LOCK_KEY = "prf_is_set_lock";
    public static final String PIN_KEY = "prf_set_pin";
    public static final String PIN_CODE_KEY = "prf_set_pin_code";
    /**
     * Selects a predefined background. In BackgroundFactory it ranks below IS_GALLERY_KEY and
     * IS_BGCOLOR_KEY.
     */
    public static final String IS_BACKGROUND_KEY = "prf_is_set_background";
    /**
     * Blur radius read by BackgroundFactory. 0 means no blur, and RenderScriptBlur declares a
     * range of 0 to 25.
     */
    public static final String FRAME_BLUR_RADIUS_KEY = "prf_set_frame_blur_radius";

    // Regular Pin
    public static final String REGULAR_PIN_LOCK_KEY = "prf_set_regular_pin_lock";
    public static final String PINLOCK_SHAPE_POSITION_KEY = "prf_selected_pinlock_shape_position";

    //Background
    public static final String BACKGROUND_IMG_POSITION_KEY = "prf_background_img_position";
    /**
     * Stored as an ARGB int and painted over the whole of a screen-sized bitmap.
     */
    public static final String BACKGROUND_IMG_COLOR_KEY = "prf_background_img_color";

    // Background source
    public static final String IS_GALLERY_KEY = "prf_is_set_gallery";
    public static final String IS_BGCOLOR_KEY = "prf_is_set_bgcolor";
    /**
     * Holds a string that BackgroundFactory parses into a Uri and then reads as a file path.
     */
    public static final String GALLERY_IMG_URI_KEY = "prf_selected_gallery_img_uri";

    // Shape Pattern
    public static final String SHAPE_PATTERN_LOCK_KEY = "prf_set_shape_pattern_lock";
    public static final String PATTERNLOCK_SHAPE_POSITION_KEY = "prf_selected_patternlock_shape_position";
    /**
     * Read by LockedAppsStore.getPatternStyle, which returns empty text when the value is missing.
     */
    public static final String SHAPE_PATTERN_STYLE_KEY = "prf_shape_pattern_style";

    // Emoji
    public static final String EMOJI_CODE_KEY = "prf_set_emoji_code";
    public static final String IS_EMOJI_ENABLED_KEY = "prf_is_emoji_enabled";
    /**
     * In-memory only, unlike IS_EMOJI_ENABLED_KEY. Nothing here writes it to preferences, and it
     * is false again after a process restart.
     */
    public static boolean emojiEnabled = false;

    public static final String EMOJI_IMG1_KEY = "prf_emoji_img1";
    public static final String EMOJI_IMG2_KEY = "prf_emoji_img2";
    public static final String EMOJI_IMG3_KEY = "prf_emoji_img3";
    public static final String EMOJI_IMG4_KEY = "prf_emoji_img4";
    public static final String EMOJI_IMG5_KEY = "prf_emoji_img5";
    public static final String EMOJI_IMG6_KEY = "prf_emoji_img6";
    public static final String EMOJI_IMG7_KEY = "prf_emoji_img7";
    public static final String EMOJI_IMG8_KEY = "prf_emoji_img8";
    public static final String EMOJI_IMG9_KEY = "prf_emoji_img9";
    public static final String EMOJI_IMG0_KEY = "prf_emoji_img0";

    public static void putString(Context context, String key, String value) {
        SharedPreferences spr = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor ed = spr.edit();
        ed.putString(key, value);
        // apply updates the in-memory map at once and writes to disk in the background, so a
        // following get sees the new value.
        ed.apply();
    }

    public static String getString(Context context, String key, String defValue) {
        SharedPreferences spr = PreferenceManager.getDefaultSharedPreferences(context);
        // If the key holds a value of another type, getString throws ClassCastException. The same
        // holds for getInt and getBoolean.
        return spr.getString(key, defValue);
    }

    public static void putInt(Context context, String key, int intValue) {
        SharedPreferences spr = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor ed = spr.edit();
        ed.putInt(key, intValue);
        ed.apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        SharedPreferences spr = PreferenceManager.getDefaultSharedPreferences(context);
        return spr.getInt(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences spr = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor ed = spr.edit();
        ed.putBoolean(key, value);
        ed.apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        SharedPreferences spr = PreferenceManager.getDefaultSharedPreferences(context);
        return spr.getBoolean(key, defValue);
    }
}
