/*
 * Shows a pull-to-refresh, paged list of Money records for one type value, under a header that
 * shows two totals from the same response. getData sends the type and the current page through
 * HHrYeJiOpearation, and the answer comes back to didSucceed or didFail on this fragment. Refresh
 * and load-more only change mPage before calling getData. The callbacks then replace or append
 * rows, set load-more from the page count, and end the pull animation. The inflated root view is
 * kept and reused each time the view is recreated.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.fenvizo.ltw.R;
import com.fenvizo.pay.adapter.CommonAdapter;
import com.fenvizo.pay.adapter.ViewHolder;
import com.fenvizo.pay.operation.BaseOperation;
import com.fenvizo.pay.operation.HHrYeJiOpearation;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import model.Money;

import tools.OftenUseTools;

public class HhrListFragment extends BaseFragment {
	
	@ViewInject(R.id.lv_comment_list)
	private AbPullListView mAbPullListView = null;
	
	/**
	 * 1-based page to request next; on page 1 the rows are replaced rather than appended.
	 */
	private int mPage = 1;
	/**
	 * Total page count from the last successful response; it stays 0 until then, and 0 is treated
	 * as no further pages.
	 */
	private int mPageCount = 0;
	private List<Money> mMoneyList;
	private BaseAdapter mBaseAdapter;
 	private String mType = "";
 	private TextView mTvZongShuTitle;
 	private TextView mTvZongShuTitleTwo;
 	private TextView mTvZongShu;
 	private TextView mTvZongShuTwo;
 	private View mHeadView;
	
 	
	public HhrListFragment() {
	}

	/**
	 * Stores the type in the arguments as well as the field, because onCreateView reads it back
	 * from the arguments, not from the field.
	 */
	@SuppressLint("ValidFragment") 
	public HhrListFragment(String type){
		mType = type;
		setArguments(new Bundle());
		getArguments().putString("type", type);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mType = getArguments().getString("type");
		// Inflation, injection and the first request happen only once; later calls reuse the
		// cached root with its loaded rows.
		if(mRootView == null){
			mRootView = inflater.inflate(R.layout.comment_list_no_title, container, false);
			ViewUtils.inject(this, mRootView);
			initView();
			showWaittingDialog();
			getData();
			
		}
		// A reused root can still be attached to the previous container, and adding a view that
		// already has a parent throws.
		ViewGroup parent = (ViewGroup) mRootView.getParent();
		if (parent != null) {
			parent.removeView(mRootView);
		}
		
		return mRootView;
	}
	
	private void getData(){
		HHrYeJiOpearation operation = new HHrYeJiOpearation(mType, String.valueOf(mPage));
		operation.startPostRequest(this);
	}
	
	private void initView() {
		mAbPullListView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		
		
		mAbPullListView.setPullRefreshEnable(true);
		// Load-more stays off until a response shows that more than one page exists.
		mAbPullListView.setPullLoadEnable(false);

		mHeadView = LayoutInflater.from(getActivity()).inflate(R.layout.my_heart_head, null);
		LinearLayout llytTopTwo = (LinearLayout)  mHeadView.findViewById(R.id.llyt_my_heart_top_title_two);
		llytTopTwo.setVisibility(View.VISIBLE);

		mTvZongShuTwo = (TextView) mHeadView.findViewById(R.id.tv_my_heart_num_two);
		mTvZongShuTitleTwo = (TextView) mHeadView.findViewById(R.id.tv_my_heart_list_tilte_two);
		
		RelativeLayout relativeLayout = (RelativeLayout) mHeadView.findViewById(R.id.rlyt_herat_head_bg);
		
		mTvZongShu = (TextView) mHeadView.findViewById(R.id.tv_my_heart_num);
		mTvZongShuTitle = (TextView) mHeadView.findViewById(R.id.tv_my_heart_list_tilte);
		
		mTvZongShuTitle.setText("系列营业总额");
		mTvZongShuTitleTwo.setText("合伙人收益总额");
		
		TextView tvListOne = (TextView) mHeadView.findViewById(R.id.tv_my_list_tile_bottom_one);
		TextView tvListTwo = (TextView) mHeadView.findViewById(R.id.tv_my_list_tile_bottom_two);
		TextView tvListThree = (TextView) mHeadView.findViewById(R.id.tv_my_list_tile_bottom_three);
		
		tvListOne.setText("商家名称");
		tvListTwo.setText("营业额");
		tvListThree.setText("合伙人收益");
		

		int width = OftenUseTools.getDeviceWidth(getActivity());
		// Header banner height is 26% of screen width, truncated: a 1080-pixel-wide screen gives
		// 280.8, so 280.
		int heigth = (int) (width * 0.26);
		relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,heigth));
		
		
		mAbPullListView.addHeaderView(mHeadView, null, true);
		
		mMoneyList = new ArrayList<Money>();
		mBaseAdapter = new CommonAdapter<Money>( getActivity(),mMoneyList, R.layout.my_heart_three_item) {
			
			@Override
			public void convert(ViewHolder helper, Money item) {
				TextView textViewOne = helper
						.getView(R.id.tv_my_heart_type);
				TextView textViewTwo = helper
						.getView(R.id.tv_my_heart_date);
				TextView textViewThree = helper
						.getView(R.id.tv_my_heart_num);
				textViewOne.setTextColor(getResources().getColor(R.color.default_black_color));
				textViewTwo.setTextColor(getResources().getColor(R.color.default_black_color));
				textViewThree.setTextColor(getResources().getColor(R.color.defualt_gold_bg));
				textViewOne.setText(item.getMerchant_name());
				textViewTwo.setText(item.getSingleprofit());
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
				// Refresh restarts from page 1, so didSucceed clears the old rows.
				mPage = 1;
				getData();
			}
			
			@Override
			public void onLoadMore() {
				// Advances the page before the request; didFail steps it back if the request
				// fails.
				mPage ++;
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
		// Compares exact classes, so only the list request is handled here.
		if(operation.getClass().equals(HHrYeJiOpearation.class)){
			HHrYeJiOpearation getOperation = (HHrYeJiOpearation) operation;
			mPageCount = Integer.valueOf(getOperation.mPageCount);
			// Totals are updated even when the response carries no rows.
			mTvZongShu.setText(getOperation.mTotlaMoney);
			mTvZongShuTwo.setText(getOperation.mSelfprofit);
			
			if(getOperation.mMoneys != null){
				// Page 1 replaces the rows; any later page appends to them.
				if(mMoneyList != null && mPage == 1) mMoneyList.clear();
				mMoneyList.addAll(getOperation.mMoneys);
				mBaseAdapter.notifyDataSetChanged();
				// Load-more is offered only while pages remain: with 3 pages, page 2 enables it
				// and page 3 disables it; a count of 0 also disables it.
				if(mPageCount !=0 && mPage < mPageCount){
					mAbPullListView.setPullLoadEnable(true);
				}else {
					mAbPullListView.setPullLoadEnable(false);
				}
			}
			
			if(mAbPullListView !=null){
				try{
					// Both stops are called because this one handler ends either a refresh or a
					// load-more.
					mAbPullListView.stopRefresh();
					mAbPullListView.stopLoadMore();
				}catch(Exception e){
					
				}
				
			}
			
		}
	}


	@Override
	public void didFail(BaseOperation operation) {
		dismissDialog();
		// Undoes the increment from onLoadMore so the next load-more asks for the same page again;
		// page 1 is never lowered.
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
