// Stand-in for the Baidu search SDK (com.baidu.mapapi.search.route.DrivingRouteResult): the app plans no routes.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class DrivingRouteResult extends SearchResult {
}
