package com.alnetix.zhaoyang.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alnetix.zhaoyang.model.ImageInfo;
import com.alnetix.zhaoyang.ui.CarImageShowActivity;

import genius.android.imageview.photo.PhotoView;
import genius.android.imageview.photo.PhotoViewAttacher;

import java.util.List;

import org.torbevo.imageloader.VanGogh;

/**
 * Pages of the car photos, one whole picture a page. Tapping a page shows or hides the viewer's
 * top and bottom bars.
 */
public class CarImagePagerAdapter extends PagerAdapter {

	private Context context;
	private List<ImageInfo> images;

	public CarImagePagerAdapter(Context context, List<ImageInfo> images) {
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
		PhotoView iv = new PhotoView(context);
		iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
		VanGogh.paper(iv).paintBigImage(images.get(position).url, null);
		iv.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
			@Override
			public void onPhotoTap(View view, float x, float y) {
				toggleBars();
			}

			@Override
			public void onOutsidePhotoTap() {
				toggleBars();
			}
		});
		container.addView(iv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return iv;
	}

	/**
	 * The adapter is built with the application context, so the viewer is reached through its
	 * instance.
	 */
	private void toggleBars() {
		if (CarImageShowActivity.instance != null) {
			CarImageShowActivity.instance.toggleTopAndBottom();
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
