/*
 * Reads and writes rows of the channels table through a HomeDBOpenHelper, mapping each row to and
 * from a CHListItem. Every method opens the database, runs one statement and closes it again. No
 * connection is kept between calls, and callers need no open or close step. The two select
 * overloads build items the same way: one filters on a given column and the other pages with
 * limit. getCount returns the row total.
 */
package com.qf365.palmcity00086.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.qf365.palmcity00086.entity.CHListItem;

import java.util.ArrayList;
import java.util.List;

public class CHListDBService {

	private static final String TAG = "DBOpenHandlerTest";
	private HomeDBOpenHelper openHelper;

	public CHListDBService(Context context) {
		openHelper = new HomeDBOpenHelper(context);
	}

	/**
	 * 向数据库表中插入数据
	 * 
	 * @param item
	 */
	public void add(CHListItem item) {
		SQLiteDatabase db = openHelper.getWritableDatabase();
		// Ten values bind in the same order as the column list; reordering one side without the
		// other stores fields in the wrong columns.
		db.execSQL(
				"insert into channels (category,id, content,  clientid, title, flag, picurl, tagView, url,isSelectedFlag) values(?,?,?,?,?,?,?,?,?,?)",
				new Object[] { item.getCategory(),
						item.getId(), item.getContent(), item.getClientid(),
						item.getTitle(), item.getFlag(), item.getPicurl(),
						item.getTagView(), item.getUrl(),item.getIsSelectedFlag() });
		db.close();
	}

	public void deleteAll() {
		SQLiteDatabase db = openHelper.getWritableDatabase();
		// Removes every row but keeps the table, so add works right after without recreating
		// anything.
		db.execSQL("delete from channels");
		db.close();
	}

	/**
	 * 根据指定的Id删除
	 * 
	 * @param id
	 */
	public void delete(String id) {
		SQLiteDatabase db = openHelper.getWritableDatabase();
		// Removes every row with this id, not only the first, since nothing here makes id unique.
		db.execSQL("delete from channels where id=?", new Object[] { id });
		db.close();
	}

	/**
	 * 根据选择按钮状态
	 * 
	 * @param item
	 * @param isSelectedFlag
	 */
	public void update(CHListItem item, String isSelectedFlag) {
		SQLiteDatabase db = openHelper.getWritableDatabase();
		// Only isSelectedFlag changes and only the item's id is read; an id with no row updates
		// nothing and raises no error.
		db.execSQL("update channels set isSelectedFlag=? where id=?",
				new Object[] { isSelectedFlag, item.getId() });
		db.close();
	}

	/**
	 * 按指定列的值查询
	 * 
	 * @param whereColunm
	 * @param value
	 */
	public List<CHListItem> select(String whereColunm, String value) {
		List<CHListItem> lists = new ArrayList<CHListItem>();
		SQLiteDatabase db = openHelper.getReadableDatabase();
		// The column name goes into the SQL text while the value is bound, so whereColunm must
		// name an existing column of channels; no match gives an empty list, not null.
		Cursor cursor = db.rawQuery("select * from channels where "
				+ whereColunm + "=?", new String[] { value });
		while (cursor.moveToNext()) {
			CHListItem item = new CHListItem();
			item.setCategory(cursor.getString(cursor
					.getColumnIndex("category")));
			item.setClientid(cursor.getString(cursor.getColumnIndex("clientid")));
			item.setId(cursor.getString(cursor.getColumnIndex("id")));
			item.setContent(cursor.getString(cursor.getColumnIndex("content")));
			item.setTitle(cursor.getString(cursor.getColumnIndex("title")));
			item.setFlag(cursor.getString(cursor.getColumnIndex("flag")));

			item.setPicurl(cursor.getString(cursor.getColumnIndex("picurl")));
			item.setTagView(cursor.getString(cursor.getColumnIndex("tagView")));
			item.setUrl(cursor.getString(cursor.getColumnIndex("url")));
			item.setIsSelectedFlag(cursor.getString(cursor.getColumnIndex("isSelectedFlag")));
			lists.add(item);
		}
		cursor.close();
		db.close();
		return lists;
	}

	/**
	 * 分页查询服务
	 * 
	 * @param offset
	 * @param maxLength
	 * @return
	 */
	public List<CHListItem> select(Integer offset, Integer maxLength) {
		List<CHListItem> lists = new ArrayList<CHListItem>();
		SQLiteDatabase db = openHelper.getReadableDatabase();
		// SQLite reads limit a,b as offset a and count b: offset 20 with maxLength 10 returns at
		// most 10 rows after skipping 20, and an offset past the end returns an empty list.
		Cursor cursor = db
				.rawQuery("select * from channels limit ?,?", new String[] {
						offset.toString(), maxLength.toString() });
		while (cursor.moveToNext()) {
			CHListItem item = new CHListItem();
			item.setCategory(cursor.getString(cursor
					.getColumnIndex("category")));
			item.setClientid(cursor.getString(cursor.getColumnIndex("clientid")));
			item.setId(cursor.getString(cursor.getColumnIndex("id")));
			item.setContent(cursor.getString(cursor.getColumnIndex("content")));
			item.setTitle(cursor.getString(cursor.getColumnIndex("title")));
			item.setFlag(cursor.getString(cursor.getColumnIndex("flag")));

			item.setPicurl(cursor.getString(cursor.getColumnIndex("picurl")));
			item.setTagView(cursor.getString(cursor.getColumnIndex("tagView")));
			item.setUrl(cursor.getString(cursor.getColumnIndex("url")));
			item.setIsSelectedFlag(cursor.getString(cursor.getColumnIndex("isSelectedFlag")));
			lists.add(item);

			Log.d(TAG, "数据库Service分页查询记录： " + item.toString());
		}
		Log.d(TAG, "数据库Service分页查询记录----------： lists" + lists.toString());
		cursor.close();
		db.close();
		return lists;
	}

	/**
	 * 查询表记录的总数
	 * 
	 * @return
	 */
	public long getCount() {
		SQLiteDatabase db = openHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select count(*) from channels ", null);
		// count(*) always yields exactly one row, so moveToFirst succeeds even on an empty table
		// and the count is 0.
		cursor.moveToFirst();
		long count = cursor.getLong(0);
		Log.d(TAG, "数据库Service查询表记录长度: " + count);
		cursor.close();
		db.close();
		return count;
	}

}
