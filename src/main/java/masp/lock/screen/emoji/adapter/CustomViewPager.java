package masp.lock.screen.emoji.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swipe paging can be turned off. While it is off, this pager neither intercepts
 * nor handles touches, so child views still receive them.
 */
public class CustomViewPager extends ViewPager {

    private boolean pagingEnabled = true;

    /**
     * Initialize attributes.
     *
     * @param context The application's context.
     */
    public CustomViewPager(Context context) {
        super(context);
    }

    /**
     * Inflate attributes specified in xml.
     *
     * @param context The application's context.
     * @param attrs The attributes set on XML.
     */
    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Callback when touch event is triggered.
     *
     * @param event The touch event.
     * @return False if swiping is disabled, otherwise the superclass result.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The check short-circuits: when paging is off, the superclass never sees the event, so no
        // drag or page change can start from a touch.
        return this.pagingEnabled && super.onTouchEvent(event);
    }

    /**
     * Callback when intercept event is triggered.
     *
     * @param event The intercept event.
     * @return False if swiping is disabled, otherwise the superclass result.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return this.pagingEnabled && super.onInterceptTouchEvent(event);
    }

    /**
     * Enables or disables swiping feature.
     *
     * @param enabled Enables the swiping when true otherwise disables it.
     */
    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }
}
