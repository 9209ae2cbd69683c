// Stand-in for the Baidu location SDK (com.baidu.location.BDLocation): one position report (see DevicePosition for its source).
package com.baidu.location;

public class BDLocation {

	private double latitude;
	private double longitude;
	private String city;
	private String addrStr;

	/** The device position; with its city and address when withAddress, as the SDK gives them only when asked. */
	static BDLocation current(boolean withAddress) {
		BDLocation l = new BDLocation();
		l.latitude = DevicePosition.lat();
		l.longitude = DevicePosition.lng();
		if (withAddress) {
			l.city = DevicePosition.city();
			l.addrStr = DevicePosition.address();
		}
		return l;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getCity() {
		return city;
	}

	public String getAddrStr() {
		return addrStr;
	}
}
