/*
 * Sets the inherited duration to 250 and adds one animation that turns the view's rotation from 0
 * to 180.
 */
package org.torbevo.app.tmpl.indicator.flyco;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class RotateEnter extends IndicatorBaseAnimator {

	public RotateEnter() {
		duration = 250;
	}

	@Override
	public void setAnimation(View view) {
		animatorSet.playTogether(
		         ObjectAnimator.ofFloat(view, "rotation", 0, 180));
	}
}
