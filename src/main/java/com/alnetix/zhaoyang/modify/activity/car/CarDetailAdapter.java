/*
 * Binds the flattened CarDetailCell list from CarDetailActivity to a sticky-header list. Each row
 * shows a cell's name and value. Neighbouring rows with the same type string share one header that
 * shows that type and the params_value_type.
 */
package com.alnetix.zhaoyang.modify.activity.car;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnetix.zhaoyang.bean.CarDetailCell;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.view.custom.MyTextView;
import com.sb.framework.base.SBSimpleAdapter;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class CarDetailAdapter extends SBSimpleAdapter<CarDetailCell> implements StickyListHeadersAdapter {

	public CarDetailAdapter(Activity context, List<CarDetailCell> list) {
		super(context, list);
	}

	@Override
	public boolean isConvertViewUseable(View convertView, int position) {
		// Any recycled row view is accepted, since every row uses the same layout.
		return true;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.item_car_detail;
	}

	@Override
	public void fillHolder(ViewHolder holder, View convertView, CarDetailCell obj, int pos) {
		MyTextView tv_detail_name = (MyTextView) convertView.findViewById(R.id.tv_detail_name);
		MyTextView tv_detail_value = (MyTextView) convertView.findViewById(R.id.tv_detail_value);
		tv_detail_name.setText(obj.name);
		tv_detail_value.setText(obj.value);
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		// A new header view is inflated on each call; convertView is not reused.
		View view = LayoutInflater.from(context).inflate(R.layout.layout_detail_list_header, null);
		TextView text1 = (TextView) view.findViewById(R.id.text1);
		TextView text2 = (TextView) view.findViewById(R.id.text2);
		CarDetailCell mContent = list.get(position);
		String headerChar = mContent.type;
		text1.setText(headerChar);
		text2.setText(mContent.params_value_type);
		return view;
	}

	@Override
	public long getHeaderId(int position) {
		try {
			CarDetailCell mContent = list.get(position);
			return mContent.type.hashCode();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
}
