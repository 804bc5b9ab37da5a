/*
 * Creates the car database at version 1, whose onCreate makes the ContrastGarage table with an
 * autoincrement _id and text columns for CarId, CarType, CarName and DataTime.
 */
package com.alnetix.zhaoyang.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The car database: the ContrastGarage table holds the models picked for comparison.
 */
public class SQLHelper extends SQLiteOpenHelper {
	public static final String DB_NAME = "database.db";
	public static final int VERSION = 1;

	public SQLHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists ContrastGarage(_id integer primary key autoincrement, "
				+ "CarId text, CarType text, CarName text, DataTime text)");
	}

	/**
	 * Empty, so raising VERSION leaves the existing table as it is.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
