package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for the Baidu map SDK's BMapManager: checks the key and runs the location manager
 * between start and stop.
 */
public class BMapManager {
	/** The error that init reports for a missing key. */
	static final int ERROR_NO_KEY = 300;
	private final MKLocationManager locationManager;

	public BMapManager(Context context) {
		locationManager = new MKLocationManager(context);
	}

	/** Refuses an empty key and tells the listener. */
	public boolean init(String key, MKGeneralListener listener) {
		if (key == null || key.length() == 0) {
			listener.onGetPermissionState(ERROR_NO_KEY);
			return false;
		}
		// Any non-empty key passes here; the Baidu SDK checks it with its servers.
		return true;
	}

	public MKLocationManager getLocationManager() {
		return locationManager;
	}

	public boolean start() {
		locationManager.start();
		return true;
	}

	public boolean stop() {
		locationManager.stop();
		return true;
	}
}
