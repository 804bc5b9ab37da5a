/*
 * Carries a category's id and name as strings, read through getters.
 */
package com.alnetix.zhaoyang.model;

/**
 * An article category.
 */
public class Cate extends BaseBean {
	public String id;
	public String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
