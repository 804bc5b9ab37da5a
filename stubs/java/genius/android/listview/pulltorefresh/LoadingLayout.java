// Stand-in for the genius.android library's pull-to-refresh widgets (not available), written from the
// app's callers: the indicator shown at one end of a PullToRefreshLayout.
package genius.android.listview.pulltorefresh;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A spinner and a label ("pull", "release" or "refreshing" text) over an optional "last updated"
 * line. Hidden (GONE) unless the end it belongs to is being pulled or refreshed.
 */
class LoadingLayout extends LinearLayout {

    private static final int STATE_RESET = 0;
    private static final int STATE_PULL = 1;
    private static final int STATE_RELEASE = 2;
    private static final int STATE_REFRESHING = 3;

    private final ProgressBar mProgress;
    private final TextView mLabel;
    private final TextView mSubLabel;

    private CharSequence mPullLabel;
    private final CharSequence mReleaseLabel;
    private final CharSequence mRefreshingLabel;
    private int mState = STATE_RESET;

    LoadingLayout(Context context, boolean start) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int padding = Math.round(12 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);

        mPullLabel = start ? "下拉刷新" : "上拉加载更多";
        mReleaseLabel = start ? "松开立即刷新" : "松开加载更多";
        mRefreshingLabel = start ? "正在刷新..." : "正在加载...";

        mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mProgress.setVisibility(GONE);
        addView(mProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        mLabel = new TextView(context);
        mSubLabel = new TextView(context);
        mSubLabel.setVisibility(GONE);
        texts.addView(mLabel);
        texts.addView(mSubLabel);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = padding;
        addView(texts, textParams);

        setVisibility(GONE);
    }

    void setPullLabel(CharSequence label) {
        mPullLabel = label;
        if (mState == STATE_PULL) {
            mLabel.setText(label);
        }
    }

    void setLastUpdatedLabel(CharSequence label) {
        mSubLabel.setText(label);
        mSubLabel.setVisibility(TextUtils.isEmpty(label) ? GONE : VISIBLE);
    }

    void pullToRefresh() {
        show(STATE_PULL, mPullLabel, false);
    }

    void releaseToRefresh() {
        show(STATE_RELEASE, mReleaseLabel, false);
    }

    void refreshing() {
        show(STATE_REFRESHING, mRefreshingLabel, true);
    }

    void reset() {
        mState = STATE_RESET;
        mProgress.setVisibility(GONE);
        setVisibility(GONE);
    }

    private void show(int state, CharSequence label, boolean spinning) {
        mState = state;
        mLabel.setText(label);
        mProgress.setVisibility(spinning ? VISIBLE : GONE);
        setVisibility(VISIBLE);
    }
}
