/*
 * Pages a ViewPager through a list of ready-made views held in memory. instantiateItem attaches
 * the stored view and returns it as the page key, which isViewFromObject compares by identity.
 * getItemPosition reports POSITION_NONE for a view no longer held, so the pager drops it.
 */
package masp.lock.screen.emoji.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class ViewListPagerAdapter extends PagerAdapter {
    private ArrayList<View> views = new ArrayList();


    public int getItemPosition(Object object) {
        int index = views.indexOf(object);
        if (index == -1) {
            return POSITION_NONE;
        } else {
            return index;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v = views.get(position);
        container.addView(v);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public int getCount() {
        return views.size();
    }

    public int addView(View v) {
        return addView(v, views.size());
    }

    /**
     * Inserts before the page at position and shifts later pages along. position may equal the
     * size, which appends.
     */
    public int addView(View v, int position) {
        views.add(position, v);
        return position;
    }

    /**
     * indexOf gives -1 for a view not held, and ArrayList.remove then throws.
     */
    public int removeView(ViewPager pager, View v) {
        return removeView(pager, views.indexOf(v));
    }

    public int removeView(ViewPager pager, int position) {
        // Detach the adapter while removing so the pager rebuilds its pages.
        pager.setAdapter(null);
        views.remove(position);
        pager.setAdapter(this);

        return position;
    }

    public View getView(int position) {
        return views.get(position);
    }
    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }
}
