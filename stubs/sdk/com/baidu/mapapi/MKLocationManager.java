package com.baidu.mapapi;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's location manager: while started, hands the listeners the
 * device's location as Android's LocationManager reports it from the enabled providers, first the
 * last known one, then each update.
 */
public class MKLocationManager {
	private final LocationManager system;
	private final Handler main = new Handler(Looper.getMainLooper());
	private final List<String> providers = new ArrayList<String>();
	private final List<LocationListener> listeners = new ArrayList<LocationListener>();
	private long interval = 1000;
	private boolean running;
	private final android.location.LocationListener relay = location -> {
		for (LocationListener listener : new ArrayList<LocationListener>(listeners)) {
			listener.onLocationChanged(location);
		}
	};

	MKLocationManager(Context context) {
		system = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	/** 0 switches on the GPS provider, any other the network provider. */
	public boolean enableProvider(int provider) {
		String name = provider == 0 ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
		if (!providers.contains(name)) {
			providers.add(name);
			if (running) {
				system.requestLocationUpdates(name, interval, 0, relay, Looper.getMainLooper());
			}
		}
		return true;
	}

	/** The shortest time between two updates is the second number, in seconds. */
	public boolean setNotifyInternal(int maxSeconds, int minSeconds) {
		interval = minSeconds * 1000L;
		return true;
	}

	public void requestLocationUpdates(LocationListener listener) {
		listeners.add(listener);
		if (running) {
			handLastKnown(listener);
		}
	}

	public void removeUpdates(LocationListener listener) {
		listeners.remove(listener);
	}

	void start() {
		if (running) {
			return;
		}
		running = true;
		for (String provider : providers) {
			system.requestLocationUpdates(provider, interval, 0, relay, Looper.getMainLooper());
		}
		for (LocationListener listener : listeners) {
			handLastKnown(listener);
		}
	}

	void stop() {
		running = false;
		system.removeUpdates(relay);
	}

	/** The newest last known location of the enabled providers, on the main thread. */
	private void handLastKnown(final LocationListener listener) {
		Location newest = null;
		for (String provider : providers) {
			Location last = system.getLastKnownLocation(provider);
			if (last != null && (newest == null || last.getTime() > newest.getTime())) {
				newest = last;
			}
		}
		final Location location = newest;
		if (location != null) {
			main.post(() -> {
				if (running && listeners.contains(listener)) {
					listener.onLocationChanged(location);
				}
			});
		}
	}
}
