/*
 * Share content with a title, description and image.
 */
package com.alnetix.zhaoyang.bean;

import java.io.Serializable;

/** 
 * 分享信息的shareinfo
 * */
public class ShareInfoForQA implements Serializable {
	
	public String title,description,img;
	
	
}
