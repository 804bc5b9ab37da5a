/*
 * Search hot word with its id and text.
 */
package com.alnetix.zhaoyang.bean;

import java.io.Serializable;

public class Keyword implements Serializable{

	/**
	 * 搜索热词
	 */
	public String id;
	public String word;
	
}
