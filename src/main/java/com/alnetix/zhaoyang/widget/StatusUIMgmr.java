package com.alnetix.zhaoyang.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import genius.android.listview.pulltorefresh.PullToRefreshListView;

/**
 * Loading, empty and error views of a pull-to-refresh list. A status view takes the list's place
 * in its parent (same layout params) while it is shown; clearStatus brings the list back. Each
 * view is inflated when first shown and then handed to the callback, so buttons in it can be
 * wired.
 */
public class StatusUIMgmr {

	public interface OnStatusViewAddedCallback {
		void onLoadingViewAdded(View loadingView);

		void onErrorViewAdded(View errorView);

		void onEmptyViewAdded(View emptyView);
	}

	private static final int LOADING = 0;
	private static final int EMPTY = 1;
	private static final int ERROR = 2;

	private final View listView;
	private final OnStatusViewAddedCallback callback;
	private final int[] layouts = new int[3];
	private final View[] views = new View[3];

	private StatusUIMgmr(View listView, OnStatusViewAddedCallback callback) {
		this.listView = listView;
		this.callback = callback;
	}

	public static StatusUIMgmr attach(PullToRefreshListView listView, OnStatusViewAddedCallback callback) {
		return new StatusUIMgmr(listView, callback);
	}

	public void setLoadingLayout(int layoutId) {
		layouts[LOADING] = layoutId;
	}

	public void setEmptyLayout(int layoutId) {
		layouts[EMPTY] = layoutId;
	}

	public void setErrorLayout(int layoutId) {
		layouts[ERROR] = layoutId;
	}

	public void showLoading() {
		show(LOADING);
	}

	public void showEmpty() {
		show(EMPTY);
	}

	public void showError() {
		show(ERROR);
	}

	/**
	 * Hides the status views and shows the list again.
	 */
	public void clearStatus() {
		for (View v : views) {
			if (v != null) {
				v.setVisibility(View.GONE);
			}
		}
		listView.setVisibility(View.VISIBLE);
	}

	private void show(int status) {
		ViewGroup parent = (ViewGroup) listView.getParent();
		if (parent == null || layouts[status] == 0) {
			return;
		}
		if (views[status] == null) {
			View v = LayoutInflater.from(listView.getContext()).inflate(layouts[status], parent, false);
			v.setLayoutParams(copyLayoutParams(listView.getLayoutParams()));
			parent.addView(v, parent.indexOfChild(listView) + 1);
			views[status] = v;
			if (callback != null) {
				if (status == LOADING) {
					callback.onLoadingViewAdded(v);
				} else if (status == EMPTY) {
					callback.onEmptyViewAdded(v);
				} else {
					callback.onErrorViewAdded(v);
				}
			}
		}
		for (int i = 0; i < views.length; i++) {
			if (views[i] != null) {
				views[i].setVisibility(i == status ? View.VISIBLE : View.GONE);
			}
		}
		// In a stacking parent the status view covers the list, which keeps its place; elsewhere
		// the list gives its place up.
		boolean stacked = parent instanceof FrameLayout || parent instanceof RelativeLayout;
		listView.setVisibility(stacked ? View.INVISIBLE : View.GONE);
	}

	private static ViewGroup.LayoutParams copyLayoutParams(ViewGroup.LayoutParams lp) {
		if (lp instanceof RelativeLayout.LayoutParams) {
			return new RelativeLayout.LayoutParams((RelativeLayout.LayoutParams) lp);
		}
		if (lp instanceof FrameLayout.LayoutParams) {
			return new FrameLayout.LayoutParams((FrameLayout.LayoutParams) lp);
		}
		if (lp instanceof LinearLayout.LayoutParams) {
			return new LinearLayout.LayoutParams((LinearLayout.LayoutParams) lp);
		}
		if (lp instanceof ViewGroup.MarginLayoutParams) {
			return new ViewGroup.MarginLayoutParams((ViewGroup.MarginLayoutParams) lp);
		}
		return new ViewGroup.LayoutParams(lp);
	}
}
