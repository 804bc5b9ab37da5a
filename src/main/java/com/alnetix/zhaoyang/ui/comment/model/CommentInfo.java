/*
 * Data for one comment as shown in a list, including author, optional reply and points.
 */
package com.alnetix.zhaoyang.ui.comment.model;

import com.alnetix.zhaoyang.model.BaseBean;
import com.alnetix.zhaoyang.model.Bonus;

public class CommentInfo extends BaseBean {//评论信息
    public static final int TYPE_PLAY = 2;
    public static final int TYPE_TOP = 1;
    public static final int TYPE_QA = 3;
    /**
     * Defaults to 0, which matches none of the three constants above.
     */
    public int type = 0;
    public String id;
    public CommentReply reply;//评论下回复
    public String instime;//评论时间戳
    public String content;//评论内容
    public Bonus points;//评论积分信息
    /**
     * Held as a string, so callers must parse it before doing arithmetic.
     */
    public String zan_nums;//点赞数量
    public CommentAuthor author;//评论作者信息
}
