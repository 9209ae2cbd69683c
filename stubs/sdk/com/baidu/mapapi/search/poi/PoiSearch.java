// Stand-in for the Baidu search SDK (com.baidu.mapapi.search.poi.PoiSearch): answers a city search on the main
// thread with one place named after the keyword ("<city><keyword>", next to the device position; every page
// holds it), or RESULT_NOT_FOUND for an empty keyword. The place is remembered for reverse geocoding (Places).
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.DevicePosition;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.SearchResult;

public class PoiSearch {

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private OnGetPoiSearchResultListener mListener;

	private PoiSearch() {
	}

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		mListener = listener;
	}

	public boolean searchInCity(PoiCitySearchOption option) {
		final PoiResult result = new PoiResult();
		String keyword = option.keyword == null ? "" : option.keyword.trim();
		if (keyword.length() == 0) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		} else {
			PoiInfo info = new PoiInfo();
			info.name = keyword;
			info.city = option.city != null && option.city.length() > 0 ? option.city : DevicePosition.city();
			info.address = info.city + keyword;
			info.location = new LatLng(DevicePosition.lat() + 0.001, DevicePosition.lng() + 0.001);
			Places.remember(info.location, info.address);
			result.pois.add(info);
		}
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mListener != null)
					mListener.onGetPoiResult(result);
			}
		});
		return true;
	}

	public void destroy() {
		mListener = null;
	}
}
