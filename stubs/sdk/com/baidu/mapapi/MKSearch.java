package com.baidu.mapapi;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Baidu map SDK's MKSearch: route searches between the given points, answered
 * to the listener on the main thread. With no road data, a driving route goes along the two sides
 * of a right angle (first east-west, then north-south), a walking route goes straight, and a
 * transit route walks an eighth of the way, rides (first north-south, then east-west) and walks
 * the last eighth. A search with a missing start or end point is answered with ERROR_NO_POINT.
 */
public class MKSearch {
	static final int ERROR_NO_POINT = 4;
	private final Handler main = new Handler(Looper.getMainLooper());
	private MKSearchListener listener;
	/** Kept for the next driving search; on a plane without roads every policy gives the same route. */
	int drivingPolicy;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
		return manager != null;
	}

	public int setDrivingPolicy(int policy) {
		drivingPolicy = policy;
		return 0;
	}

	public int drivingSearch(String startCity, final MKPlanNode start, String endCity, MKPlanNode end) {
		// Only the two points count here and the city arguments go unused, unlike the Baidu SDK,
		// which asks its servers for the route.
		if (start == null || start.pt == null || end == null || end.pt == null) {
			main.post(() -> listener.onGetDrivingRouteResult(null, ERROR_NO_POINT));
		} else {
			GeoPoint corner = new GeoPoint(start.pt.latitudeE6, end.pt.longitudeE6);
			MKDrivingRouteResult result = new MKDrivingRouteResult(start, new MKRoutePlan(new MKRoute(start.pt, corner, end.pt)));
			main.post(() -> listener.onGetDrivingRouteResult(result, 0));
		}
		return 0;
	}

	public int walkingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		if (start == null || start.pt == null || end == null || end.pt == null) {
			main.post(() -> listener.onGetWalkingRouteResult(null, ERROR_NO_POINT));
		} else {
			MKWalkingRouteResult result = new MKWalkingRouteResult(start, new MKRoutePlan(new MKRoute(start.pt, end.pt)));
			main.post(() -> listener.onGetWalkingRouteResult(result, 0));
		}
		return 0;
	}

	public int transitSearch(String city, MKPlanNode start, MKPlanNode end) {
		if (start == null || start.pt == null || end == null || end.pt == null) {
			main.post(() -> listener.onGetTransitRouteResult(null, ERROR_NO_POINT));
		} else {
			GeoPoint on = between(start.pt, end.pt, 1);
			GeoPoint off = between(start.pt, end.pt, 7);
			GeoPoint corner = new GeoPoint(off.latitudeE6, on.longitudeE6);
			MKTransitRouteResult result = new MKTransitRouteResult(start, new MKTransitRoutePlan(
					new MKRoute(start.pt, on), new MKRoute(on, corner, off), new MKRoute(off, end.pt)));
			main.post(() -> listener.onGetTransitRouteResult(result, 0));
		}
		return 0;
	}

	/** The point eighths/8 of the way from a to b. */
	private static GeoPoint between(GeoPoint a, GeoPoint b, int eighths) {
		return new GeoPoint(a.latitudeE6 + (b.latitudeE6 - a.latitudeE6) / 8 * eighths,
				a.longitudeE6 + (b.longitudeE6 - a.longitudeE6) / 8 * eighths);
	}
}
