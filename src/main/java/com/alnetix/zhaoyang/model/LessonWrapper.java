package com.alnetix.zhaoyang.model;

/**
 * 包裹答疑
 */
public class LessonWrapper extends BaseBean{

    //当前答疑
    public Lesson topshow;
}
