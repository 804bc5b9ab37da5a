/*
 * Points-mall product list entry with flag helpers for recommended, new and buy-type items.
 */
package com.alnetix.zhaoyang.model.jifen;

import com.alnetix.zhaoyang.model.BaseBean;

public class JFProduct extends BaseBean {
    public String id;
    public String type = "";
    public String title;
    public String points_num;
    public String img;
    public String goods_ex_num;// 兑换数量
    public String goods_num;// 库存
    public String is_new;
    public String is_recommend;

    /**
     * Flags arrive as strings; only "1" sets them, and null gives false.
     */
    public boolean isRecommend() {
        return is_recommend != null && is_recommend.equals("1");
    }

    public boolean isNew(){
        return is_new != null && is_new.equals("1");
    }

    /**
     * Unlike JFDetail, only code "2" counts as a buy type here.
     */
    public boolean isTypeBuy() {
        return type != null && type.equals("2");
    }
}
