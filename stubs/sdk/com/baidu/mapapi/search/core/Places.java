// Stand-in helper (not part of the Baidu search SDK): the addresses the search stand-ins know, i.e. every place a
// poi search answered; any other point has the device's address (com.baidu.location.DevicePosition).
package com.baidu.mapapi.search.core;

import com.baidu.location.DevicePosition;
import com.baidu.mapapi.model.LatLng;

import java.util.HashMap;
import java.util.Map;

public class Places {

	private static final Map<LatLng, String> sKnown = new HashMap<>();

	public static synchronized void remember(LatLng point, String address) {
		sKnown.put(point, address);
	}

	public static synchronized String addressAt(LatLng point) {
		String address = sKnown.get(point);
		return address != null ? address : DevicePosition.address();
	}
}
