/*
 * Static entry points that run one DataAccess operation per call: each builds a DataAccess from
 * the stored context, runs the operation and closes the database it obtained. Because the helper
 * is shared, the next call reopens the same file. The constructor must run once before any static
 * method, since the stored context is what the helper is first built with.
 */
package com.lorsazo.enterprise.database;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorsazo.enterprise.model.PushMessage;

import java.util.ArrayList;

public final class MessageStore {
	/**
	 * Shared by every static method; each new construction replaces it.
	 */
	static Context appContext;
	
	public MessageStore(Context context) {
		appContext = context;
	}

	/**
	 * 保存未读消息数量到preferences
	 * @param editor
	 */
	public static void saveUnreadCount(SharedPreferences.Editor editor) {
		DataAccess dataAccess = new DataAccess(appContext);
		dataAccess.saveUnreadCount(editor);
		dataAccess.database.close();
	}
	
	/**
	 * 向消息表中插入一条新消息
	 * @param message
	 */
	public static void insertMessage(PushMessage message){
		DataAccess dataAccess = new DataAccess(appContext);
		dataAccess.insertMessage(message);
		dataAccess.database.close();
	}
	
	/**
	 * 标记某个群组的消息为已读状态
	 * @param groupId
	 */
	public static void markGroupRead(String groupId) {
		DataAccess dataAccess = new DataAccess(appContext);
		dataAccess.markGroupRead(groupId);
		dataAccess.database.close();
	}
	
	/**
	 * 读取消息列表数据
	 * @param datas
	 * @param start
	 */
	public static void loadMessages(ArrayList datas,int start){
		DataAccess deviceDataAccess = new DataAccess(appContext);
		deviceDataAccess.loadMessages(datas, start);
		deviceDataAccess.database.close();
	}
	
	/**
	 * 读取城市列表
	 * @param datas
	 * @param filter
	 */
	public static void loadCities(ArrayList datas,String filter){
		DataAccess deviceDataAccess = new DataAccess(appContext);
		deviceDataAccess.loadCities(datas, filter);
		deviceDataAccess.database.close();
	}
}
