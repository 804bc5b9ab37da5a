/*
 * Binds a sticky-header list of car models where every row offers two actions: adding the model to
 * the local comparison garage and opening a parameter screen for it. Each bind asks DBService
 * whether the model is stored and sets icon, text color and label to match. A click on the add
 * area saves a ContrastGarage record with a seconds timestamp, notifies the optional listener and
 * switches the row to the added look. Headers group rows by each model's type info; getHeaderId
 * hashes the same text that getHeaderView displays.
 */
package com.alnetix.zhaoyang.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnetix.zhaoyang.db.DBService;
import com.alnetix.zhaoyang.model.CarType;
import com.alnetix.zhaoyang.model.ContrastGarage;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.carmath.CarMathInfoActivity;

import genius.android.SBSimpleAdapter;
import genius.android.listview.sticky.StickyListHeadersAdapter;

import java.util.List;

import org.torbevo.lang.Lang;

public class CarTypeAdapter2 extends SBSimpleAdapter<CarType> implements
        StickyListHeadersAdapter {

    /**
     * Callback run after each save, letting the host react to a change in the stored comparison
     * set.
     */
    public interface upCarListListener {
        public void upCarList();
    }

    upCarListListener listener;
    DBService dbService;
    /**
     * Typed as Activity and passed as is to CarMathInfoActivity.start.
     */
    Activity mContext;
    ContrastGarage cg;

    public CarTypeAdapter2(Activity context, List<CarType> list) {
        super(context, list);
        this.dbService = new DBService(context);
        mContext = context;
    }

    public CarTypeAdapter2(Activity context, List<CarType> list, upCarListListener listener) {
        super(context, list);
        this.dbService = new DBService(context);
        mContext = context;
        this.listener = listener;
    }

    @Override
    public boolean isConvertViewUseable(View convertView, int position) {
        // Every recycled view is accepted, so fillHolder must reset icon, color, text and badge on
        // each bind.
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_car_type2;
    }

    @Override
    public void fillHolder(SBSimpleAdapter.ViewHolder holder, View convertView, final CarType carType, int position) {
        TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
        TextView tv_Price = (TextView) convertView.findViewById(R.id.tv_Price);
        final TextView tv_thanCar = (TextView) convertView.findViewById(R.id.tv_thanCar);
        final ImageView iv_thanCar = (ImageView) convertView.findViewById(R.id.iv_thanCar);

        // Both branches set icon, color and text, so a recycled row never keeps the previous car's
        // state.
        if (dbService.checkCarByCarId(carType.mid)) {
            iv_thanCar.setImageResource(R.drawable.dg_ic_car_compare_already);
            tv_thanCar.setTextColor(Color.parseColor("#666666"));
            tv_thanCar.setText("已添加");
        } else {
            iv_thanCar.setImageResource(R.drawable.dg_ic_car_compare);
            tv_thanCar.setTextColor(Color.parseColor("#e60012"));
            tv_thanCar.setText("添加比车");
        }
        // The listener sits on the fl_thancar view, found through the holder, rather than on the
        // icon or the text.
        holder.findViewById(R.id.fl_thancar).setOnClickListener(new View.OnClickListener() {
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
                // Saves whether or not the car is already stored, then updates the row directly
                // instead of reading the database again.
                dbService.saveCarInfo(cg);
                if (listener != null) listener.upCarList();
                iv_thanCar.setImageResource(R.drawable.dg_ic_car_compare_already);
                tv_thanCar.setTextColor(Color.parseColor("#666666"));
                tv_thanCar.setText("已添加");
            }
        });

        TextView view = (TextView) holder.findViewById(R.id.tv_carmath);
        holder.findViewById(R.id.fl_carmath).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                //每个车型版本选择不同的车型参数
                int p = (int)(Lang.toDouble(carType.price)*10000);
                CarMathInfoActivity.start(mContext,carType.name,carType.mid,p+"");
            }
        });
        tv_title.setText(carType.name);
        // Only the exact string "1" marks a new model; setCompoundDrawables uses the drawable's
        // current bounds, so they are set first.
        if (carType.isNew.equals("1")) {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.car_new_ico);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_title.setCompoundDrawables(null, null, drawable, null);
        } else {
            // Cleared so a recycled row does not keep another model's badge.
            tv_title.setCompoundDrawables(null, null, null, null);
        }
        // Gray label and blue price with the ten-thousand unit, e.g. "12.5" shows as 12.5万.
        String str = "<font color='#929292'>厂家指导价：</font><font color='#33579c'>" + carType.price + "万</font>";
        tv_Price.setText(Html.fromHtml(str));
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // A new header view is inflated on every call; convertView is not reused.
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
        // Rows with equal getTypeInfo text share a header id and so one header; any exception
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

}
