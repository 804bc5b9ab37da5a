/*
 * Event holding one comment id and its updated zanCount value.
 */
package com.alnetix.zhaoyang.ui.comment.event;

public class CommnetZanCountChangedEvent {
    public String commentId;
    public int zanCount;
    public CommnetZanCountChangedEvent(String commentId, int zanCount){
        this.commentId = commentId;
        this.zanCount = zanCount;
    }
}
