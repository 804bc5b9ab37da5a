/*
 * Binds CarSeries items to a sticky-header list. Each row shows a small image, the name and the
 * price, and rows are grouped under a header that shows bidname. Header ids are parsed from the
 * bid string, so rows of one bid share a header only while they sit next to each other in the
 * list.
 */
package com.alnetix.zhaoyang.modify.activity.car;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnetix.zhaoyang.bean.CarSeries;
import com.alnetix.zhaoyang.modify.R;
import com.sb.framework.ImageUtils;
import com.sb.framework.SB;
import com.sb.framework.base.SBSimpleAdapter;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * 车系Adapter
 * 
 */
public class CarSeriesAdapter extends SBSimpleAdapter<CarSeries> implements StickyListHeadersAdapter {

	public CarSeriesAdapter(Activity context, List<CarSeries> list) {
		super(context, list);
	}

	@Override
	public boolean isConvertViewUseable(View convertView, int position) {
		// Any recycled row view is accepted, since every row uses the same layout.
		return true;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.item_car_series;
	}

	@Override
	public void fillHolder(ViewHolder holder, View convertView, CarSeries obj, int pos) {
		ImageView iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
		TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
		TextView tv_price = (TextView) convertView.findViewById(R.id.tv_price);
		ImageUtils.showImageSmall(iv_photo, obj.img, null);
		tv_title.setText(obj.name);
		// An empty price shows a fixed no-price text instead of a blank field.
		tv_price.setText(SB.common.isEmpty(obj.price) ? "无价格信息" : obj.price);
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		// A new header view is inflated on each call, ignoring convertView, and it shows the
		// bidname of the row at this position.
		View view = LayoutInflater.from(context).inflate(R.layout.layout_brand_type_list_header, null);
		TextView text1 = (TextView) view.findViewById(R.id.text1);
		CarSeries mContent = list.get(position);
		String headerChar = mContent.bidname;
		text1.setText(headerChar);
		return view;
	}

	@Override
	public long getHeaderId(int position) {
		try {
			CarSeries mContent = list.get(position);
			System.out.println("heihei--"+mContent.bid +", " + mContent.bidname);
			return Long.parseLong(mContent.bid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	
	

}
