/*
 * Binds CarType rows and sticky section headers, and lets each row add its model to a comparison
 * store kept by DBService. fillHolder asks the store whether the model is already saved to pick
 * the button background. A tap saves a ContrastGarage with the model's mid, name, bid and a
 * timestamp in seconds, then calls the optional upCarListListener. Headers are labelled and keyed
 * by each row's getTypeInfo, so neighbouring rows with equal text share one header.
 */
package com.alnetix.zhaoyang.modify.activity.car;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnetix.zhaoyang.activity.main.DBService;
import com.alnetix.zhaoyang.bean.CarType;
import com.alnetix.zhaoyang.bean.ContrastGarage;
import com.alnetix.zhaoyang.modify.R;
import com.sb.framework.base.SBSimpleAdapter;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class CarTypeAdapter extends SBSimpleAdapter<CarType> implements StickyListHeadersAdapter{
	boolean isContrast = true;
	ContrastGarage cg;
	DBService dbService;
	Context mContext;
	/**
	 * Set only by the three-argument constructor. With the two-argument one it stays null and taps
	 * notify no one.
	 */
	upCarListListener listener;
	
	public interface upCarListListener {
	       void upCarList();
	}
	
	
	public CarTypeAdapter(Activity context, List<CarType> list) {
		super(context, list);
		dbService = new DBService(context);
		mContext = context;
	}
	
	public CarTypeAdapter(Activity context, List<CarType> list,upCarListListener Listener) {
		super(context, list);
		dbService = new DBService(context);
		mContext = context;
		listener = Listener;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.item_car_type;
	}

	@Override
	public void fillHolder(ViewHolder holder, View convertView, final CarType a, int position) {
		TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
		final TextView tv_thanCar = (TextView) convertView.findViewById(R.id.tv_thanCar);
		
		
		// isContrast starts true. setIsContrast(false) hides the compare button on rows bound
		// after the change.
		if(isContrast){
			tv_thanCar.setVisibility(View.VISIBLE);
			// The background is chosen from the database on every bind, because recycled views may
			// still carry another row's state.
			if(dbService.checkCarByCarId(a.mid)){
				tv_thanCar.setBackgroundResource(R.drawable.btn_added_nor);	
			}else{
				tv_thanCar.setBackgroundResource(R.drawable.btn_contrast_nor);
			}
		
		
			tv_thanCar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Seconds since the epoch, as a string. 1234567890123 ms becomes "1234567890".
					Long tsLong = System.currentTimeMillis()/1000;  
					String ts = tsLong.toString();
					
					
					cg = new ContrastGarage();
					cg.CarId = a.mid;
					cg.CarName = a.name;
					cg.CarType = a.bid;
					cg.DataTime = ts;
					dbService.saveCarInfo(cg);
					if(listener != null) listener.upCarList();
					tv_thanCar.setBackgroundResource(R.drawable.btn_added_nor);	
				}
			});
			}else{
				tv_thanCar.setVisibility(View.GONE);
			}
		
		tv_title.setText(a.name);
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		// A new header view is inflated on every call; convertView is never reused.
		View view = LayoutInflater.from(context).inflate(R.layout.layout_brand_type_list_header, null);
		TextView text1 = (TextView) view.findViewById(R.id.text1);

		CarType c = list.get(position);
		CharSequence headerChar = c.getTypeInfo();

		text1.setText(headerChar);
		return view;
	}

	@Override
	public long getHeaderId(int position) {
		
		long l = 0;
		try {
			CarType c = list.get(position);
			// Rows with equal type text get equal ids and so share a header. If the lookup throws,
			// the id falls back to 0.
			l = c.getTypeInfo().hashCode();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return l;
	}
	
	public void setIsContrast(boolean b){
		isContrast = b;
	}

	@Override
	public boolean isConvertViewUseable(View convertView, int position) {
		 // Every convertView is reported as reusable, so the base adapter recycles row views
		 // without any type check.
		 return true;
	}
}
