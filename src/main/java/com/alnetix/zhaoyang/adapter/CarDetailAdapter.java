/*
 * Lists one car's parameters as a sticky-header list: each CarDetailCell row shows a parameter
 * name and its value. Rows are grouped by type, under headers that also show params_value_type.
 * Header ids come from the type string's hash code, so cells with equal types fall under one
 * header.
 */
package com.alnetix.zhaoyang.adapter;

import android.app.Activity;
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

public class CarDetailAdapter extends SBSimpleAdapter<CarDetailCell> implements StickyListHeadersAdapter {

    public CarDetailAdapter(Activity context, List<CarDetailCell> list) {
        super(context, list);
    }

    @Override
    public boolean isConvertViewUseable(View convertView, int position) {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_car_detail;
    }

    @Override
    public void fillHolder(ViewHolder holder, View convertView, CarDetailCell cell, int position) {
        // Views are looked up on convertView directly, without going through the holder's cache.
        MyTextView tv_detail_name = (MyTextView) convertView.findViewById(R.id.tv_detail_name);
        MyTextView tv_detail_value = (MyTextView) convertView.findViewById(R.id.tv_detail_value);
        tv_detail_name.setText(cell.name);
        tv_detail_value.setText(cell.value);
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {

        // A fresh header view is inflated on every call, and the supplied convertView is ignored.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_detail_list_header, null);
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
