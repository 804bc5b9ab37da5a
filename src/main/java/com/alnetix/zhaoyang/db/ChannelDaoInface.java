/*
 * Declares cache operations on stored channel items: adding one ChannelItem, and updating,
 * deleting, listing or viewing rows through SQL-style where clauses with arguments.
 */
package com.alnetix.zhaoyang.db;

import android.content.ContentValues;

import com.alnetix.zhaoyang.model.ChannelItem;

import java.util.List;
import java.util.Map;

public interface ChannelDaoInface {
	/**
	 * 增加缓存列表
	 */
	boolean addCache(ChannelItem channelItem);

	/**
	 * 修改缓存
	 */
	public boolean updateCache(ContentValues values, String whereClause, String[] whereArgs);

	/**
	 * 根据条件删除缓存列表
	 */
	public boolean deleteCache(String whereClause, String[] whereArgs);

	/**
	 * 根据条件查找缓存列表
	 */
	public List<Map<String, String>> listCache(String selection, String[] selectionArgs);

	/**
	 * 根据条件查询缓存信息
	 */
	public Map<String, String> viewCache(String whereClause, String[] whereArgs);

	/**
	 * Unlike the other methods, it takes no condition and returns nothing, so callers get no
	 * success flag.
	 */
	public void clearFeedTable();
}
