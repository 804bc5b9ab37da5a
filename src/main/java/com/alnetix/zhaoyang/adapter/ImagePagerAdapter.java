/*
 * PagerAdapter for the article's images: each page inflates dg_item_image_gallery, loads the
 * image's src into a zoomable PhotoView through VanGogh and shows a progress wheel until the load
 * ends. The inflated page view is itself the key object, which isViewFromObject compares and
 * destroyItem removes. A tap on the photo toggles the viewer's bars, and a tap outside the photo
 * does nothing.
 */
package com.alnetix.zhaoyang.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnetix.zhaoyang.model.MediaOfHtml;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.ACImageShowActivity;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import genius.android.imageview.photo.PhotoView;
import genius.android.imageview.photo.PhotoViewAttacher;
import genius.android.progress.ProgressWheel;

import java.util.List;

import org.torbevo.imageloader.VanGogh;

/**
 * 文章图片大图浏览：每页一张可缩放的图片，点击图片切换ACImageShowActivity的标题和底部工具条
 */
public class ImagePagerAdapter extends PagerAdapter {

	private Context context;
	private List<MediaOfHtml> images;

	public ImagePagerAdapter(Context context, List<MediaOfHtml> images) {
		this.context = context;
		this.images = images;
	}

	@Override
	public int getCount() {
		// A null list gives zero pages.
		return images == null ? 0 : images.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Inflated without a parent; the pager adds the view itself further down.
		View view = LayoutInflater.from(context).inflate(R.layout.dg_item_image_gallery, null);
		PhotoView full_image = (PhotoView) view.findViewById(R.id.full_image);
		final ProgressWheel progressWheel = (ProgressWheel) view.findViewById(R.id.progress);
		full_image.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
			@Override
			public void onOutsidePhotoTap() {
			}

			@Override
			public void onPhotoTap(View view, float x, float y) {
				// 适配器拿的是ApplicationContext，通过当前的大图页面切换工具条
				if (ACImageShowActivity.instance != null) {
					ACImageShowActivity.instance.toggleTopAndBottom();
				}
			}
		});

		// The wheel is shown before loading starts, and both failure and completion hide it, so a
		// failed load does not leave it spinning.
		progressWheel.setVisibility(View.VISIBLE);
		VanGogh.paper(full_image).paintBigImage(images.get(position).src, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				progressWheel.setVisibility(View.GONE);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				progressWheel.setVisibility(View.GONE);
			}
		});
		((ViewPager) container).addView(view);
		// The view returned here comes back as the object in isViewFromObject and destroyItem.
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}
}
