package com.baidu.mapapi;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's MKDrivingRouteResult: the plans of a driving search.
 */
public class MKDrivingRouteResult {
	private final MKPlanNode start;
	private final List<MKRoutePlan> plans;

	MKDrivingRouteResult(MKPlanNode start, MKRoutePlan plan) {
		this.start = start;
		this.plans = Collections.singletonList(plan);
	}

	public MKPlanNode getStart() {
		return start;
	}

	public MKRoutePlan getPlan(int index) {
		return plans.get(index);
	}
}
