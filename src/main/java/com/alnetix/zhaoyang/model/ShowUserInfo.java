/*
 * Public-field record of a member's display data: nickname, id, background, icon, type and pen
 * name.
 */
package com.alnetix.zhaoyang.model;

public class ShowUserInfo{

    public String member_nickname;
    public String member_id;
    public String background_img;
    public String member_icon;
    public int type;

    public String member_penname;

}
