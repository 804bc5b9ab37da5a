/*
 * Shows a looping image carousel with a caption and one dot per banner, fed by start with a list
 * of banner records. initUI rebuilds the inflated layout, one ImageView per page slot and the
 * dots, then hands the views to a pager adapter that reports a huge page count and maps each page
 * number onto the views by modulo. A single-thread timer posts a message every 8 seconds, and the
 * handler advances the shared currentItem counter and the pager. Each page selection updates the
 * dots and caption and restarts the timer. Detaching from the window stops the timer and drops
 * queued messages.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnetix.zhaoyang.activity.AppActivity;
import com.alnetix.zhaoyang.activity.DetailArticleActivity;
import com.alnetix.zhaoyang.activity.NewsWebViewlActivity;
import com.alnetix.zhaoyang.bean.Article;
import com.alnetix.zhaoyang.bean.BannerBean;
import com.alnetix.zhaoyang.bean.PlayBean;
import com.alnetix.zhaoyang.fragment.PlayDetailActivity;
import com.alnetix.zhaoyang.modify.R;
import com.sb.framework.ImageUtils;
import com.sb.framework.utils.PhoneProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class GalleryBanner extends FrameLayout {

	/**
	 * Paging starts at 0, so this many pages lets the carousel keep advancing as if it never ends.
	 */
	private static final int MAX = 999999;
	private static final boolean isAutoPlay = true;
	private List<ImageView> imageViewsList;
	private List<View> dotViewsList;
	private ViewPager viewPager;
	/**
	 * This is a page index in the adapter's range, not a banner index; the banner shown is
	 * currentItem % banners.size().
	 */
	private int currentItem = 0;
	ScheduledExecutorService scheduledExecutorService;
	private Context context;
	
	private OnBannerShowListener bannerShowListener;
	
	public void setOnBannerSHowListener(OnBannerShowListener listener){
		bannerShowListener = listener;
	}
	
	public void removeAllListeners(){
		bannerShowListener = null;
	}
	
	public interface OnBannerShowListener
	{
		void onShow(int position);
	}

	public GalleryBanner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initData();

	}

	public GalleryBanner(Context context) {
		this(context, null);
		this.context = context;
		initData();
	}

	public GalleryBanner(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		this.context = context;
		initData();
	}
	/**
	 * Any previous timer is shut down first so that only one runs. The new one fires first after 8
	 * seconds and then every 8 seconds, and because onPageSelected calls this too, every page
	 * change restarts the wait.
	 */
	private void startPlay(){

		if (scheduledExecutorService != null) {
		    scheduledExecutorService.shutdownNow();
		}
		    scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		    scheduledExecutorService.scheduleAtFixedRate(new SlideShowTask(), 8, 8, TimeUnit.SECONDS);
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Restarts the timer after a detach has cleared it; a single banner never gets auto-play.
		if (scheduledExecutorService == null && banners != null && banners.size() > 1) {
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
		// Removing queued messages keeps a tick that was already posted from moving the pager
		// after the view has left the window.
		handler.removeCallbacksAndMessages(null);
	}

	private void stopPlay(){
		try{
		if(task != null)
		handler.removeCallbacks(task);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	private void initData() {
		imageViewsList = new ArrayList<ImageView>();
		dotViewsList = new ArrayList<View>();
	}

	private TextView tv_info;
	private void initUI(final Context context) {

		// A null or empty list returns before anything is removed, so the earlier carousel stays
		// on screen.
		if (banners == null || banners.size() == 0)
			return;
		
		currentItem = 0;

		imageViewsList = new ArrayList<ImageView>();
		dotViewsList = new ArrayList<View>();

		removeAllViews();

		LayoutInflater.from(context).inflate(R.layout.layout_slideshow,
				GalleryBanner.this, true);
		tv_info = (TextView) findViewById(R.id.tv_info);
		
		LinearLayout dotLayout = (LinearLayout) findViewById(R.id.dotLayout);
		dotLayout.removeAllViews();

		// Two banners get four views: banners A and B give views A, B, A, B. The pager keeps the
		// pages on both sides of the current one, and with only two views those two neighbours
		// would map to the same ImageView, which can sit in only one slot.
		for (int i = 0; i < (banners.size() == 2 ? 4 : banners.size()); i++) {
			final int pos = i % banners.size();
			ImageView imageView = new ImageView(context);
			imageView.setTag(banners.get(pos).url);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			ImageUtils.showImageBig(imageView, "" + imageView.getTag(), null);

			imageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					// pos is captured for each view, so the extra copies for two banners (i = 2
					// and 3) open banners 0 and 1. The link types are checked in this order and
					// the first match wins; a banner that matches none does nothing.
					BannerBean banner = banners.get(pos);
					if(banner.isInnerLink()){//站内文章
					Article a = new Article();
					a.setId(banner.article_id);
					Intent it = new Intent(getContext(),
							DetailArticleActivity.class);
					it.putExtra("article", a);
					getContext().startActivity(it);
					}else if(banner.isOutterLink()){//跳转到外部链接
						PhoneProvider.actionBrowser(banner.article_url);
					}else if(banner.isToApp()){
						AppActivity.start(getContext());
					}else if(banner.isPlay()){
						PlayBean p = banner.getPlayBean();
						Intent it = new Intent(getContext(),
								PlayDetailActivity.class);
						it.putExtra("article", p);
						getContext().startActivity(it);
					}else if(banner.isFriedsLink()){
						NewsWebViewlActivity.start(getContext(), banner.article_url);
					}
				}
			});

			imageViewsList.add(imageView);
			// Only the first banners.size() views get a dot, so two banners still show two dots.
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

		// The pager from an earlier build, already removed from the layout, has its adapter and
		// listener cleared before the field points at the new one.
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
	 * Each call replaces the list and rebuilds the whole carousel from page 0.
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
				// Runs on the timer thread. It only posts a message; the counter and the pager are
				// moved in the handler, which uses the looper of the thread that built this view.
				handler.obtainMessage().sendToTarget();

			}
		}

	}

	SlideShowTask task;
	/**
	 * Advances the counter by one and moves the pager to it. setCurrentItem then fires
	 * onPageSelected, which sets the same counter, redraws the dots and restarts the timer. Any
	 * exception from the caption lookup is ignored.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			currentItem = currentItem + 1;
			viewPager.setCurrentItem(currentItem);
			
			try {
				tv_info.setText(banners.get(currentItem % banners.size()).meta);
			} catch (Exception e) {

			}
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
			
			// Each page slot has exactly one ImageView, so the view is detached from any earlier
			// parent before it is added. destroyItem removes nothing, so views stay attached until
			// they are reused here.
			int position = pos % imageViewsList.size();
			
			// For example, page 7 with four views uses view 7 % 4 = 3.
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
			// Manual swipes also land here, so auto-play continues from whatever page the user
			// reached.
			currentItem = pos;
			// The dot index is the page modulo the dot count: page 5 with two dots selects dot 1,
			// which is also the caption's banner index.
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
			try{
				Log.v("currentItem%banners.size()",currentItem%banners.size() + "");
				Log.v("banners.size()",banners.size() + "");
				Log.v("currentItem",currentItem + "");
				tv_info.setText(banners.get(currentItem % banners.size()).meta);
			}catch(Exception e){
				
			}
			// Restarting here means the next automatic move comes a full 8 seconds after this page
			// change.
			startPlay();
		}
		
	}

}
