// Stand-in for xUtils 2 (com.lidroid.xutils): HttpException, the failure handed to RequestCallBack.onFailure.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
	public HttpException(String detailMessage, Throwable cause) {
		super(detailMessage, cause);
	}
}
