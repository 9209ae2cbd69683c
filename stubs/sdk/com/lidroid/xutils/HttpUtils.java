// Stand-in for xUtils 2 (com.lidroid.xutils): HttpUtils.send hands the request to loopj android-async-http
// as a POST (form fields, multipart when files were added) and calls back on the calling thread's Looper (the main thread).
package com.lidroid.xutils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Map;

import org.apache.http.Header;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

public class HttpUtils {
	private final AsyncHttpClient mClient = new AsyncHttpClient();

	/**
	 * The method argument is ignored and every request is sent as a POST, unlike xUtils, which
	 * sends with the method it is given.
	 */
	public <T> void send(HttpRequest.HttpMethod method, String url,
			com.lidroid.xutils.http.RequestParams params, final RequestCallBack<T> callBack) {
		com.loopj.android.http.RequestParams loopjParams = new com.loopj.android.http.RequestParams();
		if (params != null) {
			for (Map.Entry<String, String> e : params.getStringParams().entrySet()) {
				loopjParams.put(e.getKey(), e.getValue());
			}
			for (Map.Entry<String, File> e : params.getFileParams().entrySet()) {
				try {
					loopjParams.put(e.getKey(), e.getValue());
				} catch (FileNotFoundException ex) {
					callBack.onFailure(new HttpException(ex.getMessage(), ex), ex.getMessage());
					return;
				}
			}
		}
		TextHttpResponseHandler handler = new TextHttpResponseHandler("UTF-8") {
			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				callBack.onSuccess(new ResponseInfo<T>((T) responseString));
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				String msg = throwable != null ? throwable.getMessage() : responseString;
				callBack.onFailure(new HttpException(msg, throwable), msg);
			}
		};
		mClient.post(url, loopjParams, handler);
	}
}
