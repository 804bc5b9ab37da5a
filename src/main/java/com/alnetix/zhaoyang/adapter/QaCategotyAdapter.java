/*
 * Grid adapter for the Q&A categories: each cell from item_qa_category shows the category name,
 * broken onto two lines at its first space, and its question count with "人问过". The background and
 * the count's text colour come from the same position-based index, so the two colours always
 * change together from cell to cell.
 */
package com.alnetix.zhaoyang.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.alnetix.zhaoyang.G;
import com.alnetix.zhaoyang.model.QaCategory;
import com.alnetix.zhaoyang.modify.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import genius.android.SBSimpleAdapter;

import java.util.List;

/**
 * 问题分类的格子：分类名和"N人问过"，底色和字色按位置在 G.QA_CATEGORY_BG / QA_CATEGORY_TEXT_COLOR 里
 * 轮换（与分类列表页头部用的是同一个 position % 6）。
 */
public class QaCategotyAdapter extends SBSimpleAdapter<QaCategory> {

	/** For pictures of the categories; kept for the caller, the cells show none. */
	private DisplayImageOptions options;

	public QaCategotyAdapter(Activity context, List<QaCategory> list, DisplayImageOptions options) {
		super(context, list);
		this.options = options;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.item_qa_category;
	}

	@Override
	public boolean isConvertViewUseable(View convertView, int position) {
		return true;
	}

	@Override
	public void fillHolder(ViewHolder holder, View convertView, QaCategory bean, int position) {
		View ll_category_info = holder.findViewById(R.id.ll_category_info);
		TextView tv_cate_name = holder.findViewById(R.id.tv_cate_name);
		TextView tv_cate_info = holder.findViewById(R.id.tv_cate_info);

		// The index wraps at the length of the background array: with 6 backgrounds, position 7
		// gets index 1. The text colour array is read with the same index, so it must be at least
		// that long.
		int index = position % G.QA_CATEGORY_BG.length;
		ll_category_info.setBackgroundResource(G.QA_CATEGORY_BG[index]);
		// A null name is shown as empty, and a null count as 0 below.
		String name = bean.name == null ? "" : bean.name;
		// 第一个空格换行，和分类列表页头部一样
		if (name.indexOf(" ") > -1) name = name.replaceFirst(" ", "\n");
		tv_cate_name.setText(name);
		tv_cate_info.setText((bean.q_nums == null ? "0" : bean.q_nums) + "人问过");
		tv_cate_info.setTextColor(Color.parseColor(G.QA_CATEGORY_TEXT_COLOR[index]));
	}
}
