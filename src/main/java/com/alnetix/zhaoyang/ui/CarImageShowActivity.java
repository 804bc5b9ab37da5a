/*
 * Full-screen pager for a list of car images, opened at the image whose URL is passed in the
 * Intent. initData turns that URL into the index held in current, initView wires the page counter,
 * the save, share and back buttons and the page listener, and initViewPager binds a
 * CarImagePagerAdapter at that index. current always names the visible page and is what the save
 * and share handlers act on. stuffShow records whether the top and bottom bars are shown;
 * toggleTopAndBottom flips it and it survives recreation through the saved state. The static
 * instance points at the live activity, and a bonus callback stores the new point total and plays
 * a rising coin animation.
 */
package com.alnetix.zhaoyang.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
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
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnetix.zhaoyang.G;
import com.alnetix.zhaoyang.UserInfo;
import com.alnetix.zhaoyang.adapter.CarImagePagerAdapter;
import com.alnetix.zhaoyang.model.Bonus;
import com.alnetix.zhaoyang.model.ImageInfo;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.base.BaseActivity;
import com.alnetix.zhaoyang.util.ShareKits;
import com.alnetix.zhaoyang.util.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import genius.android.AnimationController;
import genius.android.toast.Toaster;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.torbevo.file.Files;
import org.torbevo.http.HttpProblem;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.ResponseModel;
import org.torbevo.imageloader.VanGogh;
import org.torbevo.lang.Lang;

public class CarImageShowActivity extends BaseActivity {

	/**
	 * Set in onCreate and cleared in onDestroy only while it still refers to the activity being
	 * destroyed, so destroying an older activity does not clear a newer one.
	 */
	public static CarImageShowActivity instance;
	private Activity activity;
	private ViewPager image_pager;
	private ImageView download;
	private TextView tv_image_info;
	private TextView page_number;
	private View rl_bottom, rl_top;

	private FrameLayout fl_target;
	private TextView tv_coin_big;
	private ImageView iv_coin_big;

	private List<ImageInfo> images;
	private CarImagePagerAdapter mAdapter;
	/**
	 * Index into images; every handler that reads images.get(current) relies on it staying within
	 * the list.
	 */
	private int current = 0;// viewpager当前位置，默认从第一页开始
	private boolean stuffShow = true;// 当前上下栏是否是在显示状态的
	private OnekeyShare oks;

	public static void start(Context c, ArrayList<ImageInfo> list,
			String currentUrl) {
		Intent intent = new Intent(c, CarImageShowActivity.class);
		intent.putExtra("list", list);
		intent.putExtra("currentUrl", currentUrl);
		c.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.details_imageshow);
		// Any failure in this device-specific setup is only logged, so the screen still opens.
		try {
			if (Utils.isMi3W()) {
				getSwipeBackLayout().setEnableGesture(false);
				getWindow().getDecorView().setBackgroundColor(Color.WHITE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		instance = this;
		activity = this;
		// initData must come first because initView and initViewPager both read images and
		// current.
		initData();
		initView();
		initViewPager();

		// Restores the bar state written in onSaveInstanceState, so after a rotation the bars stay
		// hidden if they were hidden.
		if(savedInstanceState!=null){
			if (savedInstanceState.containsKey("stuffShow")) {
				stuffShow = savedInstanceState.getBoolean("stuffShow");
			}
		}

		if (stuffShow) {
			rl_top.setVisibility(View.VISIBLE);
			rl_bottom.setVisibility(View.VISIBLE);
		} else {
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
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
	
	
	private void initData() {
		// Linear search for the first image whose url equals the passed URL; with 3 images and a
		// match at index 2, current becomes 2 and the counter later reads "3/3". If nothing
		// matches, current keeps its initial 0. The loop needs a non-null list whenever the URL is
		// non-empty.
		images = (List<ImageInfo>) getIntent().getSerializableExtra("list");
		String url=getIntent().getStringExtra("currentUrl");
		if(Lang.isNotEmpty(url)){
			for(int i=0;i<images.size();i++){
				if(url.equals(images.get(i).url)){
					current=i;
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
		// The counter is 1-based, while current is 0-based.
		page_number.setText((current + 1) + "/" + images.size());
		tv_image_info = (TextView) findViewById(R.id.tv_image_info);
		download = (ImageView) findViewById(R.id.download);
		rl_top = findViewById(R.id.rl_top);
		rl_bottom = findViewById(R.id.rl_bottom);
		download.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
				// The millisecond timestamp gives each saved copy its own file name.
				String filename=System.currentTimeMillis()+".png";
				String localPath=VanGogh.getLocalCachePath(images.get(current).url);
				// An empty cache path means the image is not on disk yet, so a toast is shown and
				// nothing is copied; otherwise the cached file is copied into the camera folder
				// and the new path is announced with notifyFileChanged.
				if(Lang.isEmpty(localPath)){
					Toaster.toastLong("图片正在加载...");
				}else{
					Files.fileop.copyFile(localPath, Files.path.getCameraPath(), filename);
					Toaster.toastLong("已成功保存到："+Files.path.getCameraPath()+filename);
					Files.notifyFileChanged(Files.path.getCameraPath()+filename);
				}
			}
		});
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
				finish();
				
			}
		});
		
		findViewById(R.id.iv_share).setOnClickListener(new View.OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
				share(images.get(current));
			}
		});
		
