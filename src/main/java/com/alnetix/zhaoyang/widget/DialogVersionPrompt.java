/*
 * A version-update prompt dialog built on SBDialog with its own layout and style. onCreate binds
 * the views and, for a forced update, hides cancel and makes the dialog non-cancelable; it then
 * shows updateInfo.vcontent. Confirm opens UpdateManager's download dialog and then dismisses this
 * one, while cancel only dismisses.
 */
package com.alnetix.zhaoyang.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnetix.zhaoyang.model.UpdateInfo;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.util.UpdateManager;

/**
 * 版本更新提示对话框
 * 
 */
public class DialogVersionPrompt extends SBDialog implements View.OnClickListener {
	private TextView tv_title, tv_content,tv_content_title;
	private LinearLayout ll_all;
	private Button bt_cancle, bt_query;
	private Context context;
	private UpdateInfo updateInfo;
	private String versionName;

	public DialogVersionPrompt(Activity context, UpdateInfo updateInfo) {
		super(context, 0, 0, R.layout.dialog_version_prompt, R.style.alert_dialog, 0, 0, null);
		this.context = context;
		this.updateInfo = updateInfo;
		
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_content_title= (TextView) findViewById(R.id.tv_content_title);
		tv_content = (TextView) findViewById(R.id.tv_content);
		ll_all = (LinearLayout) findViewById(R.id.ll_all);
		bt_cancle = (Button) findViewById(R.id.bt_cancle);
		bt_query = (Button) findViewById(R.id.bt_query);
		bt_cancle.setOnClickListener(this);
		bt_query.setOnClickListener(this);
		// With setCancelable(false), the back key and outside taps cannot close the dialog, and
		// the hidden cancel button leaves confirm as the only way out.
		if(updateInfo.isForceUpdate()){
			setCancelable(false);
			bt_cancle.setVisibility(View.GONE);
		}else{
			setCancelable(true);
			bt_cancle.setVisibility(View.VISIBLE);
		}
		tv_content.setText(updateInfo.vcontent);
		
	}

	/**
	 * setTitle and setData use views that are bound in onCreate, so they must be called after the
	 * dialog is created; before that the fields are null.
	 */
	public void setTitle(String msg) {
		tv_title.setText(msg);
	}
	public void setData(String title, String conent){
		tv_content_title.setText(title);
		tv_content.setText(conent);
	}
	
	private void requestData(){
		// Built with the Activity passed to the constructor.
		UpdateManager u=new UpdateManager(context);
		if(updateInfo.isForceUpdate()){
			u.showDownloadDialog(updateInfo);
		}else{
			u.showDownloadDialog(updateInfo);
		}
		 
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.bt_cancle:
			dismiss();
			break;
		case R.id.bt_query:
			// The download dialog is shown before this prompt is dismissed.
			requestData();
			dismiss();
			
			break;
		default:
			break;
		}

	}



	@Override
	public void onBackPressed() {
		// Dialog's own handling closes the dialog only when it is cancelable, so a forced-update
		// prompt stays open.
		super.onBackPressed();
	}
}
