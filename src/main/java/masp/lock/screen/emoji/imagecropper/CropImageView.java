/*
 * Keeps the crop frame in bitmap pixels and maps it to view pixels only to draw and hit-test,
 * using a fit-centre scale and an image rectangle recomputed on each size change. Setting a
 * bitmap, ratio or ratio mode rebuilds the frame centred on the image and drops any drag.
 * getCroppedImage cuts the frame's rounded, clamped bounds from the full-size bitmap, so the
 * output size does not depend on the view size.
 */
package masp.lock.screen.emoji.imagecropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a bitmap scaled to fit the view with a crop frame over it. A one-finger drag inside the
 * frame moves it within the image; getCroppedImage returns the framed part of the bitmap.
 */
public class CropImageView extends View {

    public enum Guidelines {
        OFF, ON
    }

    private Bitmap bitmap;
    private Guidelines guidelines = Guidelines.ON;
    private int aspectX = 1;
    private int aspectY = 1;
    private boolean fixAspectRatio = true;

    // The crop frame is kept in bitmap coordinates, so it is valid before the view is laid out.
    private final RectF cropRect = new RectF();
    // Where the bitmap is drawn in view coordinates, and the bitmap-to-view scale.
    private final RectF imageRect = new RectF();
    /**
     * View pixels per bitmap pixel; stays 1 until a layout with a bitmap, and both its readers
     * first check that imageRect is not empty.
     */
    private float scale = 1f;

