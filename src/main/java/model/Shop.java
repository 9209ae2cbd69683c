/*
 * Holds one merchant record as strings: names, address parts, contact, coordinates, sales figures
 * and images. It appears both as Goods.supplier_info and as its own supplier_info field, so a Shop
 * can wrap a further Shop. Getters return and setters store values as given, with no parsing.
 */
package model;

import java.io.Serializable;

/**
 * 商家
 */
public class Shop implements Serializable {
	/**
	 * Fixed at 1; serialized shops stay readable after fields are added, but a renamed field reads
	 * back as null.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String merchant_name;
	private String address;
	private String province;
	private String city;
	private String facebook;	// 店铺图片
	private String facethumb;
	private String mobile;
	/**
	 * latitude and longitude are text; map or distance code must parse them, for example
	 * Double.parseDouble("31.2"), and handle null or empty values.
	 */
	private String latitude;
	private String longitude;
	private String manage_item;
	private String buy_count;
	/**
	 * buy_count and current_price are strings here too, with the same parsing needs as in Goods.
	 */
	private String current_price;
	private String likes;
	/**
	 * Stored as given; nothing here computes it from latitude and longitude.
	 */
	private String distance;
	private String ranglitype;
	private String icon_img;
	/**
	 * A Shop nested in a Shop; a chain of these ends where supplier_info is null, and object
	 * serialization writes a loop back to an earlier Shop as a back reference.
	 */
	private Shop supplier_info;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMerchant_name() {
		return merchant_name;
	}

	public void setMerchant_name(String merchant_name) {
		this.merchant_name = merchant_name;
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

	public String getFacebook() {
		return facebook;
	}

	public void setFacebook(String facebook) {
		this.facebook = facebook;
	}

	public String getFacethumb() {
		return facethumb;
	}

	public void setFacethumb(String facethumb) {
		this.facethumb = facethumb;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getManage_item() {
		return manage_item;
	}

	public void setManage_item(String manage_item) {
		this.manage_item = manage_item;
	}

	public String getBuy_count() {
		return buy_count;
	}

	public void setBuy_count(String buy_count) {
		this.buy_count = buy_count;
	}

	public String getCurrent_price() {
		return current_price;
	}

	public void setCurrent_price(String current_price) {
		this.current_price = current_price;
	}

	public String getLikes() {
		return likes;
	}

	public void setLikes(String likes) {
		this.likes = likes;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getRanglitype() {
		return ranglitype;
	}

	public void setRanglitype(String ranglitype) {
		this.ranglitype = ranglitype;
	}

	public String getIcon_img() {
		return icon_img;
	}

	public void setIcon_img(String icon_img) {
		this.icon_img = icon_img;
	}

	public Shop getSupplier_info() {
		return supplier_info;
	}

	public void setSupplier_info(Shop supplier_info) {
		this.supplier_info = supplier_info;
	}
}
