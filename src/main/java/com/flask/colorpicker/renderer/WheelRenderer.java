/*
 * Draws density rings of equal size HSV dots around the canvas center, with hue following each
 * dot's angle and saturation its ring radius over maxRadius, and keeps the inherited circle list
 * in step with what was drawn.
 */
package com.flask.colorpicker.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import com.flask.colorpicker.ColorCircle;
import com.flask.colorpicker.builder.PaintBuilder;

/**
 * Draws rings of equally sized circles.
 */
public class WheelRenderer extends BaseRenderer {

    private Paint paint = PaintBuilder.newPaint().build();

    private float[] hsv = new float[3];

    @Override
    public void draw() {
        int pointIndex = 0;
        int pointsSize = points.size();
        float center = state.targetCanvas.getWidth() / 2f;
        int rings = state.density;
        float radius = state.maxRadius;
        for (int ringIndex = 0; ringIndex < rings; ringIndex++) {
            // Rings are spread evenly from the center, where ring 0 has radius 0, out to maxRadius
            // on the last ring.
            float ringRadius = (float) ringIndex / (rings - 1) * radius;
            float circleRadius = state.cSize;
            int segments = segmentCount(ringRadius, circleRadius);

            for (int i = 0; i < segments; i++) {
                double angle = i * 2 * Math.PI / segments + (Math.PI / segments * ((ringIndex + 1) % 2));

                float cx = (float) (ringRadius * Math.cos(angle)) + center;
                float cy = (float) (ringRadius * Math.sin(angle)) + center;

                hsv[0] = (float) (180 * angle / Math.PI);
                hsv[1] = ringRadius / radius;
                hsv[2] = state.lightness;

                paint.setColor(Color.HSVToColor(hsv));
                paint.setAlpha(getAlpha());

                // The drawn radius is cSize minus strokeWidth, while segmentCount spaced the dots
                // by the full cSize, which leaves a gap between neighbours.
                state.targetCanvas.drawCircle(cx, cy, circleRadius - state.strokeWidth, paint);

                // Circles from earlier draws are overwritten by index, and only extra dots grow
                // the list.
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
