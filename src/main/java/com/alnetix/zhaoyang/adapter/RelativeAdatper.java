/*
 * Fills related-article rows with title, a simplified publish time and a thumbnail, sized so three
 * thumbnails fit across the screen. Every recycled view is accepted, and a row without thumbnails
 * has its image cleared so a reused view shows no stale picture.
 */
package com.alnetix.zhaoyang.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnetix.zhaoyang.model.ReletiveArticleInfo;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.util.TimeUtil;

import genius.android.SBSimpleAdapter;
import genius.android.ViewUtils;

import java.util.List;

import org.torbevo.Display;
import org.torbevo.imageloader.VanGogh;

public class RelativeAdatper extends SBSimpleAdapter<ReletiveArticleInfo>{
	
	public RelativeAdatper(Activity context,List<ReletiveArticleInfo> list) {
		super(context, list);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.item_relative;
	}
	
	@Override
	public boolean isConvertViewUseable(View convertView, int position) {
		return true;
	}
	
	@Override
	public void fillHolder(ViewHolder holder, View convertView, final ReletiveArticleInfo bean, int position) {
		TextView tv_title = holder.findViewByID(R.id.tv_title,convertView);
		TextView tv_publish_time = holder.findViewByID(R.id.tv_publish_time,convertView);
		tv_title.setText(bean.title);
		tv_publish_time.setText(TimeUtil.getSimpleTime(bean.instime));
		ImageView iv_photo = holder.findViewById(R.id.iv_photo);
		// Width is a third of the screen minus 18dp; for example, a 1080px screen at density 3
		// gives (1080-54)/3 = 342px wide and 342×384/640 ≈ 205px high.
		int w = (Display.screenWidth-Display.dip2px(18))/3;
		int h = (int)(w*384f/640);
		ViewUtils.setViewSize(iv_photo, w,h);
		
		if(bean.thumb_imgs != null && bean.thumb_imgs.size() > 0){
			VanGogh.paper(iv_photo).paintMiddleImage(bean.thumb_imgs.get(0), null);
		}else{
			iv_photo.setImageDrawable(null);
		}
	}

}
