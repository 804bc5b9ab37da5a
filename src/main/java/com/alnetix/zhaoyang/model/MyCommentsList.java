/*
 * Holds the items list of user comments; items stays null until set.
 */
package com.alnetix.zhaoyang.model;

import java.util.List;

public class MyCommentsList {

	List<MyComments> items;

	public List<MyComments> getItems() {
		return items;
	}

	public void setItems(List<MyComments> items) {
		this.items = items;
	}
}
