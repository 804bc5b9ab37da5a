/*
 * Shows tags for choosing. Liked tags get the pressed detail background and the disabled font
 * color; the others get the normal selector and red text. Every recycled view is accepted and
 * fully restyled on each bind.
 */
package com.alnetix.zhaoyang.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.alnetix.zhaoyang.model.Tag;
import com.alnetix.zhaoyang.modify.R;

import genius.android.SBSimpleAdapter;

import java.util.List;

import org.torbevo.Display;

public class TagAdapterForChoose extends SBSimpleAdapter<Tag>{

	public interface OnTagDeleteListener{
		void onDelete(Tag tag);
	}
	
	public TagAdapterForChoose(Activity context, List<Tag> list) {
		super(context, list);
	}
	
	@Override
	public boolean isConvertViewUseable(View convertView, int pos) {
		return true;
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.item_tag_for_detail;
	}
	
	@Override
	public void fillHolder(ViewHolder holder, View convertView, Tag bean, int position) {
		TextView tv_tag = (TextView) convertView.findViewById(R.id.tv_tag);
		tv_tag.setText(bean.tag_name);
	    
	    // Screens 768px wide or narrower force a single line on the chip text.
	    if(Display.screenWidth<=768){
	    	tv_tag.setSingleLine(true);
	    }
	    if(bean.isLiked()){//选中的标签
	    	tv_tag.setBackgroundResource(R.drawable.ic_tag_pressed_detail);
	    	tv_tag.setTextColor(context().getResources().getColor(R.color.font_disable));
	    }else{//未选中的标签
	    	tv_tag.setBackgroundResource(R.drawable.selector_tag);
	    	tv_tag.setTextColor(Color.RED);
	    }
	    tv_tag.setTag("tag-"+bean.tag_id);
	    
	}
}
