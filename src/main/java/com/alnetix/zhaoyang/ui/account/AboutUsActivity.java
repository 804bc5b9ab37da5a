/*
 * Shows the about screen: the left button closes it, and the version label reads 当前版本 followed by
 * App.getVersion().
 */
package com.alnetix.zhaoyang.ui.account;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnetix.zhaoyang.App;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.base.BaseActivity;

/** 关于我们：应用图标、名字和当前版本 */
public class AboutUsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				// Reports the tap to GrowingIO before the screen closes.
				VdsAgent.onClick(this, v);
				finish();
			}
		});
		TextView tv_version = (TextView) findViewById(R.id.tv_version);
		// No separator is added, so a version of 1.0 shows as 当前版本1.0.
		tv_version.setText("当前版本" + App.getVersion());
	}
}
