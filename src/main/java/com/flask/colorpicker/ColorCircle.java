package com.flask.colorpicker;

import android.graphics.Color;

/**
 * One circle drawn on the colour wheel: its centre on the view and its HSV colour. Renderers fill
 * these in as they draw, and the view searches them to find the circle nearest a touch.
 */
public class ColorCircle {

    private float x, y;
    private final float[] hsv = new float[3];
    private int color;

    public ColorCircle(float x, float y, float[] hsv) {
        set(x, y, hsv);
    }

    /**
     * Copies the HSV values, because renderers pass the same scratch array for every circle.
     */
    public void set(float x, float y, float[] hsv) {
        this.x = x;
        this.y = y;
        this.hsv[0] = hsv[0];
        this.hsv[1] = hsv[1];
        this.hsv[2] = hsv[2];
        this.color = Color.HSVToColor(this.hsv);
    }

    /**
     * Squared distance from the circle's centre to the given point; enough to compare which
     * circle is nearest without a square root.
     */
    public double sqDist(float x, float y) {
        double dx = this.x - x;
        double dy = this.y - y;
        return dx * dx + dy * dy;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    /** Opaque colour of the circle, built from its HSV values. */
    public int getColor() {
        return color;
    }
}
