/*
 * Event object carrying a single public path string for a deleted image.
 */
package com.alnetix.zhaoyang.ui.timeline.event;

/**
 * 图片删除事件
 */
public class ImageDeletedEvent {
    public String path;
}
