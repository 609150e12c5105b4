package com.baidu.mapapi;

import android.app.Activity;

/**
 * Stand-in for the Baidu map SDK's MapActivity: the screen that shows a MapView, tied to the map
 * manager.
 */
public abstract class MapActivity extends Activity {
	BMapManager manager;

	protected boolean initMapActivity(BMapManager manager) {
		this.manager = manager;
		return true;
	}

	protected abstract boolean isRouteDisplayed();
}
