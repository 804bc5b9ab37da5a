/*
 * Full-screen pager over a list of ImageInfo passed through start, opening at the item whose url
 * matches currentUrl. onCreate runs initData, initView and initViewPager in that order, because
 * the page counter and the pager need images and current set first. The top and bottom bars slide
 * in and out via toggleTopAndBottom, and their shown state survives recreation through the saved
 * bundle. The download button saves the current image to the camera folder, and the share button
 * shares it, using the disk-cached file when there is one. shareBonusCallback stores a returned
 * point total in UserInfo and plays a coin animation.
 */
package com.alnetix.zhaoyang.modify.activity.car;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.cowthan.widget.utils.AnimationController;
import com.cowthan.widget.utils.SBToast;
import com.alnetix.zhaoyang.G;
import com.alnetix.zhaoyang.UserInfo;
import com.alnetix.zhaoyang.activity.base.BaseActivity;
import com.alnetix.zhaoyang.bean.Bonus;
import com.alnetix.zhaoyang.bean.ImageInfo;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.net.BaseHttpCallback;
import com.alnetix.zhaoyang.util.ShareKits;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sb.framework.ImageUtils;
import com.sb.framework.SB;
import com.sb.framework.utils.PhoneProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CarImageShowActivity extends BaseActivity {
	/**
	 * Set in onCreate and cleared in onDestroy only while it still points at this activity, so an
	 * older instance finishing does not clear a newer one.
	 */
	public static CarImageShowActivity instance;
	public static void start(Context context, ArrayList<ImageInfo> list, String currentUrl){
		Intent it = new Intent(context, CarImageShowActivity.class);
		it.putExtra("list", list);
		it.putExtra("currentUrl", currentUrl);
		context.startActivity(it);
	}
	private OnekeyShare oks;
	private Activity activity;
	private View rl_bottom, rl_top;
	private ViewPager image_pager;
	private TextView page_number, tv_image_info;
	private ImageView download;
	
	private List<ImageInfo> images;
	private CarImagePagerAdapter mAdapter;
	/**
	 * Index into images of the page on screen; onPageSelected keeps it current, and download and
	 * share read it.
	 */
	private int current = 0;
	/**
	 * Whether the top and bottom bars are showing; toggleTopAndBottom flips it and
	 * onSaveInstanceState stores it under "stuffShow".
	 */
	private boolean stuffShow = true;
	
	//金币
	private ImageView iv_coin_big;
	private FrameLayout fl_target;
	private TextView tv_coin_big;
	
	private BaseHttpCallback<Bonus> shareBonusCallback = new BaseHttpCallback<Bonus>(null) {
		public void onSuccess(Bonus t) {
			// Loads the stored user first so that only points_nums changes before saving back;
			// t.total replaces the count and t.add is what the animation shows.
			UserInfo userInfo = new UserInfo();
			userInfo.load();
			userInfo.points_nums = t.total +"";
			userInfo.save();
			playCoinEffets(t.add);
		};
		
		public void onFail(String error) {
			System.out.println(error);
		};
		
		public void onConnectWrong(String error) {
			System.out.println(error);
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.details_imageshow);
		instance = this;
		activity = this;
		
		initData();
		
		initView();
		
		initViewPager();
		
		// Restores the bar state after recreation; with no saved state the bars start out shown.
		if(savedInstanceState != null && savedInstanceState.containsKey("stuffShow")){
			this.stuffShow = savedInstanceState.getBoolean("stuffShow");
		}
		
		if(stuffShow){
			rl_top.setVisibility(View.VISIBLE);
			rl_bottom.setVisibility(View.VISIBLE);
		}else{
			rl_top.setVisibility(View.GONE);
			rl_bottom.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putBoolean("stuffShow", stuffShow);
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onDestroy() {
		if(instance == this){
			instance = null;
		}
		super.onDestroy();
	}
	
	private void initData(){
		images = (List<ImageInfo>) getIntent().getSerializableExtra("list");
		String url = getIntent().getStringExtra("currentUrl");
		// Linear search for the first image whose url equals currentUrl. For example, urls [a, b,
		// c] and currentUrl b give current 1. With no match or an empty url, current stays 0.
		if(SB.common.isNotEmpty(url)){
			for(int i = 0; i < images.size(); i++){
				if(url.equals(images.get(i).url)){
					current = i;
					break;
				}
			}
		}else{
			current = 0;
		}
	}
	
	private void initView() {
		image_pager = (ViewPager) findViewById(R.id.image_pager);
		page_number = (TextView) findViewById(R.id.page_number);
		// Shown one-based: current 1 with 3 images reads "2/3".
		page_number.setText((current + 1) + "/" + images.size());
		tv_image_info = (TextView) findViewById(R.id.tv_image_info);
		download = (ImageView) findViewById(R.id.download);
		rl_top = findViewById(R.id.rl_top);
		rl_bottom = findViewById(R.id.rl_bottom);
		
		download.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The timestamp in the file name gives each save its own file in the camera
				// folder.
				final String path = SB.path.getCameraPath() + System.currentTimeMillis() + ".png";
				ImageUtils.loadImage(images.get(current).url, path, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						
					}
					
					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						// Shows the cause's message when there is one, else the failure type.
						SBToast.toastLong(getActivity(), "下载失败：" + (failReason.getCause() != null ? failReason.getCause().getMessage() : failReason.getType()));
					}
					
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						SBToast.toastLong(getActivity(), "已成功保存到：" + path);
						PhoneProvider.notifyFileChanged(path);	
					}
					
					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						
					}
				});
			}
		});
		
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		findViewById(R.id.iv_share).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				ImageInfo ad = images.get(current);
				share(ad);
			}
		});
		
		image_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageSelected(int arg0) {
				page_number.setText((arg0+1)+"/"+images.size());
				tv_image_info.setText(images.get(arg0).title);
				current = arg0;
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
	}
	
	/**
	 * Slides both bars out or in through AnimationController and flips stuffShow.
	 * onSaveInstanceState and onConfigurationChanged both read this flag.
	 */
	public void toggleTopAndBottom() {
		if(stuffShow){
			AnimationController.slideTopOut(rl_top, 300, 0);
			AnimationController.slideBottomOut(rl_bottom, 300, 0);
			stuffShow = false;
		}else{
			AnimationController.slideTopIn(rl_top, 300, 0);
			AnimationController.slideBottomIn(rl_bottom, 300, 0);
			stuffShow = true;
		}
	}
	
	private void initViewPager() {
		// With a null or empty list the pager gets no adapter and no caption is set.
		if (images == null || images.size() == 0)
			return;
		
		// The adapter is given the application context rather than this activity.
		mAdapter = new CarImagePagerAdapter(this.getApplicationContext(), images);
		image_pager.setAdapter(mAdapter);
		// Opens on the page found by initData; the caption for that first page is set directly on
		// the next line.
		image_pager.setCurrentItem(current);
		tv_image_info.setText(images.get(current).title);
	}
	
	/**
	 * Reapplies bar visibility from stuffShow when a configuration change is handled without
	 * recreating the activity.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		System.out.println("----------+++--------------");
		if(stuffShow){
			rl_top.setVisibility(View.VISIBLE);
			rl_bottom.setVisibility(View.VISIBLE);
		}else{
			rl_top.setVisibility(View.INVISIBLE);
			rl_bottom.setVisibility(View.INVISIBLE);
		}
	};
	
	@Override
	public void initialViews() {
		
	}
	
	/**
	 * If ImageLoader's disk cache has the image, the local file path is shared with no listener.
	 * Otherwise the remote url is passed, with a listener whose callbacks do nothing.
	 */
	public void share(ImageInfo imageInfo) {
		File file = ImageLoader.getInstance().getDiskCache().get(imageInfo.url);
		if(file.exists()){
			ShareKits.share(getActivity(), file.getAbsolutePath(), imageInfo.title, imageInfo.url, imageInfo.title, true, null);
		}else{
			ShareKits.share(getActivity(), imageInfo.url, imageInfo.title, imageInfo.url, imageInfo.title, true, new PlatformActionListener() {
				
				@Override
				public void onError(Platform platform, int result, Throwable arg2) {}
				
				@Override
				public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {}
				
				@Override
				public void onCancel(Platform arg0, int arg1) {}
			});
		}
	}
	
	/**
	 * Shows "+gold" on fl_target, for example "+5" for gold 5. It fades in over 500 ms while
	 * moving up 200 pixels over 1000 ms, and is hidden again when the set ends.
	 */
	protected void playCoinEffets(int gold) {
		boolean noticePlay = G.playEffect;
		
		iv_coin_big = (ImageView) this.findViewById(R.id.iv_coin_big);
		fl_target = (FrameLayout) this.findViewById(R.id.fl_target);
		tv_coin_big = (TextView) this.findViewById(R.id.tv_coin_big);
		tv_coin_big.setTextColor(Color.argb(0xff, 0xfe, 0xd9, 0x36));
		fl_target.setVisibility(View.INVISIBLE);
		tv_coin_big.setText("+" + gold);

		AlphaAnimation aa = new AlphaAnimation(0, 1);
		aa.setDuration(500);
		TranslateAnimation ta = new TranslateAnimation(0, 0, 0, -200);
		ta.setDuration(1000);

		// false lets each child animation keep its own interpolator instead of sharing the set's.
		AnimationSet animationSet = new AnimationSet(false);
		animationSet.addAnimation(aa);
		animationSet.addAnimation(ta);
		animationSet.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// clearAnimation drops the end state kept by setFillAfter, so the frame goes back
				// to its layout position before being hidden.
				fl_target.clearAnimation();
				fl_target.setVisibility(View.INVISIBLE);
			}
		});

		// Holds the faded-in, raised state after the set ends until onAnimationEnd clears it.
		animationSet.setFillAfter(true);
		fl_target.startAnimation(animationSet);
	}
}
