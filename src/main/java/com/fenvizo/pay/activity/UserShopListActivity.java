/*
 * Lists the users returned by a TuijianOpearation under the title shown, in a pull-to-refresh
 * list. Every load replaces the whole list with the server response, so there is no paging:
 * load-more stays off and its handler is empty. Results come back to didSucceed with this activity
 * as the callback.
 */
package com.fenvizo.pay.activity;

import android.os.Bundle;

import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.fenvizo.ltw.R;
import com.fenvizo.pay.adapter.TuijianAdapter;
import com.fenvizo.pay.operation.BaseOperation;
import com.fenvizo.pay.operation.TuijianOpearation;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

import model.User;

public class UserShopListActivity extends BaseActivity {
	@ViewInject(R.id.lv_comment_list)
	private AbPullListView mAbPullListView;
	private TuijianAdapter mTuijianAdapter;
	/**
	 * The adapter holds this same list, so contents change in place and are followed by
	 * notifyDataSetChanged.
	 */
	private ArrayList<User> mList = new ArrayList<User>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_list);
		ViewUtils.inject(this);
		initBaseView();
		initView();
		showWaitingDialog();
		getData();
	}
	
	private void initView(){
		mTvTitle.setText("我的商家");
		// 设置下拉刷新控件
		mAbPullListView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		mAbPullListView.setDividerHeight(1);
		mAbPullListView.setPullRefreshEnable(true);
		// 设置不允许加载更多
		mAbPullListView.setPullLoadEnable(false);

		mAbPullListView.setAbOnListViewListener(new AbOnListViewListener() {
			@Override
			public void onRefresh() {
				getData();
			}

			@Override
			public void onLoadMore() {

			}
		});
		// 加载我的商家的适配器
		mTuijianAdapter = new TuijianAdapter(mList, this);
		mAbPullListView.setAdapter(mTuijianAdapter);
	}
	private void getData(){
		// The request has one fixed argument and no page number, so each call fetches the same
		// full list.
		TuijianOpearation getListOpearation = new TuijianOpearation("1");
		getListOpearation.startPostRequest(this);
	}
	@Override
	public void didSucceed(BaseOperation operation) {
		dismissDialog();
		if (operation.getClass().equals(TuijianOpearation.class)) {
			TuijianOpearation mTuijianOpearation = (TuijianOpearation) operation;
			if (mList != null) {
				// The list is cleared before the add, so a refresh never duplicates rows.
				mList.clear();
			}
			mList.addAll(mTuijianOpearation.mUser);
			mTuijianAdapter.notifyDataSetChanged();
			if (mAbPullListView != null) {
				try {
					// Ends the pull-down indicator; any exception it throws is swallowed.
					mAbPullListView.stopRefresh();
				} catch (Exception e) {

				}

			}
		}
	}
}
