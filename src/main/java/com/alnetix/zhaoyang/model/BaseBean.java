/*
 * Common base making models Serializable and usable as recycler ItemBean entries.
 */
package com.alnetix.zhaoyang.model;

import java.io.Serializable;

import org.torbevo.view.recycler.adapter.ItemBean;

public class BaseBean implements Serializable, ItemBean {
}
