/*
 * Full-screen publish menu on a PopupWindow. init gives it full-screen size, focus for the back
 * key and a transparent background; showMoreWindow then inflates a fresh layout, wires the three
 * buttons and the back key, shows it and plays the opening animation. The × and back go through
 * closeAnimation, which animates out and dismisses only when its fade ends. The two publish
 * buttons instead dismiss at once and start their screen from the activity given to the
 * constructor.
 */
package com.alnetix.zhaoyang.widget.morewindow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.timeline.QACreateActivity;
import com.alnetix.zhaoyang.ui.timeline.TimeLineCreateActivity;

import org.torbevo.Display;

/**
 * 社区的发布菜单：盖住整个屏幕，"发帖"（TimeLineCreateActivity）和"提问"（QACreateActivity）两个
 * 按钮从底部弹上来，点底部的"×"或返回键收起。
 */
public class MoreWindow extends PopupWindow implements View.OnClickListener {

    private static final int DURATION = 300;

    private final Activity mContext;
    private View root;
    private View buttons;
    private View btnPost;
    private View btnAsk;
    private View btnClose;
    /**
     * Set while closeAnimation runs and cleared when its fade ends, so repeated back or × presses
     * start only one close; each show clears it too.
     */
    private boolean closing = false;

    public MoreWindow(Activity context) {
        super(context);
        this.mContext = context;
    }

    /** Full screen, focusable (so it gets the back key), no frame of its own. */
    public void init() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Shows the menu over activity's window.
     *
     * @param anchor       any view of that window (the publish button)
     * @param bottomMargin distance of the two buttons from the screen's bottom, in dp
     */
    public void showMoreWindow(Activity activity, View anchor, int bottomMargin) {
        // A new view tree on each show replaces the fields and animation targets of the previous
        // one.
        root = LayoutInflater.from(activity).inflate(R.layout.dg_layout_more_window, null);
        buttons = root.findViewById(R.id.more_window_buttons);
        btnPost = root.findViewById(R.id.more_window_post);
        btnAsk = root.findViewById(R.id.more_window_ask);
        btnClose = root.findViewById(R.id.more_window_close);

        btnPost.setBackgroundDrawable(circle(Color.parseColor("#ff6975")));
        btnAsk.setBackgroundDrawable(circle(Color.parseColor("#2ab999")));
        // The cast needs a FrameLayout as the buttons' parent in the layout; the margin arrives in
        // dp and is converted with Display.dip2px.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) buttons.getLayoutParams();
        lp.bottomMargin = Display.dip2px(bottomMargin);
        buttons.setLayoutParams(lp);

        btnPost.setOnClickListener(this);
        btnAsk.setOnClickListener(this);
        btnClose.setOnClickListener(this);
        // Key events reach this listener only if the root can take focus; the popup itself is
        // focusable through init.
        root.setFocusableInTouchMode(true);
        root.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Back is consumed on down and up alike so it never reaches the activity; only
                    // the up starts closing.
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        closeAnimation();
                    }
                    return true;
                }
                return false;
            }
        });

        setContentView(root);
        closing = false;
        // Top-left at 0,0 with the full-screen size covers the whole window; anchor only lends its
        // window.
        showAtLocation(anchor, Gravity.TOP | Gravity.LEFT, 0, 0);
        showAnimation();
    }

    private GradientDrawable circle(int color) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.OVAL);
        d.setColor(color);
        return d;
    }

    /** The buttons rise from below the screen, one after the other; the "+" turns into a "×". */
    private void showAnimation() {
        // Buttons start one screen height below their place, or 600 dp when Display.screenHeight
        // is not positive.
        float from = Display.screenHeight > 0 ? Display.screenHeight : Display.dip2px(600);
        ObjectAnimator.ofFloat(root, "alpha", 0f, 1f).setDuration(DURATION).start();
        View[] views = {btnPost, btnAsk};
        for (int i = 0; i < views.length; i++) {
            views[i].setTranslationY(from);
            ObjectAnimator a = ObjectAnimator.ofFloat(views[i], "translationY", from, 0f);
            a.setDuration(DURATION);
            // Post rises at 0 ms, Ask at 50 ms; the overshoot carries each a little past its place
            // before it settles.
            a.setStartDelay(i * 50);
            a.setInterpolator(new OvershootInterpolator());
            a.start();
        }
        ObjectAnimator.ofFloat(btnClose, "rotation", 0f, 45f).setDuration(DURATION).start();
    }

    /** The buttons sink, the menu fades, then it is dismissed. Does nothing while closing already. */
    public void closeAnimation() {
        if (!isShowing() || closing) {
            return;
        }
        closing = true;
        float to = Display.screenHeight > 0 ? Display.screenHeight : Display.dip2px(600);
        // Reversed order: Ask sinks first, Post 50 ms later.
        View[] views = {btnAsk, btnPost};
        for (int i = 0; i < views.length; i++) {
            ObjectAnimator a = ObjectAnimator.ofFloat(views[i], "translationY", 0f, to);
            a.setDuration(DURATION);
            a.setStartDelay(i * 50);
            a.start();
        }
        ObjectAnimator.ofFloat(btnClose, "rotation", 45f, 0f).setDuration(DURATION).start();
        ObjectAnimator fade = ObjectAnimator.ofFloat(root, "alpha", 1f, 0f);
        // 350 ms, so the fade ends with Post's sink (50 ms delay plus 300 ms) and after the close
        // icon's turn, before dismissal.
        fade.setDuration(DURATION + 50);
        fade.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // A publish button may have dismissed the window during the fade; closing is
                // cleared either way so the menu can close again after the next show.
                if (isShowing()) {
                    dismiss();
                }
                closing = false;
            }
        });
        fade.start();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v == btnPost) {
            dismiss();
            TimeLineCreateActivity.start(mContext);
        } else if (v == btnAsk) {
            dismiss();
            QACreateActivity.start(mContext);
        } else if (v == btnClose) {
            closeAnimation();
        }
    }
}
