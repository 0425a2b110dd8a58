package com.xm.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbOpenHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "xm.db";
	/**
	 * Raising this runs onUpgrade, which drops the table and its rows.
	 */
	private static final int DATABASE_VERSION = 1;

	private static DbOpenHelper instance;

	private DbOpenHelper(Context ctx) {
		super(ctx, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public static synchronized DbOpenHelper getInstance(Context ctx) {
		if (instance == null) {
			// Uses the application context, so the single instance does not keep a screen alive.
			instance = new DbOpenHelper(ctx.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(DbUser.USERNAME_TABLE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Every stored row is lost on a version change before the table is created again.
		db.execSQL(DbUser.DROP_SQL);
		onCreate(db);
	}
}
