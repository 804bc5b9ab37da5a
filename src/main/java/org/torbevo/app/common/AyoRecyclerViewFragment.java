package org.torbevo.app.common;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import genius.android.StatusUIMgmr;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.app.tmpl.Condition;
import org.torbevo.app.tmpl.ErrorReason;
import org.torbevo.view.recycler.XRecyclerView;
import org.torbevo.view.recycler.adapter.AyoRecyclerAdapter;

/**
 * List page on an {@link XRecyclerView} with a vertical LinearLayoutManager.
 * <p>
 * Paging: the page's {@link Condition} (made once by initCondition) is moved by onPullDown before
 * a refresh and by onPullUp before a load-more; then onRefresh or onLoadMore is called with it.
 * The subclass loads and answers with onLoadOk or onLoadFail. A refresh replaces the list and a
 * load-more (isLoadMore) appends to it.
 * <p>
 * Status views: getStatusLayoutId may name the layouts {loading, empty, error of local network,
 * error of server}; each is laid over the list when needed and handed to getStatusCallback when
 * first added. Null (or a 0 entry) means no such view.
 */
public abstract class AyoRecyclerViewFragment<T> extends Fragment {

    private static final int STATUS_LOADING = 0;
    private static final int STATUS_EMPTY = 1;
    private static final int STATUS_ERROR_LOCAL = 2;
    private static final int STATUS_ERROR_SERVER = 3;

    protected XRecyclerView mXRecyclerView;
    protected List<T> list;
    /** True while the current load is a load-more. */
    protected boolean isLoadMore = false;
    protected Handler mHandler = new Handler(Looper.getMainLooper());

    private AyoRecyclerAdapter adapter;
    private Condition condition;
    private FrameLayout root;
    private View[] statusViews;

    public abstract Condition initCondition();

    protected abstract AyoRecyclerAdapter newAdapter();

    protected abstract void onRefresh(Condition cond);

    protected abstract void onLoadMore(Condition cond);

    /**
     * Called after every failed load.
     *
     * @param isUIChanged true when an error view was laid over the list
     * @param reason      one of {@link ErrorReason}
     */
    public abstract void notifyError(boolean isUIChanged, int reason);

    /**
     * Called when a load-more brings nothing.
     */
    public abstract void notifyNotAnyMore();

    public abstract int[] getStatusLayoutId();

    public abstract StatusUIMgmr.OnStatusViewAddedCallback getStatusCallback();

    /**
     * The views are made and the adapter set: add headers and listeners here.
     */
    protected abstract void onCreateViewFinished(View root, XRecyclerView mXRecyclerView);

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = new FrameLayout(inflater.getContext());
        statusViews = null;
        mXRecyclerView = new XRecyclerView(inflater.getContext());
        mXRecyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        root.addView(mXRecyclerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        adapter = newAdapter();
        if (list != null) {
            // Items loaded before the view existed.
            adapter.notifyDataSetChanged(list);
        }
        mXRecyclerView.setAdapter(adapter);
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isLoadMore = false;
                getCondition().onPullDown();
                onRefreshX(getCondition());
            }

