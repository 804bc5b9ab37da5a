package com.alnetix.zhaoyang.modify.activity.professor;

/**
 * The pages of the questions pager, in order; fragmentId is the page's position, which its list
 * reports with its scroll events.
 */
public enum PageAdapterTab {
	PAGE_TAB1(0),
	PAGE_TAB2(1);

	public final int fragmentId;

	PageAdapterTab(int fragmentId) {
		this.fragmentId = fragmentId;
	}
}
