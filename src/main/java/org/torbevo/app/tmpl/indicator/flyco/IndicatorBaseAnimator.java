package org.torbevo.app.tmpl.indicator.flyco;

import android.view.View;

import com.nineoldandroids.animation.AnimatorSet;

/**
 * Animation of an indicator item: a subclass sets duration and, in setAnimation, puts the
 * animators for the given view into animatorSet.
 */
public abstract class IndicatorBaseAnimator {

    /** Length of the animation in milliseconds. */
    protected long duration = 500;
    protected AnimatorSet animatorSet = new AnimatorSet();

    public abstract void setAnimation(View view);
}
