// Stand-in for the cowthan widget library (its dialog class): only the members this app calls,
// written from its callers, which make a progress dialog and let the app's HTTP callback show and
// dismiss it.
package com.cowthan.widget.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class SBDialog extends Dialog {

	private SBDialog(Context context) {
		super(context);
	}

	/** A spinner with the message; not shown yet. */
	public static SBDialog createProgressDialog(Context context, String message) {
		SBDialog dialog = new SBDialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.HORIZONTAL);
		content.setGravity(Gravity.CENTER_VERTICAL);
		content.setPadding(padding, padding, padding, padding);
		content.addView(new ProgressBar(context));
		TextView text = new TextView(context);
		text.setText(message);
		text.setPadding(padding, 0, 0, 0);
		content.addView(text);
		dialog.setContentView(content);
		return dialog;
	}
}
