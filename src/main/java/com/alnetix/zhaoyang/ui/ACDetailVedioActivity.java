/*
 * Shows one article in a TopDetailPage and, when the article has a video, a player above it.
 * start() passes the article id, the video id and a start position as extras, and onCreate reads
 * them back. When the video id is empty, no player is built and playerManager stays null, so every
 * lifecycle, rotation and back handler checks it first. Otherwise initPlayer puts a player view in
 * fl_vedio, and DetailPlayerManager starts the video at seek once the player reports it is ready.
 * In landscape only the player stays visible, and back goes to the player.
 */
package com.alnetix.zhaoyang.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnetix.zhaoyang.Config;
import com.alnetix.zhaoyang.model.Article;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.base.BaseActivity;
import com.alnetix.zhaoyang.ui.top.TopDetailPage;
import com.alnetix.zhaoyang.ui.vedio.VedioMgmr;
import com.alnetix.zhaoyang.util.MultiClickManager;
import com.alnetix.zhaoyang.widget.TitleBar;
import com.umeng.analytics.MobclickAgent;
import com.youku.player.base.YoukuBasePlayerManager;
import com.youku.player.base.YoukuPlayer;
import com.youku.player.base.YoukuPlayerView;

import org.torbevo.Display;
import org.torbevo.lang.Lang;

/**
 * 文章详情页：正文是TopDetailPage；是视频文章时，顶部放一个播放器，从列表里播放到的位置接着播
 */
public class ACDetailVedioActivity extends BaseActivity {

	/**
	 * @param id 文章id
	 * @param videoUrl 视频id，不是视频文章时为空
	 * @param seek 从哪里开始播放（毫秒），列表里正在播放的视频传它已播放到的位置
	 */
	public static void start(Context context, String id, String videoUrl, int seek) {
		// Extras "id", "vid" and "seek" are the keys onCreate reads back.
		Intent intent = new Intent(context, ACDetailVedioActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("vid", videoUrl);
		intent.putExtra("seek", seek);
		// Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an
		// Activity, such as a service or the application.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	private String aid;
	private String vid;
	private int seek;
	private TitleBar titleBar;
	private TopDetailPage detailPage;
	private DetailPlayerManager playerManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ac_detail_vedio);

		// start()传id；老的入口传的是"article"对象
		aid = getIntent().getStringExtra("id");
		if (aid == null) {
			Article article = (Article) getIntent().getSerializableExtra("article");
			aid = article.getId();
		}
		vid = getIntent().getStringExtra("vid");
		// With no "seek" extra, playback starts at 0, the beginning.
		seek = getIntent().getIntExtra("seek", 0);

		initTitleBar();

		detailPage = new TopDetailPage();
		// The page loads the article by this id; both title-bar buttons below act on this page.
		detailPage.setTopId(aid);
		// 收藏和分享在标题栏上，评论框里就不再显示
		detailPage.needHideMunuOfBottom = true;
		getSupportFragmentManager().beginTransaction().add(R.id.fl_detail, detailPage).commit();

		if (Lang.isNotEmpty(vid)) {
			initPlayer();
		}
		MobclickAgent.onEvent(this, "article_detail");
	}

	private void initTitleBar() {
		titleBar = id(R.id.titleBar);
		titleBar.attach(this);
		titleBar.setTitle("");
		// The heart icon is chosen once from Config.isFav(aid) at creation; refreshFavStatus swaps
		// it after the page changes the favorite state.
		titleBar.setRightButton(Config.isFav(aid) ? R.drawable.ic_heart_solid_yes : R.drawable.selector_heart_hollow_red, new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				detailPage.starArticle(ACDetailVedioActivity.this);
			}
		});
		titleBar.addRightButton(R.drawable.ic_share, new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				detailPage.shareArticle(ACDetailVedioActivity.this, 0);
			}
		});
		// 双击标题栏回到顶部
		MultiClickManager.bind(titleBar, new MultiClickManager.OnMultiClickListener() {
			@Override
			public boolean onClick(View v, int count) {
				// Only a double tap scrolls to the top, and any exception thrown by scrollToTop is
				// dropped so the tap does nothing instead of crashing.
				if (count == 2) {
					try {
						detailPage.scrollToTop();
					} catch (Exception e) {
					}
				}
				// Returns false only for a single tap and true for every other count.
				return count != 1;
			}
		});
	}

	/**
	 * 正文页收藏或取消收藏后，刷新标题栏上的收藏图标
	 */
	public void refreshFavStatus(boolean isFav) {
		titleBar.setRightButton(isFav ? R.drawable.ic_heart_solid_yes : R.drawable.selector_heart_hollow_red, null);
	}

	private void initPlayer() {
		// 列表里同一个视频还在播，先停掉
		VedioMgmr.reset();
		// fl_vedio becomes visible only for video articles.
		FrameLayout fl_vedio = id(R.id.fl_vedio);
		fl_vedio.setVisibility(View.VISIBLE);
		final YoukuPlayerView playerView = new YoukuPlayerView(this);
		fl_vedio.addView(playerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		int w = Display.screenWidth;
		// The small-screen height is the width times 722/1242, cast down to an int; for example, a
		// width of 1080 gives 779760 / 1242 = 627.8, so 627.
		int h = (int) (w * 722d / 1242d);
		playerView.setSmallScreenLayoutParams(new LinearLayout.LayoutParams(w, h));
		// The full-screen size uses the screen height as its width and the screen width as its
		// height, the sizes of the screen turned sideways.
		playerView.setFullScreenLayoutParams(new FrameLayout.LayoutParams(Display.screenHeight, Display.screenWidth));
		// The manager is created and its onCreate runs before the view is initialized with it;
		// playback itself starts in DetailPlayerManager.onInitializationSuccess, not here.
		playerManager = new DetailPlayerManager(this);
		playerManager.onCreate();
		playerView.initialize(playerManager);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (playerManager != null) playerManager.onResume();
	}

	@Override
	protected void onPause() {
		// The player pauses before the activity's own onPause.
		if (playerManager != null) playerManager.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Releases the player's media delegate before the activity is torn down.
		if (playerManager != null) playerManager.getMediaPlayerDelegate().release();
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Without a player, rotation changes nothing on this screen.
		if (playerManager != null) {
			// 横屏时只留播放器
			boolean landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
			titleBar.setVisibility(landscape ? View.GONE : View.VISIBLE);
			findViewById(R.id.fl_detail).setVisibility(landscape ? View.GONE : View.VISIBLE);
			playerManager.onConfigurationChanged(newConfig);
		}
	}

	@Override
	public void onBackPressed() {
		// In landscape with a player, back goes to the player's onBackPressed and the screen stays
		// open; in any other case it closes as usual.
		if (playerManager != null && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			playerManager.onBackPressed();
			return;
		}
		super.onBackPressed();
	}

	/**
	 * 播放器准备好后播放本文的视频，从seek处开始
	 */
	class DetailPlayerManager extends YoukuBasePlayerManager {

		public DetailPlayerManager(Activity activity) {
			super(activity);
		}

		@Override
		public void setPadHorizontalLayout() {
		}

		@Override
		public void onInitializationSuccess(YoukuPlayer player) {
			// Adds the player plugins, plays vid from the seek position, then asks the activity
			// for portrait orientation.
			addPlugins();
			player.playVideo(vid, seek);
			getBaseActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		@Override
		public void onSmallscreenListener() {
		}

		@Override
		public void onFullscreenListener() {
		}
	}
}
