// Stand-in for xUtils 2 (com.lidroid.xutils): RequestParams, the form fields and files of a request.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {
	private final Map<String, String> mStrings = new LinkedHashMap<String, String>();
	private final Map<String, File> mFiles = new LinkedHashMap<String, File>();

	public void addBodyParameter(String name, String value) {
		mStrings.put(name, value);
	}

	public void addBodyParameter(String name, File file) {
		mFiles.put(name, file);
	}

	public Map<String, String> getStringParams() {
		return mStrings;
	}

	public Map<String, File> getFileParams() {
		return mFiles;
	}
}
