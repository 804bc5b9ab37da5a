/*
 * Check-in reply holding the number of points.
 */
package com.alnetix.zhaoyang.bean;

/** 签到返回字段 */
public class PointsBean {

	public String points_nums;
}
