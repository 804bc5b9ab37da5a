/*
 * Each check asks the package manager for the client's package. isInstalled turns the
 * NameNotFoundException thrown for a missing package into false.
 */
package com.alnetix.zhaoyang.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 分享前检查对应的客户端是否已安装
 */
public class ShareUtil {

	private static final String PACKAGE_WEIXIN = "com.tencent.mm";
	private static final String PACKAGE_SINA_WEIBO = "com.sina.weibo";
	private static final String PACKAGE_QQ = "com.tencent.mobileqq";

	public static boolean isWeixinClientExist(Context context) {
		return isInstalled(context, PACKAGE_WEIXIN);
	}

	public static boolean isSinaWeiboClientExist(Context context) {
		return isInstalled(context, PACKAGE_SINA_WEIBO);
	}

	public static boolean isQQClientExist(Context context) {
		return isInstalled(context, PACKAGE_QQ);
	}

	private static boolean isInstalled(Context context, String packageName) {
		try {
			// Flags 0: only whether the package exists matters, so no extra package details are
			// requested.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
