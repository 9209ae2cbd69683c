/*
 * Shows a pull-to-refresh list of partner income records, with a header above the list holding
 * summary totals and column titles. getData posts a YuEOpearation for the page number in mPage,
 * and the activity is passed to startPostRequest. didSucceed fills the totals and then either
 * replaces the rows (page 1) or appends them (later pages). Pull-to-refresh resets mPage to 1, and
 * load-more increments it. Load-more is enabled only while the page just shown is below the
 * reported page count. mMoneyList is the one list the adapter is built on, and didSucceed changes
 * it in place.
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

public class HHRRewardListActivity extends BaseActivity {
	@ViewInject(R.id.lv_comment_list)
	private AbPullListView mAbPullListView = null;
	/**
	 * 页数
	 */
	private int mPage = 1;
	/**
	 * Total page count from the last response; it decides whether load-more stays enabled.
	 */
	private int mPageCount;
	private BaseAdapter mBaseAdapter;

	/**
	 * Created once in initView and only cleared or extended afterwards, never replaced, so the
	 * adapter keeps showing this instance.
	 */
	private List<Money> mMoneyList;

	private TextView mTilteOne, mTitlteTwo, mTitltThree;
	private View mHeadView;
	private TextView mTvYesterdayMoney;// 昨日总收益
	private TextView mTvSWDLMoney;
	private TextView mTvHHRMoney;// 合伙人总收益
	private TextView mTvDJRLZongShu;// 标题

	private TextView mTvYRLZongShu;// 总金额

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_list);
		ViewUtils.inject(this);
		initView();
		// The waiting dialog opened here is closed at the start of didSucceed.
		showWaitingDialog();
		getData();
	}

	private void getData() {
		// The first argument is fixed at "1" and the third at "m81"; only the page number changes
		// between requests.
		YuEOpearation getListOperation = new YuEOpearation("1", String.valueOf(mPage),"m81");
		getListOperation.startPostRequest(this);
	}

	private void initView() {
		initBaseView();
		mTvTitle.setText("合伙人业绩");
		// 设置进度条的样式
		mAbPullListView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullListView.setPullRefreshEnable(true);
		// Load-more stays off until a response shows there are more pages.
		mAbPullListView.setPullLoadEnable(false);
		mHeadView = LayoutInflater.from(this).inflate(R.layout.my_yue_head, null);
		RelativeLayout relativeLayout = (RelativeLayout) mHeadView.findViewById(R.id.rlyt_herat_head_bg);
		mTvYesterdayMoney = (TextView) mHeadView.findViewById(R.id.tv_yesterday_total);
		mTvSWDLMoney = (TextView) mHeadView.findViewById(R.id.tv_swdl_total);
		mTvHHRMoney = (TextView) mHeadView.findViewById(R.id.tv_hhr_total);
		mTvDJRLZongShu = (TextView) mHeadView.findViewById(R.id.tv_my_heart_list_tilte);
		mTvDJRLZongShu.setText("总鼓励金");
		mTvYRLZongShu = (TextView) mHeadView.findViewById(R.id.tv_my_heart_num);
		mTilteOne = (TextView) mHeadView.findViewById(R.id.tv_my_list_tile_bottom_one);
		mTitlteTwo = (TextView) mHeadView.findViewById(R.id.tv_my_list_tile_bottom_two);
		mTitltThree = (TextView) mHeadView.findViewById(R.id.tv_my_list_tile_bottom_three);

		mTilteOne.setText("类型");
		mTitlteTwo.setText("日期");
		mTitltThree.setText("金额");
		int width = OftenUseTools.getDeviceWidth(this);
		// The summary header is 26% of the screen width tall. Example: 1080 × 0.26 = 280.8, which
		// the int cast makes 280 pixels.
		int heigth = (int) (width * 0.26);
		relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, heigth));
		// The header is added before setAdapter, which older ListView versions require for header
		// views.
		mAbPullListView.addHeaderView(mHeadView, null, true);
		mMoneyList = new ArrayList<Money>();

		// Each row shows type, log time and amount; type and time are gray and the amount is gold.
		mBaseAdapter = new CommonAdapter<Money>(this, mMoneyList, R.layout.my_heart_item) {
			@Override
			public void convert(ViewHolder helper, Money item) {
				TextView textViewOne = helper.getView(R.id.tv_my_heart_type);
				TextView textViewTwo = helper.getView(R.id.tv_my_heart_date);
				TextView textViewThree = helper.getView(R.id.tv_my_heart_num);
				textViewOne.setTextColor(getResources().getColor(R.color.defualt_gray));
				textViewTwo.setTextColor(getResources().getColor(R.color.defualt_gray));
				textViewThree.setTextColor(getResources().getColor(R.color.defualt_gold_bg));
				textViewOne.setText(item.getType());
				textViewTwo.setText(item.getLog_time());
				textViewThree.setText(item.getMoney());
			}
		};
		mAbPullListView.setDivider(new ColorDrawable(getResources().getColor(R.color.lightgrey))); // 去到listview间的间隔
		// A zero divider height means no gap is drawn between rows, so the grey colour set above
		// is not seen.
		mAbPullListView.setDividerHeight(0);

		mAbPullListView.setAdapter(mBaseAdapter);
		mAbPullListView.setAbOnListViewListener(new AbOnListViewListener() {

			@Override
			public void onRefresh() {
				// A refresh starts again from page 1, which makes didSucceed clear the old rows
				// before adding new ones.
				mPage = 1;
				getData();
			}

			@Override
			public void onLoadMore() {
				// The page number is advanced before the request, so the response is appended to
				// the rows already shown.
				mPage++;
				getData();
			}

		});
		mAbPullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			}
		});

	}

	@Override
	public void didSucceed(BaseOperation operation) {
		dismissDialog();
		// Only YuEOpearation results are handled; any other operation just closes the dialog.
		if (operation.getClass().equals(YuEOpearation.class)) {
			YuEOpearation getOperation = (YuEOpearation) operation;
			// The page count arrives as a string and is parsed here before it is compared with
			// mPage below.
			mPageCount = Integer.valueOf(getOperation.mPageCount);
			mTvYRLZongShu.setText(getOperation.mTotlaMoney);
			mTvYesterdayMoney.setText(getOperation.mYeaterdayTotlaMoney);
			mTvSWDLMoney.setText(getOperation.mSSDLTotlaMoney);
			mTvHHRMoney.setText(getOperation.mHHRTotlaMoney);
			// When no record list is returned, the rows and the load-more flag stay as they were,
			// but the totals above are still updated.
			if (getOperation.mMoneys != null) {
				if (mMoneyList != null && mPage == 1) {
					mMoneyList.clear();
				}
				mMoneyList.addAll(getOperation.mMoneys); // 添加新的记录
				mBaseAdapter.notifyDataSetChanged();
				// Example: with mPageCount 3, load-more is on after pages 1 and 2 and off after
				// page 3; a count of 0 always turns it off.
				if (mPageCount != 0 && mPage < mPageCount) {
					mAbPullListView.setPullLoadEnable(true);
				} else {
					mAbPullListView.setPullLoadEnable(false);
				}
			}

			// Both spinners are stopped, because the same callback serves a refresh and a
			// load-more; any exception from stopping them is ignored.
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
