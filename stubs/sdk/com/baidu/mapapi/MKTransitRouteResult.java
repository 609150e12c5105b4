package com.baidu.mapapi;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's MKTransitRouteResult: the plans of a transit search.
 */
public class MKTransitRouteResult {
	private final MKPlanNode start;
	private final List<MKTransitRoutePlan> plans;

	MKTransitRouteResult(MKPlanNode start, MKTransitRoutePlan plan) {
		this.start = start;
		this.plans = Collections.singletonList(plan);
	}

	public MKPlanNode getStart() {
		return start;
	}

	public MKTransitRoutePlan getPlan(int index) {
		return plans.get(index);
	}
}
