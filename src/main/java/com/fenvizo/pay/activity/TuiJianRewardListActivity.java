/*
 * Shows reward-money records in a pull-to-refresh list, with a header that holds the total and
 * per-category sums. Each load sends a YuEOpearation for the current page, and the response comes
 * back to didSucceed with this activity as the callback. Pulling down resets the page to 1, so the
 * list is replaced. Loading more raises the page, so new rows are appended. Load-more is switched
 * on only while the server reports pages beyond the current one.
 */
package com.fenvizo.pay.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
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

/** 推荐鼓励金 */
public class TuiJianRewardListActivity extends BaseActivity {
	@ViewInject(R.id.lv_comment_list)
	private AbPullListView mAbPullListView = null;
	private BaseAdapter mBaseAdapter;
	private List<Money> mMoneyList;
	private View mHeadView;
	private TextView mTvHHRMoney, mTvSWDLMoney, mTvYesterdayMoney,
			mTvDJRLZongShu, mTvYRLZongShu, mTilteOne, mTitlteTwo, mTitltThree;
	/**
	 * mPage is the 1-based page to request next; mPageCount is the page total from the last
	 * response.
	 */
	private int mPageCount, mPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_list);
		ViewUtils.inject(this);
		initView();
		showWaitingDialog();
		getData();
	}

	private void getData() {
		// The page number goes as a string; the other two arguments are fixed.
		YuEOpearation getListOperation = new YuEOpearation("1",
				String.valueOf(mPage), "m15");
		getListOperation.startPostRequest(this);

	}

	private void initView() {
		initBaseView();
		mTvTitle.setText("推荐鼓励金");
		// 设置下拉刷新控件
		mAbPullListView.getHeaderView().setHeaderProgressBarDrawable(
				getResources().getDrawable(R.drawable.progress_circular));
		mAbPullListView.setPullRefreshEnable(true);
		// 设置不允许加载更多
		mAbPullListView.setPullLoadEnable(false);
		// 设置顶部view
		mHeadView = LayoutInflater.from(this).inflate(R.layout.my_yue_head,
				null);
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
		mTitltThree.setText("金额");
		int width = OftenUseTools.getDeviceWidth(this);
		// The header background is 26% of the screen width; for example, 1080 gives 280.8, and the
		// int cast truncates it to 280.
		int heigth = (int) (width * 0.26);
		relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, heigth));
		// Added before setAdapter, because older ListView versions refuse header views once an
		// adapter is set.
		mAbPullListView.addHeaderView(mHeadView, null, true);

		// 初始化内容列表
		mMoneyList = new ArrayList<Money>();
		mBaseAdapter = new CommonAdapter<Money>(this, mMoneyList,
				R.layout.my_heart_item) {

			@Override
			public void convert(ViewHolder helper, Money item) {
				TextView textViewOne = (TextView) helper
						.getView(R.id.tv_my_heart_type);
				TextView textViewTwo = (TextView) helper
						.getView(R.id.tv_my_heart_date);
				TextView textViewThree = (TextView) helper
						.getView(R.id.tv_my_heart_num);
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
		// A height of 0 hides the colored divider set just above.
		mAbPullListView.setDividerHeight(0);
		mAbPullListView.setAdapter(mBaseAdapter);
		mAbPullListView.setAbOnListViewListener(new AbOnListViewListener() {
			@Override
			public void onRefresh() {
				// Resetting to page 1 makes didSucceed clear the old rows before adding the new
				// ones.
				mPage = 1;
				getData();
			}

			@Override
			public void onLoadMore() {
				// Raised before the request, so didSucceed sees the new page and appends.
				++mPage;
				getData();
			}
		});
		mAbPullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			}
		});
	}

	@Override
	public void didSucceed(BaseOperation operation) {
		dismissDialog();
		// Exact class match: a subclass of YuEOpearation would not be handled here.
		if (operation.getClass().equals(YuEOpearation.class)) {
			YuEOpearation getOperation = (YuEOpearation) operation;
			// The page count arrives as a string and must parse as an integer; otherwise
			// Integer.valueOf throws.
			mPageCount = Integer.valueOf(getOperation.mPageCount);
			// The header sums are updated on every response, even when the record list is null.
			mTvYRLZongShu.setText(getOperation.mTotlaMoney);
			mTvYesterdayMoney.setText(getOperation.mYeaterdayTotlaMoney);
			mTvSWDLMoney.setText(getOperation.mSSDLTotlaMoney);
			mTvHHRMoney.setText(getOperation.mHHRTotlaMoney);
			if (getOperation.mMoneys != null) {
				if (mMoneyList != null && mPage == 1) {
					mMoneyList.clear();
				}
				mMoneyList.addAll(getOperation.mMoneys);
				mBaseAdapter.notifyDataSetChanged();
				// Load-more stays on only while pages remain. With 3 pages, page 2 keeps it on,
				// page 3 turns it off, and a count of 0 turns it off.
				if (mPageCount != 0 && mPage < mPageCount) {
					mAbPullListView.setPullLoadEnable(true);
				} else {
					mAbPullListView.setPullLoadEnable(false);
				}
			}

			if (mAbPullListView != null) {
				try {
					// Both indicators are stopped whatever started the load, and any exception
					// from them is swallowed so the callback finishes.
					mAbPullListView.stopRefresh();
					// 设置加载成功
					mAbPullListView.stopLoadMore();
				} catch (Exception e) {

				}

			}
		}
	}

}
