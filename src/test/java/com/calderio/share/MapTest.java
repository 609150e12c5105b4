/*
 * Tests the branch map screen and the location that RegisterActivity posts. deviceAt places a last
 * known GPS fix in the application's shadow LocationManager, map builds MapSearchActivity from a
 * Profile whose fields supply the title, the numbers and the address line, and shows scans the
 * overlays of the static mapView. The tests check route buttons and overlays, dialling, and the
 * card text the register screen sends. A @Before hook clears the map manager that BMapApiDemoApp
 * keeps, because every test gets a new application.
 */
package com.calderio.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.baidu.mapapi.Overlay;
import com.baidu.mapapi.RouteOverlay;
import com.baidu.mapapi.TransitOverlay;
import com.lorsazo.enterprise.model.Profile;
import com.lorsazo.enterprise.utils.BMapApiDemoApp;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The branch map (title, pop-up, marker, calling, route searches from the device's location) and
 * the location that registering sends.
 */
public class MapTest extends AppTestBase {

	@Before
	public void newMapManager() {
		// the manager is kept for the process; each test has a new application and LocationManager
		BMapApiDemoApp.getInstance().mapManager = null;
	}

	private static void deviceAt(double latitude, double longitude) {
		// The fix is stored on this test's application LocationManager as the GPS provider's last
		// known location, stamped with the current time.
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setTime(System.currentTimeMillis());
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
	}

	private static MapSearchActivity map(String numbers) {
		// Profile fields are reused: phone becomes the title, address holds comma-separated
		// numbers and email the address line, as the assertions below confirm.
		Profile branch = new Profile();
		branch.setPhone("武汉江汉网点");
		branch.setName("114.2706,30.5884");
		// Two numbers joined by a comma show one per line in the pop-up, and the call button then
		// offers a choice instead of dialling at once.
		branch.setAddress(numbers);
		branch.setEmail("武汉市江汉区解放大道688号");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapSearchActivity.class).putExtra("pvo", branch);
		return Robolectric.buildActivity(MapSearchActivity.class, intent).setup().get();
	}

	private static boolean shows(Class<? extends Overlay> type) {
		// mapView is static, so this checks the overlays of the most recently built map activity.
		for (Overlay overlay : MapSearchActivity.mapView.getOverlays()) {
			if (type.isInstance(overlay)) {
				return true;
			}
		}
		return false;
	}

	/** The title, pop-up, marker; each route search from the device highlights its button and shows the route; refresh clears it. */
	@Test
	public void branchMapShowsRoutesFromTheDevice() throws Exception {
		deviceAt(30.5500, 114.3000);
		MapSearchActivity activity = map("027-85551201,027-85551202");
		assertEquals("武汉江汉网点", activity.titleView.getText().toString());
		assertEquals("027-85551201\n027-85551202", ((TextView) MapSearchActivity.popView.findViewById(R.id.tel)).getText().toString());
		assertEquals("地址: 武汉市江汉区解放大道688号", ((TextView) MapSearchActivity.popView.findViewById(R.id.address)).getText().toString());
		assertTrue(MapSearchActivity.mapView.getOverlays().contains(activity.overlay));
		// startPoint is set once the activity has taken the device location; the route searches
		// below start from it.
		waitUntil(() -> activity.startPoint != null);

		activity.driveButton.performClick();
		// Each route button switches to its highlighted drawable (car1, bus1, foot1) and resets
		// the others; transit results show as a TransitOverlay, while driving and walking show as
		// a RouteOverlay.
		waitUntil(() -> shows(RouteOverlay.class));
		assertEquals(R.drawable.car1, shadowOf(activity.driveButton.getBackground()).getCreatedFromResId());
		activity.transitButton.performClick();
		waitUntil(() -> shows(TransitOverlay.class));
		assertEquals(R.drawable.bus1, shadowOf(activity.transitButton.getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.car, shadowOf(activity.driveButton.getBackground()).getCreatedFromResId());
		activity.walkButton.performClick();
		waitUntil(() -> shows(RouteOverlay.class));
		assertEquals(R.drawable.foot1, shadowOf(activity.walkButton.getBackground()).getCreatedFromResId());

		// Refresh removes the route, keeps the branch marker and resets the walk button to its
		// plain drawable.
		activity.refreshButton.performClick();
		assertFalse(shows(RouteOverlay.class));
		assertTrue(MapSearchActivity.mapView.getOverlays().contains(activity.overlay));
		assertEquals(R.drawable.foot, shadowOf(activity.walkButton.getBackground()).getCreatedFromResId());
		// Pausing must remove every location listener the activity registered.
		activity.onPause();
		assertTrue(shadowOf(activity.getSystemService(LocationManager.class)).getLocationUpdateListeners().isEmpty());
	}

	/** Without a device location there is no route: the person is told so and the map keeps its marker. */
	@Test
	public void routeWithoutLocationSaysNothingFound() throws Exception {
		// No deviceAt call here, so there is no last known location: the drive search ends in the
		// not-found toast, and the marker stays the only overlay.
		MapSearchActivity activity = map("027-85551201");
		activity.driveButton.performClick();
		waitUntil(() -> "抱歉，未找到结果".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, MapSearchActivity.mapView.getOverlays().size());
	}

	/** One number is dialled at once; of several, the person picks one. */
	@Test
	public void callDialsTheOnlyNumberOrThePickedOne() {
		MapSearchActivity single = map("027-87651203");
		MapSearchActivity.popView.findViewById(R.id.call).performClick();
		// A single number is dialled at once with "tel:" plus the number as the intent data.
		assertEquals("tel:027-87651203", shadowOf(single).getNextStartedActivity().getDataString());

		MapSearchActivity several = map("027-85551201,027-85551202");
		MapSearchActivity.popView.findViewById(R.id.call).performClick();
		AlertDialog pick = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(2, pick.getListView().getAdapter().getCount());
		// Item 1 is the second number; choosing it fires ACTION_CALL with that number.
		shadowOf(pick).clickOnItem(1);
		Intent call = shadowOf(several).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:027-85551202", call.getDataString());
	}

	/** The profile that registering posts carries the location the location client delivered. */
	@Test
	public void registeringSendsTheDeviceLocation() throws Exception {
		deviceAt(30.5928, 114.3055);
		// The activity is only created, not started, so the Geocoder held in the location client's
		// private "geocoder" field can be given its reply before location work begins.
		ActivityController<RegisterActivity> controller = Robolectric.buildActivity(RegisterActivity.class).create();
		RegisterActivity activity = controller.get();
		Address address = new Address(Locale.CHINA);
		address.setLocality("武汉市");
		shadowOf(ReflectionHelpers.<Geocoder>getField(activity.locationClient, "geocoder"))
				.setFromLocation(Collections.singletonList(address));
		controller.start().postCreate(null).resume().visible();
		// latitude stays an empty string until the location client delivers a fix.
		waitUntil(() -> !"".equals(activity.latitude));

		activity.phoneEdit.setText("13912345678");
		activity.codeEdit.setText("000000");
		activity.commitButton.performClick();
		File sent = new File(server.store, "sendcard.txt");
		// The server writes the posted card to sendcard.txt; the wait polls until the latitude
		// appears, then checks the longitude and the city taken from the primed Address.
		waitUntil(() -> read(sent).contains("<lat><![CDATA[30.5928]]></lat>"));
		String card = read(sent);
		assertTrue(card.contains("<lng><![CDATA[114.3055]]></lng>"));
		assertTrue(card.contains("<dw_chengshi><![CDATA[武汉市]]></dw_chengshi>"));
	}

	private static String read(File file) {
		try {
			// A missing file reads as "", so the wait keeps polling until the server has written
			// it; any other read error fails the test.
			return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}
}
