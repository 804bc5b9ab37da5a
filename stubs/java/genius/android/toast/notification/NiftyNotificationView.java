// Stand-in for the genius.android library (not available): only the members this app calls, written
// from its callers. A message bar shown for a moment inside a view group of the activity.
package genius.android.toast.notification;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class NiftyNotificationView {

    private static final long SHOW_MS = 1500;

    private final Activity mActivity;
    private final CharSequence mMessage;
    private final Effects mEffect;
    private final int mViewGroupId;
    private int mIconId;

    private NiftyNotificationView(Activity activity, CharSequence message, Effects effect, int viewGroupId) {
        mActivity = activity;
        mMessage = message;
        mEffect = effect;
        mViewGroupId = viewGroupId;
    }

    /** A bar with this message, to be shown at the top of the view group with this id. */
    public static NiftyNotificationView build(Activity activity, CharSequence message, Effects effect, int viewGroupId) {
        return new NiftyNotificationView(activity, message, effect, viewGroupId);
    }

    /** Drawable shown left of the message; 0 for none. */
    public NiftyNotificationView setIcon(int iconId) {
        mIconId = iconId;
        return this;
    }

    /** Adds the bar to the view group (the activity's content if there is none with the id), then removes it after a while. */
    public void show() {
        View found = mActivity.findViewById(mViewGroupId);
        final ViewGroup parent = found instanceof ViewGroup
                ? (ViewGroup) found : (ViewGroup) mActivity.findViewById(android.R.id.content);
        float density = mActivity.getResources().getDisplayMetrics().density;
        int padding = Math.round(10 * density);

        final TextView bar = new TextView(mActivity);
        bar.setText(mMessage);
        bar.setTextColor(Color.WHITE);
        bar.setBackgroundColor(0xcc000000);
        bar.setGravity(Gravity.CENTER);
        bar.setPadding(padding, padding, padding, padding);
        if (mIconId != 0) {
            bar.setCompoundDrawablesWithIntrinsicBounds(mIconId, 0, 0, 0);
            bar.setCompoundDrawablePadding(padding);
        }
        parent.addView(bar, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mEffect.in(bar);
        bar.postDelayed(new Runnable() {
            @Override
            public void run() {
                parent.removeView(bar);
            }
        }, Effects.DURATION_MS + SHOW_MS);
    }
}
