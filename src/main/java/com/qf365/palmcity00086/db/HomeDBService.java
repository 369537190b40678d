/*
 * Adds, deletes, counts and queries rows of the homedata table through a helper that uses the
 * default database file. Each method takes its own database handle from the helper and closes it
 * before returning, so no connection is held between calls and they can be made in any order. Both
 * select overloads copy the columns of each row into a new HomeItem and return a list, empty when
 * nothing matches.
 */
package com.qf365.palmcity00086.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.qf365.palmcity00086.entity.HomeItem;

import java.util.ArrayList;
import java.util.List;

/*
 * 数据库处理类，实现增删改查
 */
public class HomeDBService {
	
	private static final String TAG = "DBOpenHandlerTest";
	
	/**
	 * Created once per service; opening a database through it also creates any missing tables, so
	 * callers need no setup step.
	 */
	private HomeDBOpenHelper openHelper;
	public HomeDBService(Context context)
	{
		//必须传入上下文
		openHelper = new HomeDBOpenHelper(context);			
	}	
 /**
  * 添加记录
  * @param homeItem
  */
    public void add(HomeItem homeItem)
    {
    	SQLiteDatabase db = openHelper.getWritableDatabase();
    	// The bind values must stay in the same order as the column list; the table has no key, so
    	// adding the same id twice stores two rows.
    	db.execSQL("insert into homedata (category,id, content, pubtime, clientid, title, flag, picurl, tagView, url) values(?,?,?,?,?,?,?,?,?,?)",new Object[]{homeItem.getCategory(),homeItem.getId(),homeItem.getContent(),homeItem.getPubtime(),homeItem.getClientid(),homeItem.getTitle(),homeItem.getFlag(),homeItem.getPicurl(),homeItem.getTagView(),homeItem.getUrl()});
    	
        Log.d(TAG, "数据库Serviceinsert into homedata 成功，数据是：  "+homeItem.toString());
        db.close(); //当数据库不使用的时候 并且下次需要使用的话， 就要关闭当前开打的数据库
    }
    
    public void deleteAll()
    {
    	SQLiteDatabase db = openHelper.getWritableDatabase();
    	// Removes every row but keeps the table, so later inserts need no re-creation.
    	db.execSQL("delete from homedata");
    	db.close();
    	
    }
    
    public void delete(String id)
    {
    	SQLiteDatabase db = openHelper.getWritableDatabase();
    	// Removes all rows with this id, which can be more than one because ids are not unique in
    	// the table.
    	db.execSQL("delete from homedata where id=?",new Object[]{id});
    	db.close();
    }
    /**
     * 查询
     * @param whereColunm
     * @param value
     * @return
     */
    public List<HomeItem> select(String whereColunm,String value,String orderby)
    {
    	List<HomeItem> lists = new ArrayList<HomeItem>();
    	HomeItem item = null;
    	// For example, select("category", "news", "pubtime desc") runs "select * from homedata
    	// where category=? order by pubtime desc" with "news" bound to the placeholder.
    	SQLiteDatabase db = openHelper.getReadableDatabase();
    	// Both column names are concatenated into the SQL, so callers must pass real column names.
    	Cursor cursor = db.rawQuery("select * from homedata where "+whereColunm+"=? order by "+orderby, new String[]{value});
    	
    	while(cursor.moveToNext())
    	{
    		item = new HomeItem();
    		item.setCategory(cursor.getString(cursor.getColumnIndex("category")));
    		item.setId(cursor.getString(cursor.getColumnIndex("id")));
    		item.setTitle(cursor.getString(cursor.getColumnIndex("title")));
    		    		    		
    		item.setPubtime(cursor.getString(cursor.getColumnIndex("pubtime")));
    		item.setClientid(cursor.getString(cursor.getColumnIndex("clientid")));
    		item.setTitle(cursor.getString(cursor.getColumnIndex("title")));
    		item.setFlag(cursor.getString(cursor.getColumnIndex("flag")));
    		item.setPicurl(cursor.getString(cursor.getColumnIndex("picurl")));
    		item.setContent(cursor.getString(cursor.getColumnIndex("content")));
    		item.setTagView(cursor.getString(cursor.getColumnIndex("tagView")));
    		item.setUrl(cursor.getString(cursor.getColumnIndex("url")));
    		
    		lists.add(item);
    	}
    	// The cursor is closed before its database so that no open cursor is left behind on a
    	// closed connection.
    	cursor.close();
    	db.close();    	
    	return lists;    	
    	
    }
    /**
     * 分页查询
     * @param offset
     * @param maxLength
     * @return
     */
    public List<HomeItem> select(Integer offset,Integer maxLength)
    {
    	List<HomeItem> lists = new ArrayList<HomeItem>();
    	HomeItem item = null;
    	SQLiteDatabase db = openHelper.getReadableDatabase();
    	// SQLite reads "limit a,b" as offset then count, so offset 20 with maxLength 10 returns at
    	// most rows 21 to 30; without ORDER BY the row order is not defined. Both arguments must
    	// be non-null, because toString on a null Integer throws NullPointerException.
    	Cursor cursor = db.rawQuery("select * from homedata limit ?,?", new String[]{offset.toString(),maxLength.toString()});
    	
    	while(cursor.moveToNext())
    	{
    		item = new HomeItem();
    		item.setCategory(cursor.getString(cursor.getColumnIndex("category")));
    		item.setId(cursor.getString(cursor.getColumnIndex("id")));
    		item.setTitle(cursor.getString(cursor.getColumnIndex("title")));
    		    		    		
    		item.setPubtime(cursor.getString(cursor.getColumnIndex("pubtime")));
    		item.setClientid(cursor.getString(cursor.getColumnIndex("clientid")));
    		item.setTitle(cursor.getString(cursor.getColumnIndex("title")));
    		item.setFlag(cursor.getString(cursor.getColumnIndex("flag")));
    		item.setPicurl(cursor.getString(cursor.getColumnIndex("picurl")));
    		item.setContent(cursor.getString(cursor.getColumnIndex("content")));
    		item.setTagView(cursor.getString(cursor.getColumnIndex("tagView")));
    		item.setUrl(cursor.getString(cursor.getColumnIndex("url")));
    		
    		lists.add(item);
    	
    		Log.d(TAG, "数据库Service分页查询记录： "+item.toString());
    		
    	}
    	// Logs the whole page at once, after the per-row log lines above.
    	Log.d(TAG, "数据库Service分页查询记录----------： lists"+lists.toString());
    	cursor.close();
    	db.close();    	
    	return lists;    	
    	
    }
    /**
     * 查询有多少条数据
     * @return
     */
    public long getCount()
    {
    	SQLiteDatabase db = openHelper.getReadableDatabase();
    	// count(*) always yields exactly one row, so reading the first row works even when the
    	// table is empty, giving 0.
    	Cursor cursor = db.rawQuery("select count(*) from homedata ", null);
    	//获取第一条记录
    	cursor.moveToFirst();
    	
    	//获取第一列的值
    	long count = cursor.getLong(0);
    	Log.d(TAG, "数据库Service查询表记录长度: "+count);
    	cursor.close();
    	db.close();
    	return count;
    	
    }
}
