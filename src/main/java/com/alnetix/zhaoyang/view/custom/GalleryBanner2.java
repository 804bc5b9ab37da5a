/*
 * Shows a looping image carousel like GalleryBanner, but every tap opens the article detail screen
 * for that banner's article id, whatever its link type. start stores the banner list, and initUI
 * rebuilds the views, dots and pager, whose adapter reports MAX pages and maps each page onto the
 * view list by modulo. An 8-second single-thread timer posts to a handler that advances the shared
 * currentItem counter, and each page selection updates the dots and caption and restarts the
 * timer. The timer and queued messages are cleared on detach, and the timer restarts on reattach
 * when there is more than one banner.
 */
package com.alnetix.zhaoyang.view.custom;

import android.content.Context;
import android.content.Intent;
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

import com.alnetix.zhaoyang.activity.DetailArticleActivity;
import com.alnetix.zhaoyang.bean.Article;
import com.alnetix.zhaoyang.bean.BannerBean;
import com.alnetix.zhaoyang.modify.R;
import com.sb.framework.ImageUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class GalleryBanner2 extends FrameLayout {

	private static final int MAX = 999999;
	private static final boolean isAutoPlay = true;
	private List<ImageView> imageViewsList;
	private List<View> dotViewsList;
	private ViewPager viewPager;
	private int currentItem = 0;
	ScheduledExecutorService scheduledExecutorService;
	private Context context;


	public GalleryBanner2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initData();

	}

	public GalleryBanner2(Context context) {
		this(context, null);
		this.context = context;
		initData();
	}

	public GalleryBanner2(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		this.context = context;
		initData();
	}
	/**
	 * The old timer is shut down before a new one is made, so only one ticks. Its first tick comes
	 * after 8 seconds, then one every 8 seconds.
	 */
	private void startPlay(){

		if (scheduledExecutorService != null) {
		    scheduledExecutorService.shutdownNow();
		}
		    scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		    scheduledExecutorService.scheduleAtFixedRate(new SlideShowTask(), 8, 8, TimeUnit.SECONDS);
	}
	
	private void stopPlay(){
		try{
		if(task != null)
		handler.removeCallbacks(task);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The timer is null here only before the first start or after a detach has cleared it; a
		// single banner is never auto-played.
		if (isAutoPlay && scheduledExecutorService == null && banners != null && banners.size() > 1) {
			startPlay();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (scheduledExecutorService != null) {
			scheduledExecutorService.shutdownNow();
			scheduledExecutorService = null;
		}
		// Dropping queued messages stops a tick that was already posted from moving the pager
		// after detach.
		handler.removeCallbacksAndMessages(null);
	}

	private void initData() {
		imageViewsList = new ArrayList<ImageView>();
		dotViewsList = new ArrayList<View>();
	}

	private TextView tv_info;
	private void initUI(final Context context) {

		// A null or empty list returns before the old views are removed, so the previous carousel
		// remains.
		if (banners == null || banners.size() == 0)
			return;
		
		currentItem = 0;

		imageViewsList = new ArrayList<ImageView>();
		dotViewsList = new ArrayList<View>();

		removeAllViews();

		LayoutInflater.from(context).inflate(R.layout.layout_slideshow,
				GalleryBanner2.this, true);
		tv_info = (TextView) findViewById(R.id.tv_info);
		
		LinearLayout dotLayout = (LinearLayout) findViewById(R.id.dotLayout);
		dotLayout.removeAllViews();

		// With two banners the count becomes four views (A, B, A, B), so the pages on either side
		// of the current one never need the same ImageView at once.
		int count = banners.size() == 2 ? 4 : banners.size();
		for (int i = 0; i < count; i++) {
			final int pos = i % banners.size();
			ImageView imageView = new ImageView(context);
			imageView.setTag(banners.get(pos).url);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			ImageUtils.showImageBig(imageView, "" + imageView.getTag(), null);

			imageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					Article a = new Article();
					// pos is fixed per view, so the copies at i = 2 and 3 open the articles of
					// banners 0 and 1.
					a.setId(banners.get(pos).article_id);
					Intent it = new Intent(getContext(),
							DetailArticleActivity.class);
					it.putExtra("article", a);
					getContext().startActivity(it);
				}
			});

			imageViewsList.add(imageView);
			// Dots are made only for the first banners.size() views.
			if (i >= banners.size())
				continue;

			ImageView dotView = new ImageView(context);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.leftMargin = 4;
			params.rightMargin = 4;
			dotLayout.addView(dotView, params);

			if (i == 0) {
				dotView.setBackgroundResource(R.drawable.dot_focus);
			} else {
				dotView.setBackgroundResource(R.drawable.dot_blur);
			}

			dotViewsList.add(dotView);
		}

		if (viewPager != null) {
			viewPager.setAdapter(null);
			viewPager.setOnPageChangeListener(null);
		}
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setFocusable(true);

		viewPager.setAdapter(new MyPagerAdapter());
		
		tv_info.setText(banners.get(0).meta);
		
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

		if (isAutoPlay) {
			if(banners.size() > 1){
				startPlay();
			}
		}else{
			stopPlay();
		}

	}
	List<BannerBean> banners;
	/**
	 * Replaces the list and rebuilds everything, restarting at page 0.
	 */
	public void start(List<BannerBean> urls) {
		this.banners = urls;
		initUI(getContext());
	}

	private class SlideShowTask implements Runnable{

		private boolean isEnabled = true;
		
		public void setEnabled(boolean isEnabled){
			this.isEnabled = isEnabled;
		}
		
		@Override
		public void run() {
			
			if(isEnabled){
				// Runs on the timer thread. The counter and the pager are moved in the handler, on
				// the looper of the thread that built the view.
				handler.obtainMessage().sendToTarget();

			}
		}

	}

	SlideShowTask task;
	/**
	 * Each tick adds one to the counter and moves the pager; the pager then calls onPageSelected,
	 * which redraws the dots and resets the timer.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			currentItem = currentItem + 1;
			viewPager.setCurrentItem(currentItem);
			
			tv_info.setText(banners.get(currentItem % banners.size()).meta);
		};
	};

	private class MyPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return MAX;
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(View container, int pos) {
			
			// Each ImageView is reused across pages, so it is pulled from its old parent before being added
			// again. destroyItem leaves views attached.
			int position = pos % imageViewsList.size();
			
			// Page 6 with four views, for example, reuses view 6 % 4 = 2.
			ImageView imageView = imageViewsList.get(position);
			// Add viewpager_item to ViewPager
			if (imageView.getParent() != null) {
				((ViewGroup) imageViewsList.get(position).getParent())
						.removeView(imageView);
			}
			((ViewPager) container).addView(imageView);

			return imageView;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {

		}

	}
	
	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{
		
		boolean isAutoPlay = false;

		@Override
		public void onPageScrollStateChanged(int state) {
			switch (state) {
			default:
				break;
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int pos) {
			// Swipes and timer ticks both end here, so the counter always follows the page
			// actually shown.
			currentItem = pos;
			// With three dots, page 4 selects dot 4 % 3 = 1, and the caption uses the same banner
			// index.
			int position = pos % dotViewsList.size();
			for (int i = 0; i < dotViewsList.size(); i++) {
				if (i == position) {
					dotViewsList.get(position).setBackgroundResource(
							R.drawable.dot_focus);
				} else {
					dotViewsList.get(i).setBackgroundResource(
							R.drawable.dot_blur);
				}
			}
			tv_info.setText(banners.get(currentItem % banners.size()).meta);
			// Each page change pushes the next automatic move a full 8 seconds away.
			startPlay();
		}
		
	}

}
