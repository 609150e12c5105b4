/*
 * Wraps the app's SQLite database for the messagelog table of pushed messages and for a city table
 * that is read into a sectioned list. Each instance takes the process-wide DatabaseHelper and its
 * writable database when it is built, and MessageStore builds one per call. Methods are
 * synchronized on the instance only, not across instances. Read methods fill a caller's list or
 * SharedPreferences editor instead of returning values, and they swallow query errors, so a
 * failure shows up as a short list or an unchanged preference.
 */
package com.lorsazo.enterprise.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorsazo.enterprise.model.City;
import com.lorsazo.enterprise.model.PushMessage;
import com.lorsazo.enterprise.utils.AppConfig;

import java.util.ArrayList;

public final class DataAccess {
	/**
	 * Initial letter of the previous city row, compared in loadCities to decide when to add a
	 * header; reset to empty at the start of each call.
	 */
	String lastInitial = "";
	protected Context context;
	public DatabaseHelper helper = null;
	public SQLiteDatabase database;

	public DataAccess(Context context) {
		this.context = context;
		// The helper is a process-wide singleton, so the file name passed here only matters on the
		// first call in the process.
		this.helper = DatabaseHelper.getInstance(context, "zbcs.db");
		this.database = helper.getWritableDatabase();
	}

	/**
	 * 从相关表中查出未读消息数量，存到preferences中
	 * @param editor
	 */
	public synchronized void saveUnreadCount(SharedPreferences.Editor editor) {
		Cursor cursor = null;
		try {
			// count(isread) always yields one row, so the loop writes the preference once; with no
			// matching rows it stores "0", and rows whose name was saved as the text "null" are
			// left out.
			String sql = "select count(isread) from messagelog where isread='false' and name!='null' and name!=''";
			cursor = database.rawQuery(sql,null);
			if (cursor.moveToFirst())
				do {
					String count = cursor.getString(0);
					editor.putString("count", count);
					editor.commit();
				} while (cursor.moveToNext());
		} catch (Exception e) {
		}finally {
			if(cursor != null)
				cursor.close();
		}
	}
	
	/**
	 * 向消息表插入一条新消息
	 * @param message
	 */
	public synchronized void insertMessage(PushMessage message) {
		String sql = "insert into messagelog(cornet,name,messagetype,messagecontent,time,isread,groupid)values (?,?,?,?,?,?,?)";
		// null values are stored as the text "null", as the read queries expect
		Object[] args = new Object[]{
				String.valueOf(message.getIsRead()),
				String.valueOf(message.getName()),
				String.valueOf(message.getMessageType()),				 //消息类型
				String.valueOf(message.getMessageContent()),			 //消息内容
				String.valueOf(message.getTime()),						 //消息时间
				String.valueOf(message.getIsRead()),					 //是否已读
				String.valueOf(message.getGroupId())					 //群组编号
		};
		try {
			database.execSQL(sql, args);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 标记某个群组的消息为已读状态
	 * @param groupId
	 */
	public synchronized void markGroupRead(String groupId) {
		String sql = "update messagelog set isread='true' where groupid=?";
		try {
			// String.valueOf maps a null groupId to "null", which matches rows that insertMessage
			// stored with a null group.
			database.execSQL(sql, new Object[]{String.valueOf(groupId)});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 读取消息列表数据，从start开始最多20条
	 * @param datas
	 * @param start
	 */
	public synchronized void loadMessages(ArrayList datas,int start) {
		Cursor cursor = null;
		try {
			// The limit clause is "offset,count": with start 40 and a cacheLimit of 20 it skips
			// the 40 newest rows and returns the next 20.
			cursor = database.query("messagelog", new String[]{
				   "_id",
				   "name",
				   "messagetype",
				   "messagecontent",
				   "time",
				   "isread",
				   "groupid"
			}, null, null, null, null, "_id desc", start + "," + AppConfig.cacheLimit);
			if(cursor.moveToFirst())
				do{
					PushMessage message = new PushMessage();
					String name = cursor.getString(1);
					String messageType = cursor.getString(2);
					String messageContent = cursor.getString(3);
					String time = cursor.getString(4);
					String isRead = cursor.getString(5);
					String groupId = cursor.getString(6);
					message.setName(name);
					message.setMessageType(messageType);
					message.setMessageContent(messageContent);
					message.setTime(time);
					message.setIsRead(isRead);
					message.setGroupId(groupId);
					// Rows with an empty or "null" name are read but not added, so a page can add
					// fewer items than it read from the cursor.
					if(name != null && (!"".equals(name)) && (!"null".equals(name)))
						datas.add(message);
				}while(cursor.moveToNext());
		} catch (Exception e) {
		}finally {
			if(cursor != null)
				cursor.close();
		}
	}
	
	/**
	 * 读取城市列表
	 * @param datas
	 * @param filter
	 */
	public synchronized void loadCities(ArrayList datas,String filter) {
		Cursor cursor = null;
		lastInitial = "";
		try {
			String sql = "select * from city where city like ? order by abbreviation";
			cursor = database.rawQuery(sql,new String[]{"%"+filter+"%"});
			if(cursor.moveToFirst())
				do{
					City city = new City();
					City initial = new City();
					String name = cursor.getString(1);
					// Reads column 1 as the name and the first character of column 2 as the
					// initial, relying on the city table's column order; an empty value there
					// throws and ends the loop, keeping the rows already added.
					String letter = cursor.getString(2).substring(0, 1);
					// Rows come sorted by abbreviation, so rows with the same initial are
					// adjacent: abbreviations bj, bd, cq produce header b, two cities, header c,
					// one city.
					if(letter.equals(lastInitial)){
						city.setName(name);
						datas.add(city);
					}else{
						// a new initial letter starts a new section header
						initial.setName(letter);
						city.setName(name);
						datas.add(initial);
						datas.add(city);
						lastInitial = letter;
					}
				}while(cursor.moveToNext());
		} catch (Exception e) {
		}finally {
			if(cursor != null)
				cursor.close();
		}
	}
}
