/*
 * Reply under a comment, carrying only the replying author.
 */
package com.alnetix.zhaoyang.ui.comment.model;

import com.alnetix.zhaoyang.model.BaseBean;

public class CommentReply extends BaseBean {//评论下的回复
    public CommentAuthor author;
}
