package masp.lock.screen.emoji.imagecropper;

import android.content.Context;

/**
 * Turns the path of a cropped image into the string stored in preferences.
 */
public class ImageFileHelper {

    /**
     * Returns the plain file path. Readers decode the stored string with
     * BitmapLoader.decodeFromUri(Uri.parse(s)), which passes uri.toString() to decodeFile as a
     * file path; Uri.parse keeps the string unchanged, so the plain path reads back, while a
     * "file://" or "content://" form would not decode.
     */
    public static String getImageUri(Context context, String path) {
        return path;
    }
}
