/*
 * Shows a paged list of reward money records under a header with total, yesterday's and two
 * category sums. The two type strings and the current page number go into each YuEOpearation
 * request. didSucceed fills the header, then either replaces the list for page 1 or appends to it
 * for later pages. It also turns the load-more gesture on or off from the reported page count.
 * Refresh resets the page to 1 and load-more advances it. didFail steps the page back so the next
 * load-more requests the same page again.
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
import com.fenvizo.pay.operation.YuEOpearation;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import model.Money;

import tools.OftenUseTools;

/**
 * 推荐奖励金明细
 */
public class TuiJianRewardListFragment extends BaseFragment {

	/**
	 * 从网络获取的数据
	 */

	private int mPageCount;
	/**
	 * Annotated fields are bound by ViewUtils.inject in onCreateView, so they are null until that
	 * call.
	 */
	@ViewInject(R.id.lv_comment_list)
	private AbPullListView mAbPullListView = null;
	/**
	 * The same list instance is handed to the adapter, so it is cleared and appended in place and
	 * never reassigned.
	 */
	private List<Money> mMoneyList;
	private View mHeadView;
	private TextView mTvDJRLZongShu;
	private TextView mTvYRLZongShu;
	private TextView mTilteOne;
	private TextView mTitlteTwo;
	private TextView mTitltThree;

	private TextView mTvYesterdayMoney;
	private TextView mTvSWDLMoney;
	private TextView mTvHHRMoney;

	private BaseAdapter mBaseAdapter;

	/**
	 * 页数
	 */
	private int mPage = 1;
	private String mType = "";
	private String mTypeTwo = "";
	
	public TuiJianRewardListFragment() {
	}

	/**
	 * Types are also stored in the arguments because onCreateView reads them from there. The
	 * arguments survive recreation, which goes through the no-argument constructor.
	 */
	public TuiJianRewardListFragment(String type,String typeTwo) {
		mType = type;
		mTypeTwo = typeTwo;
		setArguments(new Bundle());
		getArguments().putString("type", type);
		getArguments().putString("typeTwo", typeTwo);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mType = getArguments().getString("type");
		mTypeTwo = getArguments().getString("typeTwo");
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.comment_list_no_title,
					container, false);
			ViewUtils.inject(this, mRootView);

			initView();
			// The waiting dialog is dismissed in both didSucceed and didFail.
			showWaittingDialog();
			getData();
		}

		// 缓存的rootView需要判断是否已经被加过parent，
		// 如果有parent需要从parent删除，
		// 要不会发生这个rootview已经有parent的错误。
		ViewGroup parent = (ViewGroup) mRootView.getParent();
		if (parent != null) {
			parent.removeView(mRootView);
		}

		return mRootView;
	}

	/**
	 * 从网络获取数据
	 */
	private void getData() {

		YuEOpearation getListOperation = new YuEOpearation(mType,String.valueOf(mPage),mTypeTwo);
		getListOperation.startPostRequest(this);

	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		// 设置滚动条
		mAbPullListView.getHeaderView().setHeaderProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		// Load-more starts disabled and is only enabled once a response reports further pages.
		mAbPullListView.setPullRefreshEnable(true);
		mAbPullListView.setPullLoadEnable(false);

		mHeadView = LayoutInflater.from(getActivity()).inflate(
				R.layout.my_yue_head, null);
		RelativeLayout relativeLayout = (RelativeLayout) mHeadView
				.findViewById(R.id.rlyt_herat_head_bg);
		mTvYesterdayMoney = (TextView) mHeadView
				.findViewById(R.id.tv_yesterday_total);
		mTvSWDLMoney = (TextView) mHeadView.findViewById(R.id.tv_swdl_total);
		mTvHHRMoney = (TextView) mHeadView.findViewById(R.id.tv_hhr_total);

		mTvDJRLZongShu = (TextView) mHeadView
				.findViewById(R.id.tv_my_heart_list_tilte);
		mTvDJRLZongShu.setText("总鼓励金");
		mTvYRLZongShu = (TextView) mHeadView.findViewById(R.id.tv_my_heart_num);

		mTilteOne = (TextView) mHeadView
				.findViewById(R.id.tv_my_list_tile_bottom_one);
		mTitlteTwo = (TextView) mHeadView
				.findViewById(R.id.tv_my_list_tile_bottom_two);
		mTitltThree = (TextView) mHeadView
				.findViewById(R.id.tv_my_list_tile_bottom_three);

		mTilteOne.setText("类型");
		mTitlteTwo.setText("日期");
		mTitltThree.setText("兑换");

		// 适配拉升背景
		int width = OftenUseTools.getDeviceWidth(getActivity());
		// The header background is 26% of the screen width, for example 280 px on a 1080 px
		// screen.
		int heigth = (int) (width * 0.26);
		LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, heigth);
		relativeLayout.setLayoutParams(mLayoutParams);

		mAbPullListView.addHeaderView(mHeadView, null, true);

		mMoneyList = new ArrayList<Money>();
		// 设置适配器
		mBaseAdapter = new CommonAdapter<Money>(getActivity(), mMoneyList,
				R.layout.my_heart_item) {

			@Override
			public void convert(ViewHolder helper, Money item) {
				TextView textViewOne = helper.getView(R.id.tv_my_heart_type);
				TextView textViewTwo = helper.getView(R.id.tv_my_heart_date);
				TextView textViewThree = helper.getView(R.id.tv_my_heart_num);

				// Colors are set on every bind because row views are reused across items.
				textViewOne.setTextColor(getResources().getColor(
						R.color.defualt_gray));
				textViewTwo.setTextColor(getResources().getColor(
						R.color.defualt_gray));
				textViewThree.setTextColor(getResources().getColor(
						R.color.defualt_gold_bg));
				textViewOne.setText(item.getType());
				textViewTwo.setText(item.getLog_time());
				textViewThree.setText(item.getMoney());

			}
		};

		mAbPullListView.setDivider(new ColorDrawable(getResources().getColor(
				R.color.lightgrey)));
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
				// The page is advanced before the request so getData sends the next page number;
				// didFail undoes this on failure.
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

	/**
	 * 获得网络请求结果
	 */
	@Override
	public void didSucceed(BaseOperation operation) {
		dismissDialog();
		if (operation.getClass().equals(YuEOpearation.class)) {
			YuEOpearation getOperation = (YuEOpearation) operation;
			// The page count arrives as a string and is parsed here before the load-more decision
			// below.
			mPageCount = Integer.valueOf(getOperation.mPageCount);
			mTvYRLZongShu.setText(getOperation.mTotlaMoney);
			mTvYesterdayMoney.setText(getOperation.mYeaterdayTotlaMoney);
			mTvSWDLMoney.setText(getOperation.mSSDLTotlaMoney);
			mTvHHRMoney.setText(getOperation.mHHRTotlaMoney);

			// When the response carries no records, the list and the load-more state are left as
			// they were.
			if (getOperation.mMoneys != null) {
				if (mMoneyList != null && mPage == 1) {
					mMoneyList.clear();
				}

				mMoneyList.addAll(getOperation.mMoneys);
				mBaseAdapter.notifyDataSetChanged();
				// 设置加载更多，如果没有设置加载更多的话，不让它拉动
				if (mPageCount != 0 && mPage < mPageCount) {
					mAbPullListView.setPullLoadEnable(true);
				} else {
					mAbPullListView.setPullLoadEnable(false);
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
		// Page 1 is never decremented, so a failed refresh retries page 1.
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
