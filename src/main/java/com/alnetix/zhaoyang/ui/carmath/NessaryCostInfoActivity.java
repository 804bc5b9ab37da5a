/*
 * A read-only screen listing four cost entries of a Stuff: buyTax, carCard, carUseTax and
 * trafficInsurance, in that order. Each entry is shown as an InfoItem1 row filled with its name,
 * remark and price. start passes the Stuff through a bundle with a null result callback. The back
 * button only finishes the screen.
 */
package com.alnetix.zhaoyang.ui.carmath;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.base.BaseSwipeBackActivityAttacher;
import com.alnetix.zhaoyang.ui.carmath.model.Stuff;

import genius.android.SBSimpleAdapter;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.app.base.ActivityAttacher;
import org.torbevo.app.base.SimpleBundle;

public class NessaryCostInfoActivity extends BaseSwipeBackActivityAttacher {
    public static void start(Activity activity, Stuff stuff){
        SimpleBundle sb = new SimpleBundle();
        sb.putExtra("stuff", stuff);
        ActivityAttacher.startActivity(activity,
                NessaryCostInfoActivity.class,
                sb,
                null
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dg_carmath_ac_nessary_cost);
        findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
        Stuff stuff = (Stuff) getBundle().getExtra("stuff");
        // Row order follows these four adds; to show another cost entry, add it to this list.
        List<Stuff.Option1> list = new ArrayList<Stuff.Option1>();
        list.add(stuff.buyTax);
        list.add(stuff.carCard);
        list.add(stuff.carUseTax);
        list.add(stuff.trafficInsurance);
        ListView lv = (ListView) findViewById(R.id.lv);
        // The rows only display text and carry no listeners, so the screen has no state to keep
        // between bindings.
        lv.setAdapter(new SBSimpleAdapter<Stuff.Option1>(getActivity(), list) {
            @Override
            protected int getLayoutId() {
                return R.layout.dg_carmath_item_nessary_cost;
            }

            @Override
            public boolean isConvertViewUseable(View convertView, int position) {
                return false;
            }

            @Override
            public void fillHolder(ViewHolder holder, View convertView, Stuff.Option1 bean, int position) {
                InfoItem1 info = (InfoItem1) holder.findViewById(R.id.info);
                info.setInfo(bean.name, bean.remark, bean.price);
            }
        });
    }
}
