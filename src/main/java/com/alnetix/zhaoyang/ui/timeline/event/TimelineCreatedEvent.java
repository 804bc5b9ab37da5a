/*
 * Event holding an integer timeline type, set only by its constructor.
 */
package com.alnetix.zhaoyang.ui.timeline.event;

/**
 * 动态创建事件
 */
public class TimelineCreatedEvent {
    /**
     * 动态类型:
     * 0=问答
     */
    public int type;
    public TimelineCreatedEvent(int type){
        this.type = type;
    }
}
