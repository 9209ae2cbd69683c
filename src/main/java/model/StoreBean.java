/*
 * Holds one supplier header row of the cart list: the supplier id and name, plus checked and
 * editing flags for the row.
 */
package model;

import java.io.Serializable;

/**
 * 购物车中的一个商家（购物车列表用）
 */
public class StoreBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;	// 商家id
	private String name;
	private boolean isChecked;
	private boolean isEditing;

	/**
	 * The only constructor, so every StoreBean starts with all four values given; the flags change
	 * later through setChecked and setEditing.
	 */
	public StoreBean(String id, String name, boolean isChecked, boolean isEditing) {
		this.id = id;
		this.name = name;
		this.isChecked = isChecked;
		this.isEditing = isEditing;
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
}
