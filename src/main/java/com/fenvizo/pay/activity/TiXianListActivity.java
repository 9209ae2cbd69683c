/*
 * Lists exchange records page by page in a pull-to-refresh list, requesting each page with
 * TiXianListOpearation and handling the reply in didSucceed. mPage is sent with every request, and
 * a reply for page 1 clears mMoneyList and attaches a new adapter. Pull-to-refresh resets mPage to
 * 1, and load-more increments it.
 */
package com.fenvizo.pay.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.fenvizo.ltw.R;
import com.fenvizo.pay.adapter.TiXianListAdapter;
import com.fenvizo.pay.operation.BaseOperation;
import com.fenvizo.pay.operation.TiXianListOpearation;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

import model.Money;

public class TiXianListActivity extends BaseActivity{
	
	@ViewInject(R.id.lv_comment_list)
	private AbPullListView mAbPullListView = null;
	private TiXianListAdapter mTiXianListAdapter = null;
	/**
	 * The adapter holds this list object, so new records are added in place and then announced
	 * with notifyDataSetChanged.
	 */
	private ArrayList<Money> mMoneyList = new ArrayList<Money>();
	private int mPage = 1;
	private int mCount;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.comment_list);
		ViewUtils.inject(this);
		showWaitingDialog();
		initView();
		getData();
	}
	
	private void initView() {
		initBaseView();
		mTvTitle.setText("兑换记录");
		// 设置可以上拉下拉
		mAbPullListView.setPullRefreshEnable(true);
		mAbPullListView.setPullLoadEnable(false);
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
			public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
			}
		});
		
		mTiXianListAdapter = new TiXianListAdapter(mMoneyList,this);
		mAbPullListView.setAdapter(mTiXianListAdapter);
	}
	
	private void getData(){
		
		// 获取兑换记录列表
		TiXianListOpearation opearation = new TiXianListOpearation(String.valueOf(mPage));
		opearation.startPostRequest(this);
	}
	

	@Override
	public void didSucceed(BaseOperation operation) {
		dismissDialog();
		if (operation.getClass().equals(TiXianListOpearation.class)) {
			TiXianListOpearation mTiXianListOpearation = (TiXianListOpearation) operation;
			mCount = mTiXianListOpearation.mPageCount;
			
			// On page 1 the list is cleared and a new adapter is set on it, which also resets the
			// list view.
			if(mMoneyList!=null && mPage == 1){
				mMoneyList.clear();
				mTiXianListAdapter = new TiXianListAdapter(mMoneyList,this);
				mAbPullListView.setAdapter(mTiXianListAdapter);
			}

			if (mTiXianListOpearation.mMoneys != null) {
				mMoneyList.addAll(mTiXianListOpearation.mMoneys);
				mTiXianListAdapter.notifyDataSetChanged();
			}
			// Load-more is on while the page differs from the count: with mCount 4, pages 1 to 3
			// enable it and page 4 disables it, and a count of 0 disables it.
			if(mPage!=mCount && mCount!=0){
				mAbPullListView.setPullLoadEnable(true);
			}else{
				mAbPullListView.setPullLoadEnable(false);
			}
			if (mAbPullListView != null) {
				try {
					// Both gestures are stopped whichever one started the request, and any
					// exception is ignored.
					mAbPullListView.stopRefresh();
					mAbPullListView.stopLoadMore();
				} catch (Exception e) {
				}
			}
		}
	}
}
