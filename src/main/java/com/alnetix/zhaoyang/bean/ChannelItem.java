package com.alnetix.zhaoyang.bean;

/**
 * An article channel. selected is 1 for the user's channels and 0 for the others; orderId is
 * its place in the list.
 */
public class ChannelItem {
	public String id;
	public String name;
	public int orderId;
	public int selected;
}
