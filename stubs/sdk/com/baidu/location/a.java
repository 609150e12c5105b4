package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's location result (its short name a): a() the latitude,
 * b() the longitude, and the field b the address, whose b is the city ("" when not known).
 */
public final class a {
	private final double latitude;
	private final double longitude;
	public final Address b;

	a(double latitude, double longitude, String city) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.b = new Address(city);
	}

	public double a() {
		return latitude;
	}

	public double b() {
		return longitude;
	}

	/** The address of a location. */
	public static final class Address {
		public final String b;

		Address(String city) {
			this.b = city;
		}
	}
}
