/*
 * Base for the app's support-library fragments. A subclass first calls setFragmentLayout;
 * onCreateView then inflates the content layout, and onActivityCreated finds the title bar in the
 * host activity. The fragment also owns one lazily built ProgressDialog tied to the host activity,
 * plus toast and keyboard helpers that need the fragment to be attached.
 */
package com.alnetix.zhaoyang.activity.base;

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

public abstract class BaseFragment extends Fragment
{
	private String TAG = this.getClass().getName();

	/**
	 * Looked up among the host activity's views, not the fragment's own, and left null when no
	 * title id was given.
	 */
	protected LayoutForTitle titleLayout;

	private int contentLayoutResourceId = 0;
	private int titleLayoutResourceId = 0;


	/**
	 * Must be called before onCreateView; with the default content id 0 there is no layout to
	 * inflate.
	 */
	public void setFragmentLayout(int titleId, int contentId)
	{
		this.contentLayoutResourceId = contentId;
		this.titleLayoutResourceId = titleId;
	}

	private ProgressDialog progressDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		return inflater.inflate(contentLayoutResourceId, container, false);
	}


	public abstract String getPageName();


	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}


	@Override
	public void onPause()
	{
		super.onPause();
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// A title id of 0 skips the lookup; the view found must be a LayoutForTitle or the cast
		// throws.
		if (titleLayoutResourceId > 0)
			titleLayout = (LayoutForTitle) getActivity().findViewById(titleLayoutResourceId);
	}


	public final void showProgress()
	{
		// A null host, a missing window or a finishing activity ends the call before any dialog is
		// made.
		if (this.getActivity() == null || this.getActivity().getWindow() == null || this.getActivity().isFinishing())
		{
			return;
		}

		if (progressDialog == null)
		{
			progressDialog = new ProgressDialog(this.getActivity());
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIcon(R.drawable.loading_middle);
			progressDialog.setTitle("正在加载中 ...");
			progressDialog.setOnDismissListener(new android.content.DialogInterface.OnDismissListener()
			{

				@Override
				public void onDismiss(DialogInterface dialog)
				{
				}
			});
		}

		// The isShowing check avoids a second show while the dialog is already up.
		if (!progressDialog.isShowing())
			progressDialog.show();
	}

	public final void showProgress(String text)
	{
		if (this.getActivity() == null || this.getActivity().getWindow() == null || this.getActivity().isFinishing())
		{
			return;
		}

		// As in the no-argument form, the text is used only when the dialog is built here; an
		// existing dialog keeps its first title.
		if (progressDialog == null)
		{
			progressDialog = new ProgressDialog(this.getActivity());
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIcon(R.drawable.loading_middle);
			progressDialog.setTitle(text);
		}

		if (!progressDialog.isShowing())
			progressDialog.show();
	}

	public final void dismissProgress()
	{
		try
		{
			if (progressDialog != null && progressDialog.isShowing())
			{
				progressDialog.setOnDismissListener(new android.content.DialogInterface.OnDismissListener()
				{
					@Override
					public void onDismiss(DialogInterface dialog)
					{
					}
				});
				// If dismiss throws, the catch logs it and the field keeps the old dialog.
				progressDialog.dismiss();
				progressDialog = null;
			}
		}
		catch (Exception e)
		{
			CLog.e(TAG, "exception!", e);
		}
	}

	public final void cancleProgress()
	{
		try
		{
			if (progressDialog != null && progressDialog.isShowing())
			{
				progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
				{
					@Override
					public void onCancel(DialogInterface dialog)
					{
					}
				});
				progressDialog.cancel();
				progressDialog = null;
			}
		}
		catch (Exception e)
		{
			CLog.e(TAG, "exception!", e);
		}
	}

	public void showToast(String text)
	{
		Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
	}

	public void showToast(int sid)
	{
		Toast.makeText(getActivity(), sid, Toast.LENGTH_SHORT).show();
	}

	protected void hideInputMethod()
	{
		// Uses the decor view's window token, so the keyboard hides whatever view has focus;
		// peekDecorView gives null while the window has no decor yet. getActivity must be non-null
		// here.
		View v = getActivity().getWindow().peekDecorView();
		if (v != null)
		{
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			// Flag 0 hides the keyboard even if it was shown with SHOW_FORCED.
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}
}
