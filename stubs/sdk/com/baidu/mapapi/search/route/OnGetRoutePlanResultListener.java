// Stand-in for the Baidu search SDK (com.baidu.mapapi.search.route.OnGetRoutePlanResultListener).
package com.baidu.mapapi.search.route;

public interface OnGetRoutePlanResultListener {

	void onGetWalkingRouteResult(WalkingRouteResult result);

	void onGetTransitRouteResult(TransitRouteResult result);

	void onGetDrivingRouteResult(DrivingRouteResult result);
}
