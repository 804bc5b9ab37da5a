/*
 * Stand-in for the native watermark detector (libwmprintable, which can't be had and can't load on
 * the JVM): a Robolectric shadow of com.mivotec.watermark.AndroidWMDetector, whose two native
 * methods it answers. robolectric.properties instruments that package (so its
 * System.loadLibrary call becomes a no-op) and names this shadow.
 *
 * It recognises a plain mark instead of a real watermark:
 * - a picture carries watermark N when its pixel (0,0) is 0xFF574D00 ("W", "M") and the RGB value
 *   of pixel (1,0) is N (so draw both pixels into a PNG to make one);
 * - a preview frame carries watermark N when its first bytes are 'W', 'M' and then N in two bytes,
 *   high byte first; in an NV21 frame these are the luma of the top row's first four pixels, so a
 *   camera picture whose first pixels are the greys 87, 77, N >> 8 and N & 0xFF carries N.
 * Anything else holds no watermark: -1.
 */
package com.alnetix.zhaoyang;

import android.graphics.Bitmap;

import com.mivotec.watermark.AndroidWMDetector;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AndroidWMDetector.class)
public class ShadowAndroidWMDetector {

	public static final int MARK = 0xFF574D00;

	@Implementation
	protected static int detect(byte[] data, int width, int height) {
		if (data == null || data.length < 4 || data[0] != 'W' || data[1] != 'M') {
			return -1;
		}
		return ((data[2] & 0xFF) << 8) | (data[3] & 0xFF);
	}

	@Implementation
	protected static int bmpdetect(Bitmap bmp) {
		if (bmp == null || bmp.getWidth() < 2 || bmp.getPixel(0, 0) != MARK) {
			return -1;
		}
		return bmp.getPixel(1, 0) & 0xFFFFFF;
	}
}
