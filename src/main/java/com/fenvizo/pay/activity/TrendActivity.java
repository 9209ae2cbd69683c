/*
 * Hosts a StaticUserFragment in the container layout under a "鼓励走势" title, with a back button that
 * closes the screen. initView adds the fragment only when the FragmentManager has none in the
 * container, so a fragment that is already present is reused instead of being added again.
 */
package com.fenvizo.pay.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvizo.ltw.R;
import com.fenvizo.pay.fragment.StaticUserFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@SuppressLint("NewApi")
public class TrendActivity extends FragmentActivity {

	@ViewInject(R.id.container)
	LinearLayout lyContainer;
	@ViewInject(R.id.tv_head_view_title)
	TextView mTvTitle;
	private FragmentManager mFragmentManager;
	private StaticUserFragment mStatisticsFragment;

	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		ViewUtils.inject(this);
		mTvTitle.setText("鼓励走势");
		mFragmentManager = getSupportFragmentManager();
		initView();
	}
	 
	@OnClick(R.id.btn_head_back)
	public void back(View view) {
	    this.finish();
	}

	private void initView(){
		// After the activity is recreated the FragmentManager may already hold the fragment, and
		// adding another would stack a duplicate in the container.
		mStatisticsFragment = (StaticUserFragment) mFragmentManager.findFragmentById(R.id.container);
		if (mStatisticsFragment != null) {
			return;
		}
		FragmentTransaction fragmentTran = mFragmentManager.beginTransaction();
		mStatisticsFragment = new StaticUserFragment();
		fragmentTran.add(R.id.container, mStatisticsFragment);
        // The transaction adds and shows the fragment, and commit runs it asynchronously.
        fragmentTran.show(mStatisticsFragment); 
        fragmentTran.commit();
	}
}
