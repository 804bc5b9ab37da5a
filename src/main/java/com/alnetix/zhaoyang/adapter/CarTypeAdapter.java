/*
 * Binds a sticky-header list of car models: each row shows the model name, a new-model badge, a
 * price label and, while comparison mode is on, a button that saves the model to the local
 * comparison garage through DBService. Rows are grouped under headers keyed by each model's type
 * info, so getHeaderId and getHeaderView must work from the same value. The button reads the
 * stored state on every bind. A click saves a ContrastGarage record and tells the optional
 * listener.
 */
package com.alnetix.zhaoyang.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnetix.zhaoyang.db.DBService;
import com.alnetix.zhaoyang.model.CarType;
import com.alnetix.zhaoyang.model.ContrastGarage;
import com.alnetix.zhaoyang.modify.R;

import genius.android.SBSimpleAdapter;
import genius.android.listview.sticky.StickyListHeadersAdapter;

import java.util.List;

public class CarTypeAdapter extends SBSimpleAdapter<CarType> implements
        StickyListHeadersAdapter {

    /**
     * Callback run after each save, letting the host react to a change in the stored comparison
     * set.
     */
    public interface upCarListListener {
        public void upCarList();
    }

    upCarListListener listener;
    /**
     * Starts true, so the button shows unless setIsContrast(false) is called; rows already bound
     * keep their old look until they are bound again.
     */
    boolean isContrast = true;
    DBService dbService;
    Context mContext;
    /**
     * Holds the record built by the most recent click; all rows share it and each click overwrites
     * it.
     */
    ContrastGarage cg;

    public CarTypeAdapter(Activity context, List<CarType> list) {
        super(context, list);
        this.dbService = new DBService(context);
        mContext=context;
    }

    /**
     * Saves happen with or without a listener; this constructor only adds the notification.
     */
    public CarTypeAdapter(Activity context, List<CarType> list, upCarListListener listener) {
        super(context, list);
        this.dbService = new DBService(context);
        mContext=context;
        this.listener = listener;
    }

    @Override
    public boolean isConvertViewUseable(View convertView, int position) {
        // Every recycled view is accepted, so fillHolder must reset all row state (visibility,
        // background, badge) on each bind.
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_car_type;
    }

    @Override
    public void fillHolder(SBSimpleAdapter.ViewHolder holder, View convertView, final CarType carType, int position) {
        TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
        TextView tv_Price = (TextView) convertView.findViewById(R.id.tv_Price);
        final TextView tv_thanCar = (TextView) convertView.findViewById(R.id.tv_thanCar);
        if (isContrast) {
            tv_thanCar.setVisibility(View.VISIBLE);
            // Queried on each bind so a recycled row shows this car's stored state, not the
            // previous car's.
            if (dbService.checkCarByCarId(carType.mid)) {
                tv_thanCar.setBackgroundResource(R.drawable.btn_added_nor);
            } else {
                tv_thanCar.setBackgroundResource(R.drawable.btn_contrast_nor);

            }
            tv_thanCar.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Whole seconds as text, e.g. 12345678 ms becomes "12345".
                    Long tsLong = System.currentTimeMillis() / 1000;
                    String ts = tsLong.toString();
                    cg = new ContrastGarage();
                    cg.CarId = carType.mid;
                    cg.CarName = carType.name;
                    cg.CarType = carType.bid;
                    cg.DataTime = ts;
                    // Saves whether or not the car is already stored, then switches the button to
                    // the added look directly instead of reading the database again.
                    dbService.saveCarInfo(cg);
                    if (listener != null) listener.upCarList();
                    tv_thanCar.setBackgroundResource(R.drawable.btn_added_nor);
                }
            });
        } else {
            tv_thanCar.setVisibility(View.GONE);
        }
        tv_title.setText(carType.name);
        // Only the exact string "1" marks a new model; setCompoundDrawables draws with the
        // drawable's current bounds, so bounds are set first.
        if (carType.isNew.equals("1")) {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.car_new_ico);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_title.setCompoundDrawables(null, null, drawable, null);
        } else {
            // Cleared so a recycled row does not keep another model's badge.
            tv_title.setCompoundDrawables(null, null, null, null);
        }
        // Html.fromHtml turns the font tags into a gray label and a blue price with the
        // ten-thousand unit, e.g. price "12.5" shows as 12.5万.
        String str = "<font color='#929292'>厂家指导价：</font><font color='#33579c'>" + carType.price + "万</font>";
        tv_Price.setText(Html.fromHtml(str));
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // A new header view is inflated on every call; the passed convertView is not reused.
        convertView = LayoutInflater.from(context).inflate(
                R.layout.layout_brand_type_list_header, null);
        TextView text1 = (TextView) convertView.findViewById(R.id.text1);
        CarType c = (CarType) list.get(position);
        CharSequence headerChar = c.getTypeInfo();
        text1.setText(headerChar);
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Rows with equal getTypeInfo text get the same id and so share one header; any exception
        // leaves the id at 0.
        long flag = 0;
        try {
            CarType c = list.get(position);
            flag = c.getTypeInfo().hashCode();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    public void setIsContrast(boolean isContrast) {
        this.isContrast = isContrast;
    }

}
