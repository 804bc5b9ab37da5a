/*
 * Carries the new article message count to whoever receives this event.
 */
package com.alnetix.zhaoyang.model.message;

public class ArticleMesageCountUpdateEvent {
	public int msgCount;

	public ArticleMesageCountUpdateEvent(int msgCount) {
		this.msgCount = msgCount;
	}
}
