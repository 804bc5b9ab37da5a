// Stand-in for the genius.android library (not available): only the members this app calls, written
// from its callers. A small dialog with a spinner and a message (the title).
package genius.android.dialog.loading;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingDialog extends Dialog {

    private final TextView mMessage;

    public LoadingDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = Math.round(16 * activity.getResources().getDisplayMetrics().density);

        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER_VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        content.addView(new ProgressBar(activity));
        mMessage = new TextView(activity);
        mMessage.setText("加载中...");
        mMessage.setPadding(padding, 0, 0, 0);
        content.addView(mMessage);
        setContentView(content);
    }

    /** The message next to the spinner. */
    @Override
    public void setTitle(CharSequence title) {
        mMessage.setText(title);
    }
}
