/*
 * Fragment that only inflates the dg_layout_empty layout; onCreateView does nothing, so it holds
 * no state.
 */
package com.alnetix.zhaoyang.ui.carmath;

import android.view.View;

import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.base.BaseDaogouFragment;

public class EmptyFragment extends BaseDaogouFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.dg_layout_empty;
    }

    @Override
    protected void onCreateView(View root) {
    }
}
