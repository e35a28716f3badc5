package masp.lock.screen.emoji.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The 3x3 pattern-lock view. Nine points, numbered 1..9 row by row from the top left, sit in a
 * square centred in the view. Dragging across them selects each point once, in order; when the
 * finger lifts, the callback receives the chosen points as a string of digits (e.g. "1235") and
 * the drawing is cleared. Points are white rings with a dark outline, so they read on any
 * background.
 */
public class Lock9View extends View {

    /** Receives the finished pattern; it is never called with an empty string. */
    public interface PatternCallback {
        void onPatternComplete(String pattern);
    }

    /** Circle radius, as a fraction of one cell of the 3x3 grid; also the touch radius. */
    private static final float RADIUS_RATIO = 0.3f;

    private final float[] pointX = new float[9];
    private final float[] pointY = new float[9];
    private float radius;

    private final List<Integer> selected = new ArrayList<Integer>();
    private float fingerX;
    private float fingerY;
    private boolean dragging = false;

    private PatternCallback callback;

    private Paint ringPaint;
    private Paint outlinePaint;
    private Paint fillPaint;
    private Paint linePaint;
    private Paint lineOutlinePaint;

    public Lock9View(Context context) {
        super(context);
        init();
    }

    public Lock9View(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;

        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.WHITE);
        ringPaint.setStrokeWidth(2 * density);

        outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setColor(0x99000000);
        outlinePaint.setStrokeWidth(5 * density);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(0xCCFFFFFF);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(4 * density);
        linePaint.setStrokeCap(Paint.Cap.ROUND);

        lineOutlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        lineOutlinePaint.setStyle(Paint.Style.STROKE);
        lineOutlinePaint.setColor(0x66000000);
        lineOutlinePaint.setStrokeWidth(7 * density);
        lineOutlinePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setCallBack(PatternCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The grid is the largest square that fits, centred in the view.
        float side = Math.min(w, h);
        float cell = side / 3f;
        float left = (w - side) / 2f;
        float top = (h - side) / 2f;
        radius = cell * RADIUS_RATIO;
        for (int i = 0; i < 9; i++) {
            pointX[i] = left + cell * (i % 3 + 0.5f);
            pointY[i] = top + cell * (i / 3 + 0.5f);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Lines first, so the circles are drawn over their ends.
        for (int pass = 0; pass < 2; pass++) {
            Paint paint = pass == 0 ? lineOutlinePaint : linePaint;
            for (int i = 1; i < selected.size(); i++) {
                int a = selected.get(i - 1);
                int b = selected.get(i);
                canvas.drawLine(pointX[a], pointY[a], pointX[b], pointY[b], paint);
            }
            if (dragging && !selected.isEmpty()) {
                int last = selected.get(selected.size() - 1);
                canvas.drawLine(pointX[last], pointY[last], fingerX, fingerY, paint);
            }
        }

        for (int i = 0; i < 9; i++) {
            if (selected.contains(i)) {
                canvas.drawCircle(pointX[i], pointY[i], radius, fillPaint);
            }
            canvas.drawCircle(pointX[i], pointY[i], radius, outlinePaint);
            canvas.drawCircle(pointX[i], pointY[i], radius, ringPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keep a parent (e.g. the lock screen's ViewPager) from taking over the drag.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                selected.clear();
                dragging = true;
                trackFinger(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                // Batched samples are checked too, so a fast swipe does not skip a point.
                for (int h = 0; h < event.getHistorySize(); h++) {
                    trackFinger(event.getHistoricalX(h), event.getHistoricalY(h));
                }
                trackFinger(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                // Click listeners fire before the callback, so a caller's click handler cannot
                // undo what the callback does with the result.
                performClick();
                finishPattern(true);
                break;
            case MotionEvent.ACTION_CANCEL:
                finishPattern(false);
                break;
        }
        return true;
    }

    private void trackFinger(float x, float y) {
        fingerX = x;
        fingerY = y;
        // Before the first layout there is no grid yet, so nothing can be hit.
        for (int i = 0; i < 9; i++) {
            if (radius <= 0 || selected.contains(i)) {
                continue;
            }
            float dx = x - pointX[i];
            float dy = y - pointY[i];
            if (dx * dx + dy * dy <= radius * radius) {
                selected.add(i);
            }
        }
        invalidate();
    }

    /** Clears the drawing, and reports the pattern first when asked and when one was drawn. */
    private void finishPattern(boolean report) {
        StringBuilder pattern = new StringBuilder();
        for (int i : selected) {
            pattern.append(i + 1);
        }
        selected.clear();
        dragging = false;
        invalidate();
        if (report && pattern.length() > 0 && callback != null) {
            callback.onPatternComplete(pattern.toString());
        }
    }
}
