/*
 * Points-mall item detail that adds status checks on top of BaseJifen's type codes. Expiry
 * compares goods_end_time, read as seconds, with the current time in milliseconds; completion,
 * running and not-started states come from is_winning and status.
 */
package com.alnetix.zhaoyang.model.jifen;

import java.util.Date;

import org.torbevo.lang.Lang;

public class JFDetail extends BaseJifen{
    public String id;
    public String title;
    public String rule;
    public String img;
    public String points_num;
    public String goods_ex_num;//兑换条件数量
    public String goods_num; //数量
    public String status;
    public String statement;
    public String goods_end_time;
    public String is_winning;//1 已完成

    public String thire_url = "";

    public boolean isExpired(){
        boolean res = false;
        // Empty, "0", "false" and "null" all mean no end time, so such an item never counts as
        // expired.
        if(!Lang.isEmpty(goods_end_time) && !Lang.equals(goods_end_time, "0") &&
                !Lang.equals(goods_end_time,"false") && !Lang.equals(goods_end_time, "null")){
            long  chushicanshu= new Date().getTime();//获取系统当前的时间
            // Seconds to milliseconds: an end time of 1000 becomes 1000000 ms, and the item is
            // expired once the clock passes it.
            long  goods_end = Lang.toLong(goods_end_time) * 1000;

            if(chushicanshu > goods_end){
                res = true;
            }
        }
        return  res;
    }

    /**
     * Codes 1, 2, 5 and 6 count as buy types, one code from each of BaseJifen's pairs.
     */
    public boolean isTypeBuy() {
        return Lang.equals(type, "1") ||
                Lang.equals(type, "2") ||
                Lang.equals(type, "5") ||
                Lang.equals(type, "6");
    }

    public boolean isAlreadyDone() {
        return Lang.equals(is_winning, "1");
    }

    public boolean isRunning(){
        return status != null && status.equals("1");
    }

    public boolean isNotStarted(){
        return status != null && status.equals("3");
    }

}
