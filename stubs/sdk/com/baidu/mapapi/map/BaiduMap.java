// Stand-in for the Baidu map SDK (com.baidu.mapapi.map.BaiduMap): keeps the map's status (centre, zoom, type)
// without drawing anything. It "loads" at once, and each status change is reported to the status listener on
// the main thread (start, change, finish), as after an animation.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.DevicePosition;
import com.baidu.mapapi.model.LatLng;

public class BaiduMap {

	public static final int MAP_TYPE_NORMAL = 1;

	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private MapStatus mStatus = new MapStatus(new LatLng(DevicePosition.lat(), DevicePosition.lng()), 12f);
	private int mMapType = MAP_TYPE_NORMAL;
	private float mMaxZoom = 21f;
	private float mMinZoom = 3f;
	private boolean mMyLocationEnabled;
	private OnMapStatusChangeListener mStatusListener;
	private boolean mDestroyed;

	BaiduMap() {
	}

	public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!mDestroyed && callback != null)
					callback.onMapLoaded();
			}
		});
	}

	/**
	 * Only stored here, as nothing is drawn, whereas the SDK's map switches its shown tiles to the
	 * given type.
	 */
	public void setMapType(int type) {
		mMapType = type;
	}

	public void setMaxAndMinZoomLevel(float max, float min) {
		mMaxZoom = max;
		mMinZoom = min;
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		mStatusListener = listener;
	}

	public void setMapStatus(MapStatusUpdate update) {
		final MapStatus old = mStatus;
		MapStatus s = update.status;
		final MapStatus now = new MapStatus(s.target != null ? s.target : old.target,
				Math.max(mMinZoom, Math.min(mMaxZoom, s.zoom)));
		mStatus = now;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				OnMapStatusChangeListener l = mStatusListener;
				if (mDestroyed || l == null)
					return;
				l.onMapStatusChangeStart(old);
				l.onMapStatusChange(now);
				l.onMapStatusChangeFinish(now);
			}
		});
	}

	/**
	 * Only stored, whereas the SDK's map turns its my-location layer on or off with this flag.
	 */
	public void setMyLocationEnabled(boolean enabled) {
		mMyLocationEnabled = enabled;
	}

	void destroy() {
		mDestroyed = true;
		mStatusListener = null;
	}
}
