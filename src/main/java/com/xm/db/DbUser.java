/*
 * Holds the SQL that creates and drops the user table, built from UserDao's table and column names
 * so both stay in step.
 */
package com.xm.db;

import com.xm.db.dao.UserDao;

public class DbUser {
	/**
	 * Cellphone is the primary key.
	 */
	public static final String USERNAME_TABLE_CREATE = 
			"CREATE TABLE " + UserDao.TABLE_NAME + " ("
					+ UserDao.COLUMN_NAME_IMEI + " TEXT, "
					+ UserDao.COLUMN_NAME_IMSI +" TEXT, "
					+ UserDao.COLUMN_NAME_PASSWORD + " TEXT, "
					+ UserDao.COLUMN_NAME_CELLPHONE + " TEXT PRIMARY KEY);";

	public static final String DROP_SQL = "DROP TABLE " + UserDao.TABLE_NAME;
}
