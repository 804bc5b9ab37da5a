package org.torbevo.app.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import org.torbevo.app.base.ActivityAttacher;

/**
 * Screen pieced together from parts: a top view, a fragment filling the middle and a bottom view,
 * one above the other, and a cover view laid over all of them. Any view part may be null.
 */
public abstract class AyoJigsawActivityAttacher extends ActivityAttacher {

    private FrameLayout root;

    protected abstract View getTopView();

    protected abstract View getBottomView();

    protected abstract View getCoverView();

    protected abstract Fragment getFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        root = new FrameLayout(getActivity());
        LinearLayout column = new LinearLayout(getActivity());
        column.setOrientation(LinearLayout.VERTICAL);
        root.addView(column, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        addBar(column, getTopView());
        FrameLayout body = new FrameLayout(getActivity());
        body.setId(ViewCompat.generateViewId());
        column.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        addBar(column, getBottomView());

        View cover = getCoverView();
        if (cover != null) {
            if (cover.getLayoutParams() == null) {
                root.addView(cover, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                root.addView(cover);
            }
        }

        setContentView(root);
        getSupportFragmentManager().beginTransaction().add(body.getId(), getFragment()).commit();
    }

    /** A bar keeps the size it was given, else it is as wide as the screen and as high as it needs. */
    private void addBar(LinearLayout column, View bar) {
        if (bar == null) {
            return;
        }
        if (bar.getLayoutParams() == null) {
            column.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            column.addView(bar);
        }
    }

    /**
     * The FrameLayout holding all parts; null before onCreate.
     */
    protected FrameLayout getJigsawRoot() {
        return root;
    }
}
