/*
 * Lists points products of one category, chosen by the type string passed to start. onCreate hands
 * that type to the JFListFragment from the layout and starts its first load. It also picks the
 * header title from the same value.
 */
package com.alnetix.zhaoyang.ui.jifen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnetix.zhaoyang.modify.R;

import genius.android.SBActivity;

public class JFListActivity  extends SBActivity{

    private JFListFragment fragment;

    public static void start(Context context,String type){
        Intent intent = new Intent(context,JFListActivity.class);
        // The category travels under the extra key "p", which onCreate reads back.
        intent.putExtra("p",type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jifen_list);

        findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                finish();
            }
        });

        String type = getIntent().getStringExtra("p");
        // The fragment comes from the inflated layout, so this lookup must follow setContentView.
        fragment = (JFListFragment) getSupportFragmentManager().findFragmentById(R.id.fragment1);

        JFProductCondition cnd = (JFProductCondition) fragment.getCondition();
        // The page is reset to 0 and the type is set before loadOrderList, so the first request
        // fetches the start of that category.
        cnd.pageNow = 0;
        cnd.type = type;
        fragment.loadOrderList();

        TextView tv_header_title = (TextView) findViewById(R.id.tv_header_title);
        // Each value from "1" to "7" sets its own title; any other value leaves the layout's title
        // unchanged.
        if(type.equals("1")){
            tv_header_title.setText("幸运抽奖");
        }
        if(type.equals("2")){
            tv_header_title.setText("生活服务");
        }
        if(type.equals("3")){
            tv_header_title.setText("爱车服务");
        }
        if(type.equals("4")){
            tv_header_title.setText("可兑换商品");
        }
        if(type.equals("5")){
            tv_header_title.setText("推荐商品");
        }
        if(type.equals("6")){
            tv_header_title.setText("最新商品");
        }
        if(type.equals("7")){
            tv_header_title.setText("所有商品");
        }
    }
}
