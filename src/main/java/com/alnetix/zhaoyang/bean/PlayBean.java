/*
 * Activity entry with an id, link, comment count and share image, title and URL.
 */
package com.alnetix.zhaoyang.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class PlayBean implements Serializable{

	public String id;
	public String share_hd_img;
	public String share_hd_title;
	public String share_hd_url;
	public String hd_com_nums;
	public String href;

	/**
	 * Returns ten beans with id, image, link and comment count set to empty strings, while the
	 * share title and share URL stay null.
	 */
	public static ArrayList<PlayBean> getFakeData() {
		ArrayList<PlayBean> list = new ArrayList<PlayBean>();
		for (int i = 0; i < 10; i++) {
			PlayBean b = new PlayBean();
			b.share_hd_img = "";
			b.id = "";
			b.href = "";
			b.hd_com_nums = "";
			list.add(b);
		}
		return list;
	}
}
