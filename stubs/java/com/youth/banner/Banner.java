/*
 * Stand-in for the Banner image pager library (not served by any registry): a pager of image
 * slides that moves to the next slide every delay while it is started and auto play is on, going
 * round from the last slide to the first.
 */
package com.youth.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {
    private final ViewPager pager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<View> slides = new ArrayList<>();
    private ImageLoader imageLoader;
    private List<?> images = new ArrayList<>();
    private boolean autoPlay = true;
    private int delayTime = 2000;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (slides.size() > 1) {
                // Going round jumps straight back from the last slide to the first, scrolling past
                // every slide between; the library pads the pager with extra slides at both ends
                // so it keeps moving forward.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % slides.size());
            }
            handler.postDelayed(this, delayTime);
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setImages(List<?> images) {
        this.images = images;
        return this;
    }

    public Banner isAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    /** Where the page indicator sits; this stand-in draws none. */
    public Banner setIndicatorGravity(int gravity) {
        return this;
    }

    /** Builds the slides and starts playing. */
    public Banner start() {
        slides.clear();
        for (Object image : images) {
            View slide = imageLoader.createImageView(getContext());
            imageLoader.displayImage(getContext(), image, slide);
            slides.add(slide);
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return slides.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(slides.get(position));
                return slides.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        handler.removeCallbacks(next);
        if (autoPlay) {
            handler.postDelayed(next, delayTime);
        }
        return this;
    }

    public void stopAutoPlay() {
        handler.removeCallbacks(next);
    }
}
