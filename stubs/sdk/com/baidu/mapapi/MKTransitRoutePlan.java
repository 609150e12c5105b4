package com.baidu.mapapi;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's MKTransitRoutePlan: one way to go by public transport, as
 * legs: a walk to the line, the ride, a walk from the line.
 */
public class MKTransitRoutePlan {
	final List<MKRoute> legs;

	MKTransitRoutePlan(MKRoute... legs) {
		this.legs = Arrays.asList(legs);
	}
}
