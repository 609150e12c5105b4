package com.baidu.mapapi;

import android.graphics.Canvas;

/**
 * Stand-in for the Baidu map SDK's Overlay: something a MapView draws over the map and offers taps to.
 */
public abstract class Overlay {

	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}

	/** True when the overlay took the tap. */
	public boolean onTap(GeoPoint point, MapView mapView) {
		return false;
	}
}
