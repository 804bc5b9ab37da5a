package com.sb.framework.rubbish;

import android.graphics.Bitmap;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Where objects go when done with: the last texts handed to addCache are kept in memory (oldest
 * dropped first), and bitmaps handed to recycle give back their pixel memory at once.
 */
public class SBObjectCache {

	private static final int MAX_TEXTS = 50;

	private static final Map<String, String> TEXTS = new LinkedHashMap<String, String>(16, 0.75f, true) {
		@Override
		protected boolean removeEldestEntry(Map.Entry<String, String> eldest) {
			return size() > MAX_TEXTS;
		}
	};

	public void addCache(String key, String value) {
		synchronized (TEXTS) {
			TEXTS.put(key, value);
		}
	}

	public void recycle(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}
}
