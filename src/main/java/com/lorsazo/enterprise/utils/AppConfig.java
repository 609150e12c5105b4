/*
 * Static settings shared by the app: server addresses, fixed client identifiers, broadcast action
 * names, display-size helpers and a letter test for list headers. The three server settings are
 * mutable and read from system properties with local defaults, so a test run can point the app at
 * another server before use.
 */
package com.lorsazo.enterprise.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 应用配置：服务器地址、应用编号、广播动作
 */
public final class AppConfig {
	/** The app's web server; the system property "serverUrl" points it elsewhere. */
	public static String serverUrl = System.getProperty("serverUrl", "http://localhost:8680/");
	/** The push server. */
	public static String serverHost = System.getProperty("serverHost", "localhost");
	/**
	 * Integer.getInteger falls back to 8681 when the property is missing or not a valid integer.
	 */
	public static int serverPort = Integer.getInteger("serverPort", 8681);

	public static final String appId = "1001";
	public static final String clientType = "android";
	public static final String versionName = "1.0";
	public static final String channelId = "0";
	public static final String imageDir = "/sdcard/enterprise/images/";

	public static final String actionBase = "com.calderio.share.action.BASE";
	public static final String actionServe = "com.calderio.share.action.SERVE";
	public static final String actionExit = "com.calderio.share.action.EXIT";
	public static final String actionMessage = "com.calderio.share.action.MESSAGE";
	public static final String actionRegister = "com.calderio.share.action.REGISTER";
	public static final String actionPublic = "com.calderio.share.action.PUBLIC";

	public static final String noNetworkMessage = "网络连接失败，请检查网络设置";
	/** The message list's page size. */
	public static final int cacheLimit = 20;
	public static boolean debugMode = false;

	public static int getScreenWidth(Context context) {
		return metrics(context).widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return metrics(context).heightPixels;
	}

	/**
	 * Both sizes are in pixels, taken from the context's resources.
	 */
	private static DisplayMetrics metrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}

	/** A city list header: one letter. */
	public static boolean isSingleLetter(String text) {
		// Case-insensitive single A–Z letter: "b" and "B" pass, while "ab", "1" and null do not.
		return text != null && text.length() == 1
				&& Character.toUpperCase(text.charAt(0)) >= 'A' && Character.toUpperCase(text.charAt(0)) <= 'Z';
	}
}
