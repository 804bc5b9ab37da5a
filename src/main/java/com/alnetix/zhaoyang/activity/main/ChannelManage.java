/*
 * Reads the channel table of the app database through the given SQLiteOpenHelper and turns each
 * row into a ChannelItem. The two public getters differ only in the selected value they pass to
 * query. query creates the table when it is absent, so a read on a fresh database gives an empty
 * list rather than an error.
 */
package com.alnetix.zhaoyang.activity.main;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alnetix.zhaoyang.bean.ChannelItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The article channels kept in the app database (table channel): the user's channels
 * (selected = 1) and the others (selected = 0), each in orderId order.
 */
public class ChannelManage {

	private static ChannelManage manage;

	private final SQLiteOpenHelper helper;

	private ChannelManage(SQLiteOpenHelper helper) {
		this.helper = helper;
	}

	/**
	 * The shared instance is replaced whenever a different helper is passed, so callers that
	 * alternate helpers get a new manager each time; synchronized keeps two threads from building
	 * two at once.
	 */
	public static synchronized ChannelManage getManage(SQLiteOpenHelper helper) {
		if (manage == null || manage.helper != helper) {
			manage = new ChannelManage(helper);
		}
		return manage;
	}

	public List<ChannelItem> getUserChannel() {
		return query(1);
	}

	public List<ChannelItem> getOtherChannel() {
		return query(0);
	}

	private List<ChannelItem> query(int selected) {
		List<ChannelItem> list = new ArrayList<ChannelItem>();
		// The writable database is opened because the create-table statement must be able to run
		// before the select.
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL("create table if not exists channel(_id integer primary key autoincrement, "
				+ "id text, name text, orderId integer, selected integer)");
		Cursor c = db.rawQuery("select id, name, orderId, selected from channel where selected = ? order by orderId",
				new String[] { String.valueOf(selected) });
		try {
			// The cursor column indexes 0 to 3 follow the order of the select list above, so
			// changing that list means changing these reads too.
			while (c.moveToNext()) {
				ChannelItem item = new ChannelItem();
				item.id = c.getString(0);
				item.name = c.getString(1);
				item.orderId = c.getInt(2);
				item.selected = c.getInt(3);
				list.add(item);
			}
		} finally {
			c.close();
		}
		return list;
	}
}
