package masp.lock.screen.emoji.imagecropper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Entry point of the crop screen: builds the intent that starts CropImageActivity and reads the
 * cropped image Uri back from its result.
 */
public class CropImage {

    /** Request code used by ActivityBuilder.start; callers check it in onActivityResult. */
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    /** Result code sent back when the image could not be loaded or the crop could not be saved. */
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    // Intent extras passed to CropImageActivity
    public static final String EXTRA_SOURCE = "crop_image_extra_source";
    public static final String EXTRA_GUIDELINES = "crop_image_extra_guidelines";
    public static final String EXTRA_ASPECT_X = "crop_image_extra_aspect_x";
    public static final String EXTRA_ASPECT_Y = "crop_image_extra_aspect_y";
    public static final String EXTRA_FIX_ASPECT_RATIO = "crop_image_extra_fix_aspect_ratio";
    // Intent extra holding the saved crop in the result data
    public static final String EXTRA_RESULT_URI = "crop_image_extra_result_uri";

    public static ActivityBuilder activity(Uri source) {
        return new ActivityBuilder(source);
    }

    /**
     * Returns null when data is null (e.g. the crop screen was left with Back).
     */
    public static ActivityResult getActivityResult(Intent data) {
        if (data == null) {
            return null;
        }
        Uri uri = data.getParcelableExtra(EXTRA_RESULT_URI);
        return new ActivityResult(uri);
    }

    /**
     * Collects the crop options; start() launches the crop screen with them.
     */
    public static class ActivityBuilder {
        private final Uri source;
        private CropImageView.Guidelines guidelines = CropImageView.Guidelines.ON;
        private int aspectX = 1;
        private int aspectY = 1;
        private boolean fixAspectRatio = true;

        ActivityBuilder(Uri source) {
            this.source = source;
        }

        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            this.guidelines = guidelines;
            return this;
        }

        /** The crop screen has no pinch-zoom, so only false, the one value used, is offered. */
        public ActivityBuilder setMultiTouchEnabled(boolean multiTouchEnabled) {
            return this;
        }

        public ActivityBuilder setAspectRatio(int aspectX, int aspectY) {
            this.aspectX = aspectX;
            this.aspectY = aspectY;
            return this;
        }

        public ActivityBuilder setFixAspectRatio(boolean fixAspectRatio) {
            this.fixAspectRatio = fixAspectRatio;
            return this;
        }

        public Intent getIntent(Context context) {
            Intent intent = new Intent(context, CropImageActivity.class);
            intent.putExtra(EXTRA_SOURCE, source);
            intent.putExtra(EXTRA_GUIDELINES, guidelines.name());
            intent.putExtra(EXTRA_ASPECT_X, aspectX);
            intent.putExtra(EXTRA_ASPECT_Y, aspectY);
            intent.putExtra(EXTRA_FIX_ASPECT_RATIO, fixAspectRatio);
            return intent;
        }

        public void start(Activity activity) {
            activity.startActivityForResult(getIntent(activity), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    /**
     * What the crop screen returned: the file Uri of the saved crop.
     */
    public static class ActivityResult {
        private final Uri uri;

        public ActivityResult(Uri uri) {
            this.uri = uri;
        }

        public Uri getUri() {
            return uri;
        }
    }
}
