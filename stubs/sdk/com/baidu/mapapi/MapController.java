package com.baidu.mapapi;

/**
 * Stand-in for the Baidu map SDK's map controller: moves and zooms its MapView.
 */
public class MapController {
	private final MapView map;

	MapController(MapView map) {
		this.map = map;
	}

	public void setCenter(GeoPoint point) {
		map.center = point;
		// the pop-up views follow their points
		map.requestLayout();
		map.invalidate();
	}

	/** Moves to the point at once; this stand-in does not animate. */
	public void animateTo(GeoPoint point) {
		setCenter(point);
	}

	public int setZoom(int level) {
		map.zoom = level;
		map.requestLayout();
		map.invalidate();
		return level;
	}
}
