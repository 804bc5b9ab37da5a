package com.alnetix.zhaoyang.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alnetix.zhaoyang.model.MediaOfHtml;
import com.alnetix.zhaoyang.ui.QACreateImageShowActivity;

import java.util.List;

import org.torbevo.imageloader.VanGogh;

/**
 * Pages of the images picked for a new question, one whole image a page (src is a local path or
 * a url). Tapping a page shows or hides the viewer's top bar.
 */
public class ImageQaCreatePagerAdapter extends PagerAdapter {

	private Context context;
	private List<MediaOfHtml> images;

	public ImageQaCreatePagerAdapter(Context context, List<MediaOfHtml> images) {
		this.context = context;
		this.images = images;
	}

	@Override
	public int getCount() {
		return images == null ? 0 : images.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView iv = new ImageView(context);
		iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
		String src = images.get(position).src;
		// a picked file comes as a bare path, which the loader takes as a file uri
		if (src != null && src.startsWith("/")) {
			src = "file://" + src;
		}
		VanGogh.paper(iv).paint(src, null, null);
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// the context may be the application's, so the viewer is reached through its instance
				if (QACreateImageShowActivity.instance != null) {
					QACreateImageShowActivity.instance.toggleTopAndBottom();
				}
			}
		});
		container.addView(iv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return iv;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		// the list is replaced after a delete, so every page is rebuilt
		return POSITION_NONE;
	}
}
