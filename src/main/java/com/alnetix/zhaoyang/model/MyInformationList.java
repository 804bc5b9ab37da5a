/*
 * Holds the items list of user messages; items stays null until set.
 */
package com.alnetix.zhaoyang.model;

import java.util.List;

public class MyInformationList {

	List<MyInformation> items;

	public List<MyInformation> getItems() {
		return items;
	}

	public void setItems(List<MyInformation> items) {
		this.items = items;
	}
}
