// Stand-in for the Baidu search SDK (com.baidu.mapapi.search.geocode.GeoCoder): answers a reverse geocode on the
// main thread with the address the stand-in knows for the point (Places).
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.Places;

public class GeoCoder {

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener mListener;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		mListener = listener;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		if (option == null || option.location == null)
			return false;
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
		result.location = option.location;
		result.address = Places.addressAt(option.location);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mListener != null)
					mListener.onGetReverseGeoCodeResult(result);
			}
		});
		return true;
	}

	public void destroy() {
		mListener = null;
	}
}
