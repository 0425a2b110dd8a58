/*
 * Stores and loads one saved account (IMSI, IMEI, cellphone, password) in a SQLite table reached
 * through the shared DbOpenHelper. saveUserInfo empties the table before writing, so after a save
 * the table holds exactly one row. getAll reads every row into a fresh UserBean and then closes
 * both the cursor and the database.
 */
package com.xm.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.xm.bean.UserBean;
import com.xm.db.DbOpenHelper;

public class UserDao {
	private DbOpenHelper dbHelper;
	public static final String TABLE_NAME = "uers";
	public static final String COLUMN_NAME_IMSI = "imsi";
	public static final String COLUMN_NAME_IMEI = "imei";
	public static final String COLUMN_NAME_PASSWORD = "password";
	public static final String COLUMN_NAME_CELLPHONE = "cellphone";

	public UserDao(Context ctx) {
		dbHelper = DbOpenHelper.getInstance(ctx);
	}

	/**
	 * 保存账户信息
	 * 
	 * @param userinfo
	 */
	public void saveUserInfo(UserBean userinfo) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// If the database is not open, nothing is saved and no error is raised.
		if (db.isOpen()) {
			// Deleting every row first makes the save an overwrite: the previous account is
			// dropped even when its cellphone differs.
			db.delete(TABLE_NAME,null, null);
			ContentValues values = new ContentValues();
			values.put(COLUMN_NAME_IMSI, userinfo.getImsi());
			values.put(COLUMN_NAME_IMEI, userinfo.getImei());
			values.put(COLUMN_NAME_CELLPHONE, userinfo.getCellPhone());
			values.put(COLUMN_NAME_PASSWORD, userinfo.getPassWord());
			// Replace overwrites on a primary-key clash; with the table just emptied it acts as a
			// plain insert.
			db.replace(TABLE_NAME, null, values);
		}
	}

	/***
	 * 拿到用户信息
	 */
	public UserBean getAll() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, COLUMN_NAME_IMSI);
		return getInfo(db, cursor);
	}

	private UserBean getInfo(SQLiteDatabase db, Cursor cursor) {
		UserBean userinfo = new UserBean();
		// Each row overwrites the same bean, so with several rows the last one in IMSI order wins;
		// with no rows the bean comes back as newly constructed.
		while (cursor.moveToNext()) {
			userinfo.setImsi(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_IMSI)));
			userinfo.setImei(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_IMEI)));
			userinfo.setCellPhone(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CELLPHONE)));
			userinfo.setPassWord(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_PASSWORD)));
		}
		if (cursor != null) {
			cursor.close();
		}
		if (db != null) {
			db.close();
		}
		return userinfo;
	}

}
