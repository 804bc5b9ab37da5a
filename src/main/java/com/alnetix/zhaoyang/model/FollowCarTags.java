/*
 * Followed brand tag holding its id and brand name.
 */
package com.alnetix.zhaoyang.model;

public class FollowCarTags {
    public String id;
    public String name;//品牌名称
}
