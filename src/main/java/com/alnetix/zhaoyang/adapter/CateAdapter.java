/*
 * Builds one grid cell per Cate from cate_item_textview, showing its name and drawing divider
 * images around it. The top and left dividers are set the same for every cell, while the right and
 * bottom dividers depend on where the position falls among every three positions and among the
 * last three.
 */
package com.alnetix.zhaoyang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alnetix.zhaoyang.model.Cate;
import com.alnetix.zhaoyang.modify.R;
import com.sb.framework.SBQuery;

import java.util.List;

/** 
 * 内容分类adapter
 * */
public class CateAdapter extends BaseAdapter {
	/**
	 * Used only to inflate cell layouts.
	 */
	private Context mContext;

	/**
	 * Held by reference and never null-checked, so getCount, getItem and getView all need a
	 * non-null list.
	 */
	private List<Cate> cateList;

	public CateAdapter(Context context, List<Cate> cateList) {
		mContext = context;
		this.cateList = cateList;
	}

	@Override
	public int getCount() {
		return cateList.size();
	}

	@Override
	public Object getItem(int position) {
		return cateList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = View.inflate(mContext, R.layout.cate_item_textview, null);
		SBQuery q = new SBQuery(v);

		TextView textView = (TextView) q.id(R.id.tv).getView();

		Cate cate = cateList.get(position);
		textView.setTag(cate.getId());
		textView.setText(cate.getName());
		textView.setTag(cate);
		int count = getCount();
		int emptyCount = count - getCount();
		// Every divider is set explicitly on each call because each cell starts from a freshly
		// inflated layout.
		q.id(R.id.iv_left).visibility(View.INVISIBLE);
		q.id(R.id.iv_bottom).visibility(View.INVISIBLE);
		q.id(R.id.iv_top).visibility(View.VISIBLE);
		q.id(R.id.iv_right).visibility(View.VISIBLE);
		
		// Each third position (2, 5, 8, and so on) is treated as the end of a row, so its right
		// divider is hidden.
		if ((position + 1) % 3 == 0) {
			q.id(R.id.iv_right).visibility(View.INVISIBLE);
			if (emptyCount > 0 && position == (count - 4)) {
				q.id(R.id.iv_bottom).visibility(View.VISIBLE);
			}
		}
		// Only the last three positions get a bottom divider: with 8 items, positions 5, 6 and 7
		// pass because 6, 7 and 8 are greater than 5.
		if (position + 1 > count - 3) {
			q.id(R.id.iv_bottom).visibility(View.VISIBLE);
		}

		return v;
	}

}
