/*
 * Builds the lock screen background bitmap from stored settings. createBackground reads three
 * flags through PrefsHelper and uses the first one that is set, in this order: gallery image,
 * solid color, predefined image. If none is set, it uses predefined image 0. The image branches
 * pass their bitmap through BlurHelper, and the color branch is never blurred.
 */
package masp.lock.screen.emoji.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.DisplayMetrics;

import masp.lock.screen.emoji.MitUtils.background.ActivityHelper;

public class BackgroundFactory {

    /**
     * Supplies predefined background bitmaps by position. It is built once in the constructor from
     * the same context.
     */
    ActivityHelper backgroundSource;
    Context context = null;

    public BackgroundFactory(Context context) {
        this.context = context;
        backgroundSource = new ActivityHelper(this.context);
    }

    public Bitmap createBackground() {
        Bitmap backgroundImg = null;
        // Only the color branch uses the screen size, so that its fill bitmap matches the display
        // in pixels.
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int screenHeight = displayMetrics.heightPixels;
        int screenWidht = displayMetrics.widthPixels;

        boolean isSetGallery = PrefsHelper.getBoolean(context, PrefsHelper.IS_GALLERY_KEY, false);
        boolean isSetBgColor = PrefsHelper.getBoolean(context, PrefsHelper.IS_BGCOLOR_KEY, false);
        boolean isSetBgImage = PrefsHelper.getBoolean(context, PrefsHelper.IS_BACKGROUND_KEY, false);

        // Stored blur radius, default 0. BlurHelper returns the bitmap unchanged at 0, so image
        // backgrounds stay sharp until a radius is saved.
        int radius = PrefsHelper.getInt(context, PrefsHelper.FRAME_BLUR_RADIUS_KEY, 0);
        if (isSetGallery) {
            //GALLERY BACKGROUND
            String selectedImagePath = PrefsHelper.getString(context, PrefsHelper.GALLERY_IMG_URI_KEY, "");
            Uri imageUri = Uri.parse(selectedImagePath);

            {
                // decodeFromUri uses the URI's string form as a file path, so the stored value
                // must be a plain file path.
                Bitmap bitmap = BitmapLoader.decodeFromUri(imageUri);
                backgroundImg = BlurHelper.blur(context, bitmap, radius);
            }
        } else if (isSetBgColor) {
            //COLOR BACKGROUND
            backgroundImg = Bitmap.createBitmap(screenWidht, screenHeight, Bitmap.Config.ARGB_8888);
            int color = PrefsHelper.getInt(context, PrefsHelper.BACKGROUND_IMG_COLOR_KEY, 0);
            // The color defaults to 0, which is fully transparent in ARGB, so an unset color gives
            // a transparent bitmap.
            backgroundImg.eraseColor(color);
        } else if (isSetBgImage) {
            //PREDEFINED BACKGROUND
            int position = PrefsHelper.getInt(context, PrefsHelper.BACKGROUND_IMG_POSITION_KEY, RequestCodes.DEFAULT_POSITION);
            if (backgroundSource != null) {
                Bitmap bitmap = backgroundSource.getBackgroundBitmap(position);
                backgroundImg = BlurHelper.blur(context, bitmap, radius);
            }
        } else {
            //IF NOT SET, USE FIRST BACKGROUND, DEFAULT BLUR 7
            if (backgroundSource != null) {
                Bitmap bitmap = backgroundSource.getBackgroundBitmap(0);
                // The fixed radius 7 ignores FRAME_BLUR_RADIUS_KEY, so the fallback is blurred
                // even when the stored radius is 0.
                backgroundImg = BlurHelper.blur(context, bitmap, 7);
            }
        }
        return backgroundImg;

    }

}
