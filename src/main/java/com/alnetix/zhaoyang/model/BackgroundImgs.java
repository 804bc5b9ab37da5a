package com.alnetix.zhaoyang.model;

/**
 * 接口：获取背景图
 */
public class BackgroundImgs {
    public String title;//说明
    public String url;//图片地址
}
