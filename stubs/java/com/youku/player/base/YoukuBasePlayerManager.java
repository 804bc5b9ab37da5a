// Stand-in for the Youku video player SDK (the per-screen player controller that apps subclass):
// only the members this app calls, written from its callers. Once a YoukuPlayerView is initialized
// with it, it reports a ready YoukuPlayer to onInitializationSuccess on the main thread. Rotating
// to landscape switches the view to its full-screen size, back to portrait (or Back) to the small
// one. There are no plug-ins, sensors or buttons of the real player to adjust.
package com.youku.player.base;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public abstract class YoukuBasePlayerManager {

	private final Activity activity;
	private final MediaPlayerDelegate delegate = new MediaPlayerDelegate();
	private YoukuPlayerView playerView;
	private boolean fullScreen;

	public YoukuBasePlayerManager(Activity activity) {
		this.activity = activity;
	}

	public abstract void setPadHorizontalLayout();

	public abstract void onInitializationSuccess(YoukuPlayer player);

	public abstract void onSmallscreenListener();

	public abstract void onFullscreenListener();

	void attach(YoukuPlayerView view) {
		playerView = view;
		final YoukuPlayer player = new YoukuPlayer(delegate, view);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				onInitializationSuccess(player);
			}
		});
	}

	public Activity getBaseActivity() {
		return activity;
	}

	public MediaPlayerDelegate getMediaPlayerDelegate() {
		return delegate;
	}

	public void onCreate() {
	}

	public void onStart() {
	}

	public void onStop() {
	}

	public void onPause() {
		delegate.pause();
	}

	public void onResume() {
		delegate.resume();
	}

	public void addPlugins() {
	}

	public void hackFullscreenButton(View.OnClickListener listener) {
	}

	public void setOrientationSensor(boolean enabled) {
	}

	public void setOrientionDisable() {
	}

	public void onConfigurationChanged(Configuration newConfig) {
		setFullScreen(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
	}

	public void onBackPressed() {
		if (fullScreen) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			setFullScreen(false);
		}
	}

	private void setFullScreen(boolean full) {
		if (playerView == null || full == fullScreen) {
			return;
		}
		fullScreen = full;
		if (full) {
			playerView.showFullScreen();
			onFullscreenListener();
		} else {
			playerView.showSmallScreen();
			onSmallscreenListener();
		}
	}
}
