/*
 * Shows an article's images in a swipeable pager, starting at the image whose src equals the "url"
 * extra, with a top and a bottom bar for the page label, caption, back, download and share.
 * Download copies the locally cached image into the camera folder. Share passes the cached file
 * path or the remote url to ShareKits, and a completed share requests bonus points, stores the new
 * total and plays a coin animation. Whether the bars show is held in stuffShow, kept across saved
 * instance state and flipped by toggleTopAndBottom, which other code can reach through the static
 * instance. onCreate must run initData, initView and initViewPager in that order.
 */
package com.alnetix.zhaoyang.ui;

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

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnetix.zhaoyang.G;
import com.alnetix.zhaoyang.UserInfo;
import com.alnetix.zhaoyang.adapter.ImagePagerAdapter;
import com.alnetix.zhaoyang.http.HttpErrorHandler;
import com.alnetix.zhaoyang.http.WorkerBonus;
import com.alnetix.zhaoyang.model.Bonus;
import com.alnetix.zhaoyang.model.Article;
import com.alnetix.zhaoyang.model.MediaOfHtml;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.base.BaseActivity;
import com.alnetix.zhaoyang.util.ShareKits;
import com.alnetix.zhaoyang.util.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import genius.android.AnimationController;
import genius.android.toast.Toaster;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.torbevo.file.Files;
import org.torbevo.http.HttpProblem;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.ResponseModel;
import org.torbevo.imageloader.VanGogh;
import org.torbevo.lang.Lang;

public class ACImageShowActivity extends BaseActivity {
	private Article article;
	private List<MediaOfHtml> images;
	/**
	 * Index into images of the picture on screen; download and share both read it, so it must
	 * follow page changes.
	 */
	private int current = 0;

	private ViewPager image_pager;
	private TextView page_number, tv_image_info;
	private ImageView download;

