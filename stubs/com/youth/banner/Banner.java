/*
 * Stacks one ImageView per item and flips their visibility on a 3 s timer, so this stub has no
 * swiping, paging animation or indicator, unlike the library, whose Banner pages its images in a
 * ViewPager.
 */
package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the banner library's 1.4 API: start() shows one image per item, each loaded through
 * the ImageLoader, and turns to the next every 3 s; a tap on item n calls OnBannerClick(n).
 */
public class Banner extends FrameLayout implements Runnable {

    private static final int DELAY = 3000;
    private ImageLoader imageLoader;
    private List<?> images = new ArrayList<>();
    private OnBannerListener listener;
    private int current;

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setImages(List<?> images) {
        this.images = images;
    }

    public void setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
    }

    public void start() {
        removeCallbacks(this);
        removeAllViews();
        current = 0;
        for (int i = 0; i < images.size(); i++) {
            final int position = i;
            ImageView view = new ImageView(getContext());
            view.setVisibility(i == current ? VISIBLE : INVISIBLE);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnBannerClick(position);
                    }
                }
            });
            imageLoader.displayImage(getContext(), images.get(i), view);
            addView(view);
        }
        postDelayed(this, DELAY);
    }

    @Override
    public void run() {
        if (getChildCount() > 0) {
            getChildAt(current).setVisibility(INVISIBLE);
            current = (current + 1) % getChildCount();
            getChildAt(current).setVisibility(VISIBLE);
            postDelayed(this, DELAY);
        }
    }
}
