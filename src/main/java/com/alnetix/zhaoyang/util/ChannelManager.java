/*
 * Keeps the user's channel list in persistent key-value storage under one key, merging server
 * channel lists with the locally saved selection and order. A server merge keeps each known
 * channel's saved selected state and orderId, marks new channels selected, prepends two fixed
 * channels, sorts by orderId and saves the result. Local edits are only re-sorted and saved.
 * Readers fetch the whole saved list or filter it by selected state.
 */
package com.alnetix.zhaoyang.util;

import com.alnetix.zhaoyang.model.ChannelItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.torbevo.Configer;
import org.torbevo.lang.Lang;

public class ChannelManager {
	/**
	 * Storage key shared by every read and write in this class.
	 */
	private static final String KEY = "cccc-channels";
	/**
	 * Number of fixed channels placed before server channels; they take orderIds 1 and 2, so
	 * server channels start at 3.
	 */
	public static final int FIXED_COUNT = 2;
	public static final int SELECTED = 1;
	public static final int UNSELECTED = 2;
	private static final int ID_NEW = -1;
	private static final int ID_RECOMMEND = -999;

	/** 把从网络上拿到的分类，跟本地已有分类合并 */
	public static void updateChannelsFromServer(List<ChannelItem> channels) {
		if (Lang.isEmpty(channels)) {
			return;
		}

		// 把0号干掉
		ChannelItem item0 = new ChannelItem();
		item0.id = 0;
		channels.remove(item0);

		List<ChannelItem> oldChannels = getChannels();
		List<ChannelItem> res = new ArrayList<ChannelItem>();

		// 如果本地没有channel，全部都是被选中的状态，顺序是网络顺序
		int count = FIXED_COUNT + 1;
		if (Lang.isEmpty(oldChannels)) {
			Iterator<ChannelItem> it = channels.iterator();
			while (it.hasNext()) {
				ChannelItem item = it.next();
				item.selected = SELECTED;
				item.orderId = count++;
				res.add(item);
			}
		}

		// 从web拿到新的channel数据，合并本地的选中状态和顺序
		count = FIXED_COUNT + 1;
		Iterator<ChannelItem> it2 = channels.iterator();
		while (it2.hasNext()) {
			ChannelItem item = it2.next();

			ChannelItem oldItem = null;
			// Matching goes through ChannelItem equality, the same test used to remove the id 0
			// entry.
			if (oldChannels.contains(item)) {
				oldItem = oldChannels.get(oldChannels.indexOf(item));
			}

			// web上新增的频道，默认选中，顺序按网络顺序
			if (oldItem == null) {
				item.selected = SELECTED;
				item.orderId = count;
			} else {
				item.selected = oldItem.selected;
				item.orderId = oldItem.orderId;
			}
			// Incremented for every item, known or new, so a new channel's orderId reflects where
			// it sits in the server list.
			count++;

			res.add(item);
		}

		ChannelItem channelRecommend = new ChannelItem();
		channelRecommend.id = ID_RECOMMEND;
		channelRecommend.name = "推荐";
		channelRecommend.selected = ChannelManager.SELECTED;
		channelRecommend.orderId = FIXED_COUNT;

		// The two fixed channels are added to the caller's list itself, which is what gets sorted
		// and saved. Example on a first run: server [A, B] gives A=3 and B=4, and the sorted
		// result is 最新(1), 推荐(2), A, B.
		channels.add(0, channelRecommend);

		ChannelItem channelNew = new ChannelItem();
		channelNew.id = ID_NEW;
		channelNew.name = "最新";
		channelNew.orderId = FIXED_COUNT - 1;
		channelNew.selected = ChannelManager.SELECTED;
		channels.add(0, channelNew);

		// Sorts ascending by orderId; equal orderIds keep their current relative order because
		// Collections.sort is stable.
		Collections.sort(channels, new Comparator<ChannelItem>() {
			@Override
			public int compare(ChannelItem lhs, ChannelItem rhs) {
				return lhs.orderId - rhs.orderId > 0 ? 1
						: (lhs.orderId - rhs.orderId < 0 ? -1 : 0);
			}
		});

		Configer.putObject(KEY, channels);
	}

	public static void updateChannelsFromLocal(List<ChannelItem> channels) {
		Collections.sort(channels, new Comparator<ChannelItem>() {
			@Override
			public int compare(ChannelItem lhs, ChannelItem rhs) {
				return lhs.orderId - rhs.orderId > 0 ? 1
						: (lhs.orderId - rhs.orderId < 0 ? -1 : 0);
			}
		});

		Configer.putObject(KEY, channels);
	}

	public static List<ChannelItem> getChannels() {
		return Configer.getList(KEY, ChannelItem.class);
	}

	/**
	 * Items whose selected value is neither SELECTED nor UNSELECTED appear in neither result.
	 */
	public static List<ChannelItem> getChannelsSelected(boolean selected) {
		List<ChannelItem> res = Configer.getList(KEY, ChannelItem.class);
		List<ChannelItem> arr = new ArrayList<ChannelItem>();
		for (ChannelItem item : res) {
			if (selected && item.selected == SELECTED) {
				arr.add(item);
			} else if (!selected && item.selected == UNSELECTED) {
				arr.add(item);
			}
		}
		return arr;
	}
}
