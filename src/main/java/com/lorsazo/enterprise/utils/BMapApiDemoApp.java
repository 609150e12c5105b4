/*
 * Process-wide holder for the map manager and map key; getInstance is synchronized so concurrent
 * first calls still create only one instance.
 */
package com.lorsazo.enterprise.utils;

import com.baidu.mapapi.BMapManager;

/**
 * 地图的全局数据：地图管理器只创建一次，各地图页面共用
 */
public final class BMapApiDemoApp {
	private static BMapApiDemoApp instance;
	/** 地图管理器，第一个地图页面创建 */
	public BMapManager mapManager = null;
	/** 地图授权Key */
	public String apiKey = "zbcs-map-key";

	public static synchronized BMapApiDemoApp getInstance() {
		if (instance == null) {
			instance = new BMapApiDemoApp();
		}
		return instance;
	}
}
