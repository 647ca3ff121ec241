/*
 * Pages a fixed list of views through a ViewPager: each position shows the list's view at that
 * index, which is added to the container when instantiated and removed when destroyed.
 */
package org.dorradex.whiteboard.imageloader;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class QuickPageAdapter<T extends View> extends PagerAdapter {
    private List<T> mList;

    public QuickPageAdapter(List<T> views) {
        super();
        mList = views;
    }

    @Override
    public void destroyItem(ViewGroup container, int position,
                            Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Every list element must be an ImageView, or this cast throws ClassCastException.
        ImageView view = (ImageView) mList.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity works because instantiateItem returns the view itself as the page key.
        return object == view;
    }
}
