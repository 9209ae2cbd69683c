/*
 * Shows a three-tab pager whose pages are ShopRecordThreeListFragment instances built with the
 * type strings "1", "2" and "3". onCreateView inflates and injects the layout once, and initView
 * builds the pages and routes tab clicks and page changes to this class. A tab click moves the
 * pager. onPageSelected slides the hint bar by one third of the screen width per tab and calls
 * settingTextColor, which colours the label of the pager's current item. index keeps the last
 * selected page so the next slide can start from it.
 */
package com.fenvizo.pay.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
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
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import tools.OftenUseTools;

public class ShopRecordListFragment extends BaseFragment implements
		ViewPager.OnPageChangeListener {
	/**
	 * Pages in pager order. The adapter reads positions 0 to 2 straight from this list, so its
	 * order must match the tab indexes used in onClick.
	 */
	private List<BaseFragment> mListFragments;
	private ShopRecordThreeListFragment mFragmentOne;
	private ShopRecordThreeListFragment mFragmentTwo;
	private ShopRecordThreeListFragment mFragmentThree;
	@ViewInject(R.id.rlyt_item_one)
	private RelativeLayout rlytOne;
	@ViewInject(R.id.rlyt_item_two)
	private RelativeLayout rlytTwo;
	@ViewInject(R.id.rlyt_item_three)
	private RelativeLayout ryltThree;
	@ViewInject(R.id.tv_item_one)
	private TextView tvOne;
	@ViewInject(R.id.tv_item_two)
	private TextView tvTwo;
	@ViewInject(R.id.tv_item_three)
	private TextView tvThree;
	@ViewInject(R.id.v_hint)
	private View vHint;
	@ViewInject(R.id.v_msg)
	private ViewPager vOrderPager;
	private Animation mAnimation;
	/**
	 * Page the hint bar sits over now. onPageSelected uses it as the start of the slide and then
	 * overwrites it.
	 */
	private int index = 0;
	/**
	 * Width of one tab in pixels, the device width divided by three, so the hint offset for page p
	 * is p times this value.
	 */
	private int width;
	private int checkTrue = R.color.defualt_gold_bg;
	private int checkFalse = R.color.default_black_color;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root view is kept for the fragment's lifetime, so inflation, injection and setup run
		// only the first time. Each later call detaches the cached view from its old parent before
		// returning it, because a view can have only one parent.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.my_heart_list, container,
					false);
			ViewUtils.inject(this, mRootView);
			initView();
			settingTextColor();
		}
		ViewGroup parent = (ViewGroup) mRootView.getParent();
		if (parent != null) {
			parent.removeView(mRootView);
		}
		return mRootView;
	}

	private void initView() {
		initBaseView();
		mLinearBack.setVisibility(View.GONE);
		mTvTitle.setText("商家营业额");
		mFragmentOne = new ShopRecordThreeListFragment("1");
		mFragmentTwo = new ShopRecordThreeListFragment("2");
		mFragmentThree = new ShopRecordThreeListFragment("3");
		mListFragments = new ArrayList<BaseFragment>();
		mListFragments.add(mFragmentOne);
		mListFragments.add(mFragmentTwo);
		mListFragments.add(mFragmentThree);

		// A limit of 3 keeps every page alive while any one is shown, so each list loads once and
		// keeps its rows while tabs change.
		vOrderPager.setOffscreenPageLimit(3);
		vOrderPager.setAdapter(new PagerFragmentAdapter(getActivity()
				.getSupportFragmentManager()));
		vOrderPager.setOnPageChangeListener(this);
		width = OftenUseTools.getDeviceWidth(getActivity()) / 3;
		rlytOne.setOnClickListener(this);
		rlytTwo.setOnClickListener(this);
		ryltThree.setOnClickListener(this);
		// Item 0 is already current on a new pager, so this does not dispatch onPageSelected. The
		// settingTextColor call in onCreateView sets the first colours instead.
		vOrderPager.setCurrentItem(0);
	}

	public class PagerFragmentAdapter extends FragmentPagerAdapter {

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
	}

	/**
	 * Maps each tab container to its page index, and any other id only reaches the base handler.
	 * The colour refresh runs on every click. When the page really changes, onPageSelected
	 * refreshes it as well.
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
	public void didSucceed(BaseOperation operation) {

	}

	@Override
	public void didFail(BaseOperation operation) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Slides the hint from the old tab offset to the new one. For example, on a 1080-pixel
		// screen width is 360, so going from page 0 to page 2 animates x from 0 to 720. Fill-after
		// keeps the hint where the slide ends.
		mAnimation = new TranslateAnimation(index * width, width * position, 0, 0);
		mAnimation.setFillAfter(true);
		mAnimation.setDuration(300);
		vHint.startAnimation(mAnimation);
		index = position;
		settingTextColor();
	}

	/**
	 * Resets all three labels to the unchecked colour, then marks only the current page's label. A
	 * position outside 0 to 2 leaves all three unchecked.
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

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
