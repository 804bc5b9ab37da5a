/*
 * Response model for a car cost calculation: price totals as strings, plus the Stuff of mandatory
 * costs and the Insurerance options.
 */
package com.alnetix.zhaoyang.ui.carmath.model;

import com.alnetix.zhaoyang.model.BaseBean;

public class RespCarMath extends BaseBean {
    public String carPrice;     //车辆售价
    public String insuranceMoney;    //保险费
    public String mustMoney;    //购车必要支出
    public String totalPrice;   //裸车总价

    public Stuff mustOption;    //购车必要支出

    public Insurerance insuranceOption;     //保险选项
}
