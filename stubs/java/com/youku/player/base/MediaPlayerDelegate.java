// Stand-in for the Youku video player SDK (playback state): only the members this app calls,
// written from its callers. There is no decoder: the position is the time the video has been
// "playing" (since playVideo, not counting pauses) until it is released.
package com.youku.player.base;

import android.os.SystemClock;
import android.util.Log;

public class MediaPlayerDelegate {

	private String vid;
	private boolean playing;
	private long startedAt;
	private long playedBefore;

	MediaPlayerDelegate() {
	}

	void play(String vid, int point) {
		this.vid = vid;
		playedBefore = point;
		playing = true;
		startedAt = SystemClock.elapsedRealtime();
		Log.i("YoukuPlayer", "play video " + vid + " from " + point + " ms");
	}

	void pause() {
		if (playing) {
			playedBefore += SystemClock.elapsedRealtime() - startedAt;
			playing = false;
		}
	}

	void resume() {
		if (vid != null && !playing) {
			playing = true;
			startedAt = SystemClock.elapsedRealtime();
		}
	}

	/** Milliseconds played so far. */
	public int getCurrentPosition() {
		long played = playedBefore + (playing ? SystemClock.elapsedRealtime() - startedAt : 0);
		return (int) played;
	}

	public void release() {
		if (vid != null) {
			Log.i("YoukuPlayer", "release video " + vid + " at " + getCurrentPosition() + " ms");
		}
		vid = null;
		playing = false;
		playedBefore = 0;
	}
}
