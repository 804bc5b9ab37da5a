/*
 * Stores articles in a local SQLite table and reads, updates and deletes them by id, and can empty
 * a named table such as the user table. Every public method opens the database through the helper,
 * does one operation and then closes both the database and the helper, so no connection stays open
 * between calls. Article fields are copied column by column to and from ContentValues and cursors,
 * always as strings. The article table has no key or unique constraint, so the id column alone
 * links the insert, lookup, increment and delete paths.
 */
package com.alnetix.zhaoyang.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alnetix.zhaoyang.model.Article;

import java.util.ArrayList;
import java.util.List;

public class DBUtil extends SQLiteOpenHelper {
	private static String TAG = DBUtil.class.getName();
	private static final String DATABASE_NAME = "zhaoyang";
	/**
	 * Changing this number makes SQLiteOpenHelper call onUpgrade on existing databases.
	 */
	private static final int DATABASE_VERSION = 2;
	private static final String TABLE_NAME_USER = "user";
	private static final String TABLE_NAME_ARTICLE = "article";

	private static final String FIELD_ID = "id";
	private static final String FIELD_USER_NAME = "user_name";
	private static final String FIELD_PASSWORD = "password";
	private static final String FIELD_NICK_NAME = "nick_name";
	private static final String FIELD_SID = "sid";
	private static final String FIELD_PHONE = "phone";
	private static final String FIELD_SEX = "sex";
	private static final String FIELD_PROVINCE_ID = "province_id";
	private static final String FIELD_CITY_ID = "city_id";
	private static final String FIELD_IS_PUSH = "is_push";
	private static final String FIELD_MSG_UNREAD_NUMS = "msg_unread_nums";

	private static final String ARTICLE_ID = "id";
	private static final String ARTICLE_TITLE = "title";
	private static final String ARTICLE_SHORT_TITLE = "short_title";
	private static final String ARTICLE_COVER_URL = "cover_url";
	private static final String ARTICLE_COMMENT_NUMS = "comment_nums";
	private static final String ARTICLE_ZAN_NUMS = "zan_nums";
	private static final String ARTICLE_VIEW_NUMS = "view_nums";
	private static final String ARTICLE_INSTIME = "instime";
	private static final String ARTICLE_DETAIL_URL = "detail_url";
	private static final String ARTICLE_IS_FOLLOWED = "is_followed";

	public DBUtil(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Every column is declared char, which SQLite treats as TEXT affinity, so counts and flags
		// are stored and read back as strings.
		String sql = "Create table user(id char,user_name char,password char,nick_name char,sid char,"
				+ "phone char,sex char,province_id char,city_id char,is_push char,msg_unread_nums char)";
		String sqlArticle = "Create table article(id char,title char,short_title char,cover_url char,"
				+ "comment_nums char,zan_nums char,view_nums char,instime char,detail_url char,is_followed char," +
				"special_id char,is_ad char)";
		db.execSQL(sql);
		db.execSQL(sqlArticle);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Each call inserts a new row, so saving the same article twice leaves two rows with the same
	 * id.
	 */
	public void saveArticle(Article ar) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();

		values.put(ARTICLE_ID, ar.getId());
		values.put(ARTICLE_TITLE, ar.getTitle());
		values.put(ARTICLE_SHORT_TITLE, ar.getShort_title());
		values.put(ARTICLE_COVER_URL, ar.getCover_url());
		values.put(ARTICLE_COMMENT_NUMS, ar.getComment_nums());
		values.put(ARTICLE_ZAN_NUMS, ar.getZan_nums());
		values.put(ARTICLE_VIEW_NUMS, ar.getView_nums());
		values.put(ARTICLE_INSTIME, ar.getInstime());
		values.put(ARTICLE_DETAIL_URL, ar.getDetail_url());
		values.put(ARTICLE_IS_FOLLOWED, ar.getIs_followed());
		values.put("special_id", ar.special_id);
		values.put("is_ad", ar.is_ad);

		db.insert(TABLE_NAME_ARTICLE, null, values);
		CLog.d(TAG, "存储文章信息: " + ar.toString());
		// The database is closed first, and then the helper itself is closed through closeDB.
		db.close();
		this.closeDB();
	}

