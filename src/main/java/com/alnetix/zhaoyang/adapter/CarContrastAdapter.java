package com.alnetix.zhaoyang.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alnetix.zhaoyang.model.ContrastGarage;
import com.alnetix.zhaoyang.modify.R;

import genius.android.SBSimpleAdapter;

import java.util.HashMap;
import java.util.List;

/**
 * The stored comparison cars, one check box a row. Which rows are checked is kept in the static
 * map from getIsSelected(), keyed by row position, which the screens set on taps; a new adapter
 * starts with every row unchecked.
 */
public class CarContrastAdapter extends SBSimpleAdapter<ContrastGarage> {

	private static HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();

	public CarContrastAdapter(Activity context, List<ContrastGarage> list) {
		super(context, list);
		isSelected.clear();
		for (int i = 0; i < getCount(); i++) {
			isSelected.put(i, false);
		}
	}

	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	@Override
	public boolean isConvertViewUseable(View convertView, int position) {
		return true;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.item_car_contrast;
	}

	@Override
	public void fillHolder(ViewHolder holder, View convertView, ContrastGarage cg, int position) {
		TextView tv_name = (TextView) holder.findViewById(R.id.tv_name);
		CheckBox item_cb = (CheckBox) holder.findViewById(R.id.item_cb);
		tv_name.setText(cg.CarName);
		Boolean checked = isSelected.get(position);
		item_cb.setChecked(checked != null && checked);
	}
}
