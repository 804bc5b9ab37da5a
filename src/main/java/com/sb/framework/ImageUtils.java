package com.sb.framework;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;

/**
 * Shows network images in ImageViews through universal-image-loader, with a placeholder of the
 * right size (big or small) while loading and on failure.
 */
public class ImageUtils {

	public static void showImageBig(ImageView iv, String url, ImageLoadingListener listener) {
		loader().displayImage(url, iv, options(R.drawable.loading_big), listener);
	}

	public static void showImageSmall(ImageView iv, String url, ImageLoadingListener listener) {
		loader().displayImage(url, iv, options(R.drawable.loading_small), listener);
	}

	/** The file of url in the disk cache, or null when it is not cached. */
	public static String getLocalCachePath(String url) {
		File f = DiskCacheUtils.findInCache(url, loader().getDiskCache());
		return f != null && f.exists() ? f.getAbsolutePath() : null;
	}

	private static ImageLoader loader() {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(SB.context));
		}
		return loader;
	}

	private static DisplayImageOptions options(int placeholder) {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(placeholder)
				.showImageForEmptyUri(placeholder)
				.showImageOnFail(placeholder)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
	}
}
