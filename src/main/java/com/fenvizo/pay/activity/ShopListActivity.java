/*
 * Shows a paged, pull-to-refresh list of shops in one category and city, sorted by sales, distance
 * or price. onCreate reads the category and city from the Intent, starts a location client whose
 * MyHandle fills the coordinates, selects sales order and requests page 1. Each sort button
 * recolors the three tabs, resets to page 1 and requests again. Pull gestures reset or advance
 * mPage. didSucceed replaces the list on page 1, appends on later pages, toggles load-more from
 * the response's page count, and swaps between the list and an empty placeholder. Tapping a row
 * opens ShopDetailTwoActivity with that shop's supplier info and coordinates.
 */
package com.fenvizo.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.baidu.location.LocationClient;
import com.example.my_library_baidumap.LocationUtil;
import com.example.my_library_baidumap.Locations;
import com.fenvizo.ltw.R;
import com.fenvizo.pay.adapter.ShopListAdapter;
import com.fenvizo.pay.operation.BaseOperation;
import com.fenvizo.pay.operation.ShopListOpearation;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;

import model.Shop;

public class ShopListActivity extends BaseActivity {
	@ViewInject(R.id.rlyt_no_shop)
	private RelativeLayout mIvShop;
	@ViewInject(R.id.lv_comment_list)
	private AbPullListView mAbPullListView = null;// 列表
	@ViewInject(R.id.tv_type_sale)
	private TextView mTvSale;// 销量
	@ViewInject(R.id.tv_type_distance)
	private TextView mTvDistance;// 距离
	@ViewInject(R.id.tv_type_price)
	private TextView mTvPrice;// 价格
	private ShopListAdapter mShopListAdapter = null;// 适配器
	private ArrayList<Shop> mShopList = new ArrayList<Shop>();;
	/**
	 * Sort key sent with every request, one of "sales", "distance" or "price"; onCreate sets it to
	 * "sales".
	 */
	private String mOrderType = "";
	private String mCategoryId = "";
	private String mCityId = "";
	private int mPage = 1;// 加载的页数
	/**
	 * Total page count from the last response; 0 disables further loading.
	 */
	private int mCount;// 总页数
	Locations location = null;// 定位
	private LocationClient lc; // 定位
	/**
	 * Filled only by MyHandle once a location fix arrives; these stay empty strings until then.
	 */
	private String mLonLat = "";// 我的经度与纬度
	private String mLon = "";// 我的经度
	private String mLat = "";// 我的纬度 
	private String mCategoryTitle = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LocationUtil lu = LocationUtil.getInstance(getApplicationContext());
		// The fix comes asynchronously, so the first request from onCreate may go out with empty
		// coordinates, including when the list is later sorted by distance before any fix.
		lc = lu.createLocationClient(new MyHandle(), null);
		setContentView(R.layout.shop_comment_list);
		ViewUtils.inject(this);
		initView();
		if (getIntent()!=null) {
			mCategoryTitle = getIntent().getStringExtra("categoryTitle");
			mCategoryId = getIntent().getStringExtra("categoryId");
			mCityId = getIntent().getStringExtra("cityId");
		}
		mTvTitle.setText(mCategoryTitle);
		showWaitingDialog();
		mOrderType = "sales";// 按销量
		// Only the sales tab is highlighted here; the other two keep their layout colors until a
		// sort button is tapped.
		mTvSale.setTextColor(getResources().getColor(R.color.defualt_gold_bg));
		getData();
	}

	@OnClick(R.id.tv_type_sale)
	public void sale(View v) {
		showWaitingDialog();
		mOrderType = "sales";// 按销量
		mTvSale.setTextColor(getResources().getColor(R.color.defualt_gold_bg));
		mTvDistance.setTextColor(getResources().getColor(R.color.defualt_gray));
		mTvPrice.setTextColor(getResources().getColor(R.color.defualt_gray));
		// Resetting to page 1 makes didSucceed discard the rows sorted the old way instead of
		// appending to them.
		mPage = 1;
		getData();
	}

	@OnClick(R.id.tv_type_distance)
	public void distance(View v) {
		showWaitingDialog();
		mOrderType = "distance";// 按距离
		mTvSale.setTextColor(getResources().getColor(R.color.defualt_gray));
		mTvDistance.setTextColor(getResources().getColor(R.color.defualt_gold_bg));
		mTvPrice.setTextColor(getResources().getColor(R.color.defualt_gray));
		mPage = 1;
		getData();
	}

	@OnClick(R.id.tv_type_price)
	public void price(View v) {
		showWaitingDialog();
		mOrderType = "price";// 按价格
		mTvSale.setTextColor(getResources().getColor(R.color.defualt_gray));
		mTvDistance.setTextColor(getResources().getColor(R.color.defualt_gray));
		mTvPrice.setTextColor(getResources().getColor(R.color.defualt_gold_bg));
		mPage = 1;
		getData();
	}

	/**
	 * The keyword is left empty; category, city, page, coordinates and sort order all come from
	 * the fields at the moment of the call.
	 */
	private void getData() {
		ShopListOpearation opearation = new ShopListOpearation(
				"", mCategoryId, mCityId,
				mPage + "", mLon, mLat, mOrderType);
		opearation.startPostRequest(this);
	}

	private void initView() {
		initBaseView();
		mAbPullListView.setPullRefreshEnable(true);
		// Load-more is enabled only after didSucceed sees that more pages exist.
		mAbPullListView.setPullLoadEnable(false);
		mAbPullListView.setAbOnListViewListener(new AbOnListViewListener() {

			@Override
			public void onRefresh() {
				mPage = 1;
				getData();
			}

			@Override
			public void onLoadMore() {
				mPage++;
				getData();
			}
		});
		
		mAbPullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(ShopListActivity.this,
						ShopDetailTwoActivity.class);
				// position - 1 maps the clicked row to mShopList, so position 1 is the first shop.
				intent.putExtra("shop", mShopList.get(position - 1)
						.getSupplier_info());
				intent.putExtra("LonLat", mLonLat);
				startActivity(intent);
			}

		});
	}

	@Override
	public void didSucceed(BaseOperation operation) {
		dismissDialog();
		if (operation.getClass().equals(ShopListOpearation.class)) {

			ShopListOpearation mShopListOpearation = (ShopListOpearation) operation;
			mCount = mShopListOpearation.mPageCount;
			// On page 1 the list is cleared and a new adapter is bound, so a refresh or a sort
			// change replaces rows rather than appending.
			if (mShopList != null && mPage == 1) {
				mShopList.clear();
				mShopListAdapter = new ShopListAdapter(mShopList,
						ShopListActivity.this);
				mAbPullListView.setAdapter(mShopListAdapter);
			}
			if (mShopListOpearation.mShops != null) {

				mShopList.addAll(mShopListOpearation.mShops);
				mShopListAdapter.notifyDataSetChanged();
			}
			// With mCount 2, page 1 enables load-more and page 2 disables it; a count of 0 also
			// disables it.
			if (mPage == mCount || mCount == 0) {
				mAbPullListView.setPullLoadEnable(false);
			} else {
				mAbPullListView.setPullLoadEnable(true);
			}
			// An empty result shows the placeholder in place of the list.
			if (mShopList != null && mShopList.size() != 0) {
				mIvShop.setVisibility(View.GONE);
				mAbPullListView.setVisibility(View.VISIBLE);
			} else {

				mIvShop.setVisibility(View.VISIBLE);
				mAbPullListView.setVisibility(View.GONE);
			}
			if (null != mAbPullListView) {
				// Stops whichever indicator is running, since either gesture could have triggered
				// the request; exceptions here are swallowed.
				try {
					mAbPullListView.stopRefresh();
					mAbPullListView.stopLoadMore();
				} catch (Exception e) {
				}
			}

		}
	}
	
	@Override
	public void onDestroy() {
		if (lc != null) {
			lc.stop();
		}
		super.onDestroy();
	}

	class MyHandle extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Coordinates are kept as separate strings for requests and as a "lon,lat" pair for
			// the detail screen; only requests sent after this point pick them up.
			case LocationUtil.LOCATION_SUCCESS:
				location = (Locations) msg.obj;
				if (location != null) {

					mLonLat = location.getLon() + "," + location.getLat();
					mLon = location.getLon() + "";
					mLat = location.getLat() + "";
				}
				break;

			default:
				break;
			}
		}

	};
}
