package com.alnetix.zhaoyang.bean;

/** 车型对比 车库记录信息 */
public class ContrastGarage {
	public String CarType; // 2车款的前缀 表示的数组第几个对象  就是下面的2 ：是上面的前缀
	public String CarId; // 车款对应mid
	public String CarName; // 车款名字
	public String DataTime; // 记录添加时间
}
