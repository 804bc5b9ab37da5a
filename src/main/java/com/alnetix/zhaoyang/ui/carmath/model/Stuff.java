/*
 * Groups the four mandatory purchase costs, each an Option1 holding name, price and remark
 * strings, as carried inside RespCarMath.
 */
package com.alnetix.zhaoyang.ui.carmath.model;

import com.alnetix.zhaoyang.model.BaseBean;

//购车必要支出
public class Stuff extends BaseBean {

    public static class Option1 {
        public String name;
        public String price;
        public String remark;
    }

    public Option1 trafficInsurance; //交强险
    public Option1 carCard;          //上牌费
    public Option1 carUseTax;        //车船使用税
    public Option1 buyTax;           //购置税
}
