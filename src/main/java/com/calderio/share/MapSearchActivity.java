package com.calderio.share;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.LocationListener;
import com.baidu.mapapi.MKPlanNode;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.MyLocationOverlay;
import com.lorsazo.enterprise.model.Profile;
import com.lorsazo.enterprise.utils.BMapApiDemoApp;
import com.lorsazo.enterprise.utils.MapGeneralListener;

/**
 * Shows one Profile as a marker and pop-up on a Baidu map, with driving, transit and walking route
 * searches from startPoint to that point.
 */
public class MapSearchActivity extends MapActivity implements View.OnClickListener {
	static View popView;
	LocationListener locationListener = null;
	MyLocationOverlay myLocation = null;
	/**
	 * mapView and popView are static, so a second instance of this activity overwrites the first
	 * one's references.
	 */
	static MapView mapView = null;
	boolean ready = true;// 判断是否成功的初始化了地图
	BMapApiDemoApp app;
	Drawable marker = null;
	GeoPoint center;
	Button backButton;
	MapPointOverlay overlay;
	int zoomLevel = 0;
	GeoPoint startPoint;
	boolean routeMode = false;
	MKSearch search;
	Button refreshButton;
	Button driveButton;
	Button transitButton;
	Button walkButton;
	TextView titleView;
	String[] parts;
	String tel = "";
	String[] coords;
	Profile poi;
	AlertDialog.Builder dialogBuilder;

