/*
 * List item for a group title; name defaults to empty.
 */
package com.alnetix.zhaoyang.ui.comment.model;

import org.torbevo.view.recycler.adapter.ItemBean;

public class TitleItem implements ItemBean {
    public String name = "";
}
