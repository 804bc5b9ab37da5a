/*
 * A BaseDaogouFragment with layout id 0 and an empty onCreateView, so it sets up no views.
 */
package com.alnetix.zhaoyang.ui.carmath;

import android.view.View;

import com.alnetix.zhaoyang.ui.base.BaseDaogouFragment;

public class CarPickerFragment extends BaseDaogouFragment
{


    @Override
    protected int getLayoutId()
    {
        return 0;
    }

    @Override
    protected void onCreateView(View root)
    {

    }
}
