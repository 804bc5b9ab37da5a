package com.sb.framework.base;

import android.app.Activity;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over a List<T>: rows are inflated from the subclass's layout and filled through a
 * ViewHolder kept in the row's tag.
 */
public abstract class SBSimpleAdapter<T> extends BaseAdapter {

	protected Activity context;
	protected List<T> list;

	public SBSimpleAdapter(Activity context, List<T> list) {
		this.context = context;
		this.list = list;
	}

	/** Replaces the items (null for none) and redraws the list. */
	public void notifyDataSetChanged(List<T> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** Layout of a row. */
	protected abstract int getLayoutId();

	/** Whether a recycled row may be filled again for this position; false inflates a new one. */
	public abstract boolean isConvertViewUseable(View convertView, int position);

	/** Shows the item in the row. */
	public abstract void fillHolder(ViewHolder holder, View convertView, T bean, int position);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView != null && convertView.getTag() instanceof ViewHolder
				&& isConvertViewUseable(convertView, position)) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}
		fillHolder(holder, convertView, getItem(position), position);
		return convertView;
	}

	/** Finds the views of a row, each id once. */
	public static class ViewHolder {

		private final View root;
		private final SparseArray<View> views = new SparseArray<View>();

		public ViewHolder(View root) {
			this.root = root;
		}

		public View findViewById(int id) {
			View view = views.get(id);
			if (view == null) {
				view = root.findViewById(id);
				views.put(id, view);
			}
			return view;
		}
	}
}
