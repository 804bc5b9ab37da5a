/*
 * Single-field response holding points_nums as a string.
 */
package com.alnetix.zhaoyang.model;

public class PointsBean {
    //用来接收服务器返回的积分数
    public String points_nums;

}
