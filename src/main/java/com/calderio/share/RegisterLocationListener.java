/*
 * Location callback that, for a non-null argument, stores three values from it as strings in the
 * register screen's latitude, longitude and locationCity fields.
 */
package com.calderio.share;

public final class RegisterLocationListener implements com.baidu.location.c {
	final RegisterActivity activity;

	public RegisterLocationListener(RegisterActivity act) {
		this.activity = act;
	}

	public final void a(com.baidu.location.a location) {
		if (location != null) {
			activity.latitude = String.valueOf(location.a());
			activity.longitude = String.valueOf(location.b());
			activity.locationCity = String.valueOf(location.b.b);
		}
	}
}