    /**
     * True only between an ACTION_DOWN inside the frame and the end of the gesture or a second
     * finger.
     */
    private boolean dragging = false;
    private float lastX;
    private float lastY;

    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint shadePaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint guidelinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stroke widths are in dp multiplied by density, so the lines look equally thick on any
        // screen.
        float density = getResources().getDisplayMetrics().density;
        shadePaint.setColor(0x99000000);
        framePaint.setColor(0xFFFFFFFF);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        guidelinePaint.setColor(0x99FFFFFF);
        guidelinePaint.setStyle(Paint.Style.STROKE);
        guidelinePaint.setStrokeWidth(1 * density);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // The frame is reset before the image rectangle so both match the new bitmap; before
        // layout imageRect stays empty until onSizeChanged.
        resetCropRect();
        updateImageRect();
        invalidate();
    }

    public void setGuidelines(Guidelines guidelines) {
        this.guidelines = guidelines != null ? guidelines : Guidelines.OFF;
        invalidate();
    }

    public void setAspectRatio(int aspectX, int aspectY) {
        // Checked before any field changes, so a rejected ratio leaves the old ratio and frame
        // intact.
        if (aspectX <= 0 || aspectY <= 0) {
            throw new IllegalArgumentException("Aspect ratio values must be greater than zero");
        }
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        resetCropRect();
        invalidate();
    }

    /**
     * With a fixed ratio the frame is the largest aspectX:aspectY rectangle that fits the image,
     * centred; without it the frame covers the whole image.
     */
    public void setFixAspectRatio(boolean fixAspectRatio) {
        this.fixAspectRatio = fixAspectRatio;
        resetCropRect();
        invalidate();
    }

    /**
     * Returns the framed part of the original bitmap, or null when there is no bitmap.
     */
    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        int bw = bitmap.getWidth();
        int bh = bitmap.getHeight();
        // Rounding can push an edge past the bitmap, so the origin stays inside it and each size
        // stays between 1 and the pixels left. Example: a 1000x500 bitmap with frame (250.4, 0,
        // 750.6, 500) gives x 250, y 0, w 500, h 500.
        int x = clamp(Math.round(cropRect.left), 0, bw - 1);
        int y = clamp(Math.round(cropRect.top), 0, bh - 1);
        int w = clamp(Math.round(cropRect.width()), 1, bw - x);
        int h = clamp(Math.round(cropRect.height()), 1, bh - y);
        return Bitmap.createBitmap(bitmap, x, y, w, h);
    }

    private void resetCropRect() {
        if (bitmap == null) {
            cropRect.setEmpty();
            return;
        }
        float bw = bitmap.getWidth();
        float bh = bitmap.getHeight();
        float w = bw;
        float h = bh;
        if (fixAspectRatio) {
            // Compares the two ratios by cross-multiplying instead of dividing. Example: 1000x500
            // at 1:1 gives 1000 > 500, so w = 500, h = 500 and the frame is (250, 0, 750, 500).
            if (bw * aspectY > bh * aspectX) {
                // image is wider than the ratio: full height
                w = bh * aspectX / aspectY;
            } else {
                // Image taller than or equal to the ratio: full width, height taken from the
                // ratio.
                h = bw * aspectY / aspectX;
            }
        }
        float left = (bw - w) / 2f;
        float top = (bh - h) / 2f;
        cropRect.set(left, top, left + w, top + h);
    }

    private void updateImageRect() {
        int vw = getWidth() - getPaddingLeft() - getPaddingRight();
        int vh = getHeight() - getPaddingTop() - getPaddingBottom();
        if (bitmap == null || vw <= 0 || vh <= 0) {
            imageRect.setEmpty();
            return;
        }
        float bw = bitmap.getWidth();
        float bh = bitmap.getHeight();
        // The smaller ratio lets the whole bitmap fit, and the spare space is split evenly.
        // Example: 1000x500 in a 400x400 view gives scale min(0.4, 0.8) = 0.4 and imageRect (0,
        // 100, 400, 300).
        scale = Math.min(vw / bw, vh / bh);
        float left = getPaddingLeft() + (vw - bw * scale) / 2f;
        float top = getPaddingTop() + (vh - bh * scale) / 2f;
        imageRect.set(left, top, left + bw * scale, top + bh * scale);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the image placement is redone; the frame is in bitmap pixels, so it keeps its place
        // on the picture.
        updateImageRect();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || imageRect.isEmpty()) {
            return;
        }
        canvas.drawBitmap(bitmap, null, imageRect, bitmapPaint);

        // Example: scale 0.4 and imageRect top 100 turn frame (250, 0, 750, 500) into (100, 100,
        // 300, 300) on screen.
        float left = imageRect.left + cropRect.left * scale;
        float top = imageRect.top + cropRect.top * scale;
        float right = imageRect.left + cropRect.right * scale;
        float bottom = imageRect.top + cropRect.bottom * scale;

        // darken the image outside the frame
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, top, shadePaint);
        canvas.drawRect(imageRect.left, bottom, imageRect.right, imageRect.bottom, shadePaint);
        // The side bands lie only between the top and bottom bands, so no area is darkened twice.
        canvas.drawRect(imageRect.left, top, left, bottom, shadePaint);
        canvas.drawRect(right, top, imageRect.right, bottom, shadePaint);

        if (guidelines == Guidelines.ON) {
            // rule of thirds
            float thirdW = (right - left) / 3f;
            float thirdH = (bottom - top) / 3f;
            for (int i = 1; i <= 2; i++) {
                canvas.drawLine(left + thirdW * i, top, left + thirdW * i, bottom, guidelinePaint);
                canvas.drawLine(left, top + thirdH * i, right, top + thirdH * i, guidelinePaint);
            }
        }

        canvas.drawRect(left, top, right, bottom, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || imageRect.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float bx = (event.getX() - imageRect.left) / scale;
                float by = (event.getY() - imageRect.top) / scale;
                // Returning false on a down outside the frame leaves the gesture to other views,
                // and this view gets no further events from it.
                if (!cropRect.contains(bx, by)) {
                    return false;
                }
                dragging = true;
                lastX = event.getX();
                lastY = event.getY();
                // Keeps a scrolling parent from taking over once the drag has begun.
                disallowParentIntercept(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // Finger movement divided by scale gives bitmap pixels; lastX and lastY
                    // advance even when the frame is stopped at an edge, so moving back moves the
                    // frame at once.
                    moveCropRect((event.getX() - lastX) / scale, (event.getY() - lastY) / scale);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // only one-finger drags move the frame
                dragging = false;
                // The parent stays blocked from intercepting until UP or CANCEL ends the gesture.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                disallowParentIntercept(false);
                return true;
        }
        return true;
    }

    /**
     * Moves the frame by dx, dy bitmap pixels, stopping at the image edges.
     */
    private void moveCropRect(float dx, float dy) {
        // dx is held within [-left, width - right]. Example: left 250, right 750 in a 1000-wide
        // bitmap allows -250 to 250, so dx 300 becomes 250 and the frame ends flush with the right
        // edge.
        dx = Math.max(-cropRect.left, Math.min(dx, bitmap.getWidth() - cropRect.right));
        dy = Math.max(-cropRect.top, Math.min(dy, bitmap.getHeight() - cropRect.bottom));
        cropRect.offset(dx, dy);
        invalidate();
    }

    private void disallowParentIntercept(boolean disallow) {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(disallow);
        }
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(value, max));
    }
}
