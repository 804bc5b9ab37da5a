/*
 * RecyclerView adapter for the car tab's tools: each ToolsBean fills a cell inflated from
 * item_car_tools, with its name in tv_name and its image url loaded into iv_pic through VanGogh.
 * Taps go through a listener set on each bind, which reads the click-listener field only when
 * tapped, so setOnItemClickLitener works whether it is called before or after the list is shown. A
 * null data list shows no cells.
 */
package com.alnetix.zhaoyang.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnetix.zhaoyang.model.MyFocusCar;
import com.alnetix.zhaoyang.modify.R;

import java.util.List;

import org.torbevo.imageloader.VanGogh;

/**
 * The tools grid of the car tab: icon and name of each tool; a tap is handed to the listener with
 * the tool's position.
 */
public class CarToolsAdapter extends RecyclerView.Adapter<CarToolsAdapter.ToolViewHolder> {

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    private OnItemClickLitener mOnItemClickLitener;
    private LayoutInflater mInflater;
    private List<MyFocusCar.ToolsBean> mDatas;

    public CarToolsAdapter(Context context, List<MyFocusCar.ToolsBean> datas) {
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
    public ToolViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ToolViewHolder(mInflater.inflate(R.layout.item_car_tools, parent, false));
    }

    @Override
    public void onBindViewHolder(final ToolViewHolder holder, int position) {
        MyFocusCar.ToolsBean tool = mDatas.get(position);
        holder.tv_name.setText(tool.getName());
        VanGogh.paper(holder.iv_pic).paintSmallImage(tool.getImg(), null);
        // A recycled holder gets a new click listener on each bind, which replaces the one from
        // its earlier item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickLitener != null) {
                    // The position is read at tap time rather than taken from the bind, so it
                    // follows the holder if items moved after binding.
                    mOnItemClickLitener.onItemClick(holder.itemView, holder.getLayoutPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    static class ToolViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_pic;
        TextView tv_name;

        /**
         * The child views are looked up once per holder rather than on each bind.
         */
        ToolViewHolder(View view) {
            super(view);
            iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
        }
    }
}
