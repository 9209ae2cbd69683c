// Stand-in for the Baidu location SDK (com.baidu.location.LocationClientOption): the options a LocationClient is given.
// Only "need address" changes what the stand-in reports.
package com.baidu.location;

public class LocationClientOption {

	private boolean openGps;
	private String coorType = "gcj02";
	private boolean needAddress;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}

	boolean isNeedAddress() {
		return needAddress;
	}
}
