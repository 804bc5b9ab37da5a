/*
 * Carries the new JF message count to whoever receives this event.
 */
package com.alnetix.zhaoyang.model.message;

public class JFMesageCountUpdateEvent {
	public int msgCount;

	public JFMesageCountUpdateEvent(int msgCount) {
		this.msgCount = msgCount;
	}
}
