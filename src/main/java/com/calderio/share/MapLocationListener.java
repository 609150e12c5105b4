/*
 * Tracks the device location for MapSearchActivity, storing it as the route start point and
 * recentring the shared map on it while route mode is on.
 */
package com.calderio.share;

import android.location.Location;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.LocationListener;

final class MapLocationListener implements LocationListener {

	MapLocationListener(MapSearchActivity activity) {
		this.activity = activity;
	}

	public final void onLocationChanged(Location location) {
		if (location != null) {
			// Degrees become integer microdegrees, e.g. latitude 39.915 gives 39915000; a null
			// location leaves startPoint unchanged.
			activity.startPoint = new GeoPoint(
					(int) (location.getLatitude() * 1e6),
					(int) (location.getLongitude() * 1e6));
			if (activity.routeMode)
				MapSearchActivity.mapView.getController().animateTo(activity.startPoint);
		}
	}

	final MapSearchActivity activity;
}
