/*
 * Static helpers for screens: the area list read from a JSON asset, time checks on second strings,
 * a device model check and phone-number validation. Every method except the phone check hands its
 * work to a library or App call.
 */
package com.alnetix.zhaoyang.util;

import android.os.Build;

import com.alnetix.zhaoyang.App;
import com.alnetix.zhaoyang.model.Area;

import java.util.List;
import java.util.regex.Pattern;

import org.torbevo.file.FileVisitor;
import org.torbevo.lang.JsonUtils;
import org.torbevo.lang.Lang;
import org.torbevo.lang.Lists;

public class Utils {
	/** 省份列表，在assets里 */
	public static final String AREAS_FILE = "areas.json";
	/**
	 * Eleven digits: a 1, then 3 to 9, then nine more. "13812345678" matches; "12812345678" and
	 * ten-digit strings do not.
	 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	public static List<Area> getAreas() {
		return JsonUtils.getBeanList(FileVisitor.getContentOfAssets(AREAS_FILE), Area.class);
	}

	/** 两个时间（秒）是不是同一天 */
	public static boolean isSameDay(String seconds1, String seconds2) {
		// Two times count as the same day when their yyyy-MM-dd strings are equal.
		return TimeUtil.getDateString(seconds1, "yyyy-MM-dd").equals(TimeUtil.getDateString(seconds2, "yyyy-MM-dd"));
	}

	public static String getDeviceId() {
		return App.getDeviceId_2();
	}

	/** 从now到start还有多少秒（都是秒） */
	public static int calculateCountingSeconds(String now, String start) {
		// Start minus now: start 1000 and now 940 give 60. Once start has passed, the result is
		// negative.
		return (int) (Lang.toLong(start) - Lang.toLong(now));
	}

	public static <T> T getLastElement(List<T> list) {
		return Lists.lastElement(list);
	}

	/** 小米3 WCDMA版 */
	public static boolean isMi3W() {
		return "MI 3W".equalsIgnoreCase(Build.MODEL);
	}

	public static boolean isMobile2(String phone) {
		return phone != null && MOBILE.matcher(phone).matches();
	}
}
