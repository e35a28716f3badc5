/*
 * Applies an optional blur. A radius of 0 or below returns the same bitmap object. Any other
 * radius first fits the bitmap into a 200-pixel box and then blurs it through RenderScriptBlur.
 */
package masp.lock.screen.emoji.utils;

import android.content.Context;
import android.graphics.Bitmap;

public class BlurHelper {
    public static Bitmap blur(Context context, Bitmap sentBitmap, int radius) {
        Bitmap bitmap = sentBitmap;
        if (radius > 0) {
            bitmap = RenderScriptBlur.create(context)
                    .setScale(200)
                    .setRadius(radius)
                    .blur(sentBitmap);
        }
        return bitmap;
    }
}
