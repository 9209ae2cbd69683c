/*
 * Holds one cart line for the cart list: identity and display text, prices as doubles, quantity
 * limit and status as ints, and the row's checked and editing state. All twelve values must be
 * passed to the single constructor, because no no-arg constructor exists; the setters then change
 * them one by one. Prices and counts are primitives, so unlike in Goods they can never be null.
 */
package model;

import java.io.Serializable;

/**
 * 购物车中的一件商品（购物车列表用）
 */
public class GoodsBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;	// 购物车条目id
	private String name;
	private String imageUrl;
	private String desc;	// 规格
	/**
	 * Prices are binary doubles: 0.1 plus 0.2 gives 0.30000000000000004, so totals summed from
	 * them carry such tails.
	 */
	private double primePrice;	// 原价
	private double price;	// 单价
	/**
	 * Nothing here keeps count between 1 and maxCount; setCount stores any int, including 0 or
	 * negatives.
	 */
	private int count;	// 数量
	private int maxCount;	// 最多可买数量
	private int goodsStatus;	// 1 为有效
	/**
	 * isChecked and isEditing are view state only, changed through setChecked and setEditing,
	 * whose names drop the is prefix.
	 */
	private boolean isChecked;
	private boolean isEditing;
	private String platformSelf;	// 1 为购物券商品

	public GoodsBean(String id, String name, String imageUrl, String desc, double primePrice, double price, int count,
			int maxCount, int goodsStatus, boolean isChecked, boolean isEditing, String platformSelf) {
		this.id = id;
		this.name = name;
		this.imageUrl = imageUrl;
		this.desc = desc;
		this.primePrice = primePrice;
		this.price = price;
		this.count = count;
		this.maxCount = maxCount;
		this.goodsStatus = goodsStatus;
		this.isChecked = isChecked;
		this.isEditing = isEditing;
		this.platformSelf = platformSelf;
	}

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

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public double getPrimePrice() {
		return primePrice;
	}

	public void setPrimePrice(double primePrice) {
		this.primePrice = primePrice;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getMaxCount() {
		return maxCount;
	}

	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}

	public int getGoodsStatus() {
		return goodsStatus;
	}

	public void setGoodsStatus(int goodsStatus) {
		this.goodsStatus = goodsStatus;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public boolean isEditing() {
		return isEditing;
	}

	public void setEditing(boolean isEditing) {
		this.isEditing = isEditing;
	}

	public String getPlatformSelf() {
		return platformSelf;
	}

	public void setPlatformSelf(String platformSelf) {
		this.platformSelf = platformSelf;
	}
}