            @Override
            public void onLoadMore() {
                isLoadMore = true;
                getCondition().onPullUp();
                AyoRecyclerViewFragment.this.onLoadMore(getCondition());
            }
        });
        onCreateViewFinished(root, mXRecyclerView);
        return root;
    }

    public Condition getCondition() {
        if (condition == null) {
            condition = initCondition();
        }
        return condition;
    }

    public List<T> getList() {
        return list;
    }

    /**
     * Reloads from the first page, showing the refresh header when pull-down is enabled. Before
     * the view exists the load just runs.
     */
    public void autoRefresh() {
        if (mXRecyclerView != null) {
            mXRecyclerView.refresh();
        } else {
            isLoadMore = false;
            getCondition().onPullDown();
            onRefreshX(getCondition());
        }
    }

    /**
     * Loads the first page with cond as it is (already moved by the caller).
     */
    protected void onRefreshX(Condition cond) {
        onLoading();
        onRefresh(cond);
    }

    /**
     * A first-page load starts: the loading view shows while there is nothing to show.
     */
    protected void onLoading() {
        isLoadMore = false;
        if (isEmpty(list)) {
            showStatus(STATUS_LOADING);
        }
    }

    @SuppressWarnings("unchecked")
    public void onLoadOk(List<T> data) {
        onLoadFinish();
        if (isLoadMore) {
            if (isEmpty(data)) {
                notifyNotAnyMore();
            } else {
                List<T> all = list == null ? new ArrayList<T>() : new ArrayList<T>(list);
                all.addAll(data);
                list = all;
            }
        } else {
            list = data == null ? new ArrayList<T>() : data;
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged(list);
        }
        if (isEmpty(list)) {
            showStatus(STATUS_EMPTY);
        } else {
            clearStatus();
        }
    }

    /**
     * @param reason       one of {@link ErrorReason}
     * @param forceChageUI show the error view even when items are shown
     */
    public void onLoadFail(int reason, boolean forceChageUI) {
        onLoadFinish();
        boolean isUIChanged = false;
        if (forceChageUI || isEmpty(list)) {
            isUIChanged = showStatus(reason == ErrorReason.SERVER ? STATUS_ERROR_SERVER : STATUS_ERROR_LOCAL);
        }
        notifyError(isUIChanged, reason);
    }

    private void onLoadFinish() {
        if (mXRecyclerView != null) {
            if (isLoadMore) {
                mXRecyclerView.loadMoreComplete();
            } else {
                mXRecyclerView.refreshComplete();
            }
        }
    }

    /**
     * Lays the status view over the list and hides the others; false when there is no such view.
     */
    private boolean showStatus(int status) {
        int[] layouts = getStatusLayoutId();
        if (root == null || layouts == null || status >= layouts.length || layouts[status] == 0) {
            clearStatus();
            return false;
        }
        if (statusViews == null) {
            statusViews = new View[4];
        }
        if (statusViews[status] == null) {
            StatusUIMgmr.OnStatusViewAddedCallback callback = getStatusCallback();
            if (status == STATUS_ERROR_LOCAL || status == STATUS_ERROR_SERVER) {
                // Both error views are added together, as the callback takes them together.
                statusViews[STATUS_ERROR_LOCAL] = addStatusView(layouts, STATUS_ERROR_LOCAL);
                statusViews[STATUS_ERROR_SERVER] = addStatusView(layouts, STATUS_ERROR_SERVER);
                if (callback != null) {
                    callback.onErrorViewAdded(statusViews[STATUS_ERROR_LOCAL], statusViews[STATUS_ERROR_SERVER]);
                }
            } else {
                statusViews[status] = addStatusView(layouts, status);
                if (callback != null) {
                    if (status == STATUS_LOADING) {
                        callback.onLoadingViewAdded(statusViews[status]);
                    } else {
                        callback.onEmptyViewAdded(statusViews[status]);
                    }
                }
            }
        }
        for (int i = 0; i < statusViews.length; i++) {
            if (statusViews[i] != null) {
                statusViews[i].setVisibility(i == status ? View.VISIBLE : View.GONE);
            }
        }
        return true;
    }

    private View addStatusView(int[] layouts, int status) {
        if (status >= layouts.length || layouts[status] == 0) {
            return null;
        }
        View v = LayoutInflater.from(root.getContext()).inflate(layouts[status], root, false);
        v.setVisibility(View.GONE);
        root.addView(v);
        return v;
    }

    private void clearStatus() {
        if (statusViews != null) {
            for (View v : statusViews) {
                if (v != null) {
                    v.setVisibility(View.GONE);
                }
            }
        }
    }

    private static boolean isEmpty(List<?> l) {
        return l == null || l.isEmpty();
    }
}
