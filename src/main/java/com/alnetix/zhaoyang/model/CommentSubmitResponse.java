/*
 * Result of submitting a comment: new id, points awarded, author fields and content.
 */
package com.alnetix.zhaoyang.model;

import java.io.Serializable;

/**
 * 接口：提交评论
 */
public class CommentSubmitResponse implements Serializable {
    public String id;
    public Bonus points;

    public String member_icon;
    public String member_name;
    public String content;
}
