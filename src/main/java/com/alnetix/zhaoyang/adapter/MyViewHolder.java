/*
 * Caches child views of one item view by resource id in a SparseArray, and stores the holder in
 * that view's tag so getViewHolder returns the same cache on later calls.
 */
package com.alnetix.zhaoyang.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

public class MyViewHolder extends RecyclerView.ViewHolder {

	private View view;
	private SparseArray<View> viewHolder = new SparseArray<View>();
	public MyViewHolder(View itemView) {
		super(itemView);
		view = itemView;
	}

	/**
	 * The cache is keyed only by id, so after the first lookup the given root view is ignored and
	 * the earlier result is returned.
	 */
	public View findViewByID(int id, View view) {
		View v = viewHolder.get(id);
		if (v == null) {
			v = view.findViewById(id);
			viewHolder.put(id, v);
		}
		return v;
	}

	public View findViewById(int id) {
		View v = null;
		if (view != null)
			v = findViewByID(id, view);
		return v;
	}

	public static MyViewHolder getViewHolder(View view) {
		MyViewHolder v = null;
		Object obj = view.getTag();
		if (obj == null || !(obj instanceof MyViewHolder))
			view.setTag(v = new MyViewHolder(view));
		else
			v = (MyViewHolder) obj;
		return v;
	}
}
