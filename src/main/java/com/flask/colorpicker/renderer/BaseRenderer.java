/*
 * Shared state for the wheel renderers: initWith stores the options and a fresh empty circle list
 * that subclasses fill in draw.
 */
package com.flask.colorpicker.renderer;

import com.flask.colorpicker.ColorCircle;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class for implementing common functionality.
 */
public abstract class BaseRenderer implements ColorWheelRenderer {

    protected ColorWheelRenderOption state;
    protected List<ColorCircle> points;

    @Override
    public void initWith(ColorWheelRenderOption state) {
        this.state = state;
        this.points = new ArrayList<>();
    }

    @Override
    public ColorWheelRenderOption getRenderOption() {
        if (state == null) {
            state = new ColorWheelRenderOption();
        }
        return state;
    }

    @Override
    public List<ColorCircle> getColorCircleList() {
        return points;
    }

    protected int getAlpha() {
        return Math.round(state.alpha * 255);
    }

    /**
     * Rounds pi over asin(chord / radius); radius 100 and chord 10 give 3.063 / 0.1002 + 0.5, so
     * 31. At radius 0 the ratio is infinite, asin gives NaN, the cast gives 0 and the floor of 1
     * leaves one circle.
     */
    protected int segmentCount(float radius, float chord) {
        // 3.063052912151454 is a little under PI
        return Math.max(1, (int) (0.5 + (3.063052912151454 / Math.asin(chord / radius))));
    }
}
