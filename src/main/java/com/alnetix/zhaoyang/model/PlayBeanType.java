/*
 * Splits play entries into hot and old lists.
 */
package com.alnetix.zhaoyang.model;

import java.util.List;

public class PlayBeanType {
    public List<PlayBean> hot;
    public List<PlayBean> old;
}
