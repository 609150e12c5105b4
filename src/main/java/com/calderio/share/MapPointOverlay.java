/*
 * Map overlay that holds one marker item at a given latitude and longitude. The constructor builds
 * the item, moves the popup view shared through MapSearchActivity's static fields to that point,
 * and calls populate() so the base class reads size() and createItem(). A tap on the marker
 * focuses it and shows the popup there. Any tap on the map hides the popup first.
 */
package com.calderio.share;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;
import com.baidu.mapapi.Projection;

import java.util.ArrayList;
import java.util.List;

final class MapPointOverlay extends ItemizedOverlay
{
	/**
	 * Backing list for size() and createItem(); the constructor puts exactly one item in it.
	 */
	public List items = new ArrayList();
	private Drawable marker;
	private Context context;
	private double latitude;
	private double longitude;
	private String title;
	
	public MapPointOverlay(Drawable marker,Context ctx,double lat,double lon,String title)
	{
		super(boundCenterBottom(marker));
		this.latitude = lat;
		this.longitude = lon;
		this.marker = marker;
		this.title = title;
		this.context = ctx;
		// Degrees are scaled to integer millionths and truncated, e.g. 31.2345678 becomes
		// 31234567; the mapView and popView statics must already be set by MapSearchActivity or
		// the next line fails.
		GeoPoint point = new GeoPoint((int)(latitude*1e6),(int)(longitude*1e6));	
		items.add(new OverlayItem(point,title,"point1"));
		MapSearchActivity.mapView.updateViewLayout(MapSearchActivity.popView, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,MapView.LayoutParams.WRAP_CONTENT,point, MapView.LayoutParams.BOTTOM_CENTER));
		// Runs after the item is added, because populate() is what makes the base class read
		// size() and createItem().
		populate();
	}

	@Override
	protected OverlayItem createItem(int id)
	{
		return (OverlayItem)items.get(id);
	}

	@Override
	public void draw(Canvas canvas,MapView mapView,boolean shadow)
	{
		Projection mp = mapView.getProjection();
		for(int index = size() -1;index>=0;index--){
			OverlayItem point = this.getItem(index);
			Point ps = mp.toPixels(point.getPoint(), null);
			Paint paint = new Paint();
		    paint.setTextSize(20);
		    canvas.drawText("",ps.x - 30,ps.y,paint);
		}
		super.draw(canvas, mapView, shadow);
		boundCenterBottom(marker);
	}
	
	@Override
	protected boolean onTap(int index) {
		// Focuses the tapped item, then anchors the shared popup at its point, bottom-centred, and
		// makes it visible; returning true marks the tap as handled.
		this.setFocus((OverlayItem)items.get(index));
		GeoPoint point = ((OverlayItem)items.get(index)).getPoint();
		MapSearchActivity.mapView.updateViewLayout(MapSearchActivity.popView, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,MapView.LayoutParams.WRAP_CONTENT,point, MapView.LayoutParams.BOTTOM_CENTER));
		MapSearchActivity.popView.setVisibility(View.VISIBLE);
		return true;
	}
	
	@Override
	public boolean onTap(GeoPoint p,MapView mapView)
	{
		// Any tap on the map hides the popup before the base class handles the tap.
		MapSearchActivity.popView.setVisibility(View.GONE);
		return super.onTap(p,mapView);
	}
	
	@Override
	public int size() {
		// Counts the backing list, so size() and createItem() always agree on the range of valid
		// indexes.
		return items.size();
	}

}
