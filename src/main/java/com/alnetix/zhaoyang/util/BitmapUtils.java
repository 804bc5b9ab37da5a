package com.alnetix.zhaoyang.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.torbevo.file.Files;

/**
 * 图片压缩、保存
 */
public class BitmapUtils {

	/**
	 * Reads the picture at path, scaled down by powers of two until it has at most maxNumOfPixels
	 * pixels, and returns it as JPEG bytes (quality 80). Null when the file can't be read as a
	 * picture.
	 */
	public static byte[] compressBitmap(int maxNumOfPixels, String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		if (opts.outWidth <= 0 || opts.outHeight <= 0) {
			return null;
		}
		int sample = 1;
		while ((long) (opts.outWidth / sample) * (opts.outHeight / sample) > maxNumOfPixels) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		bitmap.recycle();
		return out.toByteArray();
	}

	/** The picture in b; null for no bytes or bytes that are no picture. */
	public static Bitmap Bytes2Bimap(byte[] b) {
		if (b == null || b.length == 0) {
			return null;
		}
		return BitmapFactory.decodeByteArray(b, 0, b.length);
	}

	/**
	 * Writes bm as a JPEG file called fileName into the app's "image" folder and returns the file's
	 * path.
	 */
	public static String saveFile(Bitmap bm, String fileName) throws IOException {
		File file = new File(Files.path.getDirInRoot("image"), fileName);
		FileOutputStream out = new FileOutputStream(file);
		try {
			if (!bm.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
				throw new IOException("can't write " + file);
			}
			out.flush();
		} finally {
			out.close();
		}
		return file.getAbsolutePath();
	}
}
