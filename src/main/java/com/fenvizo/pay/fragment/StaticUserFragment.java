/*
 * Statistics screen that requests a StatisticOperation when the view is first built and again when
 * the settings icon is tapped. Each successful result builds three TongjiFragment pages from the
 * statistic's series and shows them in a ViewPager under three tab rows. The first result sets up
 * the pager. Later results swap in a new fragment list and notify the adapter, whose POSITION_NONE
 * forces every page to rebuild. Tab clicks and page swipes both end in settingTextColor, and
 * swipes also slide an underline whose position is kept in index and width.
 */
package com.fenvizo.pay.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvizo.ltw.R;
import com.fenvizo.pay.operation.BaseOperation;
import com.fenvizo.pay.operation.StatisticOperation;
import com.fenvizo.pservice.statistics.PinChart;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import model.Statistic;

import tools.OftenUseTools;

public class StaticUserFragment extends BaseFragment implements
		ViewPager.OnPageChangeListener {
	private List<BaseFragment> mListFragments;
	private TongjiFragment mFragmentOne;
	private TongjiFragment mFragmentTwo;
	private TongjiFragment mFragmentThree;
	private TextView mTvMoney;
	private TextView mTvUser;
	@ViewInject(R.id.tv_statcic_user_per)
	private TextView tvUserPer;
	@ViewInject(R.id.tv_statcic_shop_per)
	private TextView tvShopPer;
	private PinChart pinChart;
	private RelativeLayout rlytOne;
	private RelativeLayout rlytTwo;
	private RelativeLayout ryltThree;
	private TextView tvOne;
	private TextView tvTwo;
	private TextView tvThree;
	private View vHint;
	private ViewPager vOrderPager;
	private Animation mAnimation;
	private int index = 0;
	private int width;
	private Statistic mStatistic;
	/**
	 * Color resources for an unselected and a selected tab label.
	 */
	private int checkFalse = R.color.defualt_gray;
	private int checkTrue = R.color.white;
	/**
	 * Stays true until the first successful result has configured the pager.
	 */
	private boolean isFirst = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root view and the first request are created only once, and the view is detached from
		// any old parent before it is returned.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.statistic_user, container,
					false);
			ViewUtils.inject(this, mRootView);
			initViews();
			showWaittingDialog();
			getUserInfo();
		}
		ViewGroup parent = (ViewGroup) mRootView.getParent();
		if (parent != null) {
			parent.removeView(mRootView);
		}
		return mRootView;
	}
	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Tapping the settings icon reloads the statistics through the same request as the first load.
	 */
	@OnClick(value = { R.id.iv_stataic_user_setting })
	public void setting(View v) {
		showWaittingDialog();
		getUserInfo();
	}

	private void getUserInfo() {
		StatisticOperation mStatisticOperation = new StatisticOperation();
		mStatisticOperation.startPostRequest(this);
	}

	@SuppressLint("NewApi")
	private void setUserInfo(Statistic statistic) {
		// The tab rows report to onClick in this class, which overrides BaseFragment's handler.
		rlytOne.setOnClickListener(this);
		rlytTwo.setOnClickListener(this);
		ryltThree.setOnClickListener(this);

		mFragmentOne = (TongjiFragment) TongjiFragment.getInstance("10%",
				statistic.getSeries_10());
		mFragmentTwo = (TongjiFragment) TongjiFragment.getInstance("20%",
				statistic.getSeries_15());
		mFragmentThree = (TongjiFragment) TongjiFragment.getInstance("30%",
				statistic.getSeries_20());

		// A new list is built on each result; the adapter reads mListFragments whenever it is
		// called, so it sees the replacement.
		mListFragments = new ArrayList<BaseFragment>();
		mListFragments.clear();
		mListFragments.add(mFragmentOne);		
		mListFragments.add(mFragmentTwo);
		mListFragments.add(mFragmentThree);
		// On the first result, the offscreen limit of 3 keeps all pages alive. width is one tab's
		// width, for example 1080 / 3 = 360, which onPageSelected uses to place the underline.
		if (isFirst) {
			vOrderPager.setOffscreenPageLimit(3);
			vOrderPager.setAdapter(new PagerFragmentAdapter(
					getActivity().getSupportFragmentManager()));
			vOrderPager.setOnPageChangeListener(this);
			width = OftenUseTools.getDeviceWidth(getActivity()) / 3;
			vOrderPager.setCurrentItem(0);
			isFirst = false;
		} else {
			// On later results, notifying the adapter together with POSITION_NONE makes the pager
			// drop its pages and fetch the new fragments.
			vOrderPager.getAdapter().notifyDataSetChanged();
		}

	}

	private void initViews() {
		pinChart = (PinChart) mRootView.findViewById(R.id.pinchart_stataic);
		mTvMoney = (TextView) mRootView
				.findViewById(R.id.tv_static_user_total_money);
		mTvUser = (TextView) mRootView
				.findViewById(R.id.tv_static_user_total_user);
		tvOne = (TextView) mRootView.findViewById(R.id.tv_item_one);
		tvTwo = (TextView) mRootView.findViewById(R.id.tv_item_two);
		tvThree = (TextView) mRootView.findViewById(R.id.tv_item_three);
		vHint = mRootView.findViewById(R.id.v_hint);
		vOrderPager = (ViewPager) mRootView.findViewById(R.id.user_viewpager);
		rlytOne = (RelativeLayout) mRootView.findViewById(R.id.rlyt_item_one);
		rlytTwo = (RelativeLayout) mRootView.findViewById(R.id.rlyt_item_two);
		ryltThree = (RelativeLayout) mRootView
				.findViewById(R.id.rlyt_item_three);
	}

	@Override
	public void didSucceed(BaseOperation operation) {
		dismissDialog();
		if (operation.getClass().equals(StatisticOperation.class)) {
			StatisticOperation mOperation = (StatisticOperation) operation;
			mStatistic = mOperation.mStatistic;
			setUserInfo(mStatistic);
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void didFail(BaseOperation operation) {
		dismissDialog();
	}

	/**
	 * Serves pages from whatever list is in mListFragments at the time, using the activity's
	 * fragment manager.
	 */
	public class PagerFragmentAdapter extends FragmentStatePagerAdapter {

		public PagerFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {

			return mListFragments.get(position);
		}

		@Override
		public int getCount() {
			return mListFragments.size();
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	}

	/**
	 * A tab click jumps to its page, and the labels are then recolored from the pager's current
	 * item.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rlyt_item_one:
			vOrderPager.setCurrentItem(0);
			break;
		case R.id.rlyt_item_two:
			vOrderPager.setCurrentItem(1);
			break;
		case R.id.rlyt_item_three:
			vOrderPager.setCurrentItem(2);
			break;
		default:
			break;
		}
		settingTextColor();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	/**
	 * The underline slides from the old tab's x to the new one. For example, going from page 0 to
	 * page 2 with width 360 moves it from 0 to 720, and fillAfter keeps it there. index then
	 * records the new tab for the next move.
	 */
	@Override
	public void onPageSelected(int position) {
		mAnimation = new TranslateAnimation(index * width, width * position, 0, 0);
		mAnimation.setFillAfter(true);
		mAnimation.setDuration(300);
		vHint.startAnimation(mAnimation);
		index = position;
		settingTextColor();
	}

	/**
	 * All three labels are first reset to unselected, and then only the current page's label is
	 * highlighted. Positions outside 0–2 leave all three gray.
	 */
	private void settingTextColor() {
		int position = vOrderPager.getCurrentItem();
		tvOne.setTextColor(getResources().getColor(checkFalse));
		tvTwo.setTextColor(getResources().getColor(checkFalse));
		tvThree.setTextColor(getResources().getColor(checkFalse));
		switch (position) {
		case 0:
			tvOne.setTextColor(getResources().getColor(checkTrue));
			break;
		case 1:
			tvTwo.setTextColor(getResources().getColor(checkTrue));
			break;
		case 2:
			tvThree.setTextColor(getResources().getColor(checkTrue));
			break;
		default:
			break;
		}
	}

	/**
	 * Formats x / total as a percent with two fraction digits and returns the whole part before
	 * the ".". For example, x=1 and total=3 gives "33.33%", which returns 33.
	 */
	public  int getPercent(int x, float total) {
		String result = "";
		int iResult = 0;// 百分比
		NumberFormat format = NumberFormat.getPercentInstance();
		format.setMinimumFractionDigits(2);// 百分数小数位数
		result = format.format((float) x / total);// 百分比格式，后面不足2位的用0补齐
		int index = result.indexOf(".");
		iResult = Integer.valueOf(result.substring(0, index));
		return iResult;
	}
}
