/*
 * Base fragment that inflates a content layout chosen through setFragmentLayout, can find a
 * LayoutForTitle view in the host activity, and forwards resume, pause, hidden and visibility
 * changes to the GrowingIO VdsAgent. It owns one lazily built spinner ProgressDialog, which both
 * showProgress overloads share and which dismissProgress or cancleProgress release.
 * setFragmentLayout must run before the view is created, since onCreateView and onActivityCreated
 * read the ids it stores.
 */
package com.alnetix.zhaoyang.ui.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnetix.zhaoyang.LayoutForTitle;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.util.CLog;

@Instrumented
public abstract class BaseFragment extends Fragment {
	/**
	 * Holds the concrete subclass's name, since getClass() is resolved at run time; it is used as
	 * the log tag.
	 */
	private String TAG = this.getClass().getName();
	private int contentLayoutResourceId = 0;
	private int titleLayoutResourceId = 0;
	protected LayoutForTitle titleLayout;
	
	public abstract String getPageName();

	/**
	 * Must be called before onCreateView; a title id of 0 leaves titleLayout null.
	 */
	public void setFragmentLayout(int titleLayout, int contentLayout) {
		this.contentLayoutResourceId = contentLayout;
		this.titleLayoutResourceId = titleLayout;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(contentLayoutResourceId, container, false);
	}

	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onResume() {
		VdsAgent.onFragmentResume(this);
		super.onResume();
	}

	@Override
	public void onPause() {
		VdsAgent.onFragmentPause(this);
		super.onPause();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The title view is part of the activity's layout, so it is looked up only after the
		// activity has been created.
		if (this.titleLayoutResourceId > 0) {
			this.titleLayout = (LayoutForTitle) this.getActivity().findViewById(
					this.titleLayoutResourceId);
		}
	}

	public void initialViews() {

	}

	private ProgressDialog progressDialog;

	public final void showProgress() {
		// Nothing is shown when the fragment is detached or the activity is finishing.
		if (this.getActivity() != null && this.getActivity().getWindow() != null
				&& !this.getActivity().isFinishing()) {
			// The dialog is built once and reused, so later calls only show it again.
			if (this.progressDialog == null) {
				this.progressDialog = new ProgressDialog(this.getActivity());
				this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				this.progressDialog.setCancelable(true);
				this.progressDialog.setCanceledOnTouchOutside(false);
				this.progressDialog.setIcon(R.drawable.loading_middle);
				this.progressDialog.setTitle("正在加载中 ...");
				this.progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					public void onDismiss(DialogInterface dialog) {

					}

				});
			}
			if (!this.progressDialog.isShowing()) {
				VdsAgent.showDialog(progressDialog);
			}
		}

	}

	/**
	 * The message becomes the title only if this call builds the dialog; if either overload built
	 * it first, the earlier title stays until dismiss or cancel clears it.
	 */
	public final void showProgress(String message) {
		if (this.getActivity() != null && this.getActivity().getWindow() != null && !this.getActivity().isFinishing()) {
			if (this.progressDialog == null) {
				this.progressDialog = new ProgressDialog(this.getActivity());
				this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				this.progressDialog.setCancelable(true);
				this.progressDialog.setCanceledOnTouchOutside(false);
				this.progressDialog.setIcon(R.drawable.loading_middle);
				this.progressDialog.setTitle(message);
			}
			if (!this.progressDialog.isShowing()) {
				VdsAgent.showDialog(progressDialog);
			}
		}

	}

	public final void dismissProgress() {
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {

					}
				});
				progressDialog.dismiss();
				// Dropping the reference makes the next showProgress build a fresh dialog, so a
				// new message takes effect.
				progressDialog = null;
			}
		} catch (Exception e) {
			// Failures while dismissing are logged instead of thrown.
			CLog.e(TAG, "exception!", e);
		}
	}

	public final void cancleProgress() {
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {

					}
				});
				// cancel() runs the cancel listener and then dismisses the dialog.
				progressDialog.cancel();
				progressDialog = null;
			}
		} catch (Exception e) {
			CLog.e(TAG, "exception!", e);
		}
	}

	public void showToast(String message) {
		Toast toast = Toast.makeText(this.getActivity(), message, Toast.LENGTH_SHORT);
		VdsAgent.showToast(toast);
	}

	public void showToast(int sid) {
		Toast toast =Toast.makeText(this.getActivity(), sid, Toast.LENGTH_SHORT);
		VdsAgent.showToast(toast);
	}

	// ///////////////输入法//////////////////

	protected void hideInputMethod() {
		// peekDecorView returns null before the window's decor exists; in that case there is no
		// keyboard to hide.
		View view = this.getActivity().getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) this.getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
	
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		VdsAgent.onFragmentHiddenChanged(this,hidden);
	}
	
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		VdsAgent.setFragmentUserVisibleHint(this,isVisibleToUser);
	}
}
