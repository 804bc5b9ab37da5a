/*
 * Q&A category with two id fields reconciled by cid().
 */
package com.alnetix.zhaoyang.model;

import org.torbevo.lang.Lang;
import org.torbevo.view.recycler.adapter.ItemBean;

/**
 * 答疑栏目
 */
public class QaCategory extends BaseBean implements ItemBean {
    //栏目ID
    public String cid;
    public String c_id;
    //问题数
    public String q_nums;
    //栏目名字
    public String name = "eeeeeeeeeee";

    /**
     * Prefers c_id when non-empty, else cid: c_id "" with cid "7" gives "7".
     */
    public String cid(){return Lang.isEmpty(c_id) ? cid : c_id;}
}
