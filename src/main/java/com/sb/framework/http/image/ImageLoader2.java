/*
 * Loads one image over the network with Volley and hands the decoded bitmap, or the error's
 * localized message, to a caller-supplied callback. All loads share one lazily created,
 * synchronized request queue built from SB.context, so that context must be set before the first
 * load.
 */
package com.sb.framework.http.image;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.sb.framework.SB;

public class ImageLoader2 {
	
	private static RequestQueue sRequestQueue;
	
	private static synchronized RequestQueue getRequestQueue() {
		if (sRequestQueue == null) {
			sRequestQueue = Volley.newRequestQueue(SB.context);
		}
		return sRequestQueue;
	}
	
	/**
	 * Each call builds a new cache, so cached bitmaps are not reused between calls; the
	 * request queue is shared.
	 */
	public static void loadImage(String url,final ImageLoaderCallback callback){
		
		String imageUrl = url;
		RequestQueue requestQueue = getRequestQueue();
		// Without a sizeOf override, LruCache counts entries, so this holds up to 20 bitmaps
		// whatever their byte size.
		final LruCache<String, Bitmap> lruCache = new LruCache<String, Bitmap>(20);
		ImageLoader.ImageCache imageCache = new ImageLoader.ImageCache() {
			
			@Override
			public void putBitmap(String key, Bitmap value) {
				lruCache.put(key, value);
			}
			
			@Override
			public Bitmap getBitmap(String key) {
				return lruCache.get(key);
			}
		};
		final ImageLoader imageLoader = new ImageLoader(requestQueue, imageCache );
		imageLoader.get(imageUrl, new ImageLoader.ImageListener() {

			@Override
			public void onErrorResponse(VolleyError response) {
				callback.onBad(response.getLocalizedMessage());
			}

			@Override
			public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
				// Volley first reports its cache lookup synchronously with isImmediate true. On a
				// miss the bitmap is null, and this cache always starts empty, so that call is
				// skipped and the callback gets only a real bitmap.
				if (isImmediate && response.getBitmap() == null) {
					return;
				}
				callback.onOK(response.getBitmap());
			}
		});
		
	}
	public interface ImageLoaderCallback{
		void onOK(Bitmap bm);
		void onBad(String error);
	}
	
}
