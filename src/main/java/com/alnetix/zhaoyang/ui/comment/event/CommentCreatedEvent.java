/*
 * Event carrying a submitted comment's response together with its host id and comment type.
 */
package com.alnetix.zhaoyang.ui.comment.event;

import com.alnetix.zhaoyang.ui.comment.model.RespCommentSubmit;

public class CommentCreatedEvent {
    public int type;
    public RespCommentSubmit comment;
    public String aid;
    /**
     * InputViewDelegate posts this after a successful submission, passing its own type and hostId.
     */
    public CommentCreatedEvent(int type, String aid, RespCommentSubmit comment){
        this.type = type;
        this.comment = comment;
        this.aid = aid;
    }
}
