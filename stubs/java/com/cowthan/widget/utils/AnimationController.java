// Stand-in for the cowthan widget library (show/hide animations): only the members this app calls,
// written from its callers. Slides a bar in from (or out to) the top or bottom edge over
// durationMillis after delayMillis; sliding in makes it visible, sliding out hides it (GONE) at the
// end.
package com.cowthan.widget.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public final class AnimationController {

	private AnimationController() {
	}

	public static void slideTopIn(View view, long durationMillis, long delayMillis) {
		slide(view, -1f, 0f, durationMillis, delayMillis, true);
	}

	public static void slideTopOut(View view, long durationMillis, long delayMillis) {
		slide(view, 0f, -1f, durationMillis, delayMillis, false);
	}

	public static void slideBottomIn(View view, long durationMillis, long delayMillis) {
		slide(view, 1f, 0f, durationMillis, delayMillis, true);
	}

	public static void slideBottomOut(View view, long durationMillis, long delayMillis) {
		slide(view, 0f, 1f, durationMillis, delayMillis, false);
	}

	private static void slide(final View view, float fromY, float toY, long durationMillis, long delayMillis, final boolean in) {
		TranslateAnimation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
		animation.setDuration(durationMillis);
		animation.setStartOffset(delayMillis);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation a) {
			}

			@Override
			public void onAnimationRepeat(Animation a) {
			}

			@Override
			public void onAnimationEnd(Animation a) {
				if (!in) {
					view.setVisibility(View.GONE);
				}
			}
		});
		if (in) {
			view.setVisibility(View.VISIBLE);
		}
		view.startAnimation(animation);
	}
}
