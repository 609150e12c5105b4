package com.baidu.mapapi;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's MKRoutePlan: one way to go, made of routes (here one).
 */
public class MKRoutePlan {
	private final List<MKRoute> routes;

	MKRoutePlan(MKRoute route) {
		routes = Collections.singletonList(route);
	}

	public MKRoute getRoute(int index) {
		return routes.get(index);
	}
}
