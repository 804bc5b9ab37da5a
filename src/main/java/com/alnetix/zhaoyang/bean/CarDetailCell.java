package com.alnetix.zhaoyang.bean;

/** 车辆详细参数的显示子项Cell的信息 */
public class CarDetailCell extends BaseBean {
	/**
	 * All fields stay null until filled; the trailing comments show sample values.
	 */
	public String name; // 车尺寸 车身重量 底盘 车身结构 发动及技术 车门个数 动力类型 车型级别 变速箱
	public String type; // text 分类项 cs 有无 wu 无 / 最大功率(kw)
	public String value; // 自动 5725*1745*1450 标准型 4门 5座 轿车 4 CVT无极变速
	public String value2; // 循环 64 3782 2200 发电机转速4-5.5
	
	public String params_value_type; // 1020信息
}
