/*
 * Carries the id of an item just read so open lists can grey its title.
 */
package com.alnetix.zhaoyang.ui.top.event;

public class TopJustBeReadEvent {
    public String topOrTopicId;

    public TopJustBeReadEvent(String topOrTopicId) {
        this.topOrTopicId = topOrTopicId;
    }
}
