/*
 * Shows a pull-to-refresh list of Money rows, paged from the server, under a header that holds a
 * total and fixed titles. onCreateView builds the view once, reads the "type" argument and sends
 * the first request. getData posts a YesterCouponOpearation for mType and mPage, and passes this
 * fragment as the receiver of the result in didSucceed or didFail. mPage is the shared state:
 * onRefresh resets it to 1, onLoadMore raises it before asking, and didSucceed uses it to replace
 * or append rows and to turn load-more on or off.
 */
package com.fenvizo.pay.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.fenvizo.ltw.R;
import com.fenvizo.pay.adapter.CommonAdapter;
import com.fenvizo.pay.adapter.ViewHolder;
import com.fenvizo.pay.operation.BaseOperation;
import com.fenvizo.pay.operation.YesterCouponOpearation;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import model.Money;

import tools.OftenUseTools;

//昨日返券
public class YesterdayCouponListFragment extends BaseFragment{
	/**
	 * Null until ViewUtils.inject runs in onCreateView, so initView must come after the injection.
	 */
	@ViewInject(R.id.lv_comment_list)
	private AbPullListView mAbPullListView = null;
	private BaseAdapter mBaseAdapter;
	private View mHeadView;
	/**
	 * Page to request next, starting at 1; it also tells didSucceed whether to replace the list
	 * (1) or append to it (above 1).
	 */
	private int mPage = 1;
	private String mType = "";
	private List<Money> mMoneyList;
	/**
	 * Total page count parsed from the last successful response; 0 keeps load-more off.
	 */
	private int mPageCount;
	private TextView mTvZongShu;
	private TextView mTvZongShuTitle;
	public static Fragment getInstance(String type) {
		YesterdayCouponListFragment fragment = new YesterdayCouponListFragment();
		Bundle bundle = new Bundle();
		// onCreateView reads this value back from the arguments under the same "type" key.
		bundle.putString("type", type);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// mRootView is kept across onCreateView calls, so inflation, injection and the first
		// request happen once per instance; later calls only reuse the cached view.
		if (mRootView == null) {
			mRootView =  inflater.inflate(R.layout.comment_list_no_title, container, false);
			ViewUtils.inject(this, mRootView);
			if (getArguments() != null) {
				mType = getArguments().getString("type") ;
			}
			initView();
			showWaittingDialog();
			getData();
		}

		// The cached view may still hang on the previous container, and Android refuses to add a
		// view that already has a parent, so it is detached first.
		ViewGroup p = (ViewGroup) mRootView.getParent();
		if (p != null) {
			p.removeView(mRootView);
		}

		return mRootView;
	}


	private void getData(){
		YesterCouponOpearation opearation = new YesterCouponOpearation(mType,String.valueOf(mPage));
		opearation.startPostRequest(this);
	}
	
	private void initView() {
		mAbPullListView
				.getHeaderView()
				.setHeaderProgressBarDrawable(
						getResources().getDrawable(
								R.drawable.progress_circular));

		mAbPullListView
				.setPullRefreshEnable(true);
		// Load-more stays off until didSucceed learns that more pages exist.
		mAbPullListView
				.setPullLoadEnable(false);
		
		mHeadView = LayoutInflater.from(getActivity()).inflate(
				R.layout.my_heart_head, null);
		
		RelativeLayout mRlytBgLayout = (RelativeLayout) mHeadView.findViewById(R.id.rlyt_herat_head_bg);
		mTvZongShu = (TextView) mHeadView.findViewById(R.id.tv_my_heart_num);
		mTvZongShuTitle = (TextView) mHeadView.findViewById(R.id.tv_my_heart_list_tilte);
		TextView textView = (TextView) mHeadView.findViewById(R.id.tv_my_list_tile_bottom_three);
		mTvZongShuTitle.setText("昨日返券");
		textView.setText("精品券");
		
		int width = OftenUseTools.getDeviceWidth(getActivity());
        // The header background is 26% of the screen width tall, e.g. 1080 px wide gives 280 px
        // (280.8 cut down by the int cast).
        int heigth = (int)(width * 0.26);
        
        mRlytBgLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,heigth));
		
		mAbPullListView
						.addHeaderView(
								mHeadView,
								null,
								true);
		
		// didSucceed clears and appends to this same list object, then calls notifyDataSetChanged
		// on the adapter built from it.
		mMoneyList = new ArrayList<Money>();
		
		mBaseAdapter = new CommonAdapter<Money>(getActivity(), mMoneyList, R.layout.my_heart_three_item) {
			@Override
			public void convert(ViewHolder helper, Money item) {
				TextView textViewOne = helper.getView(R.id.tv_my_heart_type);
				TextView textViewTwo = helper.getView(R.id.tv_my_heart_date);
				TextView textViewThree = helper.getView(R.id.tv_my_heart_num);
				textViewOne.setText(item.getType());
				textViewTwo.setText(item.getTime());
				textViewThree.setText(item.getMoney());
				}
			};
					 			
			mAbPullListView
							.setDivider(new ColorDrawable(getResources().getColor(R.color.lightgrey)));
			mAbPullListView
							.setDividerHeight(0);
			mAbPullListView
							.setAdapter(mBaseAdapter);
			mAbPullListView
							.setAbOnListViewListener(new AbOnListViewListener() {

								@SuppressWarnings("static-access")
								@Override
								public void onRefresh() {
									// Restarting at page 1 makes didSucceed clear the old rows
									// before adding the new ones.
									mPage = 1;
									getData();
								}

								@SuppressWarnings("static-access")
								@Override
								public void onLoadMore() {
									// The page is raised before the request, and didFail lowers it
									// again if the request fails.
									mPage = mPage + 1;
									getData();
								}
							});
			mAbPullListView
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(
										AdapterView<?> arg0,
										View arg1,
										int arg2,
										long arg3) {
									
								}
							});
	}
	@Override
	public void didSucceed(BaseOperation operation) {
		dismissDialog();
		// The exact class is compared, so results of other operation types, including subclasses,
		// are ignored here.
		if (operation.getClass().equals(YesterCouponOpearation.class)) {
			YesterCouponOpearation getOperation = (YesterCouponOpearation) operation;
			// The page count comes as a string; text that is not a number makes Integer.valueOf
			// throw NumberFormatException.
			mPageCount = Integer.valueOf(getOperation.mPageCount);
			
			mTvZongShu.setText(getOperation.mTotlaMoney);
			if (getOperation.mMoneys != null) {
				// Page 1 replaces the rows and later pages append. If mMoneys is null, the list,
				// the adapter and the load-more state stay as they were.
				if (mMoneyList != null && mPage == 1) {
					mMoneyList.clear();
				}
				mMoneyList.addAll(getOperation.mMoneys);
				
				mBaseAdapter.notifyDataSetChanged();
				
				//判断是否需要加载
				if (mPageCount != 0 && mPage < mPageCount) {
					// More pages remain, e.g. mPageCount 3 with mPage 2; with mPage 3, or with a
					// count of 0, the else branch turns load-more off.
					mAbPullListView.setPullLoadEnable(true);
				} else {
					mAbPullListView.setPullLoadEnable(false);
				}
			}
			
			// Both indicators are stopped whichever gesture started the request, and any exception
			// from either call is swallowed.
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
		if (operation.getClass().equals(YesterCouponOpearation.class)) {
			// Going back one page lets the next load-more ask for the same page again; page 1
			// stays at 1.
			if (mPage > 1) {
				mPage = mPage - 1;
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
}
