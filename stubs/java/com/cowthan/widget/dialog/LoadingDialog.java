// Stand-in for the cowthan widget library (loading dialog): only the members this app calls,
// written from its callers. A spinner with a message; setTitle sets the message.
package com.cowthan.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingDialog extends Dialog {

	private final TextView message;

	public LoadingDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.HORIZONTAL);
		content.setGravity(Gravity.CENTER_VERTICAL);
		content.setPadding(padding, padding, padding, padding);
		content.addView(new ProgressBar(context));
		message = new TextView(context);
		message.setPadding(padding, 0, 0, 0);
		content.addView(message);
		setContentView(content);
	}

	@Override
	public void setTitle(CharSequence title) {
		message.setText(title);
	}
}
