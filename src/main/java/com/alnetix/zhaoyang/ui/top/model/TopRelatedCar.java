/*
 * Holds one car linked to a news entry, with its name, pserid, image URL, price and id all kept as
 * strings.
 */
package com.alnetix.zhaoyang.ui.top.model;

import com.alnetix.zhaoyang.model.BaseBean;

/** 汽车关联 */
public class TopRelatedCar extends BaseBean{
    public String name;
    public String pserid;
    public String imgUrl;
    public String price;
    public String id;
}
