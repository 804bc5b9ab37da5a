package com.alnetix.zhaoyang.ui.base;

import android.os.Handler;
import android.view.View;
import android.widget.GridView;

import com.alnetix.zhaoyang.modify.R;

import genius.android.OnViewClickListener;
import genius.android.SBFragment;
import genius.android.StatusUIMgmr;
import genius.android.listview.pulltorefresh.PullToRefreshBase;
import genius.android.listview.pulltorefresh.PullToRefreshGridView;
import genius.android.toast.Toaster;

import java.util.List;

import org.torbevo.http.HttpProblem;
import org.torbevo.lang.Lang;
import org.torbevo.lang.Lists;

/**
 * Shared pull-to-refresh grid, the grid twin of BaseListViewFragment. Subclasses fetch in
 * loadOrderList and report back through onLoadOk or onLoadFail. When needCache() is true the
 * cached items are shown as soon as the view is made.
 */
public abstract class BaseGridViewFragment<T> extends SBFragment implements OnViewClickListener<T> {
	private BaseListAdapter<T> mAdapter;
	private PullToRefreshGridView gv_articles;
	private Condition condition;

	public abstract PullToRefreshGridView findListView();

	public abstract boolean needCache();

	public abstract List<T> getCache();

	public abstract BaseListAdapter<T> initAdapter();

	public abstract void loadOrderList();

	/**
	 * 仅用于分页条件之用，不用于其它
	 */
	public abstract Condition initCondition();

	protected Handler mHandler;
	protected List<T> list;
	protected boolean isLoadMore = false;
	protected boolean isFirstCome = true;

	/**
	 * The Handler is created here, before any onLoadFinish call, since that method posts to it.
	 */
	@Override
	public void onCreateView(View root) {
		mHandler = new Handler();
		gv_articles = findListView();
		condition = initCondition();

		initGridView();
	}

	/**
	 * Sets the pull modes of the grid; both directions unless a subclass says otherwise.
	 */
	protected void processPullableView() {
		gv_articles.setMode(PullToRefreshBase.Mode.BOTH);
	}

	private void initGridView() {
		// A failure to attach the status views is only printed, and grid setup continues.
		try {
			statusMgmr = StatusUIMgmr.attach(gv_articles, callback);
			statusMgmr.setEmptyLayout(R.layout.genius_view_empty);
			statusMgmr.setErrorLayout(R.layout.genius_view_error_local, R.layout.genius_view_error_server);
			statusMgmr.setLoadingLayout(R.layout.genius_view_loading);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		processPullableView();

		gv_articles.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
			// Pull down replaces the items and pull up appends to them. The condition is advanced
			// before each load.
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				isLoadMore = false;
				condition.onPullDown();
				loadOrderList();
			}

			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				isLoadMore = true;
				condition.onPullUp();
				loadOrderList();
			}
		});

		mAdapter = initAdapter();
		gv_articles.setAdapter(mAdapter);

		if (needCache()) {
			List<T> cache = getCache();
			if (Lang.isNotEmpty(cache)) {
				list = cache;
				mAdapter.notifyDataSetChanged(list);
			}
		}
	}

	public void onLoadFinish() {
		// The refresh indicator closes 200 ms after the load ends.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				gv_articles.onRefreshComplete();
			}
		}, 200);
	}

	public void onLoadFail(HttpProblem problem, String errorInfo) {
		onLoadFinish();
		// When items are already shown, a failure only toasts and keeps them on screen.
		if (Lang.isNotEmpty(list)) {
			Toaster.toastLong(errorInfo);
		} else {
			if (problem == HttpProblem.DATA_ERROR || problem == HttpProblem.OFFLINE) {
				statusMgmr.showErrorOfLocal();
			} else if (problem == HttpProblem.SERVER_ERROR) {
				statusMgmr.showErrorOfServer();
			} else {
				statusMgmr.showErrorOfLocal();
				Toaster.toastLong("未知错误");
			}
		}
	}

	public void onLoadOk(List<T> data) {
		onLoadFinish();

		// Paging with no data keeps the current items.
		if (isLoadMore && Lang.isEmpty(data)) {
			Toaster.toastLong("没有下一页了");
		} else {
			if (isLoadMore) {
				list = (List<T>) Lists.combine(list, data);
			} else {
				// A refresh that returns nothing while items exist keeps the old items.
				if (Lang.isNotEmpty(list) && Lang.isEmpty(data)) {
					Toaster.toastLong("网络出问题了");
					return;
				}
				list = data;
			}
			if (Lang.isEmpty(list)) {
				statusMgmr.showEmpty();
			} else {
				statusMgmr.clearStatus();
				mAdapter.notifyDataSetChanged(list);
			}
		}
	}

	public List<T> getList() {
		return list;
	}

	public Condition getCondition() {
		return condition;
	}

	protected PullToRefreshGridView getPullableView() {
		return gv_articles;
	}

	protected StatusUIMgmr statusMgmr;
	private StatusUIMgmr.OnStatusViewAddedCallback callback = new StatusUIMgmr.OnStatusViewAddedCallback() {
		@Override
		public void onLoadingViewAdded(View loadingView) {

		}

		@Override
		public void onErrorViewAdded(View errorOfLocalView, View errorOfServerView) {

		}

		@Override
		public void onEmptyViewAdded(View emptyView) {

		}
	};
}
