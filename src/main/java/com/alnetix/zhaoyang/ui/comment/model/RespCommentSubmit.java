/*
 * Server result of submitting a comment, handed to callbacks and CommentCreatedEvent.
 */
package com.alnetix.zhaoyang.ui.comment.model;

import com.alnetix.zhaoyang.model.BaseBean;
import com.alnetix.zhaoyang.model.Bonus;

public class RespCommentSubmit extends BaseBean {
    public String id;
    public String content;
    public String member_icon;
    public String member_name;
    public Bonus points;
}