	private ImagePagerAdapter mAdapter;
	private View rl_top, rl_bottom;
	/**
	 * Points at the live activity from onCreate until its own onDestroy.
	 */
	public static ACImageShowActivity instance;
	/**
	 * True means both bars are visible; starts true unless saved state says otherwise.
	 */
	private boolean stuffShow = true;// 文章文字标题，底部工具条

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.details_imageshow);
		
		try {
			// On devices where Utils.isMi3W is true, swipe-back is turned off and the window
			// background is white; any exception is printed and creation goes on.
			if(Utils.isMi3W()){
				this.getSwipeBackLayout().setEnableGesture(false);
				getWindow().getDecorView().setBackgroundColor(Color.WHITE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		instance = this;
		// initView reads images and current for the page label, and initViewPager needs the views
		// found by initView, so this order is required.
		initData();
		initView();
		initViewPager();

		// A restored flag replaces the default, and the bars are set directly with no animation.
		if (savedInstanceState != null && savedInstanceState.containsKey("stuffShow")) {
			stuffShow = savedInstanceState.getBoolean("stuffShow");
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
		super.onDestroy();
		// Only clears the static reference if no newer instance has replaced it.
		if (instance == this)
			instance = null;
	}

	private void initData() {
		// Both the "article" and "url" extras are required; the first image whose src equals url
		// becomes current, and with no match current stays 0.
		article = (Article) getIntent().getSerializableExtra("article");
		images = article.images;

		String url = getIntent().getStringExtra("url");
		for (int i = 0; i < images.size(); i++) {
			if (url.equals(images.get(i).src)) {
				current = i;
				break;
			}
		}
	}

	private void initView() {
		image_pager = (ViewPager) findViewById(R.id.image_pager);
		page_number = (TextView) findViewById(R.id.page_number);
		// The label is 1-based: current 2 of 5 images reads "3/5".
		page_number.setText((current + 1) + "/" + images.size());
		tv_image_info = (TextView) findViewById(R.id.tv_image_info);
		download = (ImageView) findViewById(R.id.download);

		rl_top = findViewById(R.id.rl_top);
		rl_bottom = findViewById(R.id.rl_bottom);

		download.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				if (images.isEmpty())
					return;
				// The current time in milliseconds gives each saved copy its own file name.
				String filename = System.currentTimeMillis() + ".png";
				String localPath = VanGogh.getLocalCachePath(images.get(current).src);
				// An empty cache path means the image is not yet stored locally, so the user is
				// told it is still loading; otherwise the file is copied and its new path is
				// reported through Files.notifyFileChanged.
				if (Lang.isEmpty(localPath)) {
					Toaster.toastLong("图片正在加载...");
				} else {
					Files.fileop.copyFile(localPath, Files.path.getCameraPath(), filename);
					Toaster.toastLong("已成功保存到：" + Files.path.getCameraPath() + filename);
					Files.notifyFileChanged(Files.path.getCameraPath() + filename);
				}
			}
		});

		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				finish();
			}
		});

		findViewById(R.id.iv_share).setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				if (images.isEmpty())
					return;
				share(images.get(current));
			}
		});

		// Keeps the label, caption and current in step with the shown page.
		image_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				page_number.setText((position + 1) + "/" + images.size());
				tv_image_info.setText(images.get(position).title);
				current = position;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

	}

	/**
	 * Starts the slide-out or slide-in of both bars, then flips stuffShow so the next call does
	 * the opposite.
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
		// With no images the pager gets no adapter and no caption is set.
		if (images == null || images.size() == 0)
			return;
		mAdapter = new ImagePagerAdapter(getApplicationContext(), images);
		image_pager.setAdapter(mAdapter);
		image_pager.setCurrentItem(current);
		// The caption for the starting page is set here directly.
		tv_image_info.setText(images.get(current).title);
	}

	@Override
	public void onConfigurationChanged(android.content.res.Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		System.out.println("----------+++--------------");
		// INVISIBLE keeps the bars' space in the layout, unlike the GONE used in onCreate.
		if (stuffShow) {
			rl_top.setVisibility(View.VISIBLE);
			rl_bottom.setVisibility(View.VISIBLE);
		} else {
			rl_top.setVisibility(View.INVISIBLE);
			rl_bottom.setVisibility(View.INVISIBLE);
		}
	};

	public void share(MediaOfHtml m) {
		// A disk-cached file is shared by path, else by remote url. Either way the listener
		// requests share points on completion.
		File f = ImageLoader.getInstance().getDiskCache().get(m.src);
		// Only a completed share triggers the bonus request; errors and cancels do nothing.
		PlatformActionListener bonusOnShare = new PlatformActionListener() {
			@Override
			public void onError(Platform platform, int action, Throwable t) {

			}

			@Override
			public void onComplete(Platform platform, int action, HashMap<String, Object> arg2) {
				WorkerBonus.bonusShareArticle("分享，加积分", article.getId(), shareBonusCallback);
			}

			@Override
			public void onCancel(Platform platform, int action) {

			}
		};
		// f is null or missing when the image is not in the disk cache.
		if (f != null && f.exists()) {
			ShareKits.share(agent.getActivity(), f.getAbsolutePath(), m.title, m.src, m.title, true, bonusOnShare);
		} else {
			ShareKits.share(agent.getActivity(), m.src, m.title, m.src, m.title, true, bonusOnShare);
		}
	}

	/**
	 * On success the stored UserInfo is loaded, points_nums is replaced by bonus.total as text,
	 * saved, and bonus.add is animated; on failure the problem and response go to
	 * HttpErrorHandler.
	 */
	private BaseHttpCallback<Bonus> shareBonusCallback = new BaseHttpCallback<Bonus>() {
		@Override
		public void onFinish(boolean isSuccess, HttpProblem t, ResponseModel m, Bonus bonus) {
			if (isSuccess) {
				UserInfo u = new UserInfo();
				u.load();
				u.points_nums = bonus.total + "";
				u.save();
				playCoinEffets(bonus.add);
			}
			if (!isSuccess) {
				HttpErrorHandler.notifyHttpError(t, m);
			}
		}
	};

	private ImageView iv_coin_big;
	private TextView tv_coin_big;
	private FrameLayout fl_target;

	protected void playCoinEffets(int add) {
		if (G.playEffect) {

		}

		// The coin views are looked up on each call.
		iv_coin_big = (ImageView) findViewById(R.id.iv_coin_big);
		fl_target = (FrameLayout) findViewById(R.id.fl_target);
		tv_coin_big = (TextView) findViewById(R.id.tv_coin_big);
		tv_coin_big.setTextColor(Color.argb(255, 254, 217, 54));
		// The frame is kept INVISIBLE before and after the effect; the label reads, for example,
		// "+5" when add is 5.
		fl_target.setVisibility(View.INVISIBLE);
		tv_coin_big.setText("+" + add);

		AlphaAnimation aa = new AlphaAnimation(0.0f, 1.0f);// 透明度动画
		aa.setDuration(500);

		// Moves the frame 200 pixels up over 1000 ms while the fade-in above runs for the first
		// 500 ms.
		TranslateAnimation ta = new TranslateAnimation(0, 0, 0, -200);
		ta.setDuration(1000);

		// false lets each child animation keep its own interpolator.
		AnimationSet set = new AnimationSet(false);
		set.addAnimation(aa);
		set.addAnimation(ta);
		set.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Clearing the animation drops the fill-after state, so the frame returns to its
				// hidden, unmoved place.
				fl_target.clearAnimation();
				fl_target.setVisibility(View.INVISIBLE);
			}
		});

		// Holds the final faded-in, raised state until the end listener clears it.
		set.setFillAfter(true);
		fl_target.startAnimation(set);
	}
}
