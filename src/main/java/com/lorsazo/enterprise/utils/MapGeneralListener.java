/*
 * Map SDK listener that only logs the error code when the map key's permission check is reported.
 */
package com.lorsazo.enterprise.utils;

import android.util.Log;

import com.baidu.mapapi.MKGeneralListener;

/**
 * 地图的通用事件：授权Key被拒绝时记录日志
 */
public final class MapGeneralListener implements MKGeneralListener {

	@Override
	public void onGetPermissionState(int error) {
		Log.e("MapGeneralListener", "地图授权Key错误：" + error);
	}
}
