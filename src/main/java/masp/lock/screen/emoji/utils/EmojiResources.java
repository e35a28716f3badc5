/*
 * Shared emoji resources: two arrays of 20 drawable ids each, an initially empty list for emoji
 * bitmaps, and package and text constants. Every field is static, and the arrays and list can be
 * changed, so all users share one copy.
 */
package masp.lock.screen.emoji.utils;

import android.graphics.Bitmap;

import java.util.ArrayList;

import masp.lock.screen.emoji.R;

public class EmojiResources {
    public static final String PACKAGE_NAME = "masp.lock.screen.emoji";

    public static String DEVELOPER_URL = "https://play.google.com/store/apps/developer?id=Example+Developer";
    /**
     * Built when the class loads by appending PACKAGE_NAME, so it follows any change to that
     * constant. It is not final and can be reassigned.
     */
    public static String CREATED_VIA_TEXT = "Created via - https://play.google.com/store/apps/details?id=" + PACKAGE_NAME;

    public static ArrayList<Bitmap> emojiBitmaps = new ArrayList<Bitmap>();
    /**
     * Ids run from emoji1 to emoji20 in order. The trailing comma adds no element.
     */
    public static Integer[] EMOJI_DRAWABLES = {
            R.drawable.emoji1, R.drawable.emoji2, R.drawable.emoji3, R.drawable.emoji4,
            R.drawable.emoji5, R.drawable.emoji6, R.drawable.emoji7, R.drawable.emoji8,
            R.drawable.emoji9, R.drawable.emoji10, R.drawable.emoji11, R.drawable.emoji12,
            R.drawable.emoji13, R.drawable.emoji14, R.drawable.emoji15, R.drawable.emoji16,
            R.drawable.emoji17, R.drawable.emoji18, R.drawable.emoji19, R.drawable.emoji20,
    };
    /**
     * Same count and numbering as EMOJI_DRAWABLES, drawn from the btn_ drawables.
     */
    public static Integer[] EMOJI_BUTTON_DRAWABLES = {
            R.drawable.btn_emoji1, R.drawable.btn_emoji2, R.drawable.btn_emoji3, R.drawable.btn_emoji4,
            R.drawable.btn_emoji5, R.drawable.btn_emoji6, R.drawable.btn_emoji7, R.drawable.btn_emoji8,
            R.drawable.btn_emoji9, R.drawable.btn_emoji10, R.drawable.btn_emoji11, R.drawable.btn_emoji12,
            R.drawable.btn_emoji13, R.drawable.btn_emoji14, R.drawable.btn_emoji15, R.drawable.btn_emoji16,
            R.drawable.btn_emoji17, R.drawable.btn_emoji18, R.drawable.btn_emoji19, R.drawable.btn_emoji20,
    };

}
