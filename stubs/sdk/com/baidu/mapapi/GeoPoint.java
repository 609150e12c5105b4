package com.baidu.mapapi;

/**
 * Stand-in for the Baidu map SDK's GeoPoint: a place on the earth, in millionths of a degree.
 */
public class GeoPoint {
	final int latitudeE6;
	final int longitudeE6;

	public GeoPoint(int latitudeE6, int longitudeE6) {
		this.latitudeE6 = latitudeE6;
		this.longitudeE6 = longitudeE6;
	}
}
