/*
 * Car selection data: carousel entries and recommended series lists.
 */
package com.alnetix.zhaoyang.model;

import java.util.List;

//选车模型
public class CarHomeList extends BaseBean {

    public List<CarBrandHeader> focusList;//轮播图列表
    public List<CarBrandHeader> recommendList;//推荐车系
}
