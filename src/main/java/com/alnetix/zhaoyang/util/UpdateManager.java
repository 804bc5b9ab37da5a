/*
 * showDownloadDialog queues a Mission with Alfred, builds the progress dialog, attaches a listener
 * and only then starts the mission. The listener updates the bar, closes the dialog in onFinish,
 * and either installs the saved file or toasts an error, removing the mission in both cases.
 * progressDialog, progressBar and tv_progress are fields that each call replaces, and listeners
 * read the fields rather than the values from their own call.
 */
package com.alnetix.zhaoyang.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alnetix.zhaoyang.model.UpdateInfo;

import genius.android.toast.Toaster;

import java.io.File;

import org.torbevo.Display;
import org.torbevo.file.Files;
import org.torbevo.http.download.Alfred;
import org.torbevo.http.download.AlfredUtils;
import org.torbevo.http.download.Mission;
import org.torbevo.lang.Lang;

/**
 * 版本更新：下载新版本的 apk（显示进度），下完打开安装界面。A forced update
 * (UpdateInfo.isForceUpdate) can't be cancelled.
 */
public class UpdateManager {

	private final Context context;
	private AlertDialog progressDialog;
	private ProgressBar progressBar;
	private TextView tv_progress;

	public UpdateManager(Context context) {
		this.context = context;
	}

	/**
	 * Downloads the new version's apk (DialogVersionPrompt has asked already) in a dialog that shows
	 * the progress; its "取消" stops the download, and is missing for a forced update.
	 */
	public void showDownloadDialog(UpdateInfo info) {
		// Null info or an empty url ends here with a toast; nothing is queued.
		if (info == null || Lang.isEmpty(info.vurl)) {
			Toaster.toastShort("没有可下载的新版本");
			return;
		}
		final Mission mission = new Mission(info.vurl, Files.path.getDirInRoot("apk"), AlfredUtils.getFileNameWithExtention(info.vurl), false);
		// Only added; startMission at the end is what runs it.
		Alfred.getInstance().addMission(mission);

		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		int padding = Display.dip2px(16);
		content.setPadding(padding, padding, padding, padding);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setMax(100);
		content.addView(progressBar);
		tv_progress = new TextView(context);
		tv_progress.setText("0%");
		content.addView(tv_progress);

		AlertDialog.Builder builder = new AlertDialog.Builder(context)
				.setTitle("正在下载新版本")
				.setView(content)
				.setCancelable(false);
		if (!info.isForceUpdate()) {
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// An AlertDialog closes by itself on a button press; this only drops the
					// mission from Alfred.
					Alfred.getInstance().removeMission(mission.getMissionID());
				}
			});
		}
		progressDialog = builder.show();

		mission.addMissionListener(new Mission.MissionListener<Mission>() {
			@Override
			public void onStart(Mission m) {
			}

			@Override
			public void onMetaDataPrepared(Mission m) {
			}

			@Override
			public void onPercentageChange(Mission m) {
				// The percentage is shown on a bar whose max was set to 100.
				progressBar.setProgress(m.getPercentage());
				tv_progress.setText(m.getPercentage() + "%");
			}

			@Override
			public void onSpeedChange(Mission m) {
			}

			@Override
			public void onPause(Mission m) {
			}

			@Override
			public void onResume(Mission m) {
			}

			@Override
			public void onCancel(Mission m) {
			}

			@Override
			public void onFinish(Mission m) {
				// The check skips a dialog that is already closed, for instance after 取消.
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}

			@Override
			public void onSuccess(Mission m) {
				// The finished mission leaves Alfred, then the installer gets the saved file's
				// path.
				Alfred.getInstance().removeMission(m.getMissionID());
				install(m.getSavePath());
			}

			@Override
			public void onError(Mission m, Exception e) {
				Alfred.getInstance().removeMission(m.getMissionID());
				Toaster.toastShort("下载失败，请稍后重试");
			}
		});
		// Started last, after the listener is attached, so no progress or result event comes
		// before anyone listens.
		Alfred.getInstance().startMission(mission.getMissionID());
	}

	/** Opens the system installer on the apk; where the system won't take a file url, says where it is. */
	private void install(String apkPath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
		// NEW_TASK lets the installer start from any Context, not only an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (RuntimeException e) {
			Toaster.toastLong("新版本已下载到：" + apkPath + "，请手动安装");
		}
	}
}
