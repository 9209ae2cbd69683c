// Stand-in for the Baidu search SDK (com.baidu.mapapi.search.poi.PoiDetailResult): the stand-in gives no place details.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
