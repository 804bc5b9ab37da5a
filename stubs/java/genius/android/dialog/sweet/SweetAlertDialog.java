// Stand-in for the genius.android library (not available): only the members this app calls, written
// from its callers. An alert with a type sign, a title and a confirm button.
package genius.android.dialog.sweet;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SweetAlertDialog extends Dialog {

    public static final int NORMAL_TYPE = 0;
    public static final int ERROR_TYPE = 1;
    public static final int SUCCESS_TYPE = 2;
    public static final int WARNING_TYPE = 3;

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    private final TextView mTitle;
    private OnSweetClickListener mConfirmListener;

    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = Math.round(20 * context.getResources().getDisplayMetrics().density);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setPadding(padding, padding, padding, padding);
        String sign = alertType == SUCCESS_TYPE ? "✓" : alertType == ERROR_TYPE ? "✕"
                : alertType == WARNING_TYPE ? "!" : null;
        if (sign != null) {
            TextView signView = new TextView(context);
            signView.setText(sign);
            signView.setTextSize(40);
            content.addView(signView);
        }
        mTitle = new TextView(context);
        mTitle.setTextSize(18);
        mTitle.setGravity(Gravity.CENTER);
        content.addView(mTitle);
        Button confirm = new Button(context);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mConfirmListener != null) {
                    mConfirmListener.onClick(SweetAlertDialog.this);
                } else {
                    // With no confirm listener, this stub closes the dialog at once with
                    // dismiss(), whereas the library's SweetAlertDialog closes it through its
                    // dismiss animation.
                    dismiss();
                }
            }
        });
        content.addView(confirm);
        setContentView(content);
    }

    public SweetAlertDialog setTitleText(String text) {
        mTitle.setText(text);
        return this;
    }

    /** Called by the confirm button instead of dismissing the dialog. */
    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        mConfirmListener = listener;
        return this;
    }
}
