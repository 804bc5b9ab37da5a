package com.alnetix.zhaoyang.model.message;

/**
 * Points were added: dx is the amount, postion the list row that earned them.
 */
public class PointAddedEvent {
	public int dx;
	public int postion;
}
