// Stand-in for the org.torbevo library (not available): only the members this app calls, written from its callers.
package org.torbevo.imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;

/**
 * Image loading on universal-image-loader: {@link #init} configures the loader with a disk cache
 * folder, the initImage* calls choose the placeholder drawables of the three sizes, and
 * {@code paper(imageView).paint...(url, ...)} shows an image.
 */
public class VanGogh {

    private static int imageBig;
    private static int imageMiddle;
    private static int imageSmall;

    private final ImageView imageView;

    protected VanGogh(ImageView imageView) {
        this.imageView = imageView;
    }

    public static void init(Context context, String cacheDir) {
        File dir = new File(cacheDir);
        dir.mkdirs();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                .diskCache(new UnlimitedDiskCache(dir))
                .defaultDisplayImageOptions(options(0))
                .build();
        ImageLoader.getInstance().init(config);
    }

    public static void initImageBig(int res) {
        imageBig = res;
    }

    public static void initImageMiddle(int res) {
        imageMiddle = res;
    }

    public static void initImageSmall(int res) {
        imageSmall = res;
    }

    /** The file of url in the disk cache, or null when it is not (yet) cached. */
    public static String getLocalCachePath(String url) {
        File f = DiskCacheUtils.findInCache(url, ImageLoader.getInstance().getDiskCache());
        return f != null && f.exists() ? f.getAbsolutePath() : null;
    }

    public static VanGogh paper(ImageView imageView) {
        return new VanGogh(imageView);
    }

    /** Shows url without a placeholder. */
    public void paint(String url, ImageLoadingListener listener, ImageLoadingProgressListener progressListener) {
        ImageLoader.getInstance().displayImage(url, imageView, options(0), listener, progressListener);
    }

    public void paintBigImage(String url, ImageLoadingListener listener) {
        ImageLoader.getInstance().displayImage(url, imageView, options(imageBig), listener);
    }

    public void paintMiddleImage(String url, ImageLoadingListener listener) {
        ImageLoader.getInstance().displayImage(url, imageView, options(imageMiddle), listener);
    }

    public void paintSmallImage(String url, ImageLoadingListener listener) {
        ImageLoader.getInstance().displayImage(url, imageView, options(imageSmall), listener);
    }

    /** Memory and disk cached; placeholder (0 = none) while loading, for an empty url and on failure. */
    private static DisplayImageOptions options(int placeholder) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholder)
                .showImageForEmptyUri(placeholder)
                .showImageOnFail(placeholder)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }
}
