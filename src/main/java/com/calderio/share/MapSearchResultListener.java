/*
 * Receives map SDK search callbacks for MapSearchActivity and draws driving, transit and walking
 * routes on the shared static mapView; the address, bus line, POI, share URL and suggestion
 * callbacks have empty bodies. Each route callback follows the same order: reject an error code or
 * null result with a short toast, build an overlay from the first plan, replace all overlays with
 * that route plus the activity's myLocation overlay, redraw, and pan to the route's start point.
 */
package com.calderio.share;

import android.widget.Toast;

import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKBusLineResult;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKSuggestionResult;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;
import com.baidu.mapapi.RouteOverlay;
import com.baidu.mapapi.TransitOverlay;

final class MapSearchResultListener implements MKSearchListener {

	MapSearchResultListener(MapSearchActivity activity) {
		this.activity = activity;
	}

	public final void onGetAddrResult(MKAddrInfo arg0, int arg1) {
	}

	public final void onGetBusDetailResult(MKBusLineResult arg0, int arg1) {
	}

	public final void onGetDrivingRouteResult(MKDrivingRouteResult result,
			int iError) {
		// Any non-zero error code counts as failure, even if a result object came back.
		if (iError != 0 || result == null) {
			Toast.makeText(activity, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			return;
		}
		RouteOverlay routeOverlay = new RouteOverlay(activity,
				MapSearchActivity.mapView);
		// Only the first plan's first route is drawn; other plans and routes in the result are not
		// shown.
		routeOverlay.setData(result.getPlan(0).getRoute(0));
		// Clearing first drops the previous route and every other overlay, which is why myLocation
		// is added back right after the route.
		MapSearchActivity.mapView.getOverlays().clear();
		MapSearchActivity.mapView.getOverlays().add(routeOverlay);
		MapSearchActivity.mapView.getOverlays().add(activity.myLocation);
		// invalidate asks the view to redraw with the new overlay list.
		MapSearchActivity.mapView.invalidate();
		MapSearchActivity.mapView.getController().animateTo(
				result.getStart().pt);
	}

	public final void onGetPoiResult(MKPoiResult arg0, int arg1, int arg2) {
	}

	public final void onGetRGCShareUrlResult(String arg0, int arg1) {
	}

	public final void onGetSuggestionResult(MKSuggestionResult arg0, int arg1) {
	}

	public final void onGetTransitRouteResult(MKTransitRouteResult result,
			int iError) {
		if (iError != 0 || result == null) {
			Toast.makeText(activity, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			return;
		}
		TransitOverlay routeOverlay = new TransitOverlay(activity,
				MapSearchActivity.mapView);
		// The transit overlay takes the whole first plan rather than a single route.
		routeOverlay.setData(result.getPlan(0));
		MapSearchActivity.mapView.getOverlays().clear();
		MapSearchActivity.mapView.getOverlays().add(routeOverlay);
		MapSearchActivity.mapView.getOverlays().add(activity.myLocation);
		MapSearchActivity.mapView.invalidate();
		MapSearchActivity.mapView.getController().animateTo(
				result.getStart().pt);
	}

	public final void onGetWalkingRouteResult(MKWalkingRouteResult result,
			int iError) {
		if (iError != 0 || result == null) {
			Toast.makeText(activity, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			return;
		}
		RouteOverlay routeOverlay = new RouteOverlay(activity,
				MapSearchActivity.mapView);
		routeOverlay.setData(result.getPlan(0).getRoute(0));
		MapSearchActivity.mapView.getOverlays().clear();
		MapSearchActivity.mapView.getOverlays().add(routeOverlay);
		MapSearchActivity.mapView.getOverlays().add(activity.myLocation);
		MapSearchActivity.mapView.invalidate();

		MapSearchActivity.mapView.getController().animateTo(
				result.getStart().pt);
	}

	final MapSearchActivity activity;
}
