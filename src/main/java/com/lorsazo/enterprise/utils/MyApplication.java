/*
 * Application object stored in a static field when created. It holds a bitmap cache keyed by URL
 * and the list of open activities that exit finishes. The static methods need onCreate to have run
 * first.
 */
package com.lorsazo.enterprise.utils;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用对象：图片缓存和打开的界面
 */
public class MyApplication extends Application {
	private static MyApplication instance;
	private final Map<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();
	private final List<Activity> activities = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static MyApplication getInstance() {
		return instance;
	}

	public synchronized void putBitmap(String url, Bitmap bitmap) {
		bitmaps.put(url, bitmap);
	}

	public synchronized Bitmap getBitmap(String url) {
		return bitmaps.get(url);
	}

	public static void clearCache() {
		// Locks the same object as the synchronized put and get, so clearing never overlaps them.
		synchronized (instance) {
			instance.bitmaps.clear();
		}
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/** 关闭所有打开的界面 */
	public static void exit() {
		// Iterating over a copy lets the list change while activities finish, without breaking the
		// loop.
		for (Activity activity : new ArrayList<Activity>(instance.activities)) {
			activity.finish();
		}
		instance.activities.clear();
	}
}
