/*
 * Recycler ItemBean for a "more" row in search, holding a type id, display name and its CarSeries.
 */
package com.alnetix.zhaoyang.model;

import org.torbevo.view.recycler.adapter.ItemBean;

public class SearchMore implements ItemBean{
    public int typeId;
    public String name;
    public CarSeries carSeries;
}
