package com.alnetix.zhaoyang.model;

import com.alnetix.zhaoyang.ui.timeline.model.AyoTimeline;

import java.util.List;

/**
 * 当前答疑的问题回答列表以及热门问题
 */
public class QaQllWrapper extends BaseBean{
    /**
     * list holds the answers of the current Q&A; hot_cats holds the hot categories.
     */
    public List<AyoTimeline> list;
    public List<QaCategory> hot_cats;
    /** The hot questions and the newest ones (all questions list). */
    public List<QA> hotlist;
    public List<QA> newlist;
}
