/*
 * Binds Keyword beans to item_keyword rows, putting each bean's word into a tag TextView.
 */
package com.alnetix.zhaoyang.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.alnetix.zhaoyang.model.Keyword;
import com.alnetix.zhaoyang.modify.R;

import genius.android.SBSimpleAdapter;

import java.util.List;

import org.torbevo.Display;

public class KeywordAdapter extends SBSimpleAdapter<Keyword> {

    public KeywordAdapter(Activity context, List<Keyword> list) {
        super(context, list);
    }

    @Override
    public boolean isConvertViewUseable(View convertView, int position) {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_keyword;
    }

    @Override
    public void fillHolder(ViewHolder holder, View convertView, final Keyword bean, int position) {
        TextView tv_tag = (TextView) holder.findViewByID(R.id.tv_tag, convertView);
        tv_tag.setText(bean.word);

        // On screens 768 px wide or less, the tag is forced onto a single line.
        if (Display.screenWidth <= 768) {
            tv_tag.setSingleLine(true);
        }

    }
}
