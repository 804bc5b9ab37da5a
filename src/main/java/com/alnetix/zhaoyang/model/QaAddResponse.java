/*
 * Response after adding a question or post: pid, q_id and title.
 */
package com.alnetix.zhaoyang.model;

import java.io.Serializable;

/**
 * 添加答疑、投稿的响应
 */
public class QaAddResponse implements Serializable{
    public String pid;
    public String q_id;
    public String title;
}
