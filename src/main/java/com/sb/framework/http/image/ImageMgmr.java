package com.sb.framework.http.image;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sb.framework.SB;

/** Shows network images through universal-image-loader. */
public class ImageMgmr {

	/**
	 * Shows url in iv, decoded at about width x height px: loadingRes while it loads, failRes if
	 * it can't; the bitmap is kept in the memory and/or disk cache as asked.
	 */
	public static void showImage(ImageView iv, String url, int loadingRes, int failRes, ImageLoadingListener listener,
			int width, int height, boolean cacheInMemory, boolean cacheOnDisk) {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(SB.context));
		}
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(loadingRes)
				.showImageForEmptyUri(failRes)
				.showImageOnFail(failRes)
				.cacheInMemory(cacheInMemory)
				.cacheOnDisk(cacheOnDisk)
				.build();
		loader.displayImage(url, new ImageViewAware(iv), options, new ImageSize(width, height), listener, null);
	}
}
