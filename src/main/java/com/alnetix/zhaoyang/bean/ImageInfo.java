package com.alnetix.zhaoyang.bean;

import java.io.Serializable;

/** 车款界面 查看大图 bean实体 */
public class ImageInfo implements Serializable {

	public String url; // 大图url
	public String small_url; // 小图url
	public String title;
	public String alt;     // 图片描述
	public String share_url;   // 图片分享地址
}
