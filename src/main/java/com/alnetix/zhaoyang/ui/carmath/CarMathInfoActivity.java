/*
 * Launches the car-purchase cost screen and hosts a CostFragment in it. `start` packs the model
 * name, mid and price into a SimpleBundle. `getFragment` later copies those three extras into the
 * fragment's argument Bundle. The activity also supplies a red-titled title bar whose left button
 * closes the screen.
 */
package com.alnetix.zhaoyang.ui.carmath;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnetix.zhaoyang.ui.base.BaseJigsawActivityAttacher;
import com.alnetix.zhaoyang.widget.TitleBar;

import genius.android.view.R;

import org.torbevo.app.base.ActivityAttacher;
import org.torbevo.app.base.SimpleBundle;

public class CarMathInfoActivity extends BaseJigsawActivityAttacher {

    CostFragment costFragment;

    /**
     * The three strings go in as extras under the keys "name", "mid" and "price"; `getFragment`
     * reads them back by the same keys, so both places must change together.
     */
    public static void start(Activity activity, String name, String mid, String price){
        SimpleBundle sb = new SimpleBundle();
        sb.putExtra("name", name);
        sb.putExtra("mid", mid);
        sb.putExtra("price", price);
        ActivityAttacher.startActivity(activity, CarMathInfoActivity.class, sb, null);
    }

    @Override
    protected Fragment getFragment() {
        // The new fragment is also kept in `costFragment`, so the activity holds the instance it
        // handed to the base class.
        costFragment = new CostFragment();
        Bundle bundle = new Bundle();
        // Each extra is cast to String and copied unchanged; a key that was never put in the
        // bundle is passed on as whatever `getExtra` returns for it.
        bundle.putString("mid", ((String)getBundle().getExtra("mid")));
        bundle.putString("price", ((String)getBundle().getExtra("price")));
        bundle.putString("name", ((String)getBundle().getExtra("name")));
        costFragment.setArguments(bundle);
        return costFragment;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected View getTopView() {
        // The left button is the only way out that this class wires up: its click is reported to
        // the click-tracking agent and then calls `finish()`.
        return new TitleBar(getActivity())
                .leftButton(R.drawable.sel_arrow_down_red, new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        finish();
                    }
                })
                .title("购车计算器")
                .titleColor2(Color.parseColor("#e60012"));
    }

    @Override
    protected View getBottomView() {
        // Returns null; this screen supplies no bottom view of its own.
        return null;
    }

    @Override
    protected View getCoverView() {
        // Returns null; no cover view is supplied.
        return null;
    }
}
