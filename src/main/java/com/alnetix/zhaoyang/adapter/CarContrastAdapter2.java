/*
 * Shows a side-by-side comparison of two cars as a sticky-header list of CarDetailCell rows: each
 * row holds a parameter name and the two cars' values. Rows are grouped under headers that show
 * the cell's type and params_value_type. Rows whose two values match get a grey background, and
 * rows that differ get a white one. Grouping depends on getHeaderId returning the same id for
 * cells of the same type, while getHeaderView builds each header from the cell at the given
 * position.
 */
package com.alnetix.zhaoyang.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnetix.zhaoyang.model.CarDetailCell;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.widget.MyTextView;

import genius.android.SBSimpleAdapter;
import genius.android.listview.sticky.StickyListHeadersAdapter;

import java.util.List;

public class CarContrastAdapter2 extends SBSimpleAdapter<CarDetailCell> implements StickyListHeadersAdapter {

    public CarContrastAdapter2(Activity context, List<CarDetailCell> list) {
        super(context, list);
    }

    @Override
    public boolean isConvertViewUseable(View convertView, int position) {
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

        // The values are compared as strings, so "2.0T" against "2.0T" gives grey on both sides;
        // setting white in the other branch clears grey from a recycled row.
        if (cell.value.equals(cell.value2)) {
            tv_detail_value.setBackgroundColor(Color.parseColor("#E3E3E3"));
            tv_detail_value2.setBackgroundColor(Color.parseColor("#E3E3E3"));
        } else {
            tv_detail_value.setBackgroundColor(Color.parseColor("#FFFFFF"));
            tv_detail_value2.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {

        // A new header view is inflated on every call, and the supplied convertView is not reused.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_detail_list_contrast_header, null);
        TextView text1 = (TextView) view.findViewById(R.id.text1);
        TextView text2 = (TextView) view.findViewById(R.id.text2);
        CarDetailCell c = list.get(position);
        CharSequence headerChar = c.type;
        text1.setText(headerChar);
        text2.setText(c.params_value_type);
        return view;
    }

    @Override
    public long getHeaderId(int position) {
        long l;
        try {
            CarDetailCell c = list.get(position);
            l = c.type.hashCode();
        } catch (Exception e) {
            e.printStackTrace();
            l = 0;
        }

        return l;
    }
}
