/*
 * Author data shown with a comment or reply.
 */
package com.alnetix.zhaoyang.ui.comment.model;

import com.alnetix.zhaoyang.model.BaseBean;

public class CommentAuthor extends BaseBean {//评论作者
    public String uid;//用户编号
    public String sex;//性别
    public String nickname;//昵称
    public String member_icon;//头像
    public String replyContent;
    public int is_admin;
    /**
     * Only a value of exactly 1 counts as admin; 0, the default, and any other value do not.
     */
    public boolean isAdmin() {
        return is_admin == 1;
    }
}