		image_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Updates the counter, caption and current together, so save and share always act
				// on the page now shown.
				page_number.setText((position + 1) + "/" + images.size());
				tv_image_info.setText(images.get(position).title);
				current = position;
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

	}

	/**
	 * Slides both bars out or back in over 300 ms with no delay and flips stuffShow to match.
	 */
	public void toggleTopAndBottom() {
		if (stuffShow) {
			AnimationController.slideTopOut(rl_top, 300, 0);
			AnimationController.slideBottomOut(rl_bottom, 300, 0);
			stuffShow = false;
		} else {
			AnimationController.slideTopIn(rl_top, 300, 0);
			AnimationController.slideBottomIn(rl_bottom, 300, 0);
			stuffShow = true;
		}
	}

	private void initViewPager() {
		// Stops before the adapter is set or any item is read when the list is missing or empty.
		if (images == null || images.size() == 0)
			return;
		mAdapter = new CarImagePagerAdapter(getApplicationContext(), images);
		image_pager.setAdapter(mAdapter);
		image_pager.setCurrentItem(current);
		tv_image_info.setText(images.get(current).title);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		System.out.println("----------+++--------------");
		// Reapplies the recorded bar state after the configuration change.
		if (stuffShow) {
			rl_top.setVisibility(View.VISIBLE);
			rl_bottom.setVisibility(View.VISIBLE);
		} else {
			rl_top.setVisibility(View.INVISIBLE);
			rl_bottom.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 分享功能
	 * 
	 * @param m
	 *            要分享的图片
	 */
	public void share(ImageInfo m) {
		// 图片
		File f = ImageLoader.getInstance().getDiskCache().get(m.url);
		// The disk cache lookup picks the share source: null shows a "downloading" toast, an
		// existing file is shared by its local path, and otherwise the remote URL is shared with a
		// listener that ignores every outcome.
		if (f == null) {
			Toast toast = Toast.makeText(agent.getActivity(), "图片正在下载...", Toast.LENGTH_SHORT);
			VdsAgent.showToast(toast);
		} else if (f.exists()) {
			ShareKits.share(getActivity(), f.getAbsolutePath(), m.title, m.url,
					m.title, true, null);
		} else {
			ShareKits.share(getActivity(), m.url, m.title, m.url, m.title, true,
					new PlatformActionListener() {

						@Override
						public void onError(Platform arg0, int arg1,
								Throwable arg2) {

						}

						@Override
						public void onComplete(Platform arg0, int arg1,
								HashMap<String, Object> arg2) {

						}

						@Override
						public void onCancel(Platform arg0, int arg1) {

						}
					});
		}
	}

	/**
	 * With add = 5 the text reads "+5"; the frame fades in over 500 ms while rising 200 pixels
	 * over 1000 ms. AnimationSet(false) lets each animation keep its own interpolator, and
	 * fillAfter holds the end position until onAnimationEnd clears the animation and hides the
	 * frame again.
	 */
	protected void playCoinEffets(int add) {// 金币飞升效果
		if (G.playEffect) {}
		iv_coin_big = (ImageView) findViewById(R.id.iv_coin_big);
		fl_target = (FrameLayout) findViewById(R.id.fl_target);
		tv_coin_big = (TextView) findViewById(R.id.tv_coin_big);
		tv_coin_big.setTextColor(Color.argb(255, 254, 217, 54));

		fl_target.setVisibility(View.INVISIBLE);
		tv_coin_big.setText("+" + add);
		AlphaAnimation aa = new AlphaAnimation(0, 1);
		aa.setDuration(500);
		TranslateAnimation ta = new TranslateAnimation(0, 0, 0, -200);
		ta.setDuration(1000);
		AnimationSet set = new AnimationSet(false);
		set.addAnimation(aa);
		set.addAnimation(ta);
		set.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				fl_target.clearAnimation();
				fl_target.setVisibility(View.INVISIBLE);
			}

		});
		set.setFillAfter(true);
		fl_target.startAnimation(set);
	}

	/**
	 * On success, loads the stored UserInfo, replaces its point total with the server total as
	 * text (120 becomes "120"), saves it, then plays the coin effect with the amount just added.
	 */
	private BaseHttpCallback<Bonus> shareBonusCallback=new BaseHttpCallback<Bonus>() {
		
		@Override
		public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp,
				Bonus t) {
			if(isSuccess){
				UserInfo u=new UserInfo();
				u.load();
				u.points_nums=t.total+"";
				u.save();
				playCoinEffets(t.add);
			}
		}
	};
}
