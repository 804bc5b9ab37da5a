/*
 * Record of one points redemption, with helpers telling whether a phone, an address, shipping
 * status or an end time is present.
 */
package com.alnetix.zhaoyang.model.jifen;

import org.torbevo.lang.Lang;

public class JFHistory extends BaseJifen{
    public String id;
    public String title;
    public String instime;
    public String img;
    public String points_num;//积分
    public String goods_end_time;
    public String phone;
    public String status;
    public String pehd_id;
    public String address;
    public String name;
    public String code;// 兑换码

    public String getDigitalCode(){
        return code;
    }
    public boolean hasPhone(){
        return Lang.isNotEmpty(phone);
    }
    public boolean hasAddr(){
        return Lang.isNotEmpty(address);
    }
    /**
     * Only status "2" counts as already shipped.
     */
    public boolean hasAlreadyOnRoad(){
        return Lang.equals(status,"2");
    }
    /**
     * Null, empty, "0", "false" and "null" all mean no end time, the same values JFDetail treats
     * as never expiring.
     */
    public boolean hasExpireTime() {
        return goods_end_time != null && !goods_end_time.equals("0") && !goods_end_time.equals("false") && ! goods_end_time.equals("") && !goods_end_time.equals("null");
    }
}
