/*
 * One name/value row of car details; params_value_type selects another display.
 */
package com.alnetix.zhaoyang.model;

//【车型详情】
public class CarDetailCell extends BaseBean {
    public String name;
    public String type;
    public String value;
    public String value2;

    //车型特点信息只有说明时，显示的方式不一样
    public String params_value_type;
}
