/*
 * Blurs bitmaps with the platform RenderScript blur intrinsic, either synchronously or through
 * AsyncTasks that post the result into an ImageView. Each instance holds a radius and a target
 * size, set builder-style. blur first shrinks or enlarges the bitmap to fit a square of that size,
 * then blurs it into a new ARGB_8888 bitmap. Each blur call creates and destroys its own
 * RenderScript context. The async tasks read the outer instance's settings when they run.
 */
package masp.lock.screen.emoji.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.annotation.FloatRange;
import android.support.annotation.IntRange;
import android.support.annotation.UiThread;
import android.support.annotation.WorkerThread;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

public class RenderScriptBlur {
    public static final int MIN_RADIUS = 0;
    /**
     * Matches the largest radius ScriptIntrinsicBlur accepts. The range annotations only guide
     * lint, and nothing clamps the values.
     */
    public static final int MAX_RADIUS = 25;
    public static final int MIN_SCALE = 0;
    public static final int MAX_SCALE = 800;
    private Context context;
    private int radius;
    private float scale;

    /**
     * Starts at radius 25 and an 800-pixel fit box until the setters change them.
     */
    private RenderScriptBlur(Context context) {
        this.context = context;
        setRadius(MAX_RADIUS);
        setScale(MAX_SCALE);
    }

    public static RenderScriptBlur create(Context context) {
        return new RenderScriptBlur(context);
    }

    @WorkerThread
    public Bitmap blurResource(int drawableId) {
        // The id must name a bitmap resource so that decodeResource yields a bitmap.
        return blur(BitmapFactory.decodeResource(context.getResources(), drawableId));
    }

    @WorkerThread
    public Bitmap blurDrawable(Drawable drawable) {
        // Only a BitmapDrawable is accepted. Any other drawable throws ClassCastException here.
        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
        return blur(bitmapDrawable.getBitmap());
    }

    @WorkerThread
    public Bitmap blur(Bitmap bitmap) {
        RenderScript rs = RenderScript.create(context);

        // A scale of 0 keeps the original size. Otherwise the bitmap is resized first, which
        // limits how many pixels the blur processes.
        if (getScale() > 0) {
            bitmap = scale(bitmap);
        }

        // The output has the scaled size, not the size of the bitmap the caller passed.
        Bitmap output = Bitmap.createBitmap(
                bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        Allocation input = Allocation.createFromBitmap(rs, bitmap, Allocation.MipmapControl.MIPMAP_NONE,
                Allocation.USAGE_SCRIPT);
        Allocation outputAllocation = Allocation.createFromBitmap(rs, output);

        // The intrinsic is created for the input allocation's element type, which comes from the
        // bitmap's config.
        ScriptIntrinsicBlur intrinsicBlur = ScriptIntrinsicBlur.create(rs, input.getElement());
        // Blurring writes into outputAllocation. copyTo then moves the result into the Java bitmap.
        // ScriptIntrinsicBlur takes only a radius above 0, so radius 0 copies the bitmap unblurred.
        if (getRadius() > 0) {
            intrinsicBlur.setRadius(getRadius());
            intrinsicBlur.setInput(input);
            intrinsicBlur.forEach(outputAllocation);
        } else {
            outputAllocation.copyFrom(bitmap);
        }
        outputAllocation.copyTo(output);

        // Destroyed before returning, once the result has been copied into output.
        rs.destroy();

        return output;
    }

    @UiThread
    public void blurDrawableAsync(Drawable drawable, ImageView imageView) {
        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
        BitmapBlurTask bitmapBlurTask = new BitmapBlurTask(imageView);
        // execute runs doInBackground off the UI thread and onPostExecute on it. That is why these
        // methods must be called from the UI thread.
        bitmapBlurTask.execute(bitmapDrawable.getBitmap());
    }

    @UiThread
    public void blurBitmapAsync(Bitmap bitmap, ImageView imageView) {
        BitmapBlurTask bitmapBlurTask = new BitmapBlurTask(imageView);
        bitmapBlurTask.execute(bitmap);
    }

    @UiThread
    public void blurResourceAsync(int drawableId, ImageView imageView) {
        ResourceBlurTask resourceBlurTask = new ResourceBlurTask(imageView);
        resourceBlurTask.execute(drawableId);
    }

    @WorkerThread
    public Bitmap scaleResource(int drawableId) {
        return scale(BitmapFactory.decodeResource(context.getResources(), drawableId));
    }

    @WorkerThread
    public Bitmap scale(Bitmap bitmap) {
        // Uses float division because getScale is a float. Example: 1000x2000 at scale 200 gives
        // min(0.2, 0.1) = 0.1, so 100x200. A 100x100 bitmap gets 2.0 and grows to 200x200.
        float scale = Math.min(getScale() / bitmap.getWidth(),
                getScale() / bitmap.getHeight());
        // Filtering smooths the resize. The result is a new bitmap, or the input itself when the
        // size is unchanged.
        return Bitmap.createScaledBitmap(bitmap,
                Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale),
                true);
    }

    public int getRadius() {
        return radius;
    }

    /**
     * Returns this so calls can chain, as BlurHelper does.
     */
    public RenderScriptBlur setRadius(@IntRange(from = MIN_RADIUS, to = MAX_RADIUS) int radius) {
        this.radius = radius;
        return this;
    }

    public float getScale() {
        return scale;
    }

    public RenderScriptBlur setScale(@FloatRange(from = MIN_SCALE, to = MAX_SCALE) float scale) {
        this.scale = scale;
        return this;
    }

    /**
     * This inner class is not static, so the task uses the outer instance's radius and scale at
     * the moment it runs.
     */
    class BitmapBlurTask extends ImageTask<Bitmap> {
        public BitmapBlurTask(ImageView imageView) {
            super(imageView);
        }

        @Override
        protected Bitmap doInBackground(Bitmap... bitmap) {
            return blurBitmaps(bitmap);
        }

        protected Bitmap blurBitmaps(Bitmap... bitmap) {
            // Only the first bitmap passed to execute is blurred.
            return blur(bitmap[0]);
        }
    }

    class ResourceBlurTask extends ImageTask<Integer> {
        public ResourceBlurTask(ImageView imageView) {
            super(imageView);
        }

        @Override
        protected Bitmap doInBackground(Integer... resource) {
            return blurResourceIds(resource);
        }

        protected Bitmap blurResourceIds(Integer... resources) {
            return blurResource(resources[0]);
        }
    }

    abstract class ImageTask<T> extends AsyncTask<T, Void, Bitmap> {
        /**
         * Held weakly, so a pending task does not keep a removed view alive.
         */
        private final WeakReference<ImageView> viewRef;

        public ImageTask(ImageView imageView) {
            viewRef = new WeakReference<>(imageView);
        }

        @Override
        protected void onPostExecute(final Bitmap bitmap) {
            displayBitmap(bitmap);
        }

        protected void displayBitmap(final Bitmap bitmap) {
            // A null result, or a view that has already been collected, leaves the view unchanged.
            if (viewRef != null && bitmap != null) {
                final ImageView imageView = viewRef.get();
                if (imageView != null) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }
    }
}
