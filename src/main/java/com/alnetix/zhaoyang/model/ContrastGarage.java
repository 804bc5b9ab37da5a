/*
 * One car entry for comparison: id, name, type and update time.
 */
package com.alnetix.zhaoyang.model;

public class ContrastGarage {
    public String CarId;//车型id
    public String CarName;
    public String CarType;//车类型，0为普通车，1为改装车
    public String DataTime;//数据最新更新时间
}
