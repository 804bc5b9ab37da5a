/*
 * Describes one question in a Q&A session, with helpers that parse its image list, test deletion
 * and shorten its title for display.
 */
package com.alnetix.zhaoyang.model;

import java.util.List;

import org.torbevo.lang.JsonUtils;
import org.torbevo.lang.Lang;
import org.torbevo.view.recycler.adapter.ItemBean;

/**
 * 答疑的问题
 */
public class QA extends BaseBean implements ItemBean{
    //问题ID
    public String q_id = "";
    public String qa_name = "";//答疑界面名字
    public String qa_id = "";//所属答疑的ID
    //问题标题
    public String title = "";
    public String ins_time = "";//问题时间
    public String status = "";//答疑状态
    public String member_id = "";
    public String member_name = "";
    public String member_img = "";

    public String qa_status = "";
    //是否热门的问题
    public int is_hot = 0;

    public String to_a_nums = "";
    //评论总数
    public String comment_nums = "";
    //图片张数
    public String imgs_count = "";

    public String imgs;
    public List<String> getImgsUrl() {
        String json = imgs;
        // imgs holds a JSON string array; an empty value falls back to "[]" and so to an empty
        // list.
        if (Lang.isEmpty(json)) {
            json = "[]";
        }
        return JsonUtils.getBeanList(json, String.class);
    }

    /**
     * Only sys_delete "1" counts as deleted; null gives false.
     */
    public boolean isDeleted(){//sys_delete
        return sys_delete != null && sys_delete.equals("1");
    }

    public String sys_delete;

    public String getUITitle(){
        // Titles up to 50 chars pass through; a 60-char title becomes its first 49 chars plus
        // "...", 52 in all.
        return title.length() <= 50 ? title : title.substring(0, 49) + "...";
    }
}
