package org.torbevo.app.common;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.FrameLayout;

import org.torbevo.app.base.ActivityAttacher;

/**
 * Screen made of one fragment: its content is an empty container with an id, and the subclass
 * adds its fragment into it in initFragment.
 */
public abstract class AyoFragmentContainerActivityAttacher extends ActivityAttacher {

    /**
     * @param root the container filling the screen; add fragments to root.getId()
     */
    protected abstract void initFragment(FragmentManager fragmentManager, View root);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(getActivity());
        root.setId(ViewCompat.generateViewId());
        setContentView(root);
        initFragment(getSupportFragmentManager(), root);
    }
}
