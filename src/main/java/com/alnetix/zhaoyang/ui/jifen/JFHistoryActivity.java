package com.alnetix.zhaoyang.ui.jifen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.base.BaseActivity;

/**
 * The user's points record (prizes won and goods redeemed): a title bar over JFHistoryFragment,
 * which the layout declares as fragment1.
 */
public class JFHistoryActivity extends BaseActivity {

    private JFHistoryFragment fragment;

    /**
     * from travels under the extra "p", like JFListActivity's type; the list is the same whatever
     * it holds.
     */
    public static void start(Context context, String from) {
        Intent intent = new Intent(context, JFHistoryActivity.class);
        intent.putExtra("p", from);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jifen_history);

        findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                finish();
            }
        });
        TextView tv_header_title = (TextView) findViewById(R.id.tv_header_title);
        tv_header_title.setText("积分记录");

        fragment = (JFHistoryFragment) getSupportFragmentManager().findFragmentById(R.id.fragment1);
        // The first page is loaded here; later pages and refreshes come from pulling the list.
        fragment.getCondition().reset();
        fragment.loadOrderList();
    }
}
