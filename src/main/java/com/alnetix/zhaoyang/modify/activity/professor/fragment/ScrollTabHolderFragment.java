package com.alnetix.zhaoyang.modify.activity.professor.fragment;

import android.support.v4.app.Fragment;
import android.widget.AbsListView;

import com.alnetix.zhaoyang.ui.fragment.ScrollTabHolder;

/**
 * A page of a pager with a shared header: it reports its list's scrolling to scrollTabHolder,
 * tagged with its fragmentId, and lines its list up with the header in adjustScroll.
 */
public abstract class ScrollTabHolderFragment extends Fragment implements ScrollTabHolder {

	protected ScrollTabHolder scrollTabHolder;
	private int fragmentId;

	public void setFragmentId(int fragmentId) {
		this.fragmentId = fragmentId;
	}

	public int getFragmentId() {
		return fragmentId;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition) {
	}

	@Override
	public void onHeaderScroll(boolean isRefreashing, int currentY, int pagePosition) {
	}
}
