package com.alnetix.zhaoyang.bean;

import java.io.Serializable;

/** 接口输出字段父类 */
public class BaseBean implements Serializable{

}
