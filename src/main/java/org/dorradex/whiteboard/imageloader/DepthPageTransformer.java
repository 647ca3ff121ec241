/*
 * Maps each ViewPager page's offset, measured in page widths from the current page, to alpha,
 * horizontal translation and scale, so one page appears to rise from beneath the other instead of
 * both sliding side by side.
 */
package org.dorradex.whiteboard.imageloader;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * The page leaving to the left slides out as usual; the page coming from the right fades in and
 * grows from 75% behind it.
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();

        if (position < -1) {
            // Off screen to the left.
            view.setAlpha(0);
        } else if (position <= 0) {
            // The page moving left keeps the default slide.
            view.setAlpha(1);
            // Pages are reused while paging, so a page that last passed through the shrinking
            // branch would keep its reduced alpha, offset and scale unless they are reset here.
            view.setTranslationX(0);
            view.setScaleX(1);
            view.setScaleY(1);
        } else if (position <= 1) {
            // Fade out, and counter the slide so the page stays in place while it shrinks.
            view.setAlpha(1 - position);
            view.setTranslationX(pageWidth * -position);
            // At position 0.5 the factor is 0.75 + 0.25 × 0.5 = 0.875, with alpha 0.5 and a shift
            // of half the page width back.
            float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
        } else {
            // Off screen to the right.
            view.setAlpha(0);
        }
    }
}
