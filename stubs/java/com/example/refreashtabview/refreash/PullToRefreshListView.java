// Stand-in for the refreashtabview fork of the Android-PullToRefresh library (not available): only
// the members this app calls, written from its callers. The work is done by the genius.android
// stand-in's PullToRefreshLayout; the fork adds the header scroll listener.
package com.example.refreashtabview.refreash;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** A ListView (id android.R.id.list, XML attributes of this view) that can be pulled at both ends. */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    /** Follows the pull-down indicator, e.g. to move a header drawn above the list with it. */
    public interface OnHeaderScrollListener {
        /**
         * @param isRefreshing whether a refresh is in progress
         * @param isTop        whether the list shows its first pixel
         * @param value        how far the indicator is pulled, in pixels (0 when let go)
         */
        void onHeaderScroll(boolean isRefreshing, boolean isTop, int value);
    }

    private OnHeaderScrollListener mOnHeaderScrollListener;

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnHeaderScrollListener(OnHeaderScrollListener listener) {
        mOnHeaderScrollListener = listener;
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        return createListView(context, attrs);
    }

    @Override
    protected void onHeaderPulled(int distance) {
        if (mOnHeaderScrollListener != null) {
            mOnHeaderScrollListener.onHeaderScroll(isRefreshing(), isReadyForPullStart(), distance);
        }
    }
}