	private void initMapView() {

		mapView.setBuiltInZoomControls(true); // 可以使用内置的缩放控件

		mapView.setDrawOverlayWhenZooming(true); // 设置在缩放动画过程中也显示overlay

		// 经纬度无法解析时使用默认位置
		try {
			
		// coords[1] goes into the first GeoPoint argument and coords[0] into the second, scaled to
		// millionths with truncation. For example, 39.90923 becomes about 39909230. A missing
		// element, a null left from onCreate or non-numeric text all fall back below.
		center = new GeoPoint((int)(Double.parseDouble(coords[1])*1e6),(int)(Double.parseDouble(coords[0])*1e6));
		
		}catch(Exception e){
			// Same point as the overlay fallback below (39.90923, 116.397428), scaled by 1e6.
			center = new GeoPoint(39909230, 116397428);
		}
		mapView.getController().setCenter(center);

		mapView.getController().setZoom(15);

		if (myLocation == null) myLocation = new MyLocationOverlay(this, mapView); // 得到自己的当前位置

		marker = getResources().getDrawable(R.drawable.iconmarka); // 旗帜

		marker.setBounds(0, 0, marker.getIntrinsicWidth(),
				marker.getIntrinsicHeight()); // 为旗帜制定具体大小

		popView = super.getLayoutInflater().inflate(R.layout.popview, null); // 打开旗帜bubble

		((TextView) popView.findViewById(R.id.name)).setText(poi.getPhone());
		

		TextView tv = (TextView) popView.findViewById(R.id.tel);

		// Commas in the address become line breaks, so "a,b" shows on two lines.
		tel = poi.getAddress().trim();

		// 把一行的逗号分隔变成多行
		try{
		tel = tel.replaceAll(",", "\n");
		parts = poi.getAddress().trim().split(",");
		}catch(Exception e){}
		tv.setText(tel);

		((TextView) popView.findViewById(R.id.address)).setText("地址: "
				+ poi.getEmail());

		Button call = (Button) popView.findViewById(R.id.call);
		call.setOnClickListener(new MapCallClickListener(this));

		mapView.addView(popView, new MapView.LayoutParams(
				MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, null,
				51));

		// 在地图上显示位置
		try{
		// Uses the same coords order as center, so the marker and the route end point stay
		// together.
		overlay = new MapPointOverlay(marker, this,
				Double.parseDouble(coords[1]), Double.parseDouble(coords[0]),
				poi.getPhone());
		}catch(Exception e){
			overlay = new MapPointOverlay(marker, this,
					39.90923, 116.397428,
					poi.getPhone());
		}

		mapView.getOverlays().add(overlay);

		zoomLevel = mapView.getZoomLevel();

		search = new MKSearch();

		// Route results go to MapSearchResultListener. This needs app.mapManager, which onCreate
		// sets before it calls initMapView.
		search.init(app.mapManager, new MapSearchResultListener(this));

	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	/**
	 * Highlights the pressed mode button with its "1" drawable and resets the other two. The route
	 * always ends at center, the point that is shown.
	 */
	private void searchRoute(View v) {
		routeMode = true;
		MKPlanNode startNode = new MKPlanNode();
		startNode.pt = startPoint;
		MKPlanNode endNode = new MKPlanNode();
		endNode.pt = center;
		if (driveButton.equals(v)) {
			driveButton.setBackgroundResource(R.drawable.car1);
			transitButton.setBackgroundResource(R.drawable.bus);
			walkButton.setBackgroundResource(R.drawable.foot);
			search.setDrivingPolicy(1);
			search.drivingSearch(null, startNode, null, endNode);
		} else if (transitButton.equals(v)) {
			driveButton.setBackgroundResource(R.drawable.car);
			transitButton.setBackgroundResource(R.drawable.bus1);
			walkButton.setBackgroundResource(R.drawable.foot);
			// Transit search passes a fixed city name, while driving and walking pass null cities.
			search.transitSearch("武汉", startNode, endNode);
		} else if (walkButton.equals(v)) {
			driveButton.setBackgroundResource(R.drawable.car);
			transitButton.setBackgroundResource(R.drawable.bus);
			walkButton.setBackgroundResource(R.drawable.foot1);
			search.walkingSearch(null, startNode, null, endNode);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		} else if (v.getId() == R.id.drive) {
			searchRoute(v);
		} else if (v.getId() == R.id.transit) {
			searchRoute(v);
		} else if (v.getId() == R.id.walk) {
			searchRoute(v);
		} else if (v.getId() == R.id.refresh) {
			// Clearing all overlays and the pop-up removes the route and the marker. initMapView then
			// re-adds the marker, re-centers at zoom 15 and creates a new MKSearch.
			if (mapView != null && mapView.getOverlays() != null) {
				driveButton.setBackgroundResource(R.drawable.car);
				transitButton.setBackgroundResource(R.drawable.bus);
				walkButton.setBackgroundResource(R.drawable.foot);
				routeMode = false;
				mapView.getOverlays().clear();
				mapView.removeView(popView);
			}
			initMapView();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.map); // 设置layout xml
		// 判断GPS是否打开，GPS不打开可能会影响定位
		try {
			LocationManager locManager = (LocationManager) super
					.getSystemService(Context.LOCATION_SERVICE);
			if (!locManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				Toast.makeText(MapSearchActivity.this, "请开启GPS！",
						Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
		}
		// Defaults for when the intent carries no usable profile. A two-null coords makes the
		// parse fail and use the fallback point.
		parts = new String[50];
		coords = new String[2];
		poi = new Profile();
		Bundle bundle=getIntent().getExtras();
		if(bundle!=null){
			if(bundle.getSerializable("pvo")!=null){
				poi = (Profile)bundle.getSerializable("pvo");
			}
		}

		if (poi != null && poi.getName() != null) {
			try {
				coords = poi.getName().split(","); // 把经纬度放到coords中
			} catch (Exception e) {
			}
		}

		zoomLevel = 0;

		// 初始化百度地图
		app = BMapApiDemoApp.getInstance();

		// The map manager is created once and kept in the app singleton. Later instances reuse it,
		// and ready then stays true.
		if (app.mapManager == null) {
			app.mapManager = new BMapManager(this.getApplication());
			ready = app.mapManager.init(app.apiKey, new MapGeneralListener());
			if (ready) {
				// 启用内置gps
				app.mapManager.getLocationManager().enableProvider(0);
				app.mapManager.getLocationManager().setNotifyInternal(3, 1);
			} 
		}
		app.mapManager.start();
		super.initMapActivity(app.mapManager);

		// 按钮引用到按钮控件
		backButton = (Button) findViewById(R.id.back);
		refreshButton = (Button) findViewById(R.id.refresh);

		// 将屏幕上面头部的文件设置一下
		titleView = (TextView) findViewById(R.id.title);
		driveButton = (Button) findViewById(R.id.drive);
		transitButton = (Button) findViewById(R.id.transit);
		walkButton = (Button) findViewById(R.id.walk);

		// 取得map控件的入口
		mapView = (MapView) findViewById(R.id.map);

		// The title shows the same getPhone value as the pop-up's name field.
		titleView.setText(poi.getPhone());

		backButton.setOnClickListener(this);
		driveButton.setOnClickListener(this);
		transitButton.setOnClickListener(this);
		walkButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);

		locationListener = new MapLocationListener(this); // 可以监听地图上的位置变化

		// Must come after mapView, poi, coords and app are set above.
		initMapView();
	}

	@Override
	protected void onPause() {
		BMapApiDemoApp app = BMapApiDemoApp.getInstance();
		// Location updates, my-location and the compass are stopped only when the shared manager
		// exists, while onResume assumes it does.
		if (app.mapManager != null) {
			app.mapManager.getLocationManager().removeUpdates(locationListener);
			myLocation.disableMyLocation();
			myLocation.disableCompass(); // 关闭指南针
			app.mapManager.stop();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		BMapApiDemoApp app = BMapApiDemoApp.getInstance();
		app.mapManager.getLocationManager().requestLocationUpdates(
				locationListener);
		// myLocation is created in initMapView, which onCreate runs before any onResume.
		myLocation.enableMyLocation(); // 打开myLoction指向当前位置
		myLocation.enableCompass(); // 打开指南针
		app.mapManager.start();
		super.onResume();
	}
}
