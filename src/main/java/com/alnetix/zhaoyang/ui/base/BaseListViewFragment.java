/*
 * Pull-to-refresh list fragment: subclasses supply the list view, the adapter, a paging Condition
 * and loadOrderList, and report results back through onLoadOk or onLoadFail. A pull down or pull
 * up sets isLoadMore, advances the Condition and calls loadOrderList. The result handlers then
 * read isLoadMore to replace or extend list, switch the StatusUIMgmr between empty, error and
 * content views, and end the refresh animation after a delay.
 */
package com.alnetix.zhaoyang.ui.base;

import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.alnetix.zhaoyang.modify.R;

import genius.android.OnViewClickListener;
import genius.android.SBFragment;
import genius.android.StatusUIMgmr;
import genius.android.listview.pulltorefresh.PullToRefreshBase;
import genius.android.listview.pulltorefresh.PullToRefreshListView;
import genius.android.toast.Toaster;

import java.util.List;

import org.torbevo.http.HttpProblem;
import org.torbevo.lang.Lang;
import org.torbevo.lang.Lists;

public abstract class BaseListViewFragment<T> extends SBFragment implements OnViewClickListener<T> {
	private BaseListAdapter<T> mAdapter;
	private PullToRefreshListView lv_articles;
	private Condition condition;

	public abstract PullToRefreshListView findListView();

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
	 * Order matters: initListView uses the list view and the condition fetched here.
	 */
	@Override
	public void onCreateView(View root) {
		mHandler = new Handler();
		lv_articles = findListView();
		condition = initCondition();

		initListView();
	}

	/**
	 * The default allows both pull directions; override it to limit paging.
	 */
	protected void processPullableView(PullToRefreshListView lv) {
		lv_articles.setMode(PullToRefreshBase.Mode.BOTH);
	}

	private void initListView() {
		// A failure while attaching the status layouts is printed, and list setup still continues.
		try {
			statusMgmr = StatusUIMgmr.attach(lv_articles, callback);
			statusMgmr.setEmptyLayout(R.layout.genius_view_empty);
			statusMgmr.setErrorLayout(R.layout.genius_view_error_local, R.layout.genius_view_error_server);
			statusMgmr.setLoadingLayout(R.layout.genius_view_loading);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		processPullableView(lv_articles);

		lv_articles.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				isLoadMore = false;
				condition.onPullDown();
				loadOrderList();
			}

			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				isLoadMore = true;
				condition.onPullUp();
				loadOrderList();
			}
		});

		mAdapter = initAdapter();
		lv_articles.setAdapter(mAdapter);
	}

	public void onLoadFinish() {
		// onRefreshComplete runs 200 ms later on the handler created in onCreateView, not
		// immediately.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				lv_articles.onRefreshComplete();
			}
		}, 200);
	}

	public void onLoadFail(HttpProblem problem, String errorInfo) {
		onLoadFinish();
		// When earlier data exists, it stays on screen and only a toast shows the error; otherwise
		// the problem type picks the error page.
		if (Lang.isNotEmpty(list)) { //有缓存
			Toaster.toastLong(errorInfo);
		} else {
			if (problem == HttpProblem.DATA_ERROR || problem == HttpProblem.OFFLINE) {
				statusMgmr.showErrorOfLocal();
			} else if(problem == HttpProblem.SERVER_ERROR) {
				statusMgmr.showErrorOfServer();
			} else {
				statusMgmr.showErrorOfLocal();//其它错误，暂且认为是本地错误
				Toaster.toastLong("未知错误");
			}
		}
	}

	public void onLoadOk(List<T> data) {
		onLoadFinish();

		// An empty next page keeps list and only shows a toast, while a non-empty next page is
		// merged into list. A refresh replaces list, except that an empty refresh over existing
		// items shows a toast and returns, keeping the old items.
		if (isLoadMore && Lang.isEmpty(data)) {
			Toaster.toastLong("没有下一页了");
		} else {
			if (isLoadMore) {
				list = (List<T>) Lists.combine(list, data);
			} else {
				if(Lang.isNotEmpty(list) && Lang.isEmpty(data)) { //请求后端时，数据为空，说明出问题了，因为后端本不应该返回空的 （上拉除外）
					Toaster.toastLong("网络出问题了");
					return;
				}
				list = data;
			}
			// An empty result with nothing held, such as a first refresh that returns no items,
			// shows the empty page.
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

	protected PullToRefreshListView getListView() {
		return lv_articles;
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
