/*
 * Topic detail with an id, title, cover and description.
 */
package com.alnetix.zhaoyang.bean;

import java.io.Serializable;

/** 专题详细 */
public class TopicInfoBean  implements Serializable{
	
	public String desc,cover_url,title,id;//desc 简介
	
}
