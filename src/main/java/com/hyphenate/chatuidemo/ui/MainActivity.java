package com.hyphenate.chatuidemo.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.fenvizo.ltw.R;
import com.fenvizo.pay.enums.Type;
import com.fenvizo.pay.fragment.HomeFragment;
import com.fenvizo.pay.fragment.NearShopListFragment;
import com.fenvizo.pay.fragment.ShopCarFragment;
import com.fenvizo.pay.fragment.ShopListFragment;
import com.fenvizo.pay.fragment.UserNewCenterFragment;
import com.hyphenate.chat.EMClient;

import de.greenrobot.event.EventBus;

/**
 * 主页：首页、商家、附近、购物车、我的 五个标签
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {

	/* 未读聊天消息数 */
	public static int mChatCount;
	private int[] mTabIds = { R.id.tv_main_tab_home, R.id.tv_main_tab_shop, R.id.tv_main_tab_near,
			R.id.tv_main_tab_car, R.id.tv_main_tab_user };
	private Fragment[] mFragments;
	private int mIndex = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 标签页的 Fragment 每次都新建，不恢复旧的，免得重建后两份叠在一起
		super.onCreate(null);
		setContentView(R.layout.activity_main_tabs);
		mFragments = new Fragment[] { new HomeFragment(), new ShopListFragment(), new NearShopListFragment(),
				new ShopCarFragment(), new UserNewCenterFragment() };
		for (int id : mTabIds) {
			findViewById(id).setOnClickListener(this);
		}
		EventBus.getDefault().register(this);
		showTab(0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mChatCount = EMClient.getInstance().chatManager().getUnreadMsgsCount();
		EventBus.getDefault().post(Type.CHATCOUNT.getValue());
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < mTabIds.length; i++) {
			if (mTabIds[i] == v.getId()) {
				showTab(i);
			}
		}
	}

	private void showTab(int index) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (mIndex >= 0) {
			ft.hide(mFragments[mIndex]);
		}
		if (mFragments[index].isAdded()) {
			ft.show(mFragments[index]);
		} else {
			ft.add(R.id.flyt_main_content, mFragments[index]);
		}
		ft.commit();
		for (int i = 0; i < mTabIds.length; i++) {
			findViewById(mTabIds[i]).setSelected(i == index);
		}
		mIndex = index;
	}

	public void onEventMainThread(String operType) {
		if (operType.equals(Type.MAIN.getValue())) {
			finish();
		} else if (operType.equals(Type.GOSHOPPING.getValue())) {
			showTab(1);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
