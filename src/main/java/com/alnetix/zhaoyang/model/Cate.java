package com.alnetix.zhaoyang.model;

/**
 * An article category.
 */
public class Cate extends BaseBean {
	public String id;
	public String name;
}
