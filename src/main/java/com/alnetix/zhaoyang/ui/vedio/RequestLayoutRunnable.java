/*
 * Holds a root ViewGroup and a Youku player view in final fields, and when run requests a new
 * layout on the root first and then on the player view.
 */
package com.alnetix.zhaoyang.ui.vedio;

import android.view.ViewGroup;

import com.youku.player.base.YoukuPlayerView;

/*package-local*/ final class RequestLayoutRunnable implements Runnable {
	final ViewGroup root;
	final YoukuPlayerView playerView;
	RequestLayoutRunnable(ViewGroup root, YoukuPlayerView playerView) {
		this.root = root;
		this.playerView = playerView;
	}

	@Override
	public void run() {
		root.requestLayout();
		playerView.requestLayout();
	}
}
