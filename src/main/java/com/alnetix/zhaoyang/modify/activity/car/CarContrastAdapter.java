/*
 * Binds comparison rows into a sticky-header list. Each row has a spec name, the first car's value
 * and the second car's value, and rows are grouped by the cell's type. When the two values are
 * equal, both get a grey background; otherwise both are white, so differences stand out. Each
 * header shows the group name and the cell's params_value_type.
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

public class CarContrastAdapter extends SBSimpleAdapter<CarDetailCell> implements StickyListHeadersAdapter{

	public CarContrastAdapter(Activity context, List<CarDetailCell> list) {
		super(context, list);
	}

	@Override
	public boolean isConvertViewUseable(View convertView, int position) {
		// Every recycled view counts as reusable, since getLayoutId returns a single layout for
		// every row.
		return true;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.item_car_contrast_detail;
	}

	@Override
	public void fillHolder(ViewHolder holder, View convertView, CarDetailCell cell, int position) {
		MyTextView tv_detail_name = (MyTextView) convertView.findViewById(R.id.tv_detail_name);
		MyTextView tv_detail_value = (MyTextView) convertView.findViewById(R.id.tv_detail_value);
		MyTextView tv_detail_value2 = (MyTextView) convertView.findViewById(R.id.tv_detail_value2);
		tv_detail_name.setText(cell.name);
		tv_detail_value.setText(cell.value);
		tv_detail_value2.setText(cell.value2);
		// Both branches set the background, so a reused view never keeps the colour of the row it
		// last showed.
		if(cell.value.equals(cell.value2)){
			tv_detail_value.setBackgroundColor(0xffe3e3e3);
			tv_detail_value2.setBackgroundColor(0xffe3e3e3);
		}else{
			tv_detail_value.setBackgroundColor(0xffffffff);
			tv_detail_value2.setBackgroundColor(0xffffffff);
		}
	}
	
	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		
		// A new header view is inflated on every call; convertView is never reused here.
		View view = LayoutInflater.from(context).inflate(R.layout.layout_detail_list_contrast_header, null);
		TextView text1 = (TextView)view.findViewById(R.id.text1);
		TextView text2 = (TextView)view.findViewById(R.id.text2);
		
		CarDetailCell c = list.get(position);
		String headerChar = c.type;
		text1.setText(headerChar);
		text2.setText(c.params_value_type);
		return view;
	}
	@Override
	public long getHeaderId(int position) {
		long l = 0;
		try{
			CarDetailCell c = list.get(position);
			l = c.type.hashCode();
		}catch(Exception e){
			e.printStackTrace();
		}
		return l;
	}

}
