/*
 * Member profile and counters for the points area, all kept as strings.
 */
package com.alnetix.zhaoyang.model.jifen;

import com.alnetix.zhaoyang.model.BaseBean;

import org.torbevo.lang.Lang;

public class UserData extends BaseBean {
    public String uid;
    public String member_icon;
    public String nickname;
    public String points_nums;
    public String ex_unread_nums;//未读消息
    public String msg_unread_nums;
    public String sex;
    public String is_push;
    public String q_no_read;//是否有未读的问答
    public String province_id;
    public String city_id;

    /**
     * Only ex_unread_nums decides: a non-empty value other than "0", such as "3", means unread
     * messages; msg_unread_nums is not checked.
     */
    public boolean hasUnreadMessage() {
        return Lang.isNotEmpty(ex_unread_nums) && !ex_unread_nums.equals("0");
    }
}
