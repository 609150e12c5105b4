package com.baidu.mapapi;

import android.graphics.Point;

/**
 * Stand-in for the Baidu map SDK's Projection: turns points into pixels of a MapView and back, on a
 * Web Mercator plane of 256 * 2^zoom pixels whose middle is the map's centre.
 */
public class Projection {
	private final MapView map;

	Projection(MapView map) {
		this.map = map;
	}

	public Point toPixels(GeoPoint in, Point out) {
		if (out == null) {
			out = new Point();
		}
		double size = 256.0 * (1 << map.zoom);
		out.x = (int) Math.round((x(in.longitudeE6) - x(map.center.longitudeE6)) * size + map.getWidth() / 2.0);
		out.y = (int) Math.round((y(in.latitudeE6) - y(map.center.latitudeE6)) * size + map.getHeight() / 2.0);
		return out;
	}

	GeoPoint fromPixels(int px, int py) {
		double size = 256.0 * (1 << map.zoom);
		double x = x(map.center.longitudeE6) + (px - map.getWidth() / 2.0) / size;
		double y = y(map.center.latitudeE6) + (py - map.getHeight() / 2.0) / size;
		double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
		return new GeoPoint((int) (latitude * 1e6), (int) ((x - 0.5) * 360 * 1e6));
	}

	private static double x(int longitudeE6) {
		return longitudeE6 / 1e6 / 360 + 0.5;
	}

	private static double y(int latitudeE6) {
		double sin = Math.sin(Math.toRadians(latitudeE6 / 1e6));
		return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
	}
}
