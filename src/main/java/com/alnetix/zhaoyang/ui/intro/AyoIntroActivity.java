/*
 * Base guide screen: it reads a highlight rectangle, shape and corner radius from the launching
 * Intent and hands them to the IntroFrameLayout root for drawing. It then adds one ImageView for
 * each element that a subclass's getElements builds from those same fields. A tap anywhere on the
 * root closes the screen through Intro.finish.
 */
package com.alnetix.zhaoyang.ui.intro;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnetix.zhaoyang.modify.R;

import java.util.List;

public class AyoIntroActivity extends AppCompatActivity {

    protected int left;
    protected int top;
    protected int w;
    protected int h;

    protected int shape;
    protected int corner;

    /**
     * The base returns null, which leaves only the dimmed background and its highlight. This runs
     * after the extras are copied into the fields, so overrides may read left, top, w and h.
     */
    protected List<Intro.IntroElement> getElements() {
        return null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        left = getIntent().getIntExtra("left", 0);
        top = getIntent().getIntExtra("top", 0);
        w = getIntent().getIntExtra("w", 0);
        h = getIntent().getIntExtra("h", 0);

        shape = getIntent().getIntExtra("shape", Intro.SHAPE_RECT);
        corner = getIntent().getIntExtra("corner", 0);

        setContentView(R.layout.ayo_ac_intro);
        IntroFrameLayout root = (IntroFrameLayout) findViewById(R.id.root);
        root.setIntroBackgroundInfo(left, top, w, h, shape, corner);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intro.finish(getActivity());
            }
        });

        List<Intro.IntroElement> elements = getElements();
        if (elements != null) {
            for (Intro.IntroElement e: elements) {
                ImageView iv = new ImageView(this);
                iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(e.w, e.h);
                lp.topMargin = e.top;
                lp.leftMargin = e.left;
                // Margins with TOP|LEFT gravity place each image at absolute pixel coordinates
                // inside the root.
                lp.gravity = Gravity.TOP | Gravity.LEFT;

                iv.setImageResource(e.resId);
                root.addView(iv, lp);
            }
        }
    }

    /**
     * Inside the anonymous click listener, this names the listener, so the activity is reached
     * through this method.
     */
    protected Activity getActivity(){
        return this;
    }
}
