/*
 * Shows a paged, pull-to-refresh list of shops returned by BlackShopListOpearation, filtered by a
 * region keyword typed into the search box. The search button, pull-down refresh and pull-up load
 * each set mKeyWord or mPage and call getData, which posts the keyword and page. didSucceed then
 * fills the list, replacing it for page 1 and appending otherwise. It also shows the total count
 * and enables load-more only while pages remain. didFail only closes the waiting dialog.
 */
package com.fenvizo.pay.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.fenvizo.ltw.R;
import com.fenvizo.pay.adapter.CommonAdapter;
import com.fenvizo.pay.adapter.ViewHolder;
import com.fenvizo.pay.operation.BaseOperation;
import com.fenvizo.pay.operation.BlackShopListOpearation;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import model.Shop;

import tools.ClearEditText;
import tools.ImageUtils;

/** 
 *
 * 描述：商家信用列表
 */
public class ShopBlackListActivity extends BaseActivity {

	@ViewInject(R.id.lv_comment_shop_black_list)
	private AbPullListView mAbPullListView = null;
	private BaseAdapter mBaseAdapter;
	
	/**
	 * Current page. Search and refresh reset it to 1, and load-more increments it.
	 */
	private int mPage = 1;
	private int mPageCount;
	
	@ViewInject(R.id.et_search_address)
	private ClearEditText mCTAddress;
	@ViewInject(R.id.tv_black_shop_num)
	private TextView mTvShopNum;
	
	private List<Shop> mShopList;
	
	/**
	 * Region keyword sent with each request; it is empty until the first search and is kept across
	 * refresh and load-more.
	 */
	private String mKeyWord = "";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.shop_black_list);
		ViewUtils.inject(this);// 注入view和事件
		
		initView();
		
		showWaitingDialog();
		getData();
	}

	@OnClick(R.id.btn_search_address)
	public void search(View v){
		// An empty box shakes and shows a toast without sending a request, so the previous keyword
		// and rows remain.
		if (TextUtils.isEmpty(mCTAddress.getText())) {
			mCTAddress.setShakeAnimation();
			showShortToast("请输入查询的地区");
		} else {
			hideKey();
			mKeyWord = mCTAddress.getText().toString();
			// A new keyword starts at page 1, so the reply replaces the old rows.
			mPage = 1;
			showWaitingDialog();
			getData();
		}
		
	}
	
	private void getData() {
		BlackShopListOpearation opearation = new BlackShopListOpearation(mKeyWord,String.valueOf(mPage));
		opearation.startPostRequest(this);
	}

	private void initView() {
		initBaseView();
		
		mTvTitle.setText("商家信用");

		// 设置进度条的样式
		mAbPullListView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullListView.setPullRefreshEnable(true); //下拉刷新
		mAbPullListView.setPullLoadEnable(false); // 上拉加载.

		mShopList = new ArrayList<Shop>();
		mBaseAdapter = new CommonAdapter<Shop>(this, mShopList, R.layout.shop_black_list__item) {

			@Override
			public void convert(ViewHolder helper, Shop item) {
				ImageView imageView = helper.getView(R.id.iv_shop_list_item_pic);
				// A null or empty image URL shows the default picture; setting it here also
				// replaces any image left in a reused row.
				if (item.getFacebook() == null || item.getFacebook().equals("")) {
					imageView.setImageResource(R.drawable.moren_one);
				} else {
					ImageUtils.imgLoader(mContext).displayImage(item.getFacebook(), imageView,ImageUtils.options);
				}
				
				TextView textViewOne = helper.getView(R.id.tv_shop_list_item_name);
				TextView textViewTwo = helper.getView(R.id.tv_shop_list_item_address);
				TextView tvShengshi = helper.getView(R.id.tv_shop_list_item_shengshi);
				textViewOne.setText(item.getMerchant_name());
				textViewTwo.setText(item.getAddress());
				// Province and city are joined with a single space.
				tvShengshi.setText(item.getProvince() + " " + item.getCity());
			}
		};

		mAbPullListView.setDivider(new ColorDrawable(ShopBlackListActivity.this
				.getResources().getColor(R.color.lightgrey)));
		mAbPullListView.setDividerHeight(0);
		mAbPullListView.setAdapter(mBaseAdapter);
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
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
			}
			
		});
	}

	@Override
	public void didSucceed(BaseOperation operation) {
		dismissDialog();
		if (operation.getClass().equals(BlackShopListOpearation.class)) {
			BlackShopListOpearation getOperation = (BlackShopListOpearation) operation;
			// mPageCount must parse as an integer; Integer.valueOf throws NumberFormatException
			// otherwise.
			mPageCount = Integer.valueOf(getOperation.mPageCount);
			
			mTvShopNum.setText(getOperation.mTotalNum);
			
			if (getOperation.mShops != null) {
				// Page 1 replaces the rows; later pages are appended to them.
				if (mShopList != null && mPage == 1) {
					mShopList.clear();
				}
				mShopList.addAll(getOperation.mShops);
				mBaseAdapter.notifyDataSetChanged();
				
				// For example, with a page count of 2, page 1 enables load-more and page 2
				// disables it; a count of 0 disables it on any page.
				if (mPageCount == 0 || mPage >= mPageCount) {
					mAbPullListView.setPullLoadEnable(false);
				} else {
					mAbPullListView.setPullLoadEnable(true);
				}
			}

			// 数据回来停止刷新动画
			if (mAbPullListView != null) {
				try {
					mAbPullListView.stopRefresh();
					mAbPullListView.stopLoadMore();
				} catch (Exception e) {

				}
			}
		}
	}

	@Override
	public void didFail(BaseOperation operation) {
		// Only the dialog is closed; the list is left as it was, and the refresh and load-more
		// animations are not stopped here.
		dismissDialog();
	}
}
