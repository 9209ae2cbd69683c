/*
 * Serializable address record made of string fields with plain getters and setters. No value is
 * checked or given a default, so any of them may be null. Each value, including the
 * default-address flag, is stored and returned exactly as set.
 */
package model;

import java.io.Serializable;

/**
 * 收货地址
 */
public class Address implements Serializable {
	/**
	 * A fixed serialization version means a changed class keeps the same version instead of
	 * getting a new computed one.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String consignee;	// 收货人
	private String mobile;
	private String zip;
	private String address;
	private String province;
	private String city;
	private String country;
	private String region_lv2;
	private String region_lv3;
	private String region_lv4;
	private String is_default;	// 1 为默认地址

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getConsignee() {
		return consignee;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getZip() {
		return zip;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getRegion_lv2() {
		return region_lv2;
	}

	public void setRegion_lv2(String region_lv2) {
		this.region_lv2 = region_lv2;
	}

	public String getRegion_lv3() {
		return region_lv3;
	}

	public void setRegion_lv3(String region_lv3) {
		this.region_lv3 = region_lv3;
	}

	public String getRegion_lv4() {
		return region_lv4;
	}

	public void setRegion_lv4(String region_lv4) {
		this.region_lv4 = region_lv4;
	}

	/**
	 * The flag is returned as a raw string, so a check for the default address compares strings
	 * instead of reading a number or boolean.
	 */
	public String getIs_default() {
		return is_default;
	}

	public void setIs_default(String is_default) {
		this.is_default = is_default;
	}
}
