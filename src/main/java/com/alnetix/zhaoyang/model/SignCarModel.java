/*
 * One car level among sign-in rewards, with title, level, picture URL and description.
 */
package com.alnetix.zhaoyang.model;

public class SignCarModel extends BaseBean{
    public String title;
    public int level;
    public String pic_url;
    public String description;
}
