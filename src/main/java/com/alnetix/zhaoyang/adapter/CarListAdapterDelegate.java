/*
 * An item template that accepts CarType entries and binds each one into an item_series_all_car
 * view. The view shows the car's name and a "厂家指导价：" price line. Each bind also logs its position
 * under the "Scroll" tag.
 */
package com.alnetix.zhaoyang.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnetix.zhaoyang.model.CarType;
import com.alnetix.zhaoyang.modify.R;

import org.torbevo.view.recycler.adapter.AyoItemTemplate2;
import org.torbevo.view.recycler.adapter.AyoViewHolder;
import org.torbevo.view.recycler.adapter.ItemBean;

public class CarListAdapterDelegate extends AyoItemTemplate2
{

    public CarListAdapterDelegate(Activity activity) {
        super(activity);
    }

    @Override
    public boolean isForViewType(ItemBean mEntities, int position) {
        // Returns true only for CarType items, so other entry types are handled by other
        // templates.
        return mEntities instanceof CarType;
    }

    @NonNull
    @Override
    public AyoViewHolder onCreateViewHolder(ViewGroup parent) {
        // With a null parent, no parent layout parameters are applied to the inflated row.
        return new AyoViewHolder(View.inflate(mActivity, R.layout.item_series_all_car, null));
    }

    @Override
    public void onBindViewHolder( ItemBean mEntities, int position, @NonNull AyoViewHolder holder) {
        CarType itemView = (CarType) mEntities;
        TextView tv_title = (TextView) holder.findViewById(R.id.tv_title);
        TextView tv_price = (TextView) holder.findViewById(R.id.tv_price);
        tv_title.setText(itemView.name);
        // A price of "12.98" gives "厂家指导价：12.98"; a null price appears as "null".
        tv_price.setText("厂家指导价："+itemView.price);


        Log.d("Scroll", "CatAdapterDelegate bind  " + position);
    }

}
