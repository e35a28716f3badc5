/*
 * Holds the fourteen background drawables in grid order and decodes the one at a position into a
 * bitmap, using the resources of the context it was built with.
 */
package masp.lock.screen.emoji.MitUtils.background;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import masp.lock.screen.emoji.R;

/**
 * The predefined lock screen backgrounds, looked up by their position in the wallpaper grid.
 */
public class ActivityHelper {
    public static final int[] BACKGROUNDS = {
            R.drawable.bg_0, R.drawable.bg_1, R.drawable.bg_2, R.drawable.bg_3, R.drawable.bg_4,
            R.drawable.bg_5, R.drawable.bg_6, R.drawable.bg_7, R.drawable.bg_8, R.drawable.bg_9,
            R.drawable.bg_10, R.drawable.bg_11, R.drawable.bg_12, R.drawable.bg_13,
    };
    private Context context;

    public ActivityHelper(Context context) {
        this.context = context;
    }

    /**
     * Position runs from 0 to 13, and anything else throws from the array lookup. The bitmap is
     * decoded anew on each call.
     */
    public Bitmap getBackgroundBitmap(int position) {
        return BitmapFactory.decodeResource(context.getResources(), BACKGROUNDS[position]);
    }
}
