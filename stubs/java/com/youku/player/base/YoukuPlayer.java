// Stand-in for the Youku video player SDK (the player handed out when it is ready): only the members
// this app calls, written from its callers. It records and logs what it plays and shows the video
// id on the player view.
package com.youku.player.base;

public class YoukuPlayer {

	private final MediaPlayerDelegate delegate;
	private final YoukuPlayerView view;

	YoukuPlayer(MediaPlayerDelegate delegate, YoukuPlayerView view) {
		this.delegate = delegate;
		this.view = view;
	}

	public void playVideo(String vid) {
		playVideo(vid, 0);
	}

	/** Plays from point (milliseconds). */
	public void playVideo(String vid, int point) {
		delegate.play(vid, point);
		view.showPlaying(vid);
	}
}
