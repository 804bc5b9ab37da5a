/*
 * Shows car series under sticky brand headers: each CarSeries row gets a small image, a name, a
 * price or a placeholder when there is none, and a new-model badge. Headers show bidname and are
 * keyed by bid parsed as a number, so series of the same brand share a header.
 */
package com.alnetix.zhaoyang.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnetix.zhaoyang.model.CarSeries;
import com.alnetix.zhaoyang.modify.R;

import genius.android.SBSimpleAdapter;
import genius.android.listview.sticky.StickyListHeadersAdapter;

import java.util.List;

import org.torbevo.imageloader.VanGogh;
import org.torbevo.lang.Lang;

public class CarSeriesAdapter extends SBSimpleAdapter<CarSeries> implements StickyListHeadersAdapter {

    public CarSeriesAdapter(Activity context, List<CarSeries> list) {
        super(context, list);
    }

    @Override
    public boolean isConvertViewUseable(View convertView, int position) {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_car_series;
    }

    @Override
    public void fillHolder(ViewHolder holder, View convertView, CarSeries mContent, int position) {
        final ImageView iv_photo = (ImageView) holder.findViewById(R.id.iv_photo);
        final TextView tv_title= (TextView) holder.findViewById(R.id.tv_title);
        final TextView tv_price= (TextView) holder.findViewById(R.id.tv_price);
        final TextView tv_new= (TextView) holder.findViewById(R.id.tv_new);
        VanGogh.paper(iv_photo).paintSmallImage(mContent.img, null);
        tv_title.setText(mContent.name);
        // An empty price shows the "无价格信息" placeholder instead of a blank field.
        tv_price.setText(Lang.isEmpty(mContent.price)?"无价格信息":mContent.price);

        // Only the exact string "1" shows the new badge; any other value hides it, which also
        // clears the badge from a recycled row.
        if(mContent.isNew.equals("1")){
            tv_new.setVisibility(View.VISIBLE);
        }else {
            tv_new.setVisibility(View.GONE);
        }
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {

        // A new header view is inflated on every call, and the given convertView is not reused.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_brand_type_list_header, null);
        TextView text1 = (TextView) view.findViewById(R.id.text1);
        CarSeries c = list.get(position);
        CharSequence headerChar = c.bidname;
        text1.setText(headerChar);
        return view;
    }

    @Override
    public long getHeaderId(int position) {
        long l;
        try {
            CarSeries mContent = list.get(position);
            System.out.println("heihei--"+mContent.bid+", "+mContent.bidname);
            // bid must be numeric text: "23" gives header id 23, while a non-numeric or null bid
            // throws, is caught, and falls back to 0, so all such series share one header.
            l = Long.parseLong(mContent.bid);

        } catch (Exception e) {
            e.printStackTrace();
            l = 0;
        }

        return l;
    }
}
