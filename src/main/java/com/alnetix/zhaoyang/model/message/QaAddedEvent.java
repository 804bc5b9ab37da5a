/*
 * Holds one QA, in its public field qa, as an event.
 */
package com.alnetix.zhaoyang.model.message;

import com.alnetix.zhaoyang.model.QA;

public class QaAddedEvent {
	public QA qa;
}
