package com.baidu.mapapi;

/**
 * Stand-in for the Baidu map SDK's search listener: the answers of MKSearch's route searches; an
 * error code other than 0 comes with no result.
 */
public interface MKSearchListener {

	void onGetDrivingRouteResult(MKDrivingRouteResult result, int error);

	void onGetTransitRouteResult(MKTransitRouteResult result, int error);

	void onGetWalkingRouteResult(MKWalkingRouteResult result, int error);
}
