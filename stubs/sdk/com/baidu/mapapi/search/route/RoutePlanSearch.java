// Stand-in for the Baidu search SDK (com.baidu.mapapi.search.route.RoutePlanSearch): holds its listener; the app
// starts no route search, so none is offered.
package com.baidu.mapapi.search.route;

public class RoutePlanSearch {

	private OnGetRoutePlanResultListener mListener;

	private RoutePlanSearch() {
	}

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		mListener = listener;
	}

	public void destroy() {
		mListener = null;
	}
}
