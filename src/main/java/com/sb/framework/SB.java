package com.sb.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Vibrator;
import android.util.DisplayMetrics;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Entry point of the framework's helpers: SB.common (emptiness and equality checks), SB.display (screen size,
 * dp), SB.collection, SB.activity (starting screens) and SB.file (assets). SB.context is the
 * application context; the framework's base activities set it.
 */
public class SB {

	public static Context context;

	public static final Common common = new Common();
	public static final Display display = new Display();
	public static final Collection collection = new Collection();
	public static final ActivityHelper activity = new ActivityHelper();
	public static final FileHelper file = new FileHelper();

	/** Keeps the application context of the given one, the first time. */
	public static void init(Context ctx) {
		if (context == null && ctx != null) {
			context = ctx.getApplicationContext();
		}
	}

	public static class Common {

		public boolean isEmpty(String s) {
			return s == null || s.length() == 0;
		}

		public boolean isEmpty(List<?> list) {
			return list == null || list.isEmpty();
		}

		public boolean isNotEmpty(String s) {
			return !isEmpty(s);
		}

		public boolean isNotEmpty(List<?> list) {
			return !isEmpty(list);
		}

		/** The size of the list, 0 for null. */
		public int count(List<?> list) {
			return list == null ? 0 : list.size();
		}

		/** Null-safe: two nulls are equal. */
		public boolean equals(String a, String b) {
			return a == null ? b == null : a.equals(b);
		}

		/** A short vibration, to acknowledge a long press. */
		public void i_am_cold() {
			if (context == null) {
				return;
			}
			Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			if (v != null) {
				v.vibrate(50);
			}
		}
	}

	public static class Display {

		/** Screen size in px. */
		public int screenWidth;
		public int secreenHeight;

		private final float density;

		Display() {
			DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
			screenWidth = dm.widthPixels;
			secreenHeight = dm.heightPixels;
			density = dm.density;
		}

		public int dip2px(int dip) {
			return (int) (dip * density + 0.5f);
		}
	}

	public static class Collection {

		/** A new list with the items of a, then those of b; a null list counts as empty. */
		public <T> List<T> combine(List<T> a, List<T> b) {
			List<T> all = new ArrayList<T>();
			if (a != null) {
				all.addAll(a);
			}
			if (b != null) {
				all.addAll(b);
			}
			return all;
		}
	}

	public static class ActivityHelper {

		public void startActivity(Context from, Class<?> to) {
			from.startActivity(intent(from, to));
		}

		/** Starts the activity with one String extra. */
		public void startActivity(Context from, Class<?> to, String key, String value) {
			Intent it = intent(from, to);
			it.putExtra(key, value);
			from.startActivity(it);
		}

		private Intent intent(Context from, Class<?> to) {
			Intent it = new Intent(from, to);
			if (!(from instanceof Activity)) {
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			return it;
		}
	}

	public static class FileHelper {

		/** The text (UTF-8) of a file under assets/, or "" when it can't be read. */
		public String getContentFromAssets(String name) {
			try {
				InputStream in = context.getAssets().open(name);
				try {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buf = new byte[4096];
					int n;
					while ((n = in.read(buf)) != -1) {
						out.write(buf, 0, n);
					}
					return out.toString("UTF-8");
				} finally {
					in.close();
				}
			} catch (IOException e) {
				return "";
			}
		}
	}
}
