/*
 * Compound row view that inflates dg_layout_info_item1 into itself and shows a main label, an
 * optional sub label and a right-hand amount formatted as money. Each of the four constructors
 * calls init, so the child views are ready whichever way the view is created. setInfo is the only
 * way to fill it.
 */
package com.alnetix.zhaoyang.ui.carmath;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnetix.zhaoyang.modify.R;

import org.torbevo.lang.Lang;
import org.torbevo.lang.Strings;

public class InfoItem1 extends FrameLayout {
    public InfoItem1(Context context) {
        super(context);
        init();
    }

    public InfoItem1(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public InfoItem1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public InfoItem1(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Found inside the inflated layout by init; setInfo relies on them being non-null.
     */
    TextView tv_main, tv_sub, tv_right;

    private void init() {
        View v = View.inflate(getContext(), R.layout.dg_layout_info_item1, null);
        this.addView(v);

        // The listener only reports the tap to VdsAgent, but it makes the inner view clickable, so
        // it takes taps itself.
        v.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
            }
        });

        tv_main = (TextView) findViewById(R.id.tv_main);
        tv_sub = (TextView) findViewById(R.id.tv_sub);
        tv_right = (TextView) findViewById(R.id.tv_right);

    }

    /**
     * An empty or null sub hides the sub label; otherwise it is shown again, so a reused row
     * follows the latest call. right is parsed to a double and formatted, so "1200" shows as money
     * text, not raw digits.
     */
    public void setInfo(String main, String sub, String right) {
        tv_main.setText(main);
        if (Lang.isEmpty(sub)) {
            tv_sub.setVisibility(GONE);
        } else {
            tv_sub.setVisibility(VISIBLE);
        }
        tv_sub.setText(sub);
        tv_right.setText(Strings.toFormatMoney(Lang.toDouble(right)));
    }
}
