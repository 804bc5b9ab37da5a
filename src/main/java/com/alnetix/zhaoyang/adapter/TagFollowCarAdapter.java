package com.alnetix.zhaoyang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnetix.zhaoyang.model.FollowCarTags;
import com.alnetix.zhaoyang.modify.R;

import genius.android.layout.FlowLayout;

import java.util.List;

import org.torbevo.Display;

/**
 * Builds chips for a FlowLayout from followed-car tags. A new view is inflated for every position
 * rather than recycled. Each chip is 40dp high with wrap-content width and a 10px right margin.
 */
public class TagFollowCarAdapter extends FlowLayout.BaseFlowAdapter<FollowCarTags> {

	List<FollowCarTags> mList;

	public TagFollowCarAdapter(Context c, List<FollowCarTags> list) {
		super(c, list);
		mList = list;
	}
	
	@Override
	public View getView(Context context, int position, FollowCarTags tag) {
		View v = View.inflate(mContext, R.layout.item_tag_follow_car, null);
		TextView tv_tag = (TextView) v.findViewById(R.id.tv_tag);
		tv_tag.setText(tag.name);
		ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, Display.dip2px(40));
		// This margin is a raw pixel value, unlike the height, which is converted from dp.
		lp.rightMargin = 10;
		v.setLayoutParams(lp);
		// The listener only reports the tap to the GrowingIO agent and triggers nothing else.
		tv_tag.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
			}
		});
		return v;
	}
	
	
	
	

}
