/*
 * Wraps the support ViewPager so that touch-driven paging can be switched off while programmatic
 * page changes through setCurrentItem still work. A flag, true from construction, decides whether
 * touch events reach the base class.
 */
package org.dorradex.whiteboard;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swipe paging can be switched off; scrolling is disabled by default.
 */
public class NoScrollViewpager extends ViewPager {

    /**
     * True blocks swipes; setNoScroll(false) hands touch handling back to ViewPager.
     */
    private boolean noScroll = true;

    public NoScrollViewpager(Context context) {
        super(context);
    }

    public NoScrollViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false leaves the gesture to child views instead of letting the pager claim it
        // for a swipe.
        if (noScroll)
            return false;
        else
            return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Declining the event here means a drag never moves the pager.
        if (noScroll)
            return false;
        else
            return super.onTouchEvent(ev);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

}
