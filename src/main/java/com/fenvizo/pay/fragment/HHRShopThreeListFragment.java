/*
 * Shows a paged, pull-to-refresh list of shops for one type, with a header that displays the total
 * shop count reported by the server. getData posts a shop request for mType and mPage. didSucceed
 * updates the total and page count, then replaces or extends the list shared with the adapter.
 * didFail moves the page back after any failed request. The type is kept in the fragment
 * arguments, so a recreated instance can still read it.
 */
package com.fenvizo.pay.fragment;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.fenvizo.ltw.R;
import com.fenvizo.pay.adapter.CommonAdapter;
import com.fenvizo.pay.adapter.ViewHolder;
import com.fenvizo.pay.operation.BaseOperation;
import com.fenvizo.pay.operation.HHRShopOpearation;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import model.Shop;

import tools.ImageUtils;
import tools.OftenUseTools;

/**
 * 商家列表
 * 
 */
@SuppressLint("InflateParams")
public class HHRShopThreeListFragment extends BaseFragment {

	@ViewInject(R.id.lv_comment_list)
	private AbPullListView mAbPullListView = null;

	/**
	 * Total pages from the last response; 0 or a value no greater than mPage turns load-more off.
	 */
	private int mPageCount;
	private BaseAdapter mBaseAdapter;
	/**
	 * Created in initView and shared with the adapter, so it is only mutated in place.
	 */
	private List<Shop> mShopList ;
	private View mHeadView;

	private TextView mTvZongShu,mTvZongShuTitle;

	/**
	 * 1-based page number: onRefresh resets it to 1, onLoadMore raises it and didFail lowers it.
	 */
	private int mPage = 1;
	private String mType = "";

	public HHRShopThreeListFragment() {
	}

	public HHRShopThreeListFragment(String type) {
		this.mType = type;
		// The type goes into the arguments, which onCreateView reads back after a framework
		// recreation.
		setArguments(new Bundle());
		getArguments().putString("type", type);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mType = getArguments().getString("type");
		// Inflation, injection and the first fetch happen only once, and later calls reuse the
		// cached view.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.comment_list_no_title,
					container, false);
			ViewUtils.inject(this, mRootView);
			initView();
			showWaittingDialog();
			getData();
		}
		// The cached root is detached from its old container before it is returned, because a view
		// that already has a parent cannot be added again.
		ViewGroup parent = (ViewGroup) mRootView.getParent();
		if (parent != null) {
			parent.removeView(mRootView);
		}
		return mRootView;
	}

	private void getData(){
		HHRShopOpearation opearation = new HHRShopOpearation(mType, String.valueOf(mPage));
		opearation.startPostRequest(HHRShopThreeListFragment.this);
	}
	
	// 初始化界面
	@SuppressLint({ "ResourceAsColor", "NewApi" })
	private void initView() {
		mAbPullListView.getHeaderView().setHeaderProgressBarDrawable(
				getResources().getDrawable(R.drawable.progress_circular));
		mAbPullListView.setPullRefreshEnable(true);
		// Load-more stays off until a response reports further pages.
		mAbPullListView.setPullLoadEnable(false);
		// 加载头部
		mHeadView = LayoutInflater.from(getActivity()).inflate(
				R.layout.my_heart_head, null);
		RelativeLayout mRlContent = (RelativeLayout) mHeadView
				.findViewById(R.id.rlyt_herat_head_bg);
		mTvZongShu = (TextView) mHeadView.findViewById(R.id.tv_my_heart_num);
		mTvZongShuTitle = (TextView) mHeadView.findViewById(R.id.tv_my_heart_list_tilte);
		mTvZongShuTitle.setText("系列商家总数");
		
		LinearLayout mLlyt = (LinearLayout) mHeadView.findViewById(R.id.llyt_my_list_three_tile_two);
		mLlyt.setVisibility(View.GONE);
		
		int width = OftenUseTools.getDeviceWidth(getActivity());
		// The header height is 26% of the device width, truncated; for example, a width of 1080
		// gives 280.
		int heigth = (int) (width * 0.26);
		mRlContent.setLayoutParams(new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, heigth));
		// The header is added before setAdapter below, which older ListView versions require for
		// addHeaderView.
		mAbPullListView.addHeaderView(mHeadView, null, true);
		
		mShopList = new ArrayList<Shop>();
		// 设置listAdapter
		mBaseAdapter = new CommonAdapter<Shop>(getActivity(), mShopList,
				R.layout.shop_list_two_item) {
			@Override
			public void convert(ViewHolder helper, final Shop item) {
				ImageView mIv = (ImageView) helper.getView(R.id.iv_shop_list_item_pic);
				if(item.getFacebook()!=null&&!item.getFacebook().equals("")){
					ImageUtils.imgLoader(mContext).displayImage(item.getFacebook(), mIv, ImageUtils.options);
				}else{
					mIv.setImageResource(R.drawable.moren_one);
				}
				TextView mTvName = (TextView) helper.getView(R.id.tv_shop_list_item_name);
				TextView mTvAddress = (TextView) helper.getView(R.id.tv_shop_list_item_address);
				
				mTvName.setText(item.getMerchant_name());
				mTvAddress.setText(item.getAddress());
				
			}
		};
		mAbPullListView.setDivider(new ColorDrawable(getResources().getColor(R.color.lightgrey)));
		// The divider drawable is set, but a height of 0 keeps the lines from showing.
		mAbPullListView.setDividerHeight(0) ;
		mAbPullListView.setAdapter(mBaseAdapter);

		mAbPullListView.setAbOnListViewListener(new AbOnListViewListener() {

			@Override
			public void onRefresh() {
				mPage = 1;
				getData();
			}

			@Override
			public void onLoadMore() {
				// The page is raised before the request, and didFail undoes this on failure.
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
		// The waiting dialog is closed for any operation that succeeds.
		dismissDialog();
		if (operation.getClass().equals(HHRShopOpearation.class)) {
			HHRShopOpearation getOperation = (HHRShopOpearation) operation;
			// The page count and the header total are updated even when the shop list in the
			// response is null.
			mPageCount = Integer.valueOf(getOperation.mPageCount);
			mTvZongShu.setText(getOperation.mTotalNum);
			if (getOperation.mShops != null) {
				// Page 1 replaces the list and later pages append; for example, mPage 2 with
				// mPageCount 2 turns load-more off.
				if (mShopList != null && mPage == 1) {
					mShopList.clear();
				}
				mShopList.addAll(getOperation.mShops);
				mBaseAdapter.notifyDataSetChanged();
				if (mPageCount == 0 || mPage >= mPageCount) {
					mAbPullListView.setPullLoadEnable(false);
				} else {
					mAbPullListView.setPullLoadEnable(true);
				}
			}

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
		dismissDialog();
		// Any failed request rolls back a raised page; for example, page 3 falls back to 2, and
		// page 1 stays at 1.
		if (mPage > 1) {
			mPage--;
		}
		if (mAbPullListView != null) {
			try {
				mAbPullListView.stopRefresh();
				mAbPullListView.stopLoadMore();
			} catch (Exception e) {
			}
		}
	}

}
