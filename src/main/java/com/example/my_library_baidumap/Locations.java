/*
 * A serializable holder for one location fix (latitude, longitude, address text and city name),
 * filled by LocationUtil and passed in a Handler message. The fields are boxed Doubles and
 * Strings, so any of them stays null when it is not set.
 */
package com.example.my_library_baidumap;

import java.io.Serializable;

/**
 * 定位结果: 经纬度、地址、城市名
 */
public class Locations implements Serializable {

	private static final long serialVersionUID = 1L;

	private Double lat;
	private Double lon;
	private String address;
	private String cityName;

	public Locations() {
	}

	public Double getLat() {
		return lat;
	}

	public void setLat(Double lat) {
		this.lat = lat;
	}

	public Double getLon() {
		return lon;
	}

	public void setLon(Double lon) {
		this.lon = lon;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
}
