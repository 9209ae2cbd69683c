// Stand-in for the Baidu map SDK (com.baidu.mapapi.SDKInitializer): remembers the application context; the stand-in needs no key check.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	private static Context sContext;

	public static void initialize(Context context) {
		sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}
}
