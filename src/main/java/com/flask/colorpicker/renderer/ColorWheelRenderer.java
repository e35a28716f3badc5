package com.flask.colorpicker.renderer;

import com.flask.colorpicker.ColorCircle;

import java.util.List;

/**
 * Draws a colour wheel onto the canvas held in its render option and records every circle it
 * drew, so the view can find the one nearest a touch.
 */
public interface ColorWheelRenderer {

    /** Draws the wheel on the option's target canvas and fills the circle list. */
    void draw();

    /** Takes the option to draw with and starts a fresh, empty circle list. */
    void initWith(ColorWheelRenderOption colorWheelRenderOption);

    ColorWheelRenderOption getRenderOption();

    List<ColorCircle> getColorCircleList();
}
