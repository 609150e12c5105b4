package com.baidu.mapapi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

/**
 * Stand-in for the Baidu map SDK's MyLocationOverlay: follows the device's location as Android's
 * LocationManager reports it and draws it as a dot; with the compass on, it marks north at the
 * top left (this map is always drawn with north up).
 */
public class MyLocationOverlay extends Overlay {
	private final LocationManager system;
	private final MapView mapView;
	Location location;
	boolean compass;
	private final android.location.LocationListener relay = new android.location.LocationListener() {
		@Override
		public void onLocationChanged(Location update) {
			location = update;
			mapView.invalidate();
		}
	};

	public MyLocationOverlay(Context context, MapView mapView) {
		this.system = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		this.mapView = mapView;
	}

	public boolean enableMyLocation() {
		for (String provider : system.getProviders(true)) {
			system.requestLocationUpdates(provider, 1000, 0, relay, Looper.getMainLooper());
			Location last = system.getLastKnownLocation(provider);
			if (last != null && (location == null || last.getTime() > location.getTime())) {
				location = last;
			}
		}
		return true;
	}

	public void disableMyLocation() {
		system.removeUpdates(relay);
	}

	public boolean enableCompass() {
		compass = true;
		return true;
	}

	public void disableCompass() {
		compass = false;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(0xFF2A7FFF);
		if (location != null) {
			// The Android coordinates are drawn as they are, while the Baidu SDK places the
			// location in its own offset coordinates.
			Point at = mapView.getProjection().toPixels(new GeoPoint((int) (location.getLatitude() * 1e6),
					(int) (location.getLongitude() * 1e6)), null);
			canvas.drawCircle(at.x, at.y, 8, paint);
		}
		if (compass) {
			paint.setTextSize(24);
			canvas.drawText("N", 12, 32, paint);
		}
	}
}
