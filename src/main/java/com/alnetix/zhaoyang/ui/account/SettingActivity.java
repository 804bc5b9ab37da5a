/*
 * Settings screen: shows the current version, checks the server for an update on creation, and
 * offers cache clearing, feedback and about-us pages. updateVersion stores the check's result in
 * updateResponse, and the version row reads it later to open the update dialog. Until a check
 * succeeds with a non-null result, tapping that row does nothing. The push switch only toggles its
 * own selected state.
 */
package com.alnetix.zhaoyang.ui.account;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnetix.zhaoyang.App;
import com.alnetix.zhaoyang.http.WorkerAccount;
import com.alnetix.zhaoyang.model.UpdateInfo;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.base.BaseActivity;
import com.alnetix.zhaoyang.widget.DialogVersionPrompt;

import java.io.File;

import org.torbevo.http.HttpProblem;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.ResponseModel;

/** 设置 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
	private ImageView isPushIv;
	/**
	 * Set by each successful update check, possibly to null; null means the version row shows no
	 * dialog.
	 */
	private UpdateInfo updateResponse;
	private DialogVersionPrompt dialog;
	private TextView tv_a;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				finish();
			}
		});
		// Status label for the update check; it must be found before updateVersion runs, because
		// the callback writes to it.
		tv_a = (TextView) findViewById(com.alnetix.statictis.R.id.tv_a);
		initialViews();
		findViewById(R.id.rl_version).setOnClickListener(new View.OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				if (updateResponse != null) {
					dialog = new DialogVersionPrompt(agent.getActivity(), updateResponse);
					dialog.show();
					// The title replaces the {v} placeholder with the version name; for example,
					// vname "2.1" gives 发现新版本2.1.
					dialog.setData("发现新版本{v}".replace("{v}", updateResponse.vname), updateResponse.vcontent);
				}
			}
		});
		
		TextView tv = (TextView) findViewById(R.id.tv_version);
		if (tv != null) {
			// If the layout has no version label, this step is skipped.
			tv.setText("当前版本" + App.getVersion());
		}
		updateVersion(false);
	}

	/**
	 * With notify true, an available update opens the dialog at once. With false, which is how
	 * onCreate calls it, the label turns red with 有新版本.
	 */
	private void updateVersion(final boolean notify) {
		WorkerAccount.checkUpdate("检查更新", new BaseHttpCallback<UpdateInfo>() {
			@Override
			public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, final UpdateInfo info) {
				if (isSuccess) {
					updateResponse = info;
					// A successful reply with null info leaves the label unchanged.
					if (info != null) {
						if(notify)
						{
							dialog = new DialogVersionPrompt(agent.getActivity(), info);
							dialog.show();
							dialog.setData("发现新版本{v}".replace("{v}", info.vname), info.vcontent);
						}
						else
						{
							tv_a.setText("有新版本");
							tv_a.setTextColor(Color.RED);
						}
					}
				}
				else
				{
					// Any failed request, whatever the cause, sets the label to 已是最新 in black.
					tv_a.setText("已是最新");
					tv_a.setTextColor(Color.BLACK);
				}
			}
		});
	}

	/** 初始化UI */
	public void initialViews() {
		isPushIv = (ImageView) findViewById(R.id.iv_is_push);
		ImageView clearMemoryIv = (ImageView) findViewById(R.id.iv_clear_memory);
		// The help row is found but gets no listener.
		RelativeLayout helpLayout = (RelativeLayout) findViewById(R.id.rl_help);
		RelativeLayout feedbackLayout = (RelativeLayout) findViewById(R.id.rl_feedback);
		RelativeLayout aboutUsLayout = (RelativeLayout) findViewById(R.id.rl_about_us);

		clearMemoryIv.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		helpLayout.setOnClickListener(this);
		aboutUsLayout.setOnClickListener(this);
		
		isPushIv.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Each tap flips the selected state of the switch image.
				if (isPushIv.isSelected()) {
					isPushIv.setSelected(false);
				} else {
					isPushIv.setSelected(true);
				}
			}
		});
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.iv_clear_memory:
			cleanInternalCache();
			break;
		case R.id.rl_feedback:
			go(FeedbackActivity.class);
			break;
		case R.id.rl_about_us:
			go(AboutUsActivity.class);
			break;
		default:
			break;
		}
	}

	/**
	 * Clears only the top level of the app's internal cache directory.
	 */
	public void cleanInternalCache() {
		deleteFilesByDirectory(getCacheDir());
	}

	private void deleteFilesByDirectory(File directory) {
		if (directory != null && directory.exists() && directory.isDirectory()) {
			// Deletes each direct child, ignoring the result of each delete. File.delete fails on
			// a non-empty subdirectory, so nested content remains.
			for (File item : directory.listFiles()) {
				item.delete();
			}
		}
	}

}
