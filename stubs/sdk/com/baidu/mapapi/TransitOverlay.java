package com.baidu.mapapi;

import android.app.Activity;
import android.graphics.Canvas;

/**
 * Stand-in for the Baidu map SDK's TransitOverlay: draws a transit plan, the walks in grey and the
 * ride in green.
 */
public class TransitOverlay extends Overlay {
	MKTransitRoutePlan plan;

	public TransitOverlay(Activity activity, MapView mapView) {
	}

	public void setData(MKTransitRoutePlan plan) {
		this.plan = plan;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (plan != null) {
			for (int i = 0; i < plan.legs.size(); i++) {
				plan.legs.get(i).draw(canvas, mapView, i == 1 ? 0xCC1FA34A : 0xCC888888);
			}
		}
	}
}
