/*
 * Base for the app's plain activities: it reports each resume and pause to Umeng analytics and
 * keeps one shared ProgressDialog that the show helpers build and reuse and the dismiss and cancel
 * helpers release. It also wraps toasts, activity launches and keyboard hiding. onCreate must run
 * before the toast helpers, since they use mActivity, which is set there. Subclasses must supply
 * initialViews.
 */
package com.alnetix.zhaoyang.activity.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.util.CLog;
import com.sb.framework.base.SBActivity;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends SBActivity
{
	/**
	 * Returning false skips both Umeng calls in onPause and onResume, so the answer should stay
	 * the same between a resume and its pause to keep the calls paired.
	 */
	public boolean ifEnableStatistics()
	{
		return true;
	}

	/**
	 * Empty by default; nothing in this class calls it.
	 */
	public void loadData(Intent intent)
	{}

	/**
	 * Built lazily by a showProgress overload and set back to null by dismissProgress or
	 * cancleProgress, so the next show builds a fresh dialog.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Holds the application context, not the activity; it is null until onCreate sets it.
	 */
	public Context mcontext;

	private String TAG = this.getClass().getName();

	/**
	 * The same object as this once onCreate has run, and null before that, which is what
	 * getActivity and showToast then see.
	 */
	private BaseActivity mActivity;

	/**
	 * Set to false in onCreate; nothing in this class reads it.
	 */
	protected boolean mHandleBackKey;

	public BaseActivity()
	{

	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mActivity = this;
		mHandleBackKey = false;

		mcontext = getApplicationContext();

	}

	public Activity getActivity()
	{
		return mActivity;
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		if (ifEnableStatistics())
		{
			MobclickAgent.onPause(this);
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (ifEnableStatistics())
		{
			MobclickAgent.onResume(this);
		}
	}


	public final void showProgress() {
		// Returns early when the window is gone or the activity is finishing, so no dialog is
		// attached to a window that is going away.
		if (this.getWindow() == null
						|| this.isFinishing()) {
			return;
		}

		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIcon(R.drawable.loading);
			progressDialog.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {
				public void onDismiss(DialogInterface dialog) {

				}
			});
		}

		// Each call shows the same dialog again, without checking whether it is already up.
		progressDialog.show();
	}

	public final void showProgress(String text) {
		if (this.getWindow() == null
						|| this.isFinishing()) {
			return;
		}

		// The text becomes the title only when this call builds the dialog; if one already exists
		// from an earlier show, its first title stays.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIcon(R.drawable.loading);
			progressDialog.setTitle(text);
		}

		progressDialog.show();
	}

	public final void dismissProgress() {
		try {
			// The field is cleared only after dismiss returns; if dismiss throws, the catch logs
			// it and the old dialog stays in the field.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog
						.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {
							public void onDismiss(DialogInterface dialog) {
							}
						});
				progressDialog.dismiss();
				progressDialog = null;
			}
		}
		catch (Exception e) {
			CLog.e(TAG, "exception!", e);
		}
	}

	public final void cancleProgress() {
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog
						.setOnCancelListener(new DialogInterface.OnCancelListener() {

							public void onCancel(DialogInterface dialog) {
							}
						});
				// cancel also dismisses the dialog, so the field is cleared the same way as in
				// dismissProgress.
				progressDialog.cancel();
				progressDialog = null;
			}
		}
		catch (Exception e) {
			CLog.e(TAG, "exception!", e);
		}
	}

	public abstract void initialViews();

	public void showToast(String message)
	{
		Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
	}

	public void showToast(int sid)
	{
		Toast.makeText(mActivity, sid, Toast.LENGTH_SHORT).show();
	}

	public void toastLong(String message)
	{
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}

	public void toastShort(String message)
	{
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	public void go(Class<?> next) {
		startActivity(new Intent(this, next));
	}

	public void go(Intent intent) {
		startActivity(intent);
	}

	public void go(Class<?> next, Bundle extra) {
		Intent intent = new Intent(this, next);
		// A null extra starts the activity with no extras instead of failing.
		if (extra != null) {
			intent.putExtras(extra);
		}
		startActivity(intent);
	}

	public void goForResult(Class<?> next, Bundle extra, int requestCode) {
		Intent intent = new Intent(this, next);
		if (extra != null) {
			intent.putExtras(extra);
		}
		// The result comes back through onActivityResult with this requestCode.
		startActivityForResult(intent, requestCode);
	}

	protected void hideInputMethod() {
		View v = getCurrentFocus();
		// Acts only when some view has focus; with none, the keyboard is left alone.
		if (v != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// HIDE_NOT_ALWAYS leaves a keyboard that was shown with SHOW_FORCED on screen.
			imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
