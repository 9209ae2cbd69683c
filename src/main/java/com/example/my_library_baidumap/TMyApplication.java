package com.example.my_library_baidumap;

import android.app.Application;

import com.baidu.mapapi.SDKInitializer;

public class TMyApplication extends Application {

	/**
	 * Runs once per process before any activity, so the map SDK is ready before any layout uses
	 * it.
	 */
	@Override
	public void onCreate() {
		super.onCreate();

	/*
     * 在使用 SDK 各组间之前初始化 context 信息，传入 ApplicationContext
     * 注意该方法要再setContentView方法之前实现
     */
		SDKInitializer.initialize(this);

	}

}
