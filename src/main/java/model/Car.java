/*
 * Groups the cart items of one supplier: supplier_id and supplier identify the merchant,
 * goods_list holds its Goods, and serializing a Car also writes that list and every Goods in it.
 */
package model;

import java.io.Serializable;
import java.util.List;

/**
 * 购物车（按商家分组）
 */
public class Car implements Serializable {
	private static final long serialVersionUID = 1L;
	private String supplier_id;
	private String supplier;
	/**
	 * Null until set; the setter keeps the caller's list itself rather than a copy.
	 */
	private List<Goods> goods_list;

	public String getSupplier_id() {
		return supplier_id;
	}

	public void setSupplier_id(String supplier_id) {
		this.supplier_id = supplier_id;
	}

	public String getSupplier() {
		return supplier;
	}

	public void setSupplier(String supplier) {
		this.supplier = supplier;
	}

	public List<Goods> getGoods_list() {
		return goods_list;
	}

	public void setGoods_list(List<Goods> goods_list) {
		this.goods_list = goods_list;
	}
}
