// Stand-in for the cowthan notify library (NiftyNotification): only the members this app calls,
// written from its callers. show() adds a bar with the message (and icon, if any) to the given
// ViewGroup of the activity, springs it in, and removes it after a moment.
package com.cowthan.notify.niftynotification;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

public class NiftyNotificationView {

	private static final long SHOW_MILLIS = 1500;

	private final Activity activity;
	private final CharSequence message;
	private final Effects effect;
	private final int viewGroupResId;
	private int iconResId;

	private NiftyNotificationView(Activity activity, CharSequence message, Effects effect, int viewGroupResId) {
		this.activity = activity;
		this.message = message;
		this.effect = effect;
		this.viewGroupResId = viewGroupResId;
	}

	public static NiftyNotificationView build(Activity activity, CharSequence message, Effects effect, int viewGroupResId) {
		return new NiftyNotificationView(activity, message, effect, viewGroupResId);
	}

	/** 0 = no icon. */
	public NiftyNotificationView setIcon(int iconResId) {
		this.iconResId = iconResId;
		return this;
	}

	public void show() {
		final ViewGroup group = (ViewGroup) activity.findViewById(viewGroupResId);
		if (group == null) {
			return;
		}
		int padding = (int) (10 * activity.getResources().getDisplayMetrics().density);
		final TextView bar = new TextView(activity);
		bar.setText(message);
		bar.setTextColor(Color.WHITE);
		bar.setBackgroundColor(0xCC000000);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		bar.setPadding(padding, padding, padding, padding);
		if (iconResId != 0) {
			bar.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
			bar.setCompoundDrawablePadding(padding);
		}
		group.addView(bar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Only Effects.jelly gets an animation in this stub, and the bar appears without one for
		// every other effect; the library animates each of its effects.
		if (effect == Effects.jelly) {
			ScaleAnimation spring = new ScaleAnimation(0.3f, 1f, 0.3f, 1f,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			spring.setInterpolator(new OvershootInterpolator(3f));
			spring.setDuration(500);
			bar.startAnimation(spring);
		}
		bar.postDelayed(new Runnable() {
			@Override
			public void run() {
				group.removeView(bar);
			}
		}, SHOW_MILLIS);
	}
}
