package com.alnetix.zhaoyang.ui.base;

import android.view.View;

import genius.android.StatusUIMgmr;
import genius.android.toast.Toaster;

import java.util.List;

import org.torbevo.app.common.AyoRecyclerViewFragment;
import org.torbevo.app.tmpl.Condition;
import org.torbevo.view.recycler.XRecyclerView;
import org.torbevo.view.recycler.adapter.AyoItemTemplate2;
import org.torbevo.view.recycler.adapter.AyoRecyclerAdapter;
import org.torbevo.view.recycler.adapter.AyoSoloAdapter;
import org.torbevo.view.recycler.adapter.ItemBean;

/**
 * List page of mixed items drawn by templates. A subclass names the templates, loads a page in
 * loadData (both for refresh and load-more; isLoadMore tells which) and may show a cache first in
 * loadCache. Once the view is made, the cache is shown and the first page loads.
 */
public abstract class AyoListFragment<T extends ItemBean> extends AyoRecyclerViewFragment<T> {

	protected abstract List<AyoItemTemplate2> getTemplate();

	protected abstract void loadData(Condition condition);

	protected abstract void loadCache();

	/**
	 * The views are made; called before the cache is shown and the first page loads.
	 */
	protected abstract void onViewCreated(View root, XRecyclerView mXRecyclerView);

	@Override
	protected AyoRecyclerAdapter newAdapter() {
		return new AyoSoloAdapter(getActivity(), getTemplate());
	}

	@Override
	protected void onCreateViewFinished(View root, XRecyclerView mXRecyclerView) {
		onViewCreated(root, mXRecyclerView);
		loadCache();
		autoRefresh();
	}

	@Override
	protected void onRefresh(Condition cond) {
		loadData(cond);
	}

	@Override
	protected void onLoadMore(Condition cond) {
		loadData(cond);
	}

	@Override
	public void notifyError(boolean isUIChanged, int reason) {
		if (!isUIChanged) {
			Toaster.toastShort("网络状况不佳，请重试");
		}
	}

	@Override
	public void notifyNotAnyMore() {
		Toaster.toastLong("没有下一页了");
	}

	@Override
	public int[] getStatusLayoutId() {
		return null;
	}

	@Override
	public StatusUIMgmr.OnStatusViewAddedCallback getStatusCallback() {
		return null;
	}

	/**
	 * Page number paging: page starts at pageStart, a pull-down goes back to it and a pull-up
	 * moves to the next page.
	 */
	public static class AyoCondition extends Condition {
		public final int pageStart;
		public int page;

		public AyoCondition(int pageStart) {
			this.pageStart = pageStart;
			this.page = pageStart;
		}

		@Override
		public void onPullDown() {
			page = pageStart;
		}

		@Override
		public void onPullUp() {
			page++;
		}

		@Override
		public void reset() {
			page = pageStart;
		}
	}
}
