/*
 * Shows tag chips whose delete icon appears only in edit mode. Taps and long presses go to
 * OnTagClickedListener, and delete taps go to OnTagDeleteListener. notifyModeChanged flips the
 * mode and redraws all rows, so each fillHolder call reads the current mode. Chips marked
 * isCurrentShow get the selected background.
 */
package com.alnetix.zhaoyang.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnetix.zhaoyang.model.Tag;
import com.alnetix.zhaoyang.modify.R;

import genius.android.SBSimpleAdapter;

import java.util.List;

import org.torbevo.Display;

public class TagAdapter extends SBSimpleAdapter<Tag>{

	//true表示在编辑标签状态，
	private boolean isEditMode = false;
	/**
	 * Both listeners may be null; the click handlers check before calling, so a tap then does
	 * nothing.
	 */
	private OnTagDeleteListener deleteListener;
	private OnTagClickedListener tagClickedListener;
	
	public interface OnTagClickedListener{
		void onClick(boolean isLongClick,Tag tag,int position,TextView textview);
	}
	
	public interface OnTagDeleteListener{
		void onDelete(Tag tag);
	}
	
	public TagAdapter(Activity context, List<Tag> list,OnTagDeleteListener listener,OnTagClickedListener tagClickedListener) {
		super(context, list);
		this.deleteListener = listener;
		this.tagClickedListener = tagClickedListener;
	}
	
	public void notifyModeChanged(boolean isEditMode){
		this.isEditMode = isEditMode;
		notifyDataSetChanged();
	}

	@Override
	public boolean isConvertViewUseable(View convertView, int position) {
		return true;
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.item_tag;
	}
	

	@Override
	public void fillHolder(ViewHolder holder, View convertView, final Tag bean, final int position) {
		//tag view
		final TextView tv_tag = (TextView) convertView.findViewById(R.id.tv_tag);
		tv_tag.setText(bean.tag_name);
		//delete view
		ImageView iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
		if(isEditMode == true){
			iv_delete.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE rather than GONE keeps the icon's space, so chips do not shift width when
			// edit mode toggles.
			iv_delete.setVisibility(View.INVISIBLE);
		}
		
		if(bean.isCurrentShow){
			tv_tag.setBackgroundResource(R.drawable.ic_tag_selected);
		}else{
			tv_tag.setBackgroundResource(R.drawable.selector_tag);
		}
		
		iv_delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				if(deleteListener!=null){
					deleteListener.onDelete(bean);
				}
			}
		});
		
		tv_tag.setTag("tag-"+bean.tag_id);
		// Screens 768px wide or narrower force a single line on the chip text.
		if(Display.screenWidth<=768){
			tv_tag.setSingleLine(true);
		}
		tv_tag.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				if(tagClickedListener!=null){
					tagClickedListener.onClick(true,bean,position,tv_tag);
				}
				// Returning true consumes the long press, so the plain click handler below does
				// not also fire for it.
				return true;
			}
		});
		
	    tv_tag.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				if(tagClickedListener!=null){
					tagClickedListener.onClick(false,bean,position,tv_tag);
				}
			}
		});
	}
}
