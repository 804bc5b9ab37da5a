/*
 * Callbacks through which a tab's list reports its scrolling and header pulls, tagged with its
 * page position, and accepts a scroll offset.
 */
package com.alnetix.zhaoyang.modify.activity.professor.fragment;

import android.widget.AbsListView;

public interface ScrollTabHolder {

	public abstract void adjustScroll(int scrollHeight);

	public abstract void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount, int pagePosition);

	public abstract void onHeaderScroll(boolean isRefreashing, int currentY,
			int pagePosition);

}
