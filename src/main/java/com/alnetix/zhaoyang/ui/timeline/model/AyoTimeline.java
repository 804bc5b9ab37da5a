/*
 * Serializable timeline item of public fields, with helpers that classify it from two int codes
 * and one string flag.
 */
package com.alnetix.zhaoyang.ui.timeline.model;

import java.io.Serializable;
import java.util.List;

import org.torbevo.view.recycler.adapter.ItemBean;

public class AyoTimeline implements Serializable, ItemBean {
    public String id;
    public String ins_time;
    public String member_id;
    public String member_name;
    public String member_icon;
    public int type;
    public int member_type;
    public List<String> images;
    public List<String> thumb;
    public String content;
    public String content_nocolor;
    public String comment_nums;
    public String answer;
    //0:未删除; 1:被删除
    public String sys_delete;

    public boolean isQA(){
        return type == 0;
    }

    /**
     * member_type 0, 1 and 2 map to ordinary, official and VIP; any other value makes all three
     * checks return false.
     */
    public boolean isOrinaryUser(){ return member_type == 0; }

    public boolean isOfficialAccount(){ return member_type == 1; }

    public boolean isVIP(){ return member_type == 2; }

    public boolean isDeleted(){
        // A null sys_delete counts as not deleted; only the exact string "1" counts as deleted.
        return sys_delete != null && sys_delete.equals("1");
    }

}
