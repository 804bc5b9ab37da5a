/*
 * Shows the password input layout and wires only the back button, which finishes the screen;
 * initialViews is empty and onClick handles no view ids.
 */
package com.alnetix.zhaoyang.activity.account;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import cn.sharesdk.framework.ShareSDK;

import com.alnetix.zhaoyang.activity.base.BaseActivity;
import com.alnetix.zhaoyang.modify.R;

/**
 * 输入密码
 * 
 */
public class InputPasswordActivity extends BaseActivity implements OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShareSDK.initSDK(this);
		setContentView(R.layout.activity_input_pwd);
		findViewById(R.id.left_btn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		initialViews();
	}

	@Override
	public void initialViews() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}
}
