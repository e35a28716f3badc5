package com.flask.colorpicker.builder;

import android.graphics.Paint;

/**
 * Small factory for the anti-aliased paints the colour wheel renderers draw with.
 */
public class PaintBuilder {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private PaintBuilder() {
    }

    public static PaintBuilder newPaint() {
        return new PaintBuilder();
    }

    public Paint build() {
        return paint;
    }
}
