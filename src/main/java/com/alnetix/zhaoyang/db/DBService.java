package com.alnetix.zhaoyang.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alnetix.zhaoyang.model.ContrastGarage;

import java.util.ArrayList;

/**
 * Wraps the ContrastGarage table (the cars picked for comparison). Every method opens the database
 * and closes it before returning, so sqliteDb holds a closed handle between calls.
 */
public class DBService {
	public SQLiteOpenHelper sqliteHelper;
	public SQLiteDatabase sqliteDb;

	public DBService(Context context) {
		sqliteHelper = new SQLHelper(context);
	}

	public void insertCarInfo(ContrastGarage cg) {
		sqliteDb = sqliteHelper.getWritableDatabase();
		sqliteDb.execSQL("insert into ContrastGarage(_id, CarId, CarType, CarName, DataTime) values (null,?,?,?,?)",
			new Object[]{cg.CarId, cg.CarType, cg.CarName, cg.DataTime});
		sqliteDb.close();
	}

	/**
	 * Upsert keyed on CarId: updates the existing row, otherwise inserts one.
	 */
	public void saveCarInfo(ContrastGarage cg) {
		if (checkCarByCarId(cg.CarId)) {
			updateCarByCarId(cg);
		} else {
			insertCarInfo(cg);
		}
	}

	/**
	 * True when a row with this CarId exists (its _id, the first column, is positive).
	 */
	public boolean checkCarByCarId(String carId) {
		boolean isExist = false;

		sqliteDb = sqliteHelper.getWritableDatabase();
		Cursor cursor = sqliteDb.rawQuery("select * from ContrastGarage where CarId=?", new String[]{String.valueOf(carId)});
		while (cursor.moveToNext()) {
			if (cursor.getInt(0) > 0)
				isExist = true;
		}
		cursor.close();
		sqliteDb.close();
		return isExist;
	}

	public void updateCarByCarId(ContrastGarage cg) {
		sqliteDb = sqliteHelper.getWritableDatabase();
		sqliteDb.execSQL("update ContrastGarage set CarType=?, CarName=?, DataTime=?  where CarId=?",
			new Object[]{cg.CarType, cg.CarName, cg.DataTime, cg.CarId});
		sqliteDb.close();
	}

	/**
	 * All stored cars, in insertion order.
	 */
	public ArrayList<ContrastGarage> getContrastGarageList() {
		ArrayList<ContrastGarage> list = new ArrayList<ContrastGarage>();

		sqliteDb = sqliteHelper.getWritableDatabase();
		Cursor cursor = sqliteDb.rawQuery("select * from ContrastGarage", null);
		while (cursor.moveToNext()) {
			list.add(fillContrastGarageFromCursor(cursor));
		}
		cursor.close();
		sqliteDb.close();
		return list;
	}

	/**
	 * strWhere is appended verbatim after "where" with no bound arguments, so it must be a
	 * complete condition with its values already inlined, e.g. " CarId<>101 and CarId<>205".
	 */
	public ArrayList<ContrastGarage> getContrastGarageList(String strWhere) {
		ArrayList<ContrastGarage> list = new ArrayList<ContrastGarage>();

		sqliteDb = sqliteHelper.getWritableDatabase();
		Cursor cursor = sqliteDb.rawQuery("select * from ContrastGarage where " + strWhere, null);
		while (cursor.moveToNext()) {
			list.add(fillContrastGarageFromCursor(cursor));
		}
		cursor.close();
		sqliteDb.close();
		return list;
	}

	/**
	 * Only CarId, CarName and CarType are read; DataTime is left null.
	 */
	private ContrastGarage fillContrastGarageFromCursor(Cursor cursor) {
		ContrastGarage s = new ContrastGarage();
		s.CarId = cursor.getString(cursor.getColumnIndex("CarId"));
		s.CarName = cursor.getString(cursor.getColumnIndex("CarName"));
		s.CarType = cursor.getString(cursor.getColumnIndex("CarType"));
		return s;
	}

	/**
	 * Number of stored cars; 0 for an empty table.
	 */
	public int getCarNumber() {
		int result = 0;

		sqliteDb = sqliteHelper.getWritableDatabase();
		Cursor cursor = sqliteDb.rawQuery("select * from ContrastGarage", null);
		if (cursor.moveToFirst())
			result = cursor.getCount();
		cursor.close();
		sqliteDb.close();
		return result;
	}

	public void deleteContrastGarageListByCarID(String CarID) {
		sqliteDb = sqliteHelper.getWritableDatabase();
		// SQLite column names are case-insensitive, so CarID matches the CarId column.
		sqliteDb.execSQL("delete from ContrastGarage where CarID=?", new Object[]{CarID});
		sqliteDb.close();
	}
}
