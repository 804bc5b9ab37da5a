package com.alnetix.zhaoyang.model;

/**
 * 接口：车型关注与取消
 */
public class FocusStatus {
    /**
     * 0 means not followed, 1 means followed.
     */
    public int focus_status;//用户对当前车系的关注状态：0未关注 1已关注
}
