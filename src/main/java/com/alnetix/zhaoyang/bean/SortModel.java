/*
 * Contract for items listed under letter headings: a display name plus the letter key used to
 * group and order them.
 */
package com.alnetix.zhaoyang.bean;

import java.io.Serializable;

/** 字母排序 model */
public interface SortModel extends Serializable{

	// 显示数据拼音的首字母
	public String getSortLetters();

	// 显示数据
	public String getName();

	/**
	 * Lets list code replace the display name.
	 */
	public void setName(String name);

	// 显示数据的拼音
	public void setSortLetters(String name);
}
