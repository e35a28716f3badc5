/*
 * Draws density rings of HSV colored dots around the canvas center, with hue taken from each dot's
 * angle, saturation from its ring's distance, and dot size growing from inner to outer rings, and
 * records each dot's position and color in the inherited circle list.
 */
package com.flask.colorpicker.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import com.flask.colorpicker.ColorCircle;
import com.flask.colorpicker.builder.PaintBuilder;

/**
 * Draws rings of circles whose size changes from ring to ring.
 */
public class SteppedWheelRenderer extends BaseRenderer {

    private Paint paint = PaintBuilder.newPaint().build();
    private float[] hsv = new float[3];
    private float spacingFactor = 1.2f;

    @Override
    public void draw() {
        int pointIndex = 0;
        int pointsSize = points.size();
        float center = state.targetCanvas.getWidth() / 2f;
        int rings = state.density;
        float pointRadius = state.strokeWidth;

        float radius = state.maxRadius;
        float distance = state.cSize;

        for (int ringIndex = 0; ringIndex < rings; ringIndex++) {

            float ringRadius = (float) ringIndex / (rings - 1) * radius;

            float factor = 0;

            // Ring 0 keeps the base size and the others scale it: with 10 rings and cSize 20, ring
            // 1 adds (1 - 5) / 10 * 24 = -9.6 and ring 9 adds +9.6, while the max below keeps each
            // dot at least 1.5 wider than the stroke.
            if (ringIndex != 0)
                factor = (ringIndex - rings / 2f) / rings * (spacingFactor * distance);
            float circleRadius = Math.max(pointRadius + 1.5f, distance + factor);

            int segments = segmentCount(ringRadius, circleRadius);

            segments = Math.min(segments, rings * 2);

            for (int i = 0; i < segments; i++) {

                // Even rings are turned by half a step so their dots sit between those of
                // neighbouring rings; the hue stays under 360 because the largest angle is 2 pi
                // minus pi / segments.
                double angle = i * 2 * Math.PI / segments + (Math.PI / segments * ((ringIndex + 1) % 2));

                float cx = (float) (ringRadius * Math.cos(angle)) + center;
                float cy = (float) (ringRadius * Math.sin(angle)) + center;

                hsv[0] = (float) (180 * angle / Math.PI);
                hsv[1] = ringRadius / radius;
                hsv[2] = state.lightness;

                paint.setColor(Color.HSVToColor(hsv));
                paint.setAlpha(getAlpha());

                state.targetCanvas.drawCircle(cx, cy, circleRadius - pointRadius, paint);

                // Existing circle objects are updated in draw order and new ones appended, so
                // repeated draws reuse the list.
                if (pointIndex >= pointsSize) {
                    points.add(new ColorCircle(cx, cy, hsv));
                } else {
                    points.get(pointIndex).set(cx, cy, hsv);
                }

                pointIndex++;
            }
        }

    }

}
