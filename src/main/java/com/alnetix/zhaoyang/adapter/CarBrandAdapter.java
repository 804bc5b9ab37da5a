package com.alnetix.zhaoyang.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnetix.zhaoyang.model.CarBrand;
import com.alnetix.zhaoyang.modify.R;

import genius.android.SBSimpleAdapter;
import genius.android.listview.sticky.StickyListHeadersAdapter;

import java.util.List;

import org.torbevo.imageloader.VanGogh;

/**
 * Brand list sorted by pinyin initial, with one sticky header per sort letter. The list must
 * already be sorted (PinyinComparator) and carry its sort letters.
 */
public class CarBrandAdapter extends SBSimpleAdapter<CarBrand> implements StickyListHeadersAdapter {

    public CarBrandAdapter(Activity context, List<CarBrand> list) {
        super(context, list);
    }

    @Override
    public boolean isConvertViewUseable(View convertView, int position) {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_car_brand;
    }

    @Override
    public void fillHolder(ViewHolder holder, View convertView, CarBrand brand, int position) {
        ImageView iv_photo = (ImageView) holder.findViewById(R.id.iv_photo);
        TextView tv_title = (TextView) holder.findViewById(R.id.tv_title);
        VanGogh.paper(iv_photo).paintSmallImage(brand.img, null);
        tv_title.setText(brand.name);
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_brand_type_list_header, null);
        TextView text1 = (TextView) view.findViewById(R.id.text1);
        text1.setText(list.get(position).getSortLetters());
        return view;
    }

    /**
     * Rows with the same sort letter share one header; the id is the letter's char code.
     */
    @Override
    public long getHeaderId(int position) {
        return getSectionForPosition(position);
    }

    /**
     * The char code of the sort letter of the row at position, e.g. 'A' = 65.
     */
    public int getSectionForPosition(int position) {
        return list.get(position).getSortLetters().charAt(0);
    }

    /**
     * The first row whose sort letter is the given char, or -1 when no brand has it.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }
}
