/*
 * RecyclerView adapter showing each followed car's name in a cell inflated from item_focus_car. A
 * tap is passed to the listener with the holder's current position. The listener is read only when
 * tapped, so it can be set at any time, and a null data list shows no cells.
 */
package com.alnetix.zhaoyang.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnetix.zhaoyang.model.MyFocusCar;
import com.alnetix.zhaoyang.modify.R;

import java.util.List;

/**
 * The followed cars of the car tab as name tags; a tap is handed to the listener with the car's
 * position.
 */
public class FocusCarAdapter extends RecyclerView.Adapter<FocusCarAdapter.FocusCarViewHolder> {

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    private OnItemClickLitener mOnItemClickLitener;
    private LayoutInflater mInflater;
    private List<MyFocusCar.FocusCarBean> mDatas;

    public FocusCarAdapter(Context context, List<MyFocusCar.FocusCarBean> datas) {
        mInflater = LayoutInflater.from(context);
        mDatas = datas;
    }

    /**
     * Passing null is allowed: taps are then ignored.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public FocusCarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FocusCarViewHolder(mInflater.inflate(R.layout.item_focus_car, parent, false));
    }

    @Override
    public void onBindViewHolder(final FocusCarViewHolder holder, int position) {
        holder.tv_name.setText(mDatas.get(position).getName());
        // A recycled holder gets a new click listener on each bind, which replaces the one from
        // its earlier item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickLitener != null) {
                    // The position is read at tap time rather than taken from the bind, so it
                    // stays right if items moved after binding.
                    mOnItemClickLitener.onItemClick(holder.itemView, holder.getLayoutPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    static class FocusCarViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;

        /**
         * The name view is looked up once per holder rather than on each bind.
         */
        FocusCarViewHolder(View view) {
            super(view);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
        }
    }
}
