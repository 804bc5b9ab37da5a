// Stand-in for the kimhou player SDK (an ExoPlayer view): only the members this app calls, written
// from its callers. There is no decoder: a black frame that records and logs the stream it is
// asked to play and names it on screen.
package net.kimhou.playersdk;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class ExoPlayerView extends FrameLayout {

	private TextView screen;

	public ExoPlayerView(Context context) {
		super(context);
	}

	/** Builds the player's screen. */
	public void initialize() {
		if (screen != null) {
			return;
		}
		setBackgroundColor(Color.BLACK);
		screen = new TextView(getContext());
		screen.setTextColor(Color.WHITE);
		screen.setGravity(Gravity.CENTER);
		addView(screen, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Starts (or goes on) playing the stream at url. */
	public void onResume(String url) {
		Log.i("ExoPlayerView", "play " + url);
		if (screen != null) {
			screen.setText("正在播放 " + url);
		}
	}
}
