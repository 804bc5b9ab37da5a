package com.alnetix.zhaoyang.model;

/**
 * A province, as kept in the user's profile (province_id).
 */
public class Area extends BaseBean {
	public String id;
	public String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
