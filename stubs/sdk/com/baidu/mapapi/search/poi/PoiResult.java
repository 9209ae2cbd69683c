// Stand-in for the Baidu search SDK (com.baidu.mapapi.search.poi.PoiResult): the places a poi search found.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiResult extends SearchResult {

	final List<PoiInfo> pois = new ArrayList<>();
	final List<CityInfo> suggestCities = new ArrayList<>();

	public List<PoiInfo> getAllPoi() {
		return pois;
	}

	public List<CityInfo> getSuggestCityList() {
		return suggestCities;
	}
}
