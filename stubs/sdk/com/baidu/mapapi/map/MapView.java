// Stand-in for the Baidu map SDK (com.baidu.mapapi.map.MapView): an empty view holding a BaiduMap; it draws no map.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

	private final BaiduMap mMap = new BaiduMap();
	private boolean mShowZoomControls = true;

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BaiduMap getMap() {
		return mMap;
	}

	public void showZoomControls(boolean show) {
		mShowZoomControls = show;
	}

	public void onDestroy() {
		mMap.destroy();
	}
}
