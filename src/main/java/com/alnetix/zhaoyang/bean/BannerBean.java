package com.alnetix.zhaoyang.bean;

/** 文章页头部广告部分 */
public class BannerBean extends AD{

}
