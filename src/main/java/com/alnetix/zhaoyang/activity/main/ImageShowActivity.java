/*
 * Shows an article's images in a swipeable full-screen pager, starting at the image whose src
 * equals the "url" intent extra. Swiping keeps a page counter, a caption and the current index in
 * step; download and share both act on the image at that index. The top and bottom bars are
 * toggled with slide animations, and their state survives recreation through the saved-instance
 * bundle. A completed share requests a bonus; on success the stored point total is updated and a
 * rising "+n" coin effect plays.
 */
package com.alnetix.zhaoyang.activity.main;

import android.app.Activity;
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
import com.alnetix.zhaoyang.bean.Article;
import com.alnetix.zhaoyang.bean.Bonus;
import com.alnetix.zhaoyang.bean.MediaOfHtml;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.net.BaseHttpCallback;
import com.alnetix.zhaoyang.net.WorkerBonus;
import com.alnetix.zhaoyang.util.ShareKits;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sb.framework.ImageUtils;
import com.sb.framework.SB;
import com.sb.framework.utils.PhoneProvider;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class ImageShowActivity extends BaseActivity {

	private ViewPager image_pager;
	private TextView page_number;
	private TextView tv_image_info;
	private ImagePagerAdapter mAdapter;
	/**
	 * 记录当前图片位置
	 */
	private int current = 0;

	private ImageView download;

	private View rl_bottom;

	private View rl_top;

	/**
	 * True while the top and bottom bars are shown; saved in onSaveInstanceState, restored in
	 * onCreate and flipped by toggleTopAndBottom.
	 */
	private boolean stuffShow = true;

	private List<MediaOfHtml> images;

	private Article article;
	private OnekeyShare oks;

	/**
	 * 分享组件外面要显示+xxx积分的view
	 */
	private FrameLayout fl_target;
	private ImageView iv_coin_big;
	private TextView tv_coin_big;

	/**
	 * Set in onCreate and cleared in onDestroy only if it still points to this activity, so an
	 * older instance being destroyed cannot clear a newer one.
	 */
	public static ImageShowActivity instance;
	
	private Activity activity;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.details_imageshow);
		instance = this;
		activity = this;

		// Order matters: initView reads images and current from initData, and initViewPager needs
		// the views found in initView.
		initData();
		initView();
		initViewPager();
		//
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey("stuffShow")) {
				stuffShow = savedInstanceState.getBoolean("stuffShow");
			}
		}
		// Applied after restoring, so an activity recreated with hidden bars keeps them hidden.
		if (stuffShow) {
			rl_top.setVisibility(View.VISIBLE);
			rl_bottom.setVisibility(View.VISIBLE);
		} else {// stuffShow 为false表示 顶部、底部菜单不可显示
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
		// Both the "article" and "url" extras are dereferenced here and must be present. If no src
		// matches, current stays 0 and the first image is shown.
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

		// The counter is 1-based: current 2 with 5 images shows "3/5".
		page_number.setText((current + 1) + "/" + images.size());

		tv_image_info = (TextView) findViewById(R.id.tv_image_info);

		download = (ImageView) findViewById(R.id.download);

		rl_top = findViewById(R.id.rl_top);
		rl_bottom = findViewById(R.id.rl_bottom);

		download.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// The current time in milliseconds names the file, so each tap writes a new file
				// under the camera path.
				final String path1 = SB.path.getCameraPath() + System.currentTimeMillis() + ".png";
				
				ImageUtils.loadImage(images.get(current).src, path1, new ImageLoadingListener(){

					@Override
					public void onLoadingStarted(String imageUri, View view) {
						
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						// The toast shows the failure cause's message when there is one, otherwise
						// the failure type.
						SBToast.toastLong(getActivity(), "下载失败：" + (failReason.getCause() == null ? failReason.getType() : failReason.getCause().getMessage()));
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						SBToast.toastLong(getActivity(), "已成功保存到：" + path1);
				    	PhoneProvider.notifyFileChanged(path1);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						
					}});
			}
		});

		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		findViewById(R.id.iv_share).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				share(images.get(current));
			}
		});

		// onPageSelected keeps current in sync; download and share both read images.get(current).
		image_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				page_number.setText((arg0 + 1) + "/" + images.size());
				tv_image_info.setText(images.get(arg0).title);
				current = arg0;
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
	 * 顶部、底部是否显示
	 */
	public void toggleTopAndBottom() {
		// Starts the slide-out or slide-in of both bars and then flips stuffShow, so the next call
		// does the reverse.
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
		// With no images the pager gets no adapter and the caption is not set.
		if (images == null || images.size() == 0) {
		} else {
			mAdapter = new ImagePagerAdapter(getApplicationContext(), images);
			image_pager.setAdapter(mAdapter);
			// The caption is set directly because no page-change callback has updated it yet for
			// the starting page.
			image_pager.setCurrentItem(current);
			tv_image_info.setText(images.get(current).title);
		}
	}

	@Override
	public void initialViews() {

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		System.out.println("----------+++--------------");
		// Unlike onCreate, hidden bars here are made INVISIBLE and keep their layout space.
		if (stuffShow) {
			rl_top.setVisibility(View.VISIBLE);
			rl_bottom.setVisibility(View.VISIBLE);
		} else {
			rl_top.setVisibility(View.INVISIBLE);
			rl_bottom.setVisibility(View.INVISIBLE);
		}
	}


	public void share(MediaOfHtml m) {
		// A disk-cached image is shared by local file path, otherwise by URL; both request the
		// share bonus.
		File f = ImageLoader.getInstance().getDiskCache().get(m.src);
		// Only onComplete acts: it requests the share bonus. A cancelled or failed share does
		// nothing.
		PlatformActionListener bonusOnShare = new PlatformActionListener(){

			@Override
			public void onCancel(Platform arg0, int arg1) {
			}

			@Override
			public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
				// The request carries the article id; its result is handled by shareBonusCallback.
				WorkerBonus.bonusShareArticle("分享，加积分", article.getId(), shareBonusCallback);
			}

			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
			}};
		if(f.exists()){
			ShareKits.share(getActivity(), f.getAbsolutePath(), m.title, m.src, m.title, true, bonusOnShare);
		}else{
			ShareKits.share(getActivity(), m.src, m.title, m.src, m.title, true, bonusOnShare);
		}
		
	}


	/**
	 * Connection errors and failures are only printed to standard output; no message is shown to
	 * the user.
	 */
	private BaseHttpCallback<Bonus> shareBonusCallback = new BaseHttpCallback<Bonus>(null){

		@Override
		public void onConnectWrong(String info) {
			System.out.println(info);
		}

		@Override
		public void onFail(String info) {
			System.out.println(info);
		}

		@Override
		public void onSuccess(Bonus t) {
			// The stored user info is loaded, its points are replaced by the server's total, and
			// it is saved; then the added amount is animated. For example, total 120 and add 5
			// store "120" and show "+5".
			UserInfo u = new UserInfo();
			u.load();
			u.points_nums = t.total + "";
			u.save();
			playCoinEffets(t.add);
		}};

	/**
	 * 播放加积分的动画
	 */
	protected void playCoinEffets(int add) {
			boolean playEffect = G.playEffect;
			// The views are looked up again on every call.
			iv_coin_big = (ImageView) findViewById(R.id.iv_coin_big);// coin

			fl_target = (FrameLayout) findViewById(R.id.fl_target);// frame

			tv_coin_big = (TextView) findViewById(R.id.tv_coin_big);// 增加数额
			tv_coin_big.setTextColor(Color.argb(255, 254, 217, 54));// 固定颜色
			// 效果隐藏，显示上移
			fl_target.setVisibility(View.INVISIBLE);// 刚开始隐藏
			tv_coin_big.setText("+" + add);// 设置积分显示值
			// The text fades in over 500 ms while the frame moves up 200 px over 1000 ms.
			// AnimationSet(false) lets each animation keep its own interpolator.
			AlphaAnimation aa = new AlphaAnimation(0f, 1.0f);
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
					// The frame stays INVISIBLE throughout and is drawn only while the animation
					// is attached, so clearing it makes the effect disappear.
					fl_target.setVisibility(View.INVISIBLE);
				}
			});
			// fillAfter holds the end position until onAnimationEnd clears the animation.
			set.setFillAfter(true);
			fl_target.startAnimation(set);
	}
}
