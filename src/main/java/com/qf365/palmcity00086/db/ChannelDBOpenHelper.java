/*
 * Opens an SQLite database at version 1, named qf_palmcity.db by default or given by the caller,
 * and ensures it has a channel table with an autoincrement id and text columns.
 */
package com.qf365.palmcity00086.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ChannelDBOpenHelper extends SQLiteOpenHelper {

	private static final String TAG = "DBOpenHandlerTest";

	public ChannelDBOpenHelper(Context context, String databaseName) {
		super(context, databaseName, null, 1);

	}

	public ChannelDBOpenHelper(Context context) {
		super(context, "qf_palmcity.db", null, 1);

	}

	public void savePerson(Person person) {

	}

	// 第一次创建的时候调用
	@Override
	public void onCreate(SQLiteDatabase db) {
		// IF NOT EXISTS lets onOpen rerun this on every open without failing when the table is
		// already there.
		db.execSQL("CREATE TABLE IF NOT EXISTS channel"
				+ "(id integer primary key autoincrement,itemId varchar(20),"
				+ "title varchar(20),"
				+ "imgUrl varchar(20),"
				+ "content text,time varchar(20),"
				+ "selectedStatus varchar(20))");
	}

	// 另一个帮助类可能已先创建了同一个数据库文件，打开时补建本类的表
	@Override
	public void onOpen(SQLiteDatabase db) {
		onCreate(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only logs, so no stored schema is ever migrated here.
		System.out.println("数据库已经更新");
	}
}
