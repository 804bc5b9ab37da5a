/*
 * An image carousel. start stores a banner list, and initUI rebuilds the inflated layout with one
 * ImageView per banner (four when there are exactly two), one dot per banner and a ViewPager. The
 * pager's adapter reports a very large page count and maps each page onto the image list by
 * modulo, so the user can keep paging forward. With autoplay on and more than one banner, a
 * single-thread scheduled executor runs SlideShowTask every 8 seconds. That task posts to the
 * main-thread handler, which moves currentItem and the pager forward. Page changes update the
 * focused dot and the caption; detaching stops the executor and drops queued messages, and
 * attaching starts it again.
 */
package com.alnetix.zhaoyang.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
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

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnetix.zhaoyang.model.BannerBean;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.ACDetailVedioActivity;
import com.alnetix.zhaoyang.ui.HDDetailActivity;
import com.alnetix.zhaoyang.ui.InnerBrowserActivity;
import com.alnetix.zhaoyang.ui.account.AppActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.torbevo.imageloader.VanGogh;
import org.torbevo.lang.SystemIntent;

public class GalleryBanner extends FrameLayout
{
    private Context context;
    private List<View> dotViewsList;
    private List<ImageView> imageViewsList;
    private ViewPager viewPager;
    private TextView tv_info;
    /**
     * This is a pager position, not a banner index; it keeps growing with auto advances, and the
     * banner is currentItem % banners.size().
     */
    private int currentItem = 0;
    List<BannerBean> banners;
    private boolean isAutoPlay;
    /**
     * Null while detached, and set again by startPlay.
     */
    ScheduledExecutorService scheduledExecutorService;
    SlideShowTask task;

    /**
     * Page count reported to the ViewPager; it is large so forward paging effectively never
     * reaches the end.
     */
    private final static int MAX = 999999;
    
    public static interface OnBannerShowListener
    {
        void onShow(int i);
    }
    
    private OnBannerShowListener bannerShowListener;
    public void setOnBannerSHowListener(OnBannerShowListener bannerShowListener)
    {
        this.bannerShowListener = bannerShowListener;
    }
    
    public void removeAllListeners()
    {
        bannerShowListener = null;
    }

    public GalleryBanner(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.context = context;
        initData();
    }

    public GalleryBanner(Context context)
    {
        // The one- and two-argument constructors chain down to the three-argument one, so initData
        // runs once per level; each run only replaces the lists with new empty ones.
        this(context, null);
        this.context = context;
        initData();
    }

    public GalleryBanner(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
        this.context = context;
        initData();
    }

    /**
     * 开始轮播图切换
     */
    private void startPlay()
    {
        // Any earlier executor is shut down first, so only one schedule ticks. The first tick
        // comes 8 s after the start, then every 8 s.
        if (scheduledExecutorService != null)
        {
            scheduledExecutorService.shutdownNow();
        }
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        scheduledExecutorService.scheduleAtFixedRate(new SlideShowTask(), 8, 8, TimeUnit.SECONDS);
    }

