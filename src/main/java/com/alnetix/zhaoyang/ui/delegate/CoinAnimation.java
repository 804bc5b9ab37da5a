/*
 * Shows a "+N" coin reward floating upward. attach inflates the coin layout, hides it and adds it
 * centred in the given container; play fills in the amount and animates the inner fl_target frame,
 * fading in over 500 ms while rising 200 px over 1000 ms. When the set ends the whole inflated
 * view is removed from the container and the callback fires. Each instance therefore plays once,
 * since its view is detached after the first run.
 */
package com.alnetix.zhaoyang.ui.delegate;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnetix.zhaoyang.modify.R;

import org.torbevo.Display;

/**
 * 获取金币动画
 */
public class CoinAnimation {

    private Activity activity;
    private FrameLayout container;
    private View view;
    private ImageView iv_coin_big;
    private FrameLayout fl_target;
    private TextView tv_coin_big;

    public static CoinAnimation attach(Activity activity, FrameLayout container) {
        return new CoinAnimation(activity, container);
    }

    private CoinAnimation(Activity activity, FrameLayout container) {
        this.activity = activity;
        this.container = container;

        View v = View.inflate(this.activity, R.layout.dg_layout_anim_coin, null);
        v.setVisibility(View.INVISIBLE);
        view = v;
        // Sizes are converted from dp, so the view is 70 by 30 dp on any screen density, centred
        // in the container.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(Display.dip2px(70), Display.dip2px(30));
        params.gravity = Gravity.CENTER;
        this.container.addView(view, params);
    }

    public void play(int add, final Callback callback) {
        // Child views are looked up on each play rather than in the constructor, so these fields
        // stay null until play runs.
        iv_coin_big = (ImageView) view.findViewById(R.id.iv_coin_big);
        fl_target = (FrameLayout) view.findViewById(R.id.fl_target);
        tv_coin_big = (TextView) view.findViewById(R.id.tv_coin_big);

        // Alpha 0xFF makes the text fully opaque.
        tv_coin_big.setTextColor(Color.argb(0xFF, 0xFE, 0xD9, 0x36));

        fl_target.setVisibility(View.INVISIBLE);
        // For add = 5 the label reads "+5".
        tv_coin_big.setText("+" + add);

        // The fade finishes at 500 ms while the rise runs to 1000 ms, so the label is fully opaque
        // for the second half of its climb.
        AlphaAnimation alphaAnim = new AlphaAnimation(0.0F, 1.0F);
        alphaAnim.setDuration(500L);

        // Deltas are in pixels, not dp: no horizontal move, 200 px upward.
        TranslateAnimation translateAnim = new TranslateAnimation(0.0F, 0.0F, 0.0F, -200.0F);
        // 执行时间，单位：ms
        translateAnim.setDuration(1000L);

        // false keeps each child's own interpolator instead of sharing one across the set.
        AnimationSet set = new AnimationSet(false);
        set.addAnimation(alphaAnim);
        set.addAnimation(translateAnim);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // fillAfter keeps the last frame applied, so the animation is cleared before
                // hiding the frame.
                fl_target.clearAnimation();
                fl_target.setVisibility(View.INVISIBLE);

                // The view is removed before the callback runs, so the callback sees the container
                // without it.
                container.removeView(view);
                if (callback != null)
                    callback.onFinished();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // 停留在设定的最后一帧
        set.setFillAfter(true);
        fl_target.startAnimation(set);
    }

    /**
     * Notified once per play, after the set has ended and the view has been removed.
     */
    public interface Callback {
        public void onFinished();
    }
}
