/*
 * Plays a video from the URL in the "url" intent extra in a full-window VideoView with standard
 * media controls. A loading overlay stays visible until the player reports that it is prepared;
 * then playback starts and the overlay is hidden.
 */
package com.alnetix.zhaoyang.activity.main;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.alnetix.zhaoyang.activity.base.BaseActivity;
import com.alnetix.zhaoyang.modify.R;

public class VideoPlayerAcitity extends BaseActivity {
	private String uri = null;
	private VideoView mVideoView = null;
	private LinearLayout mLinearLayout = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView; Android rejects window features requested after the
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.video);

		uri = getIntent().getStringExtra("url");
		mVideoView = (VideoView) findViewById(R.id.vv);
		mLinearLayout = (LinearLayout) findViewById(R.id.player_loading);
		// Without a URL or a VideoView in the layout, no source is set and nothing plays.
		if (uri != null && mVideoView != null) {
			mVideoView.setVideoURI(Uri.parse(uri));
		}

		if (mVideoView != null) {
			mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				public void onPrepared(MediaPlayer mediaPlayer) {
					if (mVideoView != null) {
						// Playback starts only once preparation completes, and the loading overlay
						// is removed at the same moment.
						mVideoView.start();
						mLinearLayout.setVisibility(View.GONE);
					}
				}
			});
		}

		if (mVideoView != null) {
			// create media controller
			mVideoView.setMediaController(new MediaController(this));
		}
	}

	@Override
	public void initialViews() {
	}
}
