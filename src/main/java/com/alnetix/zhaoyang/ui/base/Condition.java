/*
 * Paging hooks: BaseListViewFragment calls onPullDown or onPullUp before each load.
 */
package com.alnetix.zhaoyang.ui.base;

/**
 * 仅用于分页条件之用，不用于其它 <br>
 * 当用于PullToFreshListView时，用于控制下拉与上拉 <br>
 */
public abstract class Condition {
	public abstract void reset();
	public abstract void onPullDown();
	public abstract void onPullUp();
}
