/*
 * Stand-in for WebRTC's PercentFrameLayout (part of the RTC SDK's renderer, which can't be had
 * here): lays its children out in a box given in percent of its own size.
 */
package org.webrtc;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class PercentFrameLayout extends ViewGroup {
    private int xPercent = 0;
    private int yPercent = 0;
    private int widthPercent = 100;
    private int heightPercent = 100;

    public PercentFrameLayout(Context context) {
        super(context);
    }

    public void setPosition(int x, int y, int width, int height) {
        xPercent = x;
        yPercent = y;
        widthPercent = width;
        heightPercent = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        // Children are measured at exactly the box size, where WebRTC's layout gives them at most
        // that size.
        int childWidth = MeasureSpec.makeMeasureSpec(width * widthPercent / 100, MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(height * heightPercent / 100, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(childWidth, childHeight);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        int boxLeft = width * xPercent / 100;
        int boxTop = height * yPercent / 100;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                // A child sits at the box's top-left corner, where WebRTC's layout centres it in
                // the box.
                child.layout(boxLeft, boxTop, boxLeft + child.getMeasuredWidth(), boxTop + child.getMeasuredHeight());
            }
        }
    }
}
