package com.alnetix.zhaoyang.model;

/**
 * 文章详情中的关联车系
 */
public class CarInArticleDetail extends CarSeries{
}
