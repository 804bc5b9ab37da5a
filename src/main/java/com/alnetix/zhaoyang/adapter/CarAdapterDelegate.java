/*
 * An item template for a recycler adapter that accepts SearchCar entries and binds each one into
 * an item_car_in_detail view. The view shows the car's name, a guide price range and a large
 * image. The layout's jump button is hidden because this screen does not offer that action.
 */
package com.alnetix.zhaoyang.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnetix.zhaoyang.model.SearchCar;
import com.alnetix.zhaoyang.modify.R;

import org.torbevo.imageloader.VanGogh;
import org.torbevo.view.recycler.adapter.AyoItemTemplate2;
import org.torbevo.view.recycler.adapter.AyoViewHolder;
import org.torbevo.view.recycler.adapter.ItemBean;

public class CarAdapterDelegate extends AyoItemTemplate2
{


    public CarAdapterDelegate(Activity activity) {
        super(activity);
    }

    @Override
    public boolean isForViewType(ItemBean mEntities, int position) {
        // Returns true only for SearchCar items; entries of other types are left for other
        // templates.
        return mEntities instanceof SearchCar;
    }

    @NonNull
    @Override
    public AyoViewHolder onCreateViewHolder(ViewGroup parent) {
        // View.inflate with a null parent does not apply layout parameters from a parent to the
        // row's root view.
        return new AyoViewHolder(View.inflate(mActivity, R.layout.item_car_in_detail, null));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemBean mEntities, int position, @NonNull AyoViewHolder holder) {
        SearchCar itemView = (SearchCar) mEntities;
        TextView tv_name = (TextView) holder.findViewById(R.id.tv_name);
        TextView tv_title = (TextView) holder.findViewById(R.id.tv_title);
        TextView btn_jump = (TextView) holder.findViewById(R.id.btn_jump);

        ImageView iv_photo = (ImageView) holder.findViewById(R.id.iv_photo);
        tv_name.setText(itemView.name);
        // The two prices are joined with a dash: a min of 10.5 and a max of 15.8 give
        // "厂家指导价：10.5—15.8", and a null field appears as "null".
        tv_title.setText("厂家指导价："+itemView.min_price+"—"+itemView.max_price);
        VanGogh.paper(iv_photo).paintBigImage(itemView.img, null);

        //该页面没有该功能
        btn_jump.setVisibility(View.GONE);
        Log.d("Scroll", "CatAdapterDelegate bind  " + position);
    }

}
