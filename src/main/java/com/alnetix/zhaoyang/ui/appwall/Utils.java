package com.alnetix.zhaoyang.ui.appwall;

import java.util.Locale;

/**
 * 应用墙下载的小工具
 */
public class Utils {

	/**
	 * Downloaded and total size in megabytes, e.g. "1.20M/5.00M"; a total of 0 (not known yet)
	 * shows as "0.00M".
	 */
	public static String getDownloadPerSize(long finished, long total) {
		return String.format(Locale.US, "%.2fM/%.2fM", finished / 1024.0 / 1024.0, total / 1024.0 / 1024.0);
	}
}
