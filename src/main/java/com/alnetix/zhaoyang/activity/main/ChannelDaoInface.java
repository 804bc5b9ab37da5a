/*
 * Declares a cache store in which rows are added from a ChannelItem, while delete, update,
 * single-row view and multi-row list select rows by a where string with positional values.
 */
package com.alnetix.zhaoyang.activity.main;

import android.content.ContentValues;

import com.alnetix.zhaoyang.bean.ChannelItem;

import java.util.List;
import java.util.Map;

public interface ChannelDaoInface {
	void clearFeedTable();
	   
	boolean addCache(ChannelItem channelItem);
	   
	boolean deleteCache(String strWhere, String[] whereValue);
	   
	boolean updateCache(ContentValues values, String strWhere, String[] whereValue);
	   
	Map<String, String> viewCache(String strWhere, String[] whereValue);
	   
	List<Map<String, String>> listCache(String strWhere, final String[] whereValue);
}
