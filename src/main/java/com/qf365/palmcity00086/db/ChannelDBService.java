/*
 * Stores and reads ChannelItem rows in the channel table that ChannelDBOpenHelper creates, opening
 * and closing the database around each statement. Rows can be deleted by primary key or by itemId,
 * and selection status is updated by itemId. Reads come back as a list from find or as a
 * ChannelList page from findAll.
 */
package com.qf365.palmcity00086.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.qf365.palmcity00086.entity.ChannelItem;
import com.qf365.palmcity00086.entity.ChannelList;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道表的数据库Service
 */

public class ChannelDBService {

	private static final String TAG = "DBOpenHandlerTest";
	private ChannelDBOpenHelper channelDBOpenHelper;

	public ChannelDBService(Context context) {
		channelDBOpenHelper = new ChannelDBOpenHelper(context);
	}

	/**
	 * 向数据库表中插入数据
	 * 
	 * @param channelItem
	 */
	public void save(ChannelItem channelItem) {
		SQLiteDatabase db = channelDBOpenHelper.getWritableDatabase();
		// The autoincrement id is left out so SQLite assigns it; the six values bind in column
		// order.
		db.execSQL(
				"insert into channel (itemId,title,imgUrl,content,time,selectedStatus) values(?,?,?,?,?,?)",
				new Object[] { channelItem.getItemId(),
						channelItem.getTitle(),channelItem.getImgUrl(),channelItem.getContent(),channelItem.getTime(),channelItem.getSelectedStatus() });
		Log.d(TAG, "数据库Serviceinsert into channel成功，数据是：  " + channelItem.toString());
		db.close();
	}

	
	/**
	 * Overloads follow the argument's static type: delete(5) boxes to Integer and removes the row
	 * whose primary key is 5, while delete("5") removes rows whose itemId is 5.
	 */
	public void delete(Integer id) {
		SQLiteDatabase db = channelDBOpenHelper.getWritableDatabase();
		db.execSQL("delete from channel where id=?",
				new Object[] { id.toString() });
		db.close();
	}
	
	public void delete(String itemId) {
		SQLiteDatabase db = channelDBOpenHelper.getWritableDatabase();
		db.execSQL("delete from channel where itemId=?",
				new Object[] { itemId });
		db.close();
	}
	
	public void update(ChannelItem channelItem,String selectStatus) {
		// Every row with this itemId gets the new status; only itemId is read from channelItem.
		SQLiteDatabase db = channelDBOpenHelper.getWritableDatabase();
		db.execSQL("update channel set selectedStatus=? where itemId=?",
				new Object[] { selectStatus,channelItem.getItemId() });
		db.close();
	}
	
	/**
	 * 向数据库查找
	 * 
	 * @param whereColunm
	 * @param value
	 */
	public List<ChannelItem> find(String whereColunm, String value) {
		
		List<ChannelItem> lists = new ArrayList<ChannelItem>();
		SQLiteDatabase db = channelDBOpenHelper.getReadableDatabase();
		// The column name is spliced into the SQL text and must exist in channel; only the value
		// is bound.
		Cursor cursor = db.rawQuery("select * from channel where "+whereColunm+"=?",
				new String[] { value });
		// An if rather than a loop: only the first matching row is read, so the list has size 0 or
		// 1.
		if (cursor.moveToNext()) {
			ChannelItem item = new ChannelItem();
			item.setItemId(cursor.getString(cursor.getColumnIndex("itemId")));
			item.setTitle(cursor.getString(cursor.getColumnIndex("title")));
			item.setImgUrl(cursor.getString(cursor.getColumnIndex("imgUrl")));
			item.setContent(cursor.getString(cursor.getColumnIndex("content")));
			item.setTime(cursor.getString(cursor.getColumnIndex("time")));
			item.setSelectedStatus(cursor.getString(cursor.getColumnIndex("selectedStatus")));
			lists.add(item);
		}
		cursor.close();
		db.close();
		return lists;
	}	
	
	public ChannelList findAll(Integer offset, Integer maxLength) {
		ChannelList lists = new ChannelList();
		SQLiteDatabase db = channelDBOpenHelper.getReadableDatabase();
		// Offset 0 with maxLength 20 returns at most the first 20 rows; an offset past the end
		// returns an empty ChannelList.
		Cursor cursor = db.rawQuery(
				"select * from channel limit ?,?",
				new String[] { offset.toString(), maxLength.toString() });
		while (cursor.moveToNext()) {
			ChannelItem item = new ChannelItem();
			// The primary key id is not copied into the item, so items read here carry only itemId
			// for a later update or delete(String).
			item.setItemId(cursor.getString(cursor.getColumnIndex("itemId")));
			item.setTitle(cursor.getString(cursor.getColumnIndex("title")));
			item.setImgUrl(cursor.getString(cursor.getColumnIndex("imgUrl")));
			item.setContent(cursor.getString(cursor.getColumnIndex("content")));
			item.setTime(cursor.getString(cursor.getColumnIndex("time")));
			item.setSelectedStatus(cursor.getString(cursor.getColumnIndex("selectedStatus")));	
			lists.addChannelItem(item);
			
			Log.d(TAG, "数据库Service分页查询记录： "+item.toString());
			}
		Log.d(TAG, "数据库Service分页查询记录----------： lists"+lists.toString());
		cursor.close();
		db.close();
		return lists;
	}
	

	/**
	 * 查询表记录的总数
	 * @return
	 */
	public long getCount(){
		SQLiteDatabase db = channelDBOpenHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select count(*) from channel ",null);
		// count(*) always returns one row, so moveToFirst succeeds and an empty table gives 0.
		cursor.moveToFirst();
		long count = cursor.getLong(0);
		Log.d(TAG, "数据库Service查询表记录长度: "+count);
		cursor.close();
		db.close();
		return count;
	}
	
}
