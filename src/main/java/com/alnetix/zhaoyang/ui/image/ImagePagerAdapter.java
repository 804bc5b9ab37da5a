/*
 * Pager adapter that builds one zoomable page per ImageBean and picks the fastest source available
 * for it. instantiateItem first looks for a finished local file, in GifDownloadMgmr for GIF URLs
 * and in the VanGogh cache otherwise, and draws it directly, decoding GIFs into an animated
 * GifDrawable. Without a local file it shows the local thumbnail if there is one, then a loading
 * placeholder with a progress wheel. It then downloads a GIF through ImageReaper or a still image
 * through VanGogh, updating the wheel as data arrives. Taps on a photo go to the OnPhotoTap given
 * at construction, with that page's position and bean.
 */
package com.alnetix.zhaoyang.ui.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnetix.zhaoyang.modify.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import genius.android.imageview.photo.PhotoView;
import genius.android.imageview.photo.PhotoViewAttacher;
import genius.android.progress.ProgressWheel;
import genius.android.toast.Toaster;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.torbevo.imageloader.VanGogh;
import org.torbevo.jlog.JLog;
import org.torbevo.lang.Lang;

import pl.droidsonroids.gif.GifDrawable;

/**
 *显示图片，包括gif
 */
public class ImagePagerAdapter extends PagerAdapter {

    LayoutInflater inflater = null;
    Context context;
    List<? extends ImageBean> images;
    private OnPhotoTap onPhotoTap;

    public ImagePagerAdapter(Context context, List<? extends ImageBean> images, OnPhotoTap onPhotoTap){
        this.context = context;
        this.images = images;
        this.onPhotoTap = onPhotoTap;
        inflater = LayoutInflater.from(context);
    }
    
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return images == null ? 0 : images.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Works because instantiateItem returns the page view itself as the key object.
        return arg0 == arg1;
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    PhotoView full_image;
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each page gets a freshly inflated view; no view is reused between positions.
        final View view = LayoutInflater.from(context).inflate(R.layout.dg_item_image_gallery, null);
        full_image = (PhotoView)view.findViewById(R.id.full_image);
        // 异步加载完成时要用本页的图片控件，full_image会被后面的页覆盖
        final PhotoView pageImage = full_image;
        final ProgressWheel progressWheel = (ProgressWheel)view.findViewById(R.id.progress);
        full_image.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener(){
            @Override
            public void onOutsidePhotoTap() {

            }
            @Override
            public void onPhotoTap(View view, float x, float y) {
                // position is this page's own index, so each page reports its own bean whichever
                // page is current.
                if(onPhotoTap != null)onPhotoTap.onTap(position, images.get(position));
            }
        });

        String url = images.get(position).getUri();
        String thumbPath = images.get(position).getThumbUri();
        String localCache = null;
        // The cache lookup tests the suffix gif, while the decode choice below tests .gif. A URL
        // ending in gif without the dot is looked up in the GIF folder but painted by VanGogh.
        if(url.endsWith("gif")){
            localCache = GifDownloadMgmr.getDefault().getCachedGifPath(url);
        }else{
            localCache = VanGogh.getLocalCachePath(url);
        }

        // A file counts as cached only if the path is non-empty and the file exists.
        if(imageExists(localCache)){
            JLog.i("downloader--", "找到个缓存--"+localCache);
            if(url.endsWith(".gif")){
                try {
                    // Decodes the file as an animated GIF; if it cannot be read that way, it is
                    // painted as an ordinary image instead.
                    GifDrawable d = new GifDrawable(localCache);
                    full_image.setImageDrawable(d);
                } catch (IOException e) {
                    e.printStackTrace();
                    VanGogh.paper(full_image).paint(localCache, null, null);
                }
            }else{
                VanGogh.paper(full_image).paintBigImage(localCache, null);
            }
        }else{
            // The thumbnail is painted only when it is an existing local path; a remote thumbnail
            // URI is skipped.
            if(imageExists(thumbPath)){
                VanGogh.paper(full_image).paint(thumbPath, null, null);
            }
            full_image.setImageResource(R.drawable.loading_big);
            progressWheel.setVisibility(View.VISIBLE);
            if(url.endsWith("gif")) {
                // GIFs go through ImageReaper so that the finished file lands where the
                // GifDownloadMgmr cache lookup above finds it on later visits.
                ImageReaper.loadImage(url, new ImageReaper.Callback() {
                    @Override
                    public void onLoadingStarted() {
                    }

                    @Override
                    public void onLoading(int current, int total) {
                        progressWheel.setVisibility(View.VISIBLE);
                        JLog.i("downloader--", "currrent = " + current + ", total = " + total);
                        // Receives the mission percentage exactly as ImageReaper reports it.
                        progressWheel.setProgress(current);
                    }

                    @Override
                    public void onOk(String path, boolean isCached) {
                        progressWheel.setVisibility(View.GONE);
                        JLog.i("downloader--", "下完一个--" + path);
                        try {
                            GifDrawable d = new GifDrawable(path);
                            pageImage.setImageDrawable(d);
                        } catch (IOException e) {
                            e.printStackTrace();
                            VanGogh.paper(pageImage).paint(path, null, null);
                        }
                    }

                    @Override
                    public void onFail(String reason) {
                        // On failure only a short toast reports the reason; the placeholder and
                        // the wheel stay as they are.
                        Toaster.toastShort(reason);
                    }
                });
            }else {
                VanGogh.paper(full_image).paint(url, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        Toaster.toastShort(failReason.toString());
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        progressWheel.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                }, new ImageLoadingProgressListener() {
                    @Override
                    public void onProgressUpdate(String imageUri, View view, int current, int total) {
                        progressWheel.setVisibility(View.VISIBLE);
                        JLog.i("downloader--", "currrent = " + current + ", total = " + total);
                        // Draws the fraction loaded: 512 of 2048 bytes gives 0.25.
                        progressWheel.setProgress((float) current / total);
                    }
                });
            }
        }
        ((ViewPager) container).addView(view);
        return view;
    }


    /**
     * Removes exactly the view that instantiateItem returned for this position.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    /**
     * Guard for cache and thumbnail paths. Null or empty gives false, and any exception from the
     * file check is logged and treated as a missing file.
     */
    private static boolean imageExists(String localPath){
        boolean ret = false;
        if(!Lang.isEmpty(localPath)){
            try{
                File f = new File(localPath);
                ret = f.exists();
            }catch (Exception e){
                e.printStackTrace();
                ret = false;
            }
        }
        return ret;
    }


    public static interface OnPhotoTap{
        void onTap(int postion, ImageBean bean);
    }
}
