/*
 * Fragment base for a ScrollableHelper container that forwards hidden, pause, resume and
 * visibility changes to the GrowingIO VdsAgent, so each subclass is tracked without extra code.
 */
package com.alnetix.zhaoyang.ui.base;

import android.support.v4.app.Fragment;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.scrollablelayoutlib.ScrollableHelper;

@Instrumented
public abstract class ScrollAbleFragment extends Fragment implements ScrollableHelper.ScrollableContainer{

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this,hidden);
    }

    @Override
    public void onPause() {
        // Unlike BaseFragment, this class runs the framework callback before notifying VdsAgent on
        // pause and resume.
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this,isVisibleToUser);
    }
}
