/*
 * A loading dialog: an SBDialog built from the layout_loading layout in the ZYDialog1 style and
 * sized to its content, whose callback does nothing.
 */
package com.alnetix.zhaoyang.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.alnetix.zhaoyang.modify.R;

public class ProgressDlg extends SBDialog {

	public ProgressDlg(Activity activity) {
		super(activity, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, R.layout.layout_loading, R.style.ZYDialog1,
				0, 1, new SBDialog.OnDialogCallback() {

			// All four callbacks are empty, so the dialog answers no click and reports nothing
			// when it is created, shown or dismissed.
			@Override
			public void onDialogCreated(SBDialog dialog) {
			}

			@Override
			public void onClick(View b, int viewId) {
			}

			@Override
			public void onDismiss() {
			}

			@Override
			public void onShow(SBDialog dialog) {
			}
		});
	}
}
