/*
 * Shows a single guide screen with swipe-back off, sizes the logo to the full screen width at a
 * 640:868 ratio, and opens G.mainPageClass from the start button.
 */
package com.alnetix.zhaoyang.ui.account;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnetix.zhaoyang.G;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.base.BaseActivity;

import genius.android.ViewUtils;

import java.util.ArrayList;

import org.torbevo.Display;

public class Guide30Activity extends BaseActivity {

    private ViewPager viewPager;
    private ArrayList<View> guideViews;
    private ImageView iv_indicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_30);
        getSwipeBackLayout().setEnableGesture(false);

        ImageView iv_logo = (ImageView) findViewById(genius.android.view.R.id.iv_logo);
        TextView btn_start = (TextView) findViewById(R.id.btn_start);

        int w = Display.screenWidth;
        // Height keeps the 640:868 ratio with integer division, e.g. width 1080 gives 1080*868/640
        // = 1464.
        int h = w*868/640;
        ViewUtils.setViewSize(iv_logo, w, h);


        btn_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                go(G.mainPageClass);
                // Finishing keeps Back from returning to the guide.
                finish();
            }
        });
    }
}