	public Article getArticleById(String article_id) {
		Article res = null;
		String sql = "select * from article where id=?";
		SQLiteDatabase db = this.getReadableDatabase();
		// String.valueOf turns a null id into the text "null", which then matches only rows whose
		// id is that text.
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(article_id) });
		// Only the first matching row is read; the method returns null when no row has this id.
		if (cursor.moveToNext()) {
			res = new Article();
			String aid = cursor.getString(cursor.getColumnIndex(ARTICLE_ID));
			String title = cursor.getString(cursor
					.getColumnIndex(ARTICLE_TITLE));
			String short_title = cursor.getString(cursor
					.getColumnIndex(ARTICLE_SHORT_TITLE));
			String cover_url = cursor.getString(cursor
					.getColumnIndex(ARTICLE_COVER_URL));
			String comment_nums = cursor.getString(cursor
					.getColumnIndex(ARTICLE_COMMENT_NUMS));
			String zan_nums = cursor.getString(cursor
					.getColumnIndex(ARTICLE_ZAN_NUMS));
			String view_nums = cursor.getString(cursor
					.getColumnIndex(ARTICLE_VIEW_NUMS));
			String instime = cursor.getString(cursor
					.getColumnIndex(ARTICLE_INSTIME));
			String detail_url = cursor.getString(cursor
					.getColumnIndex(ARTICLE_DETAIL_URL));
			String is_followed = cursor.getString(cursor
					.getColumnIndex(ARTICLE_IS_FOLLOWED));
			res.special_id = cursor.getString(cursor
					.getColumnIndex("special_id"));
			res.is_ad = cursor.getString(cursor.getColumnIndex("is_ad"));

			res.setId(aid);
			res.setTitle(title);
			res.setShort_title(short_title);
			res.setCover_url(cover_url);
			res.setComment_nums(comment_nums);
			res.setZan_nums(zan_nums);
			res.setView_nums(view_nums);
			res.setInstime(instime);
			res.setDetail_url(detail_url);
			res.setIs_followed(is_followed);

			CLog.d(TAG, "获取用户信息: " + res.toString());
		}
		cursor.close();
		db.close();
		this.closeDB();
		return res;
	}

	/**
	 * Removes every row whose id matches, including duplicates left by repeated saves.
	 */
	public void deleteArticleByArticleId(String article_id) {
		String sql = "delete from article where id=?";
		SQLiteDatabase db = this.getReadableDatabase();
		db.execSQL(sql, new Object[] { article_id });
		db.close();
		this.closeDB();
	}

	/**
	 * Reads the first matching row's zan_nums, parses it as an int and writes back the value plus
	 * one, for example "7" becomes "8". A null or non-numeric stored value makes Integer.parseInt
	 * throw NumberFormatException. The update applies to every row with this id, so duplicates all
	 * receive the value computed from the first one.
	 */
	public void updateZanNumsById(String article_id) {
		SQLiteDatabase db = this.getWritableDatabase();
		String sql = "select * from article where id=?";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(article_id) });
		if (cursor.moveToNext()) {
			String zanNums = cursor.getString(cursor
					.getColumnIndex(ARTICLE_ZAN_NUMS));
			String newZanNums = String.valueOf(Integer.parseInt(zanNums) + 1);
			ContentValues cv = new ContentValues();
			cv.put(ARTICLE_ZAN_NUMS, newZanNums);
			db.update("article", cv, "id=?", new String[] { article_id });
		}

		cursor.close();
		db.close();
		this.closeDB();
	}

	/**
	 * Returns every stored article, or an empty list when the table is empty; the query has no
	 * ORDER BY, so the row order is not guaranteed.
	 */
	public List<Article> getArticleList() {
		List<Article> articleList = new ArrayList<Article>();
		String sql = "select * from article";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			Article res = new Article();
			String aid = cursor.getString(cursor.getColumnIndex(ARTICLE_ID));
			String title = cursor.getString(cursor
					.getColumnIndex(ARTICLE_TITLE));
			String short_title = cursor.getString(cursor
					.getColumnIndex(ARTICLE_SHORT_TITLE));
			String cover_url = cursor.getString(cursor
					.getColumnIndex(ARTICLE_COVER_URL));
			String comment_nums = cursor.getString(cursor
					.getColumnIndex(ARTICLE_COMMENT_NUMS));
			String zan_nums = cursor.getString(cursor
					.getColumnIndex(ARTICLE_ZAN_NUMS));
			String view_nums = cursor.getString(cursor
					.getColumnIndex(ARTICLE_VIEW_NUMS));
			String instime = cursor.getString(cursor
					.getColumnIndex(ARTICLE_INSTIME));
			String detail_url = cursor.getString(cursor
					.getColumnIndex(ARTICLE_DETAIL_URL));
			String is_followed = cursor.getString(cursor
					.getColumnIndex(ARTICLE_IS_FOLLOWED));
			res.special_id = cursor.getString(cursor
					.getColumnIndex("special_id"));
			res.is_ad = cursor.getString(cursor.getColumnIndex("is_ad"));

			res.setId(aid);
			res.setTitle(title);
			res.setShort_title(short_title);
			res.setCover_url(cover_url);
			res.setComment_nums(comment_nums);
			res.setZan_nums(zan_nums);
			res.setView_nums(view_nums);
			res.setInstime(instime);
			res.setDetail_url(detail_url);
			res.setIs_followed(is_followed);
			CLog.d(TAG, "获取用户信息: " + res.toString());
			articleList.add(res);
		}
		cursor.close();
		db.close();
		this.closeDB();
		return articleList;
	}

	/**
	 * Deletes all rows but keeps the table; the name is passed straight to delete, so it must be
	 * an existing table.
	 */
	public void clear(String tablename) {
		CLog.d(TAG, "清空" + tablename + "表数据");
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(tablename, null, null);
		db.close();
		this.closeDB();
	}

	/**
	 * Closes the helper's open database, if any; the next get*Database call reopens it.
	 */
	public void closeDB() {
		this.close();
	}

	public void clearUser() {
		CLog.d(TAG, "清空表 " + TABLE_NAME_USER + " 数据");
		clear(TABLE_NAME_USER);
	}

}
