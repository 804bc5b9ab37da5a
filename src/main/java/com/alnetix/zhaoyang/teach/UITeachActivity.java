/*
 * Shows a guide overlay made of images placed at given pixel offsets and closes it on a tap.
 * Static start methods pass offsets and resource ids as extras, either as single ints or as
 * parallel arrays. They set the isShown flag so a second call does nothing while an overlay is
 * pending or open. onCreate adds one image per entry, and a tap finishes the overlay, clears the
 * flag and forwards the click to the stored listener. onDestroy clears the static state only for
 * the current instance.
 */
package com.alnetix.zhaoyang.teach;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alnetix.zhaoyang.modify.R;

public class UITeachActivity extends Activity {
	
	private static final String EXTRA_CONTENT_WIDTH = "content_width";
	private static final String EXTRA_CONTENT_HEIGHT = "content_height";
	private static final String EXTRA_CONTENT_LEFT = "content_left";
	private static final String EXTRA_CONTENT_TOP = "content_top";
	private static final String EXTRA_CONTENT_RESID = "content_resid";
	private static final String EXTRA_CONTENT_ISTOP = "content_istop";
	/**
	 * Shared by all instances and set only by the start overload that takes a listener; other
	 * overloads leave the previous value in place.
	 */
	private static OnClickListener onItemClick ;
	/**
	 * Set before the activity exists and cleared by a tap, Isfinish or destruction of the current
	 * instance.
	 */
	private static boolean isShown = false;
	/**
	 * Holds the most recently created overlay, so other code can call Isfinish on it.
	 */
	public static UITeachActivity instance = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		instance = this;
		setContentView(R.layout.ui_teach);
		Intent intent = getIntent();
		int[] contentTop = intent.getIntArrayExtra(EXTRA_CONTENT_TOP);
		int[] contentLeft = intent.getIntArrayExtra(EXTRA_CONTENT_LEFT);
		int[] contentResId = intent.getIntArrayExtra(EXTRA_CONTENT_RESID);
		// If any one array is missing, all three are read again as single ints.
		if(contentResId == null || contentTop == null || contentLeft == null){
			// single-image start() passes plain int extras
			contentTop = new int[]{ intent.getIntExtra(EXTRA_CONTENT_TOP, 0) };
			contentLeft = new int[]{ intent.getIntExtra(EXTRA_CONTENT_LEFT, 0) };
			contentResId = new int[]{ intent.getIntExtra(EXTRA_CONTENT_RESID, 0) };
		}
		final RelativeLayout main = (RelativeLayout) findViewById(R.id.layout_guide_main);
		// The top and left arrays must be at least as long as the resource array. Example: left
		// {10,200}, top {50,300} and two ids give two images, the first at 10 px from the left and
		// 50 px from the top.
		for (int i = 0; i < contentResId.length; i++) {
			ImageView imgApple2 = new ImageView(this);
			imgApple2.setImageResource(contentResId[i]);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.topMargin = contentTop[i];
			layoutParams.leftMargin = contentLeft[i];
			layoutParams.rightMargin = 0;
			layoutParams.bottomMargin = 0;
			main.addView(imgApple2, layoutParams);
		}
		main.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// finish() only schedules destruction, so onItemClick is still set when it is used
				// below; onDestroy clears it later unless a newer overlay has opened.
				finish();
				isShown = false;
				if(onItemClick != null)
					onItemClick.onClick(v);
			}
		});
		// The result is set at creation, so a caller using a request code receives RESULT_OK
		// whenever this screen finishes.
		setResult(RESULT_OK);
	}
	
	
	@Override
	protected void onDestroy() {
		// Without this check, an older overlay destroyed after a newer one has opened would erase
		// the newer one's listener and flag.
		if (instance == this) {
			instance = null;
			onItemClick = null;
			isShown = false;
		}
		super.onDestroy();
	}


	public static void start(Activity activity, int contentWidth, int contentHeight, int contentLeft, int contentTop, int contentResId, boolean isTop, OnClickListener onclick) {
		// The listener is replaced even when isShown blocks the launch, so it then applies to the
		// overlay already shown.
		onItemClick = onclick;
		start(activity, -1,contentWidth, contentHeight, contentLeft, contentTop,contentResId, isTop);
	}
	public static void start(Activity activity, int contentWidth, int contentHeight, int contentLeft, int contentTop, int contentResId, boolean isTop) {
		start(activity, -1,contentWidth, contentHeight, contentLeft, contentTop,contentResId, isTop);
	}

	/**
	 * A requestCode of -1 starts without asking for a result; any other value uses
	 * startActivityForResult.
	 */
	public static void start(Activity activity,int requestCode, int contentWidth, int contentHeight, int contentLeft, int contentTop, int contentResId, boolean isTop) {
		if(!isShown){
			isShown = true;
			Intent intent = new Intent(activity, UITeachActivity.class);
			intent.putExtra(EXTRA_CONTENT_WIDTH, contentWidth);
			intent.putExtra(EXTRA_CONTENT_HEIGHT, contentHeight);
			intent.putExtra(EXTRA_CONTENT_LEFT, contentLeft);
			intent.putExtra(EXTRA_CONTENT_TOP, contentTop);
			intent.putExtra(EXTRA_CONTENT_RESID, contentResId);
			intent.putExtra(EXTRA_CONTENT_ISTOP, isTop);
			if(requestCode != -1)
				activity.startActivityForResult(intent, requestCode);
			else 
				activity.startActivity(intent);
		}
	}

	/**
	 * The multi-image variant passes no size or top flag and sets no listener.
	 */
	public static void start(Activity activity, int[] contentLeft, int[] contentTop, int[] contentResId) {
		if(!isShown){
			isShown = true;
			Intent intent = new Intent(activity, UITeachActivity.class);
			intent.putExtra(EXTRA_CONTENT_LEFT, contentLeft);
			intent.putExtra(EXTRA_CONTENT_TOP, contentTop);
			intent.putExtra(EXTRA_CONTENT_RESID, contentResId);
			activity.startActivity(intent);
		}
	}

	/**
	 * Closes the overlay and releases the guard without calling the click listener.
	 */
	public void Isfinish(){
		finish();
		isShown =false;
	}

}