    /**
     * 停止轮播图切换
     */
    private void stopPlay()
    {
        try
        {
            if (task != null)
                handler.removeCallbacks(task);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /*
     * 初始化相关Data
     */
    private void initData()
    {
        imageViewsList = new ArrayList<ImageView>();
        dotViewsList = new ArrayList<View>();
    }

    /*
     * 初始化Views等UI
     */
    private void initUI(final Context context)
    {
        // A null or empty list returns before removeAllViews, so whatever banners were shown
        // before stay on screen.
        if (banners == null || banners.size() == 0)
            return;

        currentItem = 0;
        imageViewsList = new ArrayList<ImageView>();
        dotViewsList = new ArrayList<View>();

        // Re-inflating gives a fresh ViewPager, caption and dot row on every call, discarding
        // views from the previous list.
        removeAllViews();
        LayoutInflater.from(context).inflate(R.layout.layout_slideshow, this, true);
        tv_info = (TextView) findViewById(R.id.tv_info);

        LinearLayout dotLayout = (LinearLayout) findViewById(R.id.dotLayout);
        dotLayout.removeAllViews();

        // 热点个数与图片特殊相等
        for (int i = 0; i < (banners.size() == 2 ? 4 : banners.size()); i++)
        {
            // Example: 3 banners make 3 images for positions 0, 1, 2; 2 banners make 4 images for
            // positions 0, 1, 0, 1; 1 banner makes a single image.
            final int pos = i % banners.size();
            ImageView view = new ImageView(context);
            // The URL is kept as the view's tag and read back for loading; + "" turns it into a
            // String.
            view.setTag(banners.get(pos).url);
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            VanGogh.paper(view).paintBigImage(view.getTag() + "", null);
                 /*
                  * 实现图片点击响应
                  */
            view.setOnClickListener(new OnClickListener()
            {
                @Override
                @Instrumented
                public void onClick(View view)
                {
                    VdsAgent.onClick(this, view);
                    // pos is captured per image, so both copies of a banner open the same target.
                    // The first matching link type wins, and a banner that matches none does
                    // nothing on click.
                    BannerBean banner = banners.get(pos);
                    if (banner.isInnerLink())
                    {
                        ACDetailVedioActivity.start(getContext(), banner.article_id, banner.videoID, 0);
                    }else if(banner.isOutterLink()){
                    	context.startActivity(SystemIntent.getBrowseWebIntent(banner.article_url));
                    }else if(banner.isToApp()){
                    	AppActivity.start(GalleryBanner.this.getContext());
                    }else if (banner.isPlay())
                    {
                        HDDetailActivity.start(getContext(), banner.getPlayBean());
                    }else if (banner.isFriedsLink())
                    {
                    	InnerBrowserActivity.start(getContext(), banner.article_url, banner.listening, banner.api_href, banner.weight, 1,"");
                    }
                }
            });

            imageViewsList.add(view);
            // With two banners each gets two views, so neighbouring pages never share one; dots
            // are made once per banner.
            if (i >= banners.size())
                continue;
            /*
             * dotMargin设置numberView间距
             */
            int dotMargin = 8;
            ImageView dotView = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // 设置numberView间距
            params.leftMargin = dotMargin / 2;
            params.rightMargin = dotMargin / 2;
            dotLayout.addView(dotView, params);

            if (i == 0)// 给第一个numberView设置选中背景，其他设置圆点背景
            {
                dotView.setBackgroundResource(R.drawable.dot_focus);
            }
            else
            {
                dotView.setBackgroundResource(R.drawable.dot_blur);
            }
            dotViewsList.add(dotView);
        }
        // The field still points at the pager from the previous inflate, which removeAllViews has
        // detached; its adapter and listener are cleared before the new pager is looked up.
        if (viewPager != null)
        {
            viewPager.setAdapter(null);
            viewPager.setOnPageChangeListener(null);
        }
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setFocusable(true);

        // A new adapter starts at page 0, which maps to banner 0 and so matches the caption and
        // the first focused dot.
        viewPager.setAdapter(new MyPagerAdapter());
        tv_info.setText(banners.get(0).meta);
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        // A single banner never autoplays. If autoplay is switched on after start, it begins only
        // on the next start or attach.
        if (isAutoPlay && banners.size() > 1)
        {
            startPlay();
        }
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // The null check avoids a second schedule when initUI already started one before the view
        // was attached.
        if (isAutoPlay && banners != null && banners.size() > 1 && scheduledExecutorService == null)
        {
            startPlay();
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        // Shutting down the executor and clearing the handler stops ticks that were queued before
        // detaching from moving a detached pager.
        if (scheduledExecutorService != null)
        {
            scheduledExecutorService.shutdownNow();
            scheduledExecutorService = null;
        }
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    /**
     * The list is kept by reference, so clicks and captions read the caller's list as it is at the
     * time of each event.
     */
    public void start(List<BannerBean> urls)
    {
        this.banners = urls;
        initUI(getContext());
    }
    public void setIsAutoPlay(boolean isAutoPlay)
    {
        this.isAutoPlay = isAutoPlay;
    }

    /**
     * 循环播放图片
     */
    private class SlideShowTask implements Runnable
    {
        /**
         * When false, ticks still fire but post nothing, so the pager stays put.
         */
        private boolean isEnabled = true;
        @Override
        public void run()
        {
        	if(isEnabled){
	            // Runs on the executor thread. It only posts a message; the index advance and the
	            // page change happen through the handler.
	            handler.obtainMessage().sendToTarget();
        	}
        }
        
        public void setEnabled(boolean isEnabled) {
			this.isEnabled = isEnabled;
		}
    }

    private class MyPagerAdapter extends PagerAdapter
    {
        /**
         * Pages never destroy their views: each ImageView is reused for every page that maps to
         * it.
         */
        @Override
        public void destroyItem(View container, int position, Object object)
        {
        }

        @Override
        public void finishUpdate(View container)
        {
        }

        @Override
        public int getCount()
        {
            return MAX;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1)
        {
            // Each page's key object is its ImageView itself, as returned by instantiateItem.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(View view, final int pos)
        {
            // Example: with 3 images, page 7 maps to image 1; with two banners (4 images), page 5
            // maps to image 1, which shows banner 1.
            int position = pos % imageViewsList.size();
            ImageView imageView = imageViewsList.get(position);
            // A view can have only one parent, so an image still attached from an earlier page is
            // removed before it is added again.
            if (imageView.getParent() != null)
            {
                ((ViewGroup) imageViewsList.get(position).getParent()).removeView(imageView);
            }
            ((ViewPager) view).addView(imageView);
            return imageView;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1)
        {
        }

        @Override
        public Parcelable saveState()
        {
            // Returning null leaves the pager with no adapter state to restore.
            return null;
        }

        @Override
        public void startUpdate(View arg0)
        {
        }
    }

    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener
    {
        boolean isAutoPlay = false;

        @Override
        public void onPageSelected(int pos)
        {
            // Tracking swipes here makes the next auto tick continue from the page the user
            // reached.
            currentItem = pos;
            // Dots are counted per banner: with two banners and four images, page 3 shows image 3
            // (banner 1) and focuses dot 1.
            int position =  pos % dotViewsList.size();
            for (int i = 0; i < dotViewsList.size(); i++)
            {
                if (i == position)
                {
                    dotViewsList.get(position).setBackgroundResource(R.drawable.dot_focus);
                }
                else
                {
                    dotViewsList.get(i).setBackgroundResource(R.drawable.dot_blur);
                }
            }
            try
            {
                // Any failure while setting the caption is swallowed, so a bad banner entry leaves
                // the old caption showing.
                tv_info.setText(banners.get(currentItem % banners.size()).meta);
            } catch (Exception e)
            {
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2)
        {

        }

        @Override
        public void onPageScrollStateChanged(int arg0)
        {
            switch (arg0)
            {
                default:
                    break;
            }
        }
    }
    
    /**
     * Made during construction with no Looper argument, so it is bound to the constructing
     * thread's looper and handleMessage runs on the UI thread, where changing views is allowed.
     */
    private Handler handler = new Handler()
    {
    	@Override
    	public void handleMessage(Message msg)
    	{
    		super.handleMessage(msg);
    		// 切换到当前页
    		currentItem = currentItem + 1;
    		// Changing the page also fires onPageSelected, which refreshes the dots and sets
    		// currentItem to the same value.
    		viewPager.setCurrentItem(currentItem);
    		try
            {
    			tv_info.setText(banners.get(currentItem % banners.size()).meta);
            } catch (Exception e)
            {
            }
    	}
    };

}
