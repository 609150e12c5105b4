package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK's client (its short name e). Between start d() and stop e(),
 * each request b() reads the device's last known location from Android's LocationManager (the
 * network provider, and GPS when the options switch it on), looks up its city with Android's
 * Geocoder when the options ask for the address, and hands the result, or null when the device
 * knows no location yet, to the listeners when the main thread is next free.
 */
public final class e {
	private final LocationManager system;
	final Geocoder geocoder;
	private final Handler main = new Handler(Looper.getMainLooper());
	private final List<c> listeners = new ArrayList<c>();
	private k option = new k();
	private boolean started;

	public e(Context context) {
		system = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		geocoder = new Geocoder(context);
	}

	/** Adds a listener. */
	public void b(c listener) {
		listeners.add(listener);
	}

	/** Sets the options. */
	public void a(k option) {
		this.option = option;
	}

	/** Starts. */
	public void d() {
		started = true;
	}

	/** Whether it is started. */
	public boolean c() {
		return started;
	}

	/** Stops. */
	public void e() {
		started = false;
	}

	/** Asks for the location; 0 when asked, 1 when not started. */
	public int b() {
		if (!started) {
			return 1;
		}
		final k asked = option;
		main.post(() -> {
			Location newest = null;
			for (String provider : asked.gps ? new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}
					: new String[] {LocationManager.NETWORK_PROVIDER}) {
				Location last = system.getLastKnownLocation(provider);
				if (last != null && (newest == null || last.getTime() > newest.getTime())) {
					newest = last;
				}
			}
			final a result = newest == null ? null
					: new a(newest.getLatitude(), newest.getLongitude(), "all".equals(asked.addressType) ? city(newest) : "");
			if (started) {
				for (c listener : new ArrayList<c>(listeners)) {
					listener.a(result);
				}
			}
		});
		return 0;
	}

	private String city(Location location) {
		try {
			List<Address> found = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			if (found != null && !found.isEmpty() && found.get(0).getLocality() != null) {
				return found.get(0).getLocality();
			}
		} catch (IOException e) {
			// no geocoder service: the city stays unknown
		}
		return "";
	}
}
