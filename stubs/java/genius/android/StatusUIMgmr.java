// Stand-in for the genius.android library (not available): only the members this app calls, written
// from its callers. Loading / empty / error screens over a pull-to-refresh list or grid.
package genius.android;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import genius.android.listview.pulltorefresh.PullToRefreshBase;

/**
 * The status views are inflated when their layout is set, passed to the callback, and laid over
 * the list (inside the pull-to-refresh container, which can still be pulled). Showing one hides the
 * list and the others; clearStatus() shows the list again.
 */
public class StatusUIMgmr {

    public interface OnStatusViewAddedCallback {
        void onLoadingViewAdded(View loadingView);

        void onEmptyViewAdded(View emptyView);

        void onErrorViewAdded(View errorOfLocalView, View errorOfServerView);
    }

    private final View mList;
    private final ViewGroup mHolder;
    private final OnStatusViewAddedCallback mCallback;

    private View mLoadingView;
    private View mEmptyView;
    private View mErrorOfLocalView;
    private View mErrorOfServerView;

    private StatusUIMgmr(PullToRefreshBase<? extends AbsListView> pullable, OnStatusViewAddedCallback callback) {
        mList = pullable.getRefreshableView();
        mHolder = (ViewGroup) mList.getParent();
        mCallback = callback;
    }

    /** For a PullToRefreshListView or PullToRefreshGridView. */
    public static StatusUIMgmr attach(PullToRefreshBase<? extends AbsListView> pullable, OnStatusViewAddedCallback callback) {
        return new StatusUIMgmr(pullable, callback);
    }

    public void setLoadingLayout(int layoutId) {
        remove(mLoadingView);
        mLoadingView = add(layoutId);
        if (mCallback != null) {
            mCallback.onLoadingViewAdded(mLoadingView);
        }
    }

    public void setEmptyLayout(int layoutId) {
        remove(mEmptyView);
        mEmptyView = add(layoutId);
        if (mCallback != null) {
            mCallback.onEmptyViewAdded(mEmptyView);
        }
    }

    /** Layouts for a local error (offline, bad data) and for a server error; may be the same layout. */
    public void setErrorLayout(int errorOfLocalLayoutId, int errorOfServerLayoutId) {
        remove(mErrorOfLocalView);
        remove(mErrorOfServerView);
        mErrorOfLocalView = add(errorOfLocalLayoutId);
        mErrorOfServerView = add(errorOfServerLayoutId);
        if (mCallback != null) {
            mCallback.onErrorViewAdded(mErrorOfLocalView, mErrorOfServerView);
        }
    }

    public void showLoading() {
        show(mLoadingView);
    }

    public void showEmpty() {
        show(mEmptyView);
    }

    public void showErrorOfLocal() {
        show(mErrorOfLocalView);
    }

    public void showErrorOfServer() {
        show(mErrorOfServerView);
    }

    /** Hides the status views and shows the list. */
    public void clearStatus() {
        show(null);
    }

    private View add(int layoutId) {
        View view = LayoutInflater.from(mHolder.getContext()).inflate(layoutId, mHolder, false);
        view.setVisibility(View.GONE);
        mHolder.addView(view);
        return view;
    }

    private void remove(View view) {
        if (view != null) {
            mHolder.removeView(view);
        }
    }

    /** Shows this status view (null for none) and hides the others; the list shows only with none. */
    private void show(View status) {
        View[] views = {mLoadingView, mEmptyView, mErrorOfLocalView, mErrorOfServerView};
        for (View view : views) {
            if (view != null) {
                view.setVisibility(view == status ? View.VISIBLE : View.GONE);
            }
        }
        mList.setVisibility(status == null ? View.VISIBLE : View.INVISIBLE);
    }
}
