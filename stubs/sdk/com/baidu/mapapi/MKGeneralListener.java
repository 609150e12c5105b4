package com.baidu.mapapi;

/**
 * Stand-in for the Baidu map SDK's general listener, which BMapManager.init takes.
 */
public interface MKGeneralListener {

	/** The key given to init was refused. */
	void onGetPermissionState(int error);
}
