/*
 * Shows a paged, pull-to-refresh list of Money records for the category code in mType, under a
 * header of total amounts. Each fetch is a YuEOpearation built from mPage and mType. didSucceed
 * fills the header totals, rebuilds the sort options on page 1, replaces or appends rows, and
 * enables load-more only while pages remain. The three tab buttons set mType to "m14", "m80" or
 * "m81". The sort popup can set it to any value from the response, including "" for "全部". Every
 * type change restarts at page 1.
 */
package com.fenvizo.pay.activity;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.fenvizo.ltw.R;
import com.fenvizo.pay.adapter.CommonAdapter;
import com.fenvizo.pay.adapter.SortAreaAdapter;
import com.fenvizo.pay.adapter.ViewHolder;
import com.fenvizo.pay.operation.BaseOperation;
import com.fenvizo.pay.operation.YuEOpearation;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import model.Money;

import tools.OftenUseTools;

/**
 * 鼓励余额详情
 * 
 *
 */
public class YuEListActivity extends BaseActivity {

	@ViewInject(R.id.lv_yue_list)
	private AbPullListView mAbPullListView = null;

	/**
	 * Counts from 1. Every type change and pull-down refresh resets it to 1, and load-more
	 * increments it.
	 */
	private int mPage = 1;// 当前页码
	private TextView mTvYesterdayMoney;
	private TextView mTvSWDLMoney;
	private TextView mTvHHRMoney;

	private TextView mTvDJRLZongShu;
	private TextView mTvYRLZongShu;

	private View mHeadView;

	private TextView mTilteOne;
	private TextView mTitlteTwo;
	private TextView mTitltThree;

	/**
	 * Parsed from each response; 0 is treated as having no further pages.
	 */
	private int mPageCount;// 总页数

	private BaseAdapter mBaseAdapter;
	private List<Money> mMoneyList;

	@ViewInject(R.id.tv_my_yue_list_tile_one)
	private TextView mIvOne;

	@ViewInject(R.id.tv_my_yue_list_tile_two)
	private TextView mIvTwo;

	@ViewInject(R.id.tv_my_yue_list_tile_three)
	private TextView mIvThree;

	@ViewInject(R.id.linear_head_view_rigth)
	private LinearLayout mLlytRigth;// 排序
	@ViewInject(R.id.img_head_view_rigth)
	private ImageView mIvRigth;

	private ListView mLvNewLevel;

	private PopupWindow mPopupWindowNewLevel;

	private View mPopuNewLevelView;

	private SortAreaAdapter mSortNewLevelAdapter;

	private View viewDimss;

