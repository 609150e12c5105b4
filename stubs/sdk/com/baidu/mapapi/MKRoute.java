package com.baidu.mapapi;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's MKRoute: a route as the points it passes.
 */
public class MKRoute {
	final List<GeoPoint> points;

	MKRoute(GeoPoint... points) {
		this.points = Arrays.asList(points);
	}

	/** The line through the points, its start and end marked. */
	void draw(Canvas canvas, MapView mapView, int color) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		paint.setStrokeWidth(6);
		paint.setStyle(Paint.Style.STROKE);
		Path path = new Path();
		for (int i = 0; i < points.size(); i++) {
			Point at = mapView.getProjection().toPixels(points.get(i), null);
			if (i == 0) {
				path.moveTo(at.x, at.y);
			} else {
				path.lineTo(at.x, at.y);
			}
		}
		canvas.drawPath(path, paint);
		paint.setStyle(Paint.Style.FILL);
		for (GeoPoint end : new GeoPoint[] {points.get(0), points.get(points.size() - 1)}) {
			Point at = mapView.getProjection().toPixels(end, null);
			canvas.drawCircle(at.x, at.y, 10, paint);
		}
	}
}
