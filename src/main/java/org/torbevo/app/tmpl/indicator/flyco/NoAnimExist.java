/*
 * Sets the inherited duration to 200 and plays an alpha animation from 1 to 1, so the view looks
 * unchanged while it runs.
 */
package org.torbevo.app.tmpl.indicator.flyco;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class NoAnimExist extends IndicatorBaseAnimator {

	public NoAnimExist() {
		duration = 200;
	}

	@Override
	public void setAnimation(View view) {
		animatorSet.playTogether(
		         ObjectAnimator.ofFloat(view, "alpha", 1, 1));
	}
}
