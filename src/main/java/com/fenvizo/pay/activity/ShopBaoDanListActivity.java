/*
 * Shows a paged, pull-to-refresh list of Money records fetched by BaoDanListOpearation, filtered
 * by a status code from two header tabs and a date-range code from a dropdown menu. A filter
 * change, refresh or load-more sets mStstus, mDate or mPage and then calls getData, which posts a
 * request with those three values. The reply arrives in didSucceed. There, page 1 replaces the
 * list and later pages are appended to it. The two header totals are updated, and pull-up loading
 * is enabled only while pages remain.
 */
package com.fenvizo.pay.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.fenvizo.ltw.R;
import com.fenvizo.pay.adapter.CommonAdapter;
import com.fenvizo.pay.adapter.ViewHolder;
import com.fenvizo.pay.operation.BaoDanListOpearation;
import com.fenvizo.pay.operation.BaseOperation;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import model.Money;

import tools.ChooseDateWindows;
import tools.OftenUseTools;

/** 
 *
 * 描述：商家报单
 */
public class ShopBaoDanListActivity extends BaseActivity {

	@ViewInject(R.id.lv_comment_list)
	private AbPullListView mAbPullListView = null;
	
	private BaseAdapter mBaseAdapter;	
	
	/**
	 * Page sent with the next request. Each filter change and refresh resets it to 1, and
	 * load-more increments it; didSucceed reads it to choose between replacing and appending rows.
	 */
	private int mPage = 1;
	/**
	 * Total pages from the last reply. A value of 0, or one no greater than mPage, turns pull-up
	 * loading off.
	 */
	private int mPageCount;
	
	private View mHeadView;
	
	private TextView mTvDJRLZongShu;
	private TextView mTvYRLZongShu;
	
	private TextView mTilteOne;
	private TextView mTitlteTwo;

	@ViewInject(R.id.img_head_view_rigth)
	private ImageView mIvRigth;
	@ViewInject(R.id.linear_head_view_rigth)
	private LinearLayout mLlytRigth;
	
	private ChooseDateWindows mChooseDateWindows;
	/**
	 * Date-range code sent to the server: "1" for all, "2" for within one month, "3" for within
	 * three months, matching the titles chosen in getData.
	 */
	private String mDate = "1";
	/**
	 * Menu labels, in the same order as the one/two/three callbacks, which set the codes "1", "2"
	 * and "3".
	 */
	private String[] mDateOptions = {"全部","一月内","三月内"};
	/**
	 * Status filter sent to the server: empty for the first header tab, "1" for the second.
	 */
	private String mStstus = "";
	
	
	
	private List<Money> mMoneyList;
	@ViewInject(R.id.et_search_goods)
	private EditText mEtSearch;
	
