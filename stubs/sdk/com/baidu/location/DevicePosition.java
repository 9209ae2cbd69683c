// Stand-in helper (not part of the Baidu location SDK): the position this device reports, read from the system
// properties fenvizo.lat, fenvizo.lng, fenvizo.province, fenvizo.city, fenvizo.district, fenvizo.street and
// fenvizo.address (default: province + city + district + street), with plain defaults in 洛阳.
package com.baidu.location;

public class DevicePosition {

	public static double lat() {
		return Double.parseDouble(System.getProperty("fenvizo.lat", "34.6197"));
	}

	public static double lng() {
		return Double.parseDouble(System.getProperty("fenvizo.lng", "112.4540"));
	}

	public static String province() {
		return System.getProperty("fenvizo.province", "河南省");
	}

	public static String city() {
		return System.getProperty("fenvizo.city", "洛阳市");
	}

	public static String district() {
		return System.getProperty("fenvizo.district", "洛龙区");
	}

	public static String street() {
		return System.getProperty("fenvizo.street", "开元大道");
	}

	public static String address() {
		return System.getProperty("fenvizo.address", province() + city() + district() + street());
	}
}
