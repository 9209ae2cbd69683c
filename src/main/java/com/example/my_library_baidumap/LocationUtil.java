/*
 * A process-wide singleton that builds a Baidu LocationClient with GPS on, bd09ll coordinates and
 * address lookup, then starts it. Each fix is forwarded to the given Handler as a Locations object
 * under LOCATION_SUCCESS. Each createLocationClient call makes a new client that is already
 * started, so the caller must stop every one it gets.
 */
package com.example.my_library_baidumap;

import android.content.Context;
import android.os.Handler;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.MapView;

/**
 * 百度定位工具: 定位成功后向 handler 发送 what=1, obj=Locations 的消息
 */
public class LocationUtil {

	public static final int LOCATION_SUCCESS = 1;

	private static LocationUtil instance;
	private Context mContext;

	private LocationUtil(Context context) {
		mContext = context;
	}

	public static LocationUtil getInstance(Context context) {
		if (instance == null) {
			// Keeps the application context, not the caller's Activity, so the static instance
			// never holds an Activity; later calls swap in the new caller's application context.
			instance = new LocationUtil(context.getApplicationContext());
		} else {
			instance.mContext = context.getApplicationContext();
		}
		return instance;
	}

	/**
	 * 创建并启动定位; 调用者负责 stop()
	 *
	 * @param mapView 地图 (可为 null), 由调用者自己移动到定位点
	 */
	public LocationClient createLocationClient(final Handler handler, MapView mapView) {
		LocationClient lc = new LocationClient(mContext);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// bd09ll asks for Baidu's own latitude/longitude system, so lat and lon are in those
		// coordinates.
		option.setCoorType("bd09ll");
		option.setIsNeedAddress(true);
		lc.setLocOption(option);
		lc.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation bdLocation) {
				// A null fix is dropped without sending any message.
				if (bdLocation == null) {
					return;
				}
				Locations location = new Locations();
				location.setLat(bdLocation.getLatitude());
				location.setLon(bdLocation.getLongitude());
				location.setAddress(bdLocation.getAddrStr());
				location.setCityName(bdLocation.getCity());
				// The listener runs for every fix until the client is stopped, so the handler can
				// receive many messages.
				handler.sendMessage(handler.obtainMessage(LOCATION_SUCCESS, location));
			}
		});
		lc.start();
		return lc;
	}
}
