package com.baidu.mapapi;

import android.app.Activity;
import android.graphics.Canvas;

/**
 * Stand-in for the Baidu map SDK's RouteOverlay: draws one driving or walking route.
 */
public class RouteOverlay extends Overlay {
	MKRoute route;

	public RouteOverlay(Activity activity, MapView mapView) {
	}

	public void setData(MKRoute route) {
		this.route = route;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (route != null) {
			route.draw(canvas, mapView, 0xCC2A7FFF);
		}
	}
}
