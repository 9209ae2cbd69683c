/*
 * Key names used to read fields from server JSON replies, exposed through getValue.
 */
package com.fenvizo.pay.enums;

/**
 * 服务器返回结果中的键
 */
public enum Result {

RESPONCODE("response_code"),	//返回码，1 为成功
INFO("show_err");				//错误信息

	private final String value;

	Result(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