	@ViewInject(R.id.iv_shop_list_pic)
	private ImageView mIvShop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_list);
		ViewUtils.inject(this);// 注入view和事件
		
		initView();
		
		showWaitingDialog();
		getData();
	}

	private void getData() {
		// The title follows the current date code; any value other than "1" or "2" falls through
		// to the three-month title.
		if (mDate.equals("1")) {
			mTvTitle.setText("让利捐赠");
		} else if(mDate.equals("2")){
			mTvTitle.setText("让利捐赠(一个月)");
		} else {
			mTvTitle.setText("让利捐赠(三个月)");
		}
		
		// Request parameters are read from the fields at call time, so callers set mPage, mDate
		// and mStstus before calling.
		BaoDanListOpearation getListOperation = new BaoDanListOpearation(mStstus,mDate,String.valueOf(mPage));
		getListOperation.startPostRequest(this);
	}
	
	private void initView() {
		initBaseView();
		mTvTitle.setText("让利捐赠");
		
		mTvRigthTitle.setText(getString(R.string.sort));// 标题名字
		mTvRigthTitle.setVisibility(View.VISIBLE);
		mIvRigth.setVisibility(View.VISIBLE);
		mIvRigth.setImageResource(R.drawable.down_white_arrow);
		
		mLlytRigth.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A new popup is built on every tap of the sort area, anchored to the inherited
				// mImgRigth view.
				mChooseDateWindows = new ChooseDateWindows(ShopBaoDanListActivity.this,
						mImgRigth, mDateOptions);
				
                //菜单项的点击事件
                mChooseDateWindows.setOperationInterface(new ChooseDateWindows.OperationInterface() {
					
					@Override
					public void one() {
						// Each menu choice restarts at page 1, so didSucceed clears the old rows
						// instead of appending to them.
						mPage = 1;
						mDate = "1";
						showWaitingDialog();
						getData();
					}
					
					@Override
					public void two() {
						mPage = 1;
						mDate = "2";
						showWaitingDialog();
						getData();
					}
					
					@Override
					public void three() {
						mPage = 1;
						mDate = "3";
						showWaitingDialog();
						getData();
					}
				});
			}
		});

		// 设置进度条的样式
		mAbPullListView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullListView.setPullRefreshEnable(true); //下拉刷新
		// Load-more stays off until a reply shows that pages remain beyond the current one.
		mAbPullListView.setPullLoadEnable(false); // 上拉加载.

		mHeadView = LayoutInflater.from(ShopBaoDanListActivity.this).inflate(R.layout.shop_rangli_head, null);
		RelativeLayout relativeLayout = (RelativeLayout) mHeadView.findViewById(R.id.rlyt_herat_head_bg);
		mTvDJRLZongShu = (TextView) mHeadView.findViewById(R.id.tv_my_heart_num);
		mTvYRLZongShu = (TextView) mHeadView.findViewById(R.id.tv_my_heart_num_two);
		mTilteOne = (TextView) mHeadView.findViewById(R.id.tv_my_list_tile_one);
		mTitlteTwo = (TextView) mHeadView.findViewById(R.id.tv_my_list_tile_two);
		// Both tabs route to this activity's onClick, which switches on their ids.
		mTilteOne.setOnClickListener(this);
		mTitlteTwo.setOnClickListener(this);
		
		int width = OftenUseTools.getDeviceWidth(this);
		// Header band height is 26% of the screen width, truncated to an int; for example, a
		// 1080-pixel-wide screen gives 280 pixels.
		int heigth = (int) (width*0.26);
		LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				heigth);
		relativeLayout.setLayoutParams(parms);
		mAbPullListView.addHeaderView(mHeadView, null, true);
		
		mMoneyList = new ArrayList<Money>();
		mBaseAdapter = new CommonAdapter<Money>(this, mMoneyList, R.layout.my_heart_item) {

			@Override
			public void convert(ViewHolder helper, Money item) {
				TextView textViewOne = helper.getView(R.id.tv_my_heart_type);
				TextView textViewTwo = helper.getView(R.id.tv_my_heart_date);
				TextView textViewThree = helper.getView(R.id.tv_my_heart_num);
				View viewFour = helper.getView(R.id.view_my_heart_item_four);
				TextView textViewFour = helper.getView(R.id.tv_my_heart_item_four);
				View viewFive = helper.getView(R.id.view_my_heart_item_five);
				TextView textViewFive = helper.getView(R.id.tv_my_heart_item_five);
				
				viewFour.setVisibility(View.VISIBLE);
				textViewFour.setVisibility(View.VISIBLE);
				viewFive.setVisibility(View.VISIBLE);
				textViewFive.setVisibility(View.VISIBLE);
				
				textViewOne.setTextColor(getResources().getColor(R.color.defualt_gray));
				textViewTwo.setTextColor(getResources().getColor(R.color.default_black_color));
				textViewThree.setTextColor(getResources().getColor(R.color.defualt_gold_bg));
				textViewFour.setTextColor(getResources().getColor(R.color.defualt_gold_bg));
				textViewFive.setTextColor(getResources().getColor(R.color.defualt_gold_bg));
				
				textViewOne.setText(item.getUser_name());
				textViewTwo.setText(item.getTime());
				textViewThree.setText(item.getOrdermoney());
				textViewFour.setText(item.getMoney());
				// Any status other than "1" is shown as pending review.
				if (item.getStatus().equals("1")) {
					textViewFive.setText("已完成");
				} else {
					textViewFive.setText("待审核");
				}
			}

		};

		mAbPullListView.setDivider(new ColorDrawable(ShopBaoDanListActivity.this
				.getResources().getColor(R.color.lightgrey)));
		mAbPullListView.setDividerHeight(0);
		mAbPullListView.setAdapter(mBaseAdapter);
		mAbPullListView.setAbOnListViewListener(new AbOnListViewListener() {

			@Override
			public void onRefresh() {
				// Pull-down refresh reloads page 1 with the current filters, without the waiting
				// dialog, since the pull header shows its own progress.
				mPage = 1;
				getData();
			}

			@Override
			public void onLoadMore() {
				// The page advances before the request, so didSucceed sees mPage above 1 and
				// appends the new rows.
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
	public void onClick(View v) {
		super.onClick(v);
		// Both tabs are reset to unselected first; the case for the clicked tab then highlights it
		// and reloads page 1 with its status.
		settingTextColor();
		switch (v.getId()) {
		case R.id.tv_my_list_tile_one:
			mTilteOne.setBackgroundResource(R.color.defualt_gold_bg);
			mTilteOne.setTextColor(getResources().getColor(R.color.white));
			mPage = 1;
			mStstus = "";
			showWaitingDialog();
			getData();
			break;

		case R.id.tv_my_list_tile_two:
			mTitlteTwo.setBackgroundResource(R.color.defualt_gold_bg);
			mTitlteTwo.setTextColor(getResources().getColor(R.color.white));
			mPage = 1;
			mStstus = "1";
			showWaitingDialog();
			getData();
			break;
		}
	}
	
	/** 
	 * <p>描述：将两个标签恢复为未选中的背景和文字颜色</p>
	 */
	private void settingTextColor() {
		mTilteOne.setBackgroundResource(R.color.touming);
		mTitlteTwo.setBackgroundResource(R.color.touming);
		mTilteOne.setTextColor(getResources().getColor(R.color.defualt_gray));
		mTitlteTwo.setTextColor(getResources().getColor(R.color.defualt_gray));
	}

	@Override
	public void didSucceed(BaseOperation operation) {
		dismissDialog();
		if (operation.getClass().equals(BaoDanListOpearation.class)) {
			BaoDanListOpearation getOperation = (BaoDanListOpearation) operation;
			// mPageCount must be a numeric string; Integer.valueOf throws NumberFormatException
			// otherwise.
			mPageCount = Integer.valueOf(getOperation.mPageCount);
			
			mTvDJRLZongShu.setText(getOperation.mWatingmoney);
			mTvYRLZongShu.setText(getOperation.mHadmoney);
			
			// When the reply carries no list, the rows and load-more state are left unchanged, but
			// the refresh animations below are still stopped.
			if (getOperation.mMoneys != null) {
				// Page 1 replaces the rows; any higher page is appended to them.
				if (mMoneyList != null && mPage == 1) {
					mMoneyList.clear();
				}
				mMoneyList.addAll(getOperation.mMoneys);
				mBaseAdapter.notifyDataSetChanged();
				
				// For example, with 3 pages, pages 1 and 2 leave load-more on and page 3 turns it
				// off.
				if (mPageCount == 0 || mPage >= mPageCount) {
					mAbPullListView.setPullLoadEnable(false);
				} else {
					mAbPullListView.setPullLoadEnable(true);
				}
			}

			// 数据回来停止刷新动画
			if (mAbPullListView != null) {
				// Both animations are stopped, whichever one started the request; exceptions here
				// are ignored.
				try {
					mAbPullListView.stopRefresh();
					mAbPullListView.stopLoadMore();
				} catch (Exception e) {

				}
			}
		}
	}
	
}
