package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.flask.colorpicker.builder.PaintBuilder;
import com.flask.colorpicker.renderer.ColorWheelRenderOption;
import com.flask.colorpicker.renderer.ColorWheelRenderer;
import com.flask.colorpicker.renderer.SteppedWheelRenderer;

import java.util.List;

/**
 * Square view showing a wheel of coloured circles. Touching it selects the nearest circle, marks
 * it and tells the listener its colour.
 */
public class ColorPickerView extends View {

    /**
     * Wheel styles.
     */
    public enum WHEEL_TYPE {
        /** Rings of circles that grow from the centre outwards. */
        FLOWER;

        ColorWheelRenderer newRenderer() {
            return new SteppedWheelRenderer();
        }
    }

    /** Size used when the parent puts no limit on either side, in dp. */
    private static final int DEFAULT_SIZE_DP = 300;

    private ColorWheelRenderer renderer = WHEEL_TYPE.FLOWER.newRenderer();
    private int density = 10;
    private int selectedColor = Color.WHITE;
    private ColorCircle selectedCircle;
    private OnColorSelectedListener listener;

    private Bitmap wheelBitmap;
    private float markerRadius;
    private final Paint markerFill = PaintBuilder.newPaint().build();
    private final Paint markerRing = PaintBuilder.newPaint().build();

    public ColorPickerView(Context context) {
        super(context);
        initPaints();
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    private void initPaints() {
        markerRing.setStyle(Paint.Style.STROKE);
        markerRing.setColor(0xff444444);
    }

    public void setWheelType(WHEEL_TYPE type) {
        renderer = type.newRenderer();
        redrawWheel();
    }

    /** Sets the number of rings. Values below 2 are raised to 2, as the renderers need two. */
    public void setDensity(int density) {
        this.density = Math.max(2, density);
        redrawWheel();
    }

    /**
     * Selects the given colour; the circle nearest to it is marked once the wheel is drawn. The
     * selected colour stays exactly this value until the user touches the wheel.
     */
    public void setInitialColor(int color) {
        selectedColor = color;
        selectedCircle = findCircleForColor(color);
        invalidate();
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    /** The colour the user last picked, or the initial colour if they have not touched the wheel. */
    public int getSelectedColor() {
        return selectedColor;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        boolean widthFree = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        boolean heightFree = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int size;
        if (widthFree && heightFree) {
            size = Math.round(DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
        } else if (widthFree) {
            size = height;
        } else if (heightFree) {
            size = width;
        } else {
            size = Math.min(width, height);
        }
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        redrawWheel();
    }

    /**
     * Renders the wheel into a bitmap the size of the view, then marks the circle nearest the
     * selected colour. Does nothing until the view has a size.
     */
    private void redrawWheel() {
        int size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        if (wheelBitmap == null || wheelBitmap.getWidth() != size) {
            wheelBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        } else {
            wheelBitmap.eraseColor(Color.TRANSPARENT);
        }

        float half = size / 2f;
        ColorWheelRenderOption option = renderer.getRenderOption();
        option.density = density;
        // About two circles per ring gap, so neighbouring rings just touch.
        option.cSize = half / (2f * density);
        option.strokeWidth = option.cSize / 8f;
        // The stepped renderer's outer circles reach about 1.6 times cSize, so leave two to keep
        // them and the marker inside the bitmap.
        option.maxRadius = half - 2f * option.cSize;
        option.alpha = 1f;
        option.lightness = 1f;
        option.targetCanvas = new Canvas(wheelBitmap);
        // initWith starts a new circle list, so no stale circles survive a resize.
        renderer.initWith(option);
        renderer.draw();

        markerRadius = option.cSize * 0.8f;
        markerRing.setStrokeWidth(Math.max(1f, option.cSize / 5f));
        selectedCircle = findCircleForColor(selectedColor);
        invalidate();
    }

    /**
     * Finds the circle nearest the spot where the colour would sit on the wheel: hue is the angle
     * and saturation the distance from the centre. Brightness and alpha are ignored.
     */
    private ColorCircle findCircleForColor(int color) {
        if (wheelBitmap == null) {
            return null;
        }
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        ColorWheelRenderOption option = renderer.getRenderOption();
        double angle = Math.toRadians(hsv[0]);
        float distance = hsv[1] * option.maxRadius;
        float center = wheelBitmap.getWidth() / 2f;
        float x = (float) (distance * Math.cos(angle)) + center;
        float y = (float) (distance * Math.sin(angle)) + center;
        return findNearestCircle(x, y);
    }

    private ColorCircle findNearestCircle(float x, float y) {
        List<ColorCircle> circles = renderer.getColorCircleList();
        if (circles == null) {
            return null;
        }
        ColorCircle nearest = null;
        double nearestDist = Double.MAX_VALUE;
        for (ColorCircle circle : circles) {
            double dist = circle.sqDist(x, y);
            if (dist < nearestDist) {
                nearestDist = dist;
                nearest = circle;
            }
        }
        return nearest;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (wheelBitmap == null) {
            return;
        }
        canvas.drawBitmap(wheelBitmap, 0, 0, null);
        if (selectedCircle != null) {
            // A white dot with a dark ring shows up on both the white centre and the colours.
            markerFill.setColor(Color.WHITE);
            canvas.drawCircle(selectedCircle.getX(), selectedCircle.getY(), markerRadius, markerFill);
            canvas.drawCircle(selectedCircle.getX(), selectedCircle.getY(), markerRadius, markerRing);
            markerFill.setColor(selectedCircle.getColor());
            canvas.drawCircle(selectedCircle.getX(), selectedCircle.getY(), markerRadius / 2f, markerFill);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                ColorCircle circle = findNearestCircle(event.getX(), event.getY());
                if (circle != null) {
                    selectedCircle = circle;
                    selectedColor = circle.getColor();
                    invalidate();
                    if (listener != null) {
                        listener.onColorSelected(selectedColor);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                performClick();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
