package com.alnetix.zhaoyang.model;

import org.torbevo.app.tmpl.indicator.IndicatorItem;

/**
 * A news channel (an article category). Two items are the same channel when their ids match.
 */
public class ChannelItem extends BaseBean implements IndicatorItem {
	public int id;
	public String name;
	/** ChannelManager.SELECTED or UNSELECTED */
	public int selected;
	public int orderId;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ChannelItem && ((ChannelItem) o).id == id;
	}

	@Override
	public int hashCode() {
		return id;
	}
}
