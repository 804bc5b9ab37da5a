/*
 * Car model list response with its top image and reference image list.
 */
package com.alnetix.zhaoyang.model;

import java.util.List;

public class CarTypeWrapper extends BaseBean{
    public String topimg;
    public String topimg_title;
    public String topimg_alt;

    //车型列表
    public List<CarType> carlist;

    public String img_count;
    public List<ImageInfo> img_list;

    public String bid;
}
