/*
 * Shows a single amount from the current user in a pull-to-refresh list whose only content is a
 * header view. The cached value is shown at once, then a login request fetches fresh data. Each
 * pull re-runs that request, and didSucceed stores the new user, redraws the amount and ends the
 * refresh.
 */
package com.fenvizo.pay.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.fenvizo.ltw.R;
import com.fenvizo.pay.operation.BaseOperation;
import com.fenvizo.pay.operation.LoginOperation;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import model.User;

public class YesterDayJiLiActivity extends BaseActivity {
	@ViewInject(R.id.lv_comment_list)
	private AbPullListView mAbPullListView;
	private View mHeadView;
	private TextView mTvMoney;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_list);
		ViewUtils.inject(this);
		initBaseView();
		mTvTitle.setText("昨日激励");
		// Must run before setUserInfo, because mTvMoney is only assigned inside initViews.
		initViews();
		setUserInfo(User.getCurrentUser());
		getUserInfo();
	}

	private void getUserInfo() {
		LoginOperation mLoginOperation = new LoginOperation(User.getCurrentUser().getUser_name(),
				User.getCurrentUser().getPwd());
		mLoginOperation.startPostRequest(this);
	}
	
	private void setUserInfo(User user) {
		mTvMoney.setText(user.getCashback_money());
	}

	private void initViews() {
		mAbPullListView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullListView.setDividerHeight(0);
		mAbPullListView.setPullRefreshEnable(true);
		// Only pull-down refresh is used; load-more is turned off, so onLoadMore below is never
		// needed.
		mAbPullListView.setPullLoadEnable(false);
		mHeadView= LayoutInflater.from(YesterDayJiLiActivity.this).inflate(R.layout.yesterday_jili_layout, null);
		mTvMoney = (TextView)mHeadView.findViewById(R.id.tv_yesterday_total_money);
		mAbPullListView.addHeaderView(mHeadView, null, true);
		// A null adapter leaves the header as the list's only visible content.
		mAbPullListView.setAdapter(null);
		mAbPullListView.setAbOnListViewListener(new AbOnListViewListener() {
			public void onRefresh() {
				getUserInfo();
			}

			public void onLoadMore() {
				
			}
		});
	}

	@Override
	public void didSucceed(BaseOperation operation) {
		dismissDialog();
		if (operation.getClass().equals(LoginOperation.class)) {
			LoginOperation mOperation = (LoginOperation) operation;
			User mUser = mOperation.mUser;
			mUser.setPwd(mOperation.mPwd);
			User.setCurrentUser(mUser);
			setUserInfo(mUser);
		}
		// Runs after every result, not only logins, so the refresh spinner stops; any exception
		// from stopRefresh is swallowed.
		try {
			mAbPullListView.stopRefresh();
		} catch (Exception e) {
		}
	}

}
