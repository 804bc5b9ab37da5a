package com.alnetix.zhaoyang.ui.base;

import android.app.Activity;

import genius.android.OnViewClickListener;
import genius.android.SBSimpleAdapter;

import java.util.List;

/**
 * Adapter of the pull-to-refresh list and grid pages: an SBSimpleAdapter that also gets the page
 * as the listener of clicks on its rows.
 */
public abstract class BaseListAdapter<T> extends SBSimpleAdapter<T> {

	protected OnViewClickListener<T> onViewClickListener;

	public BaseListAdapter(Activity context, List<T> list, OnViewClickListener<T> onViewClickListener) {
		super(context, list);
		this.onViewClickListener = onViewClickListener;
	}
}
