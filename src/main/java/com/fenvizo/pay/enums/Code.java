/*
 * Response-code values; Success carries 1, which callers read through getValue.
 */
package com.fenvizo.pay.enums;

/**
 * 返回码
 */
public enum Code {

Success(1);	//成功

	private final int value;

	Code(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
