/*
 * Serializable record of nine string properties with plain getters and setters. No value is
 * checked or given a default, so any of them may be null, and each is returned exactly as set.
 */
package model;

import java.io.Serializable;

/**
 * 银行、银行卡、让利类型
 */
public class Bank implements Serializable {
	/**
	 * A fixed serialization version means a changed class keeps the same version instead of
	 * getting a new computed one.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String bank_name;
	private String bankcard;	// 卡号
	private String bankcode;
	private String img;
	private String real_name;
	private String mid;
	private String value;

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

	public String getBank_name() {
		return bank_name;
	}

	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}

	public String getBankcard() {
		return bankcard;
	}

	/**
	 * The card number is stored unchanged as given; no format or length is checked here.
	 */
	public void setBankcard(String bankcard) {
		this.bankcard = bankcard;
	}

	public String getBankcode() {
		return bankcode;
	}

	public void setBankcode(String bankcode) {
		this.bankcode = bankcode;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getReal_name() {
		return real_name;
	}

	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
