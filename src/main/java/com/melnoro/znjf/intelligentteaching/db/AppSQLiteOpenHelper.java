/*
 * Wraps SQLiteOpenHelper. The shorter constructors fill in defaults: version 7 and a null cursor
 * factory, which lets the framework use its standard cursor.
 */
package com.melnoro.znjf.intelligentteaching.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 封装了SQLiteOpenHelper
 */
public class AppSQLiteOpenHelper extends SQLiteOpenHelper {

	public AppSQLiteOpenHelper(Context context, String name) {
		this(context, name, 7);
	}

	public AppSQLiteOpenHelper(Context context, String name, int version) {
		this(context, name, null, version);
	}

	public AppSQLiteOpenHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	/**
	 * No tables are created here, and onUpgrade is empty, so raising the version changes no
	 * schema.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	/**
	 * Only defers to the base class.
	 */
	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
