/*
 * Extends the library's pull-to-refresh sticky-header list only to supply its wrapper list from an
 * app layout.
 */
package com.alnetix.zhaoyang.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alnetix.zhaoyang.modify.R;

import se.emilsjolander.stickylistheaders.PullableStickyListHeadersListView;
import se.emilsjolander.stickylistheaders.WrapperPullableViewList;

public class MyPullableStickyListView extends PullableStickyListHeadersListView{

	public MyPullableStickyListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyPullableStickyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyPullableStickyListView(Context context) {
		super(context);
	}
	
	@Override
	public WrapperPullableViewList getWrapperPullableViewList() {
		// Each call inflates a new view that is not attached to any parent; the cast needs that
		// layout's root to be a WrapperPullableViewList, or it throws ClassCastException.
		WrapperPullableViewList w = (WrapperPullableViewList)View.inflate(getContext(), R.layout.view_custom_pulltorefresh_listview, null);
		return w;
	}

}
