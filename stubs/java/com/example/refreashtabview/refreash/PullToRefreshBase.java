// Stand-in for the refreashtabview fork of the Android-PullToRefresh library (not available): only
// the members this app calls, written from its callers. The work is done by the genius.android
// stand-in's PullToRefreshLayout; this class declares the fork's own Mode and listener types.
package com.example.refreashtabview.refreash;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import genius.android.listview.pulltorefresh.PullToRefreshLayout;

public abstract class PullToRefreshBase<V extends View> extends PullToRefreshLayout<V, PullToRefreshBase.Mode> {

    /** Which ends of the view may be pulled to refresh (PullToRefreshLayout relies on this order). */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
    }

    public interface OnRefreshListener2<V extends View> {
        /** The view was pulled down from its start (or setRefreshing was called). */
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        /** The view was pulled up at its end, or a list was scrolled to its last item. */
        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private OnRefreshListener2<V> mOnRefreshListener;

    public PullToRefreshBase(Context context) {
        super(context, null, Mode.class);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs, Mode.class);
    }

    public final void setOnRefreshListener(OnRefreshListener2<V> listener) {
        mOnRefreshListener = listener;
    }

    @Override
    protected final void onRefreshStarted(boolean fromStart) {
        if (mOnRefreshListener == null) {
            return;
        }
        if (fromStart) {
            mOnRefreshListener.onPullDownToRefresh(this);
        } else {
            mOnRefreshListener.onPullUpToRefresh(this);
        }
    }
}
