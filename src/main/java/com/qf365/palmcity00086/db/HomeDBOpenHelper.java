/*
 * Opens a SQLite database, either the default file qf_palmcity.db or a file name given by the
 * caller, always at version 1, and makes sure two tables exist: homedata for home-page items and
 * channels for channel entries with a selection flag. The create statements run both when the file
 * is first created and on every later open, so a file made by another helper still gets these
 * tables.
 */
package com.qf365.palmcity00086.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/*
 * 数据库打开处理 
 */
public class HomeDBOpenHelper extends SQLiteOpenHelper {

	private static final String TAG = "DBOpenHandlerTest";

	
		
		private String dbname = null;
		
        private String tableName = null;
     

		public HomeDBOpenHelper(Context context)
		{
			 super(context, "qf_palmcity.db", null, 1);  
		}
		
		public HomeDBOpenHelper(Context context,String databaseName)
		{
			super(context,databaseName,null, 1);
		}
		// 第一次创建数据库的时候调用该方法
		@Override
		public void onCreate(SQLiteDatabase db) {
			// IF NOT EXISTS makes both statements harmless when repeated, which the call from
			// onOpen depends on; a plain CREATE TABLE would fail on the second open.
			db.execSQL("CREATE TABLE IF NOT EXISTS homedata(category varchar(20),id varchar(20),content text,pubtime varchar(20),clientid varchar(20),title varchar(20),flag varchar(20),picurl varchar(50),tagView varchar(20),url varchar(50))");
			db.execSQL("CREATE TABLE IF NOT EXISTS channels(category varchar(20),id varchar(20),content text,clientid varchar(20),title varchar(20),flag varchar(20),picurl varchar(50),tagView varchar(20),url varchar(50),isSelectedFlag varchar(20))");
			
		}

		// 另一个帮助类可能已先创建了同一个数据库文件，打开时补建本类的表
		@Override
		public void onOpen(SQLiteDatabase db) {
			onCreate(db);
		}

		// 当更新数据库的时候执行该方法
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

			// No table is altered here, so a version bump keeps existing rows and columns; only
			// tables that are still missing get created, through onOpen.
			System.out.println("数据库已经更新");
		}

		public void savePerson(Person person) {
			
		}

		
	}
