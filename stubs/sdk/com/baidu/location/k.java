package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's client options (its short name k). The client (e) reads
 * the GPS switch a() and the address type b(String): with "all" it looks up the city. The
 * coordinate type and the other switches the caller sets are kept but change nothing here; the
 * coordinates are those of Android's LocationManager.
 */
public final class k {
	boolean gps;
	String addressType = "";
	String coordinateType = "";
	boolean b, c, d, e, f;

	/** Switches the GPS provider on (the network provider is always asked). */
	public void a() {
		gps = true;
	}

	public void a(String coordinateType) {
		this.coordinateType = coordinateType;
	}

	public void b(String addressType) {
		this.addressType = addressType;
	}

	public void b() {
		b = true;
	}

	public void c() {
		c = true;
	}

	public void d() {
		d = true;
	}

	public void e() {
		e = true;
	}

	public void f() {
		f = true;
	}
}