	/**
	 * The category code sent with each fetch. settingTextColor highlights a tab only for "m14",
	 * "m80" or "m81".
	 */
	private String mType = "";// 当前类型
	/**
	 * Index-aligned popup labels and request values, rebuilt only from page-1 responses.
	 */
	private ArrayList<String> mListTypeName = new ArrayList<String>();
	private ArrayList<String> mListTypeValue = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yue_comment_list);
		ViewUtils.inject(this);
		initView();
		// The dialog is dismissed at the start of didSucceed.
		showWaitingDialog();
		mType = "m14";
		getData();
	}

	@OnClick(R.id.tv_my_yue_list_tile_one)
	public void one(View v) {
		mType = "m14";
		settingTextColor();
		showWaitingDialog();
		// Resetting the page makes didSucceed clear the old type's rows instead of appending to
		// them.
		mPage=1;
		getData();
	}

	@OnClick(R.id.tv_my_yue_list_tile_two)
	public void two(View v) {
		mType = "m80";
		settingTextColor();
		showWaitingDialog();
		mPage=1;
		getData();
	}

	@OnClick(R.id.tv_my_yue_list_tile_three)
	public void three(View v) {
		mType = "m81";
		settingTextColor();
		showWaitingDialog();
		mPage=1;
		getData();
	}

	@SuppressWarnings("deprecation")
	private void settingTextColor() {
		// Clears all three tabs first. A popup type that is none of the three codes leaves every
		// tab plain and the title untouched, so the label set by the popup stays.
		mIvOne.setBackgroundResource(R.color.touming);
		mIvTwo.setBackgroundResource(R.color.touming);
		mIvThree.setBackgroundResource(R.color.touming);
		mIvOne.setTextColor(getResources().getColor(R.color.defualt_gray));
		mIvTwo.setTextColor(getResources().getColor(R.color.defualt_gray));
		mIvThree.setTextColor(getResources().getColor(R.color.defualt_gray));
		if (mType.equals("m14")) {
			mIvOne.setBackgroundResource(R.color.defualt_gold_bg);
			mIvOne.setTextColor(getResources().getColor(R.color.white));
			mTvTitle.setText("昨日鼓励金");
		} else if (mType.equals("m80")) {
			mIvTwo.setBackgroundResource(R.color.defualt_gold_bg);
			mIvTwo.setTextColor(getResources().getColor(R.color.white));
			mTvTitle.setText("代理业绩");
		} else if (mType.equals("m81")) {
			mIvThree.setBackgroundResource(R.color.defualt_gold_bg);
			mIvThree.setTextColor(getResources().getColor(R.color.white));
			mTvTitle.setText("合伙人业绩");
		}
	}

	private void getData() {
		// The first argument is fixed at "1"; the page is sent as text, for example page 2 as "2".
		YuEOpearation getListOperation = new YuEOpearation("1", String.valueOf(mPage), mType);
		getListOperation.startPostRequest(this);
	}

	private void initView() {
		initBaseView();
		mTvTitle.setText("昨日鼓励金");
		mTvRigthTitle.setText(getString(R.string.sort));
		mTvRigthTitle.setVisibility(View.VISIBLE);
		mIvRigth.setVisibility(View.VISIBLE);
		mIvRigth.setImageResource(R.drawable.down_white_arrow);
		mLlytRigth.setClickable(false);
		mLlytRigth.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Labels only exist after a page-1 response, which also creates the
				// mSortNewLevelAdapter that showNewLevePopup needs.
				if (mListTypeName != null && mListTypeName.size() > 0) {
					showNewLevePopup(mImgRigth);
				}
			}
		});
		// 排序部分
		mPopuNewLevelView = getLayoutInflater().inflate(R.layout.choose_list_popupwindows, null);
		mPopupWindowNewLevel = new PopupWindow(mPopuNewLevelView, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		mPopupWindowNewLevel.setFocusable(true);
		mPopupWindowNewLevel.setOutsideTouchable(false);
		mPopupWindowNewLevel.setBackgroundDrawable(new BitmapDrawable());

		mLvNewLevel = (ListView) mPopuNewLevelView.findViewById(R.id.lv_sort_area);
		viewDimss = mPopuNewLevelView.findViewById(R.id.view_choose_date);
		// 初始化listview
		mAbPullListView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		mAbPullListView.setPullRefreshEnable(true);
		// Load-more stays off until didSucceed finds that more pages remain.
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
		// The header background is 26% of the screen width, truncated: for example, 1080 px gives
		// 280.8, stored as 280.
		int heigth = (int) (width * 0.26);
		relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, heigth));

		mAbPullListView.addHeaderView(mHeadView, null, true);
		mMoneyList = new ArrayList<Money>();
		// The adapter is bound to mMoneyList itself, so didSucceed edits that list in place and
		// then calls notifyDataSetChanged.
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

		
		mAbPullListView.setDivider(new ColorDrawable(getResources().getColor(R.color.lightgrey)));
		// A height of 0 hides the divider set just above.
		mAbPullListView.setDividerHeight(0);
		mAbPullListView.setAdapter(mBaseAdapter);

		mAbPullListView.setAbOnListViewListener(new AbOnListViewListener() {

			@Override
			public void onRefresh() {
				// Restarting at page 1 makes didSucceed replace the rows rather than append.
				mPage = 1;
				getData();
			}

			@Override
			public void onLoadMore() {
				// Moves to the next page; didSucceed appends its rows to the current ones.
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
		if (operation.getClass().equals(YuEOpearation.class)) {
			YuEOpearation getOperation = (YuEOpearation) operation;
			// Integer.valueOf throws NumberFormatException if the page count is not decimal text.
			// That would end this method before the rows and the refresh spinners are updated.
			mPageCount = Integer.valueOf(getOperation.mPageCount);
			mTvYRLZongShu.setText(getOperation.mTotlaMoney);
			mTvYesterdayMoney.setText(getOperation.mYeaterdayTotlaMoney);
			mTvSWDLMoney.setText(getOperation.mSSDLTotlaMoney);
			mTvHHRMoney.setText(getOperation.mHHRTotlaMoney);
			// Sort options are rebuilt only on page 1, so loading later pages leaves the popup as
			// it is.
			if (getOperation.mListName != null && mPage == 1) {
				mListTypeName.clear();
				mListTypeName.addAll(getOperation.mListValue);
				mListTypeName.add(0, "全部");
				mListTypeValue.clear();
				mListTypeValue.addAll(getOperation.mListName);
				mListTypeValue.add(0, "");
				mSortNewLevelAdapter = new SortAreaAdapter(this, mListTypeName);
				mLvNewLevel.setAdapter(mSortNewLevelAdapter);
				mTvRigthTitle.setVisibility(View.VISIBLE);
				mIvRigth.setVisibility(View.VISIBLE);
				mLlytRigth.setClickable(true);
			}
			if (getOperation.mMoneys != null) {
				// Page 1 replaces the rows; later pages append to them.
				if (mMoneyList != null && mPage == 1) {
					mMoneyList.clear();
				}
				mMoneyList.addAll(getOperation.mMoneys);
				mBaseAdapter.notifyDataSetChanged();
				// For example, on page 1 of 3 load-more is enabled. On page 3 of 3, or when the
				// count is 0, it is disabled.
				if (!(mPageCount == 0) && mPage < mPageCount) {
					mAbPullListView.setPullLoadEnable(true);
				} else {
					mAbPullListView.setPullLoadEnable(false);
				}
			}
			// Both stop calls run whichever gesture started the request, and any exception they
			// throw is ignored.
			if (mAbPullListView != null) {
				try {
					mAbPullListView.stopRefresh();
					mAbPullListView.stopLoadMore();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * 分类选项
	 * @param view
	 */
	private void showNewLevePopup(View view) {
		// The dismiss and item listeners are replaced each time the popup is shown.
		mPopupWindowNewLevel.update();
		mSortNewLevelAdapter.notifyDataSetChanged();
		mPopupWindowNewLevel.showAsDropDown(view, 0, 0);
		viewDimss.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindowNewLevel.dismiss();
			}
		});

		mLvNewLevel.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The title shows the chosen label. settingTextColor below replaces it only when
				// the value is one of the three tab codes, so "全部" (value "") keeps its label with
				// no tab highlighted.
				mTvTitle.setText(mListTypeName.get(position));
				showWaitingDialog();
				mPage = 1;
				mType = mListTypeValue.get(position);
				settingTextColor();
				getData();
				mPopupWindowNewLevel.dismiss();
			}

		});
	}

}
