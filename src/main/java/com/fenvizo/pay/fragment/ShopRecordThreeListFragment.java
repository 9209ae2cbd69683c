/*
 * Shows one type of shop payment records in a pull-to-refresh list, with a header that shows the
 * total amount. onCreateView builds the view once and sends the first request. getData posts a
 * ShopRecordOpearation for mType and mPage, and the result comes back through didSucceed or
 * didFail on this fragment. The pull listener and both callbacks share mPage: refresh resets it to
 * 1, load-more increments it before the request, and failure rolls it back. didSucceed replaces
 * the list for page 1, appends for later pages, and turns load-more on only while pages remain.
 */
package com.fenvizo.pay.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import com.fenvizo.pay.operation.ShopRecordOpearation;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import model.Money;

import tools.OftenUseTools;

public class ShopRecordThreeListFragment extends BaseFragment {
	@ViewInject(R.id.lv_comment_list)
	private AbPullListView mAbPullListView = null;
	private List<Money> mMoneyList;
	private BaseAdapter mBaseAdapter;
	private View mHeadView;
	private TextView mTvZongShu;
	private TextView mTvZongShuTitle;
	private int mPage = 1;
	private int mPageCount;
	private String mType = "";

	public ShopRecordThreeListFragment() {
	}

	/**
	 * The type is also put into the arguments bundle because onCreateView reads mType back from
	 * there, overwriting the field.
	 */
	public ShopRecordThreeListFragment(String type) {
		super();
		mType = type;
		setArguments(new Bundle());
		getArguments().putString("type", type);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mType = getArguments().getString("type");
		// The root view is cached, so the view tree and the first request are created only once.
		// Removing it from its old parent lets Android attach it to a new container without the
		// "child already has a parent" error.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.comment_list_no_title,
					container, false);
			ViewUtils.inject(this, mRootView);
			initView();
			showWaittingDialog();
			getData();
		}
		ViewGroup parent = (ViewGroup) mRootView.getParent();
		if (parent != null) {
			parent.removeView(mRootView);
		}
		return mRootView;
	}

	/**
	 * The page number is sent as a string, and mPage must already hold the page wanted before this
	 * call.
	 */
	private void getData() {
		ShopRecordOpearation opearation = new ShopRecordOpearation(mType,
				String.valueOf(mPage));
		opearation.startPostRequest(this);
	}

	private void initView() {
		mAbPullListView
				.getHeaderView()
				.setHeaderProgressBarDrawable(
						this.getResources().getDrawable(
								R.drawable.progress_circular));
		// 设置下拉刷新是否可用
		mAbPullListView.setPullRefreshEnable(true);
		// 设置上拉加载是否可用
		mAbPullListView.setPullLoadEnable(false);
		mHeadView = LayoutInflater.from(getActivity()).inflate(
				R.layout.my_heart_head, null);
		RelativeLayout relativeLayout = (RelativeLayout) mHeadView
				.findViewById(R.id.rlyt_herat_head_bg);
		mTvZongShu = (TextView) mHeadView.findViewById(R.id.tv_my_heart_num);
		mTvZongShuTitle = (TextView) mHeadView
				.findViewById(R.id.tv_my_heart_list_tilte);
		mTvZongShuTitle.setText("系列营业总额");
		TextView mTvOne = (TextView) mHeadView
				.findViewById(R.id.tv_my_list_tile_bottom_one);
		TextView mTvTwo = (TextView) mHeadView
				.findViewById(R.id.tv_my_list_tile_bottom_two);
		TextView mTvThree = (TextView) mHeadView
				.findViewById(R.id.tv_my_list_tile_bottom_three);
		mTvOne.setText("消费者");
		mTvTwo.setText("消费兑换");
		mTvThree.setText("时间");
		// The header background is 26% of the device width, truncated to int. For example, 1080 px
		// wide gives 1080 * 0.26 = 280.8, which becomes 280.
		int width = OftenUseTools.getDeviceWidth(getActivity());
		int heigth = (int) (width * 0.26);
		relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, heigth));

		// The header is added before setAdapter because older ListView releases reject headers
		// added after an adapter is set.
		mAbPullListView.addHeaderView(mHeadView, null, true);
		mMoneyList = new ArrayList<Money>();
		mBaseAdapter = new CommonAdapter<Money>(getActivity(), mMoneyList,
				R.layout.my_heart_three_item) {
			@Override
			public void convert(ViewHolder helper, Money item) {
				TextView textViewOne = (TextView) helper.getView(R.id.tv_my_heart_type);
				TextView textViewTwo = (TextView) helper.getView(R.id.tv_my_heart_date);
				TextView textViewThree = (TextView) helper.getView(R.id.tv_my_heart_num);
				textViewTwo
						.setTextColor(getResources()
								.getColor(R.color.defualt_gold_bg));
				textViewThree.setTextColor(getResources().getColor(
						R.color.default_black_color));
				// A null or empty user name shows a placeholder instead of a blank cell.
				if (item.getUser_name() == null
						|| item.getUser_name().equals("")) {
					textViewOne.setText("无");
				} else {
					textViewOne.setText(item.getUser_name());
				}
				textViewTwo.setText(item.getMoney());
				textViewThree.setText(item.getPay_time());
			}
		};
		mAbPullListView.setDivider(new ColorDrawable(getResources().getColor(
				R.color.lightgrey)));
		mAbPullListView.setDividerHeight(0);
		mAbPullListView.setAdapter(mBaseAdapter);
		mAbPullListView.setAbOnListViewListener(new AbOnListViewListener() {
			@Override
			public void onRefresh() {
				// Resetting to page 1 makes didSucceed clear the list instead of appending to it.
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
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
			}
		});
	}

	@Override
	public void didSucceed(BaseOperation operation) {
		dismissDialog();
		if (operation.getClass().equals(ShopRecordOpearation.class)) {
			ShopRecordOpearation getOperation = (ShopRecordOpearation) operation;
			mPageCount = Integer.valueOf(getOperation.mPageCount);
			mTvZongShu.setText(getOperation.mTotalMoney);
			if (getOperation.mMoneys != null) {
				// Page 1 replaces the old rows, and later pages are appended.
				if (mMoneyList != null && mPage == 1) {
					mMoneyList.clear();
				}
				mMoneyList.addAll(getOperation.mMoneys);
				mBaseAdapter.notifyDataSetChanged();
				// For example, with mPageCount 3, page 2 keeps load-more on and page 3 turns it
				// off. A count of 0 means there is nothing more to load.
				if (mPageCount == 0 || mPage >= mPageCount) {
					mAbPullListView.setPullLoadEnable(false);
				} else {
					mAbPullListView.setPullLoadEnable(true);
				}
			}
			// Both stop calls run because either a refresh or a load-more may have started this
			// request, and any exception from them is ignored.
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
		// This undoes the increment from onLoadMore so the next pull asks for the same page again.
		// Page 1 is never lowered.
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
