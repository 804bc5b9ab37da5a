package com.alnetix.zhaoyang.model;

/**
 * 接口：城市列表
 */
public class City {
    private String id;//城市ID
    private String name;//城市名称
}
