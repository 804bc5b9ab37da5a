// Stand-in for the Youku video player SDK (the player's view): only the members this app calls,
// written from its callers. A black frame with a screen in it that names the video playing; the
// small- and full-screen sizes are applied to that screen.
package com.youku.player.base;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class YoukuPlayerView extends FrameLayout {

	private final TextView screen;
	private ViewGroup.LayoutParams smallScreenParams;
	private ViewGroup.LayoutParams fullScreenParams;

	public YoukuPlayerView(Context context) {
		this(context, null);
	}

	public YoukuPlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.BLACK);
		screen = new TextView(context);
		screen.setTextColor(Color.WHITE);
		screen.setGravity(Gravity.CENTER);
		addView(screen, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
	}

	/** Hands this view to the manager, which then reports the player ready. */
	public void initialize(YoukuBasePlayerManager manager) {
		manager.attach(this);
	}

	public void setSmallScreenLayoutParams(LinearLayout.LayoutParams params) {
		smallScreenParams = params;
		showSmallScreen();
	}

	public void setFullScreenLayoutParams(FrameLayout.LayoutParams params) {
		fullScreenParams = params;
	}

	void showSmallScreen() {
		applyScreenSize(smallScreenParams);
	}

	void showFullScreen() {
		applyScreenSize(fullScreenParams);
	}

	private void applyScreenSize(ViewGroup.LayoutParams params) {
		if (params != null) {
			screen.setLayoutParams(new FrameLayout.LayoutParams(params.width, params.height, Gravity.CENTER));
		}
	}

	void showPlaying(String vid) {
		screen.setText("正在播放 " + vid);
	}
}
