// Stand-in for Banner 1.4 (not served here): shows the images through the image loader on a
// support ViewPager, turns the page every delay (paused while touched) and reports taps.
package com.youth.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public class Banner extends FrameLayout {
    private final ViewPager pager;
    private int count;
    private ImageLoaderInterface imageLoader;
    private List<?> images = Collections.emptyList();
    private int delayTime = 2000;
    private OnBannerListener listener;
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (count > 1) {
                // The last page jumps straight back to the first; the library adds a copy page at
                // each end so the loop scrolls on without a visible jump.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % count);
                postDelayed(this, delayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Banner setImageLoader(ImageLoaderInterface imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setImages(List<?> images) {
        this.images = images;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    public Banner start() {
        final List<View> pages = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            View v = imageLoader.createImageView(getContext());
            imageLoader.displayImage(getContext(), images.get(i), v);
            final int position = i;
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) listener.OnBannerClick(position);
                }
            });
            pages.add(v);
        }
        // No indicator dots or titles are drawn here; the library's default style shows circle
        // indicators over the pages.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object o) {
                container.removeView((View) o);
            }
        });
        count = pages.size();
        autoPlay(true);
        return this;
    }

    private void autoPlay(boolean on) {
        removeCallbacks(turn);
        if (on && count > 1) postDelayed(turn, delayTime);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int a = ev.getActionMasked();
        if (a == MotionEvent.ACTION_DOWN) autoPlay(false);
        else if (a == MotionEvent.ACTION_UP || a == MotionEvent.ACTION_CANCEL) autoPlay(true);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        autoPlay(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        autoPlay(false);
        super.onDetachedFromWindow();
    }
}
