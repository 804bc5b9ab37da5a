/*
 * Recommended app entry, and download_url starts with a fixed default unless it is overwritten.
 */
package com.alnetix.zhaoyang.bean;

import java.io.Serializable;

public class RecommendApp implements Serializable {
	public String app_name, app_icon, weight, download_url = "http://www.app-download.example/apks/3Gzengqiang.apk", app_meta, packageName; // id标记

}
