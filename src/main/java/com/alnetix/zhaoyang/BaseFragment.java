/*
 * Base for fragments whose content layout and optional activity title view are set at runtime,
 * with one shared spinner dialog. setFragmentLayout must run before the view is created, since
 * onCreateView and onActivityCreated read the ids it stores. Either showProgress overload builds
 * the dialog lazily, and dismissProgress or cancleProgress clears it so the next show builds a
 * fresh one.
 */
package com.alnetix.zhaoyang;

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

import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.util.CLog;

public abstract class BaseFragment extends Fragment {
	private ProgressDialog progressDialog;
	private String TAG = getClass().getName();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false, so the container attaches the view itself.
		return inflater.inflate(contentLayoutResourceId, container, false);
	}

	private int contentLayoutResourceId = 0;
	private int titleLayoutResourceId = 0;

	public void setFragmentLayout(int titleLayoutResourceId, int contentLayoutResourceId) {
		this.contentLayoutResourceId = contentLayoutResourceId;
		this.titleLayoutResourceId = titleLayoutResourceId;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The title view is looked up in the activity's layout, not this fragment's, and only when
		// an id above zero was given; otherwise titleLayout stays null.
		if (titleLayoutResourceId > 0)
			titleLayout = (LayoutForTitle) getActivity().findViewById(titleLayoutResourceId);
	}

	public abstract String getPageName();

	public void initialViews() {
	}


	public final void showProgress() {
		// No dialog is shown without an activity and a window, or while the activity is finishing.
		if (getActivity() == null || getActivity().getWindow() == null || getActivity().isFinishing())
			return;
		// The dialog is reused while it exists, so its title is whatever was set when it was
		// built.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIcon(R.drawable.loading_middle);
			progressDialog.setTitle("正在加载中 ...");
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
				}
			});
		}

		if (!progressDialog.isShowing())
			progressDialog.show();
	}

	public final void showProgress(String titile) {
		if (getActivity() == null || getActivity().getWindow() == null || getActivity().isFinishing())
			return;
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIcon(R.drawable.loading_middle);
			// Ignored if a dialog already exists: showProgress() followed by showProgress("X")
			// keeps the first title.
			progressDialog.setTitle(titile);

		}

		if (!progressDialog.isShowing())
			progressDialog.show();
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
				// Dropping the reference makes the next showProgress build a new dialog.
				progressDialog = null;
			}
		} catch (Exception e) {
			// Any exception while dismissing is logged and not rethrown.
			CLog.e(TAG, "exception!", e);
		}
	}

	public final void cancleProgress() {
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {

					}
				});

				// Goes through cancel, which calls the empty cancel listener set above before the
				// dialog closes.
				progressDialog.cancel();
				progressDialog = null;
			}
		} catch (Exception e) {
			CLog.e(TAG, "exception!", e);
		}
	}


	public void showToast(String msg) {
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}

	public void showToast(int sid) {
		Toast.makeText(getActivity(), sid, Toast.LENGTH_SHORT).show();
	}

	protected LayoutForTitle titleLayout;

	protected void hideInputMethod() {
		// peekDecorView returns null if the window has no decor view yet, leaving nothing to hide.
		View view = getActivity().getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}

	}
}
