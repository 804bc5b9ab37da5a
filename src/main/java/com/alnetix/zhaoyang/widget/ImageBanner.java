package com.alnetix.zhaoyang.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnetix.zhaoyang.modify.R;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.imageloader.VanGogh;

/**
 * Picture banner: a ViewPager of images that looks endless and turns to the next picture every 5
 * seconds, with a dot indicator and the current item's meta as caption. What an item is and what a
 * tap does belong to the caller: items are {@link BannerModel}s, taps and shows go to the
 * {@link OnBannerCallback}.
 */
public class ImageBanner extends FrameLayout {

    /** One picture of the banner. */
    public interface BannerModel {
        String getImageUrl();

        /** Caption shown under the picture; empty for none. */
        String getMeta();
    }

    public interface OnBannerCallback {
        /** The item at position has become the visible one. */
        void onShow(int position, BannerModel bean);

        /** The item at position was tapped. */
        void onClick(int position, BannerModel bean);
    }

    /**
     * Page count reported to the ViewPager. The real item is the page index modulo the item count:
     * with 3 items, page 7 shows item 1.
     */
    private static final int MAX = 999999;
    private static final long INTERVAL = 5000;

    private List<? extends BannerModel> banners;
    private final List<ImageView> imageViews = new ArrayList<ImageView>();
    private final List<View> dotViews = new ArrayList<View>();
    private ViewPager viewPager;
    private TextView tv_info;
    private OnBannerCallback callback;
    private int currentItem = 0;
    private final Handler handler = new Handler();

    public ImageBanner(Context context) {
        super(context);
    }

    public ImageBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnBannerCallback(OnBannerCallback callback) {
        this.callback = callback;
    }

    /**
     * Shows the items, first one first, and starts turning pages when there is more than one. A
     * null or empty list leaves the banner as it is.
     */
    public void start(List<? extends BannerModel> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        stopPlay();
        banners = list;
        currentItem = 0;
        imageViews.clear();
        dotViews.clear();

        // Clears the previous inflation so calling start() again does not stack layouts.
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(R.layout.layout_slideshow, this, true);
        tv_info = (TextView) findViewById(R.id.tv_info);
        LinearLayout dotLayout = (LinearLayout) findViewById(R.id.dotLayout);
        dotLayout.removeAllViews();

        // With two items the pages on both sides of the current one show the same item, so each
        // item gets two views; dots are made once per item.
        int viewCount = banners.size() == 2 ? 4 : banners.size();
        for (int i = 0; i < viewCount; i++) {
            final int pos = i % banners.size();
            ImageView view = new ImageView(getContext());
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            VanGogh.paper(view).paintBigImage(banners.get(pos).getImageUrl(), null);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onClick(pos, banners.get(pos));
                    }
                }
            });
            imageViews.add(view);
            if (i >= banners.size()) {
                continue;
            }

            ImageView dotView = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 4;
            params.rightMargin = 4;
            dotView.setBackgroundResource(i == 0 ? R.drawable.dot_focus : R.drawable.dot_blur);
            dotLayout.addView(dotView, params);
            dotViews.add(dotView);
        }
        // A single picture needs no dots.
        dotLayout.setVisibility(banners.size() > 1 ? View.VISIBLE : View.GONE);

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new BannerPagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int page) {
                currentItem = page;
                showItem(page % banners.size());
            }
        });
        showItem(0);

        if (banners.size() > 1) {
            startPlay();
        }
    }

    /** Marks the dot and caption of the item at position and tells the callback. */
    private void showItem(int position) {
        for (int i = 0; i < dotViews.size(); i++) {
            dotViews.get(i).setBackgroundResource(i == position ? R.drawable.dot_focus : R.drawable.dot_blur);
        }
        BannerModel bean = banners.get(position);
        String meta = bean.getMeta();
        tv_info.setText(meta);
        tv_info.setVisibility(meta == null || meta.length() == 0 ? View.GONE : View.VISIBLE);
        if (callback != null) {
            callback.onShow(position, bean);
        }
    }

    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            if (viewPager != null) {
                viewPager.setCurrentItem(currentItem + 1);
            }
            handler.postDelayed(this, INTERVAL);
        }
    };

    private void startPlay() {
        handler.removeCallbacks(turnPage);
        handler.postDelayed(turnPage, INTERVAL);
    }

    private void stopPlay() {
        handler.removeCallbacks(turnPage);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (banners != null && banners.size() > 1) {
            startPlay();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // A banner off screen stops turning, so a closed page leaves no timer behind.
        stopPlay();
        super.onDetachedFromWindow();
    }

    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return banners.size() > 1 ? MAX : 1;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int page) {
            // Each item has its own ImageView (two when there are two items), shared by every page
            // that maps to it; it is moved to the page being built.
            ImageView imageView = imageViews.get(page % imageViews.size());
            if (imageView.getParent() != null) {
                ((ViewGroup) imageView.getParent()).removeView(imageView);
            }
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int page, Object object) {
            // Nothing is removed: the item's view may already have moved to a newer page.
        }
    }
}
