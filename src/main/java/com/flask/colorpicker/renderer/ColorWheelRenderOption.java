package com.flask.colorpicker.renderer;

import android.graphics.Canvas;

/**
 * Sizes, colour settings and target canvas a renderer reads when it draws the wheel.
 */
public class ColorWheelRenderOption {

    /** Number of rings, counting the single circle in the centre. At least 2. */
    public int density;

    /** Distance in pixels from the wheel's centre to the centre of the outermost ring. */
    public float maxRadius;

    /** Base radius in pixels of one circle on the wheel. */
    public float cSize;

    /** Gap in pixels taken off each circle's radius, leaving space between neighbours. */
    public float strokeWidth;

    /** Opacity of the circles, from 0 to 1. */
    public float alpha;

    /** HSV value (brightness) of every circle, from 0 to 1. */
    public float lightness;

    /** Square canvas to draw on; the wheel is centred at half its width. */
    public Canvas targetCanvas;
}
