package com.alnetix.zhaoyang.model;

/**
 * 答疑
 */
public class Lesson extends BaseBean {

    public String qa_id;//qa_id
    public String name;//答疑界面名字
    public String status;//答疑状态
    public String title_yure;//列表title-答疑预热
    public String title_doing;//列表title-正在进行
    public String title_addqa;//列表title-添加问题的时候显示
    public String title_input_box;//输入框文字，输入你的问题

    public String q_nums;//回答的总人数
    public String yure_time;//预热到开始的时间，等于0时无
    public String start_time;//答疑开始时间
    public String end_time;//答疑结束时间
    /**
     * Server time, to be compared with start_time and end_time instead of the device clock.
     */
    public String now;//服务器当前时间点


    /**
     * Calls equals on status itself, so status must not be null when any of these three is used.
     * The codes are "1", "2" and "3".
     */
    public boolean isCounting() {
        return status.equals("1");//准备中
    }

    public boolean isRunning() {
        return status.equals("2");//进行中
    }

    public boolean isResting() {
        return status.equals("3");//已结束
    }

}
