package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's listener (its short name c): hears each location the
 * client (e) finds, or null when the device knows none.
 */
public interface c {

	void a(a location);
}
