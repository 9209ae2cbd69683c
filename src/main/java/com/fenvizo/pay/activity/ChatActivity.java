/*
 * Shows the conversation list as a ConversationListFragment inside the container layout, with a
 * back button that finishes. It registers with the default EventBus in onCreate, unregisters in
 * onDestroy, and closes itself when a String event equal to Type.Frined's value arrives.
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
import com.fenvizo.pay.enums.Type;
import com.hyphenate.chatuidemo.ui.ConversationListFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

@SuppressLint("NewApi")
public class ChatActivity extends FragmentActivity {

	@ViewInject(R.id.tv_head_view_title)
	TextView mTvTitle;
	@ViewInject(R.id.container)
	LinearLayout lyContainer;
	private FragmentManager mFragmentManager;
	private ConversationListFragment conversationListFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		ViewUtils.inject(this);
		EventBus.getDefault().register(this);

		mTvTitle.setText("信息");
		mFragmentManager = getSupportFragmentManager();
		initView();
	}

	@OnClick(R.id.btn_head_back)
	public void back(View v) {
		finish();
	}

	/**
	 * 初始化组件
	 */
	private void initView() {
		// After recreation the FragmentManager restores the fragment into the container itself, so
		// adding another here would stack a duplicate.
		if (mFragmentManager.findFragmentById(R.id.container) != null) {
			return;
		}
		FragmentTransaction fragmentTran = mFragmentManager
				.beginTransaction();
		conversationListFragment = new ConversationListFragment();
		fragmentTran.add(R.id.container, conversationListFragment);
		fragmentTran.show(conversationListFragment);

		fragmentTran.commit();
	}

	/**
	 * EventBus calls this on the main thread for each posted String; any other value is ignored.
	 */
	public void onEventMainThread(String operType) {
		if (operType.equals(Type.Frined.getValue())) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Pairs with the register call in onCreate so the bus drops its reference to the finished
		// activity.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

}
