package com.alnetix.zhaoyang.model.message;

/**
 * Posted when the prize address form of a history item is sent.
 */
public class JFProfileCompleteEvent {
	public String jifenHistoryId;

	public JFProfileCompleteEvent(String jifenHistoryId) {
		this.jifenHistoryId = jifenHistoryId;
	}
}
