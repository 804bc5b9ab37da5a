package com.alnetix.zhaoyang.model;

/**
 * A followed topic (trace): its articles are listed under its name.
 */
public class TraceItem extends BaseBean {
	public String id;
	public String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
