/*
 * Carousel or recommended car entry fed to ImageBanner through BannerModel: getImageUrl returns
 * imgUrl, and getMeta always returns an empty string, so no caption text is supplied.
 */
package com.alnetix.zhaoyang.model;

import com.alnetix.zhaoyang.widget.ImageBanner;

/**
 * 接口数据：推荐车币 _ 选车，我的关注 _ 汽车关注
 */
public class CarBrandHeader implements ImageBanner.BannerModel{
    public String id;//轮播图ID
    public String imgUrl;//轮播图图片URL
    public String pserid;//车型ID
    public String name;//车型名称
    public String price;//车型价格


    @Override
    public String getMeta() {
        return "";
    }

    @Override
    public String getImageUrl() {
        return this.imgUrl;
    }
}
