/*
 * Lets the user pick an address on a Baidu map and hands it back to the calling screen as a
 * Locations object. onCreate starts a location client whose MyHandle receives the first fix, sets
 * the city used for searches, shows the address, centres the map and only then enables the search
 * box. After the map loads, every finished pan reverse-geocodes the map centre, and picking a POI
 * search result moves the map to that point. All of these paths write the same locationsResult and
 * tvLocation, which actionSure returns with the RESULT code.
 */
package com.fenvizo.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.example.my_library_baidumap.LocationUtil;
import com.example.my_library_baidumap.Locations;
import com.fenvizo.ltw.R;
import com.fenvizo.pay.adapter.PoiSearchListAdapter;
import com.lc.lock.widget.ClearEditText;
import com.lc.lock.widget.MyCenterPoint;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity registers itself as the geocoder, map-status, POI-search, list-click and search-box
 * listener, so all callbacks below run on this one instance.
 */
public class CheckLocationActivity extends BaseActivity implements
		OnGetGeoCoderResultListener, BaiduMap.OnMapStatusChangeListener,
		OnGetPoiSearchResultListener, AdapterView.OnItemClickListener, TextWatcher {

	@ViewInject(R.id.mv)
	MapView mv;// 百度地图控件
	@ViewInject(R.id.tv_current_location)
	TextView tvLocation;// 当前位置地址
	private BaiduMap bm;// 百度地图对象

	@ViewInject(R.id.center_point)
	MyCenterPoint centerPoint;
	@ViewInject(R.id.et_seach)
	ClearEditText poiSearch;
	@ViewInject(R.id.lv)
	ListView searchResult;

	private LocationClient lc;// 百度提供的类似于gps的收集地理位置的对象
	/**
	 * Result code used both when a location is confirmed in actionSure and again in onDestroy.
	 */
	public static final int RESULT = 256;
	// 百度提供的经纬度反编译成详细地址的geocoder类
	private GeoCoder geoCoder;
	// 定义POI搜索类的对象
	private PoiSearch mPoiSearch;
	/**
	 * Default city for POI searches, replaced by the located city once MyHandle gets a fix.
	 */
	private String cityName = "洛阳";
	// 定义一个值来存放用户选择的那点
	Locations locationsResult;
	// 定义一个适配器对象
	private PoiSearchListAdapter psAdapter = null;
	/**
	 * Backing list handed to psAdapter; onGetPoiResult clears and refills it together with the
	 * adapter so both stay in step.
	 */
	List<PoiInfo> poiInfoList = new ArrayList<>();
	/**
	 * Created in onCreate and destroyed in onDestroy; its listener leaves all three route results
	 * unhandled.
	 */
	RoutePlanSearch mSearch;
	// 设置路线
	OnGetRoutePlanResultListener listener = new OnGetRoutePlanResultListener() {

		@Override
		public void onGetWalkingRouteResult(WalkingRouteResult result) {

		}

		@Override
		public void onGetTransitRouteResult(TransitRouteResult result) {

		}

		@Override
		public void onGetDrivingRouteResult(DrivingRouteResult result) {

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_location);
		// Must run after setContentView so the @ViewInject fields can be found in the inflated
		// layout.
		ViewUtils.inject(this);
		// 得到百度定位的工具类
		LocationUtil util = LocationUtil
				.getInstance(getApplicationContext());
		// 创建LocationClient
		lc = util.createLocationClient(new MyHandle(), mv);
		// Creates geoCoder here, before any map-status callback can call reverseGeoCode on it.
		initBaiduMap(mv);
		initBaseView();
		mTvTitle.setText("选择地址");
		psAdapter = new PoiSearchListAdapter(this,
				R.layout.layout_poisearch_result, poiInfoList);
		searchResult.setAdapter(psAdapter);

		// 创建POI搜索实例
		mPoiSearch = PoiSearch.newInstance();
		// Search results are delivered to onGetPoiResult on this activity.
		mPoiSearch.setOnGetPoiSearchResultListener(this);
		// 创建路线搜索实例
		mSearch = RoutePlanSearch.newInstance();
		// 设置监听
		mSearch.setOnGetRoutePlanResultListener(listener);
	}

	/**
	 * 初始化百度地图时的回调方法
	 */
	BaiduMap.OnMapLoadedCallback mapLoadedCallback = new BaiduMap.OnMapLoadedCallback() {

		@Override
		public void onMapLoaded() {
			// Registering only after the map has loaded means map changes before that point do not
			// trigger reverse geocoding.
			bm.setOnMapStatusChangeListener(CheckLocationActivity.this);

		}
	};

	/**
	 * 百度地图的初始化
	 */
	private void initBaiduMap(MapView mv) {
		// 不显示右上角的放大缩小按钮
		mv.showZoomControls(false);
		// bm is shared by moveMap and onDestroy, so this must run before either is used.
		bm = mv.getMap();
		// 设置初始化时的回调方法
		bm.setOnMapLoadedCallback(mapLoadedCallback);
		// 设置类型为普通地图
		bm.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		// 设置最大放大比例与缩小比例
		bm.setMaxAndMinZoomLevel(22, 16);
		// 创建Geo搜索实例
		geoCoder = GeoCoder.newInstance();
		// 设置监听事件的回调方法
		geoCoder.setOnGetGeoCodeResultListener(this);
	}

	/**
	 * Accepts only when an address is showing, and returns whatever locationsResult holds at that
	 * moment in the "location" extra.
	 */
	public void actionSure(View view) {
		String address = tvLocation.getText().toString().trim();
		if(!TextUtils.isEmpty(address)) {
			Intent intent = new Intent(this,
					BecomeTraderActivity.class);
			intent.putExtra("location", locationsResult);
			setResult(RESULT, intent);
			finish();
		} else {
			showShortToast(R.string.please_select_address);
		}

	}

	/**
	 * Receives fixes from LocationUtil; only LOCATION_SUCCESS is acted on and other message codes
	 * are ignored.
	 */
	class MyHandle extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case LocationUtil.LOCATION_SUCCESS:// 当收集到地址的回调方法
				// 得到当前位置的基本情况
				Locations location = (Locations) msg.obj;
				if (null != location) {
					// 去掉城市名称最后一个字
					cityName = location.getCityName();
					// Keeps all but the last character, so a city name of 3 characters becomes its
					// first 2 before it is used as the search city.
					cityName = cityName.substring(0, cityName.length()-1);
					tvLocation.setText(location.getAddress());
					// 要移动到的点
					LatLng latLng = new LatLng(location.getLat(),
							location.getLon());
					// 当获得当前的位置的时候
					moveMap(latLng);
					// The text watcher is attached only after a fix, so typed searches start once
					// cityName has come from the location.
					poiSearch.addTextChangedListener(CheckLocationActivity.this);
					// Stores the located point as the initial selection, so actionSure can return
					// it even if the user never moves the map.
					locationsResult = location;
				}
				break;

			default:
				break;
			}
		}

	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// Failed forward geocoding is ignored and leaves the current selection unchanged.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {

		} else {
			updateMapStatus(result);
		}
	}

	/**
	 * 更新地图状态，显示当前结果的地址信息
	 * 
	 * @param result
	 *            当前经纬度编译出的结果
	 */
	private void updateMapStatus(GeoCodeResult result) {
		// 更新显示当前的地址
		tvLocation.setText(result.getAddress());
		// Created on demand when no fix has arrived yet; the reverse-geocode and list-click paths
		// use the same pattern.
		if (locationsResult == null)
			locationsResult = new Locations();
		LatLng latLng = result.getLocation();
		locationsResult.setLat(latLng.latitude);
		locationsResult.setLon(latLng.longitude);
		locationsResult.setAddress(result.getAddress());
		moveMap(latLng);
	}

	/**
	 * 移动地图到指定的地址
	 */
	private void moveMap(LatLng latLng) {
		// Zoom 16 is the lowest level allowed by setMaxAndMinZoomLevel(22, 16), so every jump
		// shows the widest view.
		MapStatus mMapStatus = new MapStatus.Builder().target(latLng).zoom(16)
				.build();
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
				.newMapStatus(mMapStatus);
		bm.setMapStatus(mMapStatusUpdate);
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// Unlike updateMapStatus this does not call moveMap, because the request came from the map
		// already being at this point.
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
			if (locationsResult == null)
				locationsResult = new Locations();
			LatLng latLng = result.getLocation();
			locationsResult.setLat(latLng.latitude);
			locationsResult.setLon(latLng.longitude);
			locationsResult.setAddress(result.getAddress());
			tvLocation.setText(result.getAddress());
		}

	}

	/**
	 * Stops the location client first, then releases the map view and the three search objects
	 * created in onCreate and initBaiduMap.
	 */
	@Override
	public void onDestroy() {
		// 退出时销毁定位
		lc.stop();

		// 关闭定位图层
		bm.setMyLocationEnabled(false);
		if (mv != null) {
			mv.onDestroy();
			mv = null;
		}
		// 销毁交通线路
		mSearch.destroy();
		geoCoder.destroy();
		// 销毁poi检索对应对象
		mPoiSearch.destroy();
		// Sets the RESULT code without an intent.
		setResult(RESULT);
		super.onDestroy();
	}

	@Override
	public void onMapStatusChange(MapStatus mapStatus) {
	}

	@Override
	public void onMapStatusChangeFinish(MapStatus mapStatus) {
		// 本方法在地图改变之后执行,即当前屏幕位置发生变化之后就执行
		LatLng latLng = mapStatus.target;
		// Each finished pan or zoom reverse-geocodes the new centre, and the answer arrives in
		// onGetReverseGeoCodeResult.
		if (null != latLng)
			geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
	}

	@Override
	public void onMapStatusChangeStart(MapStatus mapStatus) {

	}

	/**
	 * Picking a result hides the list, makes that POI the selection and centres the map on it.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 获取用户选中那一项的点
		PoiInfo pi = (PoiInfo) parent.getItemAtPosition(position);

		// 重新调整界面，隐藏列表，显示地图位置
		searchResult.setVisibility(View.GONE);
		if (null != pi) {
			tvLocation.setText(pi.address);
			if (locationsResult == null)
				locationsResult = new Locations();
			LatLng latLng = pi.location;
			locationsResult.setLat(latLng.latitude);
			locationsResult.setLon(latLng.longitude);
			locationsResult.setAddress(pi.address);
			moveMap(pi.location);
		}
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {

	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		// A null result or no match leaves the current list as it is.
		if (result == null
				|| result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			// 得到当前的list
			List<PoiInfo> piList = result.getAllPoi();
			// Rows without an address are skipped; for example, 5 POIs of which 2 have a null
			// address give 3 rows.
			if (null != piList && piList.size() > 0) {
				searchResult.setVisibility(View.VISIBLE);
				psAdapter.clear();
				poiInfoList.clear();
				for (PoiInfo info : piList) {
					if (info.address != null) {
						psAdapter.add(info);
						poiInfoList.add(info);
					}
				}
				psAdapter.notifyDataSetChanged();
				// The click handler is attached only once a non-empty list has been shown.
				searchResult.setOnItemClickListener(this);
			}
			return;
		} else if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
			String strInfo = "在";
			for (CityInfo cityInfo : result.getSuggestCityList()) {
				strInfo += cityInfo.city;
				strInfo += ",";
			}
			strInfo += "找到结果";
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	/**
	 * Each edit runs a new search for page 1; an empty box does nothing, so the last list stays as
	 * it is.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s.length() > 0) {
			String searchKey = getEditTextValue(poiSearch);

			if (!TextUtils.isEmpty(searchKey)) {
				// Without a city name the search is sent with only the keyword.
				if(!TextUtils.isEmpty(cityName)) {
					mPoiSearch
					.searchInCity((new PoiCitySearchOption()).city(cityName).keyword(searchKey)
							.pageNum(1));
				} else {
					mPoiSearch
					.searchInCity((new PoiCitySearchOption())
							.keyword(searchKey)
							.pageNum(1));
				}
			} else {
				// Reached when getEditTextValue yields an empty key even though the box has text;
				// the result list is hidden.
				searchResult.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
