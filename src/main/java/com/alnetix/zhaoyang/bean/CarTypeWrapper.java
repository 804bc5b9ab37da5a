package com.alnetix.zhaoyang.bean;

import java.util.List;

/** 汽车品牌(车系 车款 )bean */
public class CarTypeWrapper extends BaseBean {

	// 数据请求成功，对话框直接时候显示，名称，和图片
	public List<CarType> carlist; // 车款集合
	public String topimg, topimg_alt, topimg_title; // 车系标题图
	public String img_count, bid;

	// 以imgUrl为key，为什么，因为得要S和B，此处我们用 B/WP1/11.jpg  
	public List<ImageInfo> img_list;

}
