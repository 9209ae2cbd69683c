/*
 * Shows the user's merchants in a three-page pager, with one HHRShopThreeListFragment per page,
 * built with "1", "2" and "3". Clicking one of the three header layouts jumps to its page. Each
 * page change runs onPageSelected, which slides the underline hint and recolours the labels. The
 * field index keeps the previously selected page so each slide starts where the last one ended.
 * settingTextColor reads the pager's current item, so it has to run after the page has changed.
 */
package com.fenvizo.pay.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvizo.ltw.R;
import com.fenvizo.pay.fragment.BaseFragment;
import com.fenvizo.pay.fragment.HHRShopThreeListFragment;
import com.fenvizo.pay.operation.BaseOperation;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import tools.OftenUseTools;

public class DaiLiShopListActivity extends BaseFragmentActivity implements
		ViewPager.OnPageChangeListener {

	private HHRShopThreeListFragment mFragmentOne;

	private HHRShopThreeListFragment mFragmentTwo;

	private HHRShopThreeListFragment mFragmentThree;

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

	@ViewInject(R.id.rlyt_item_one)
	private RelativeLayout rlytOne;

	@ViewInject(R.id.rlyt_item_two)
	private RelativeLayout rlytTwo;

	@ViewInject(R.id.rlyt_item_three)
	private RelativeLayout ryltThree;

	/**
	 * Page the hint currently sits under. It starts at 0 to match setCurrentItem(0).
	 */
	private int index = 0;
	private List<BaseFragment> mListFragments;

	private Animation mAnimation;
	/**
	 * Width of one tab slot, a third of the device width; for example, 1080 px gives 360.
	 */
	private int width;
	/**
	 * These hold colour resource ids, not colour values, and are resolved through
	 * getResources().getColor.
	 */
	private int checkTrue = R.color.defualt_gold_bg;
	private int checkFalse = R.color.default_black_color;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_heart_list);
		ViewUtils.inject(this);
		initView();
		settingTextColor();
	}

	private void initView() {
		initBaseView();
		mTvTitle.setText("我的商家");
		mFragmentOne = new HHRShopThreeListFragment("1");
		mFragmentTwo = new HHRShopThreeListFragment("2");
		mFragmentThree = new HHRShopThreeListFragment("3");
		mListFragments = new ArrayList<BaseFragment>();
		mListFragments.add(mFragmentOne);
		mListFragments.add(mFragmentTwo);
		mListFragments.add(mFragmentThree);
		// With only three pages, a limit of 3 keeps every page loaded.
		vOrderPager.setOffscreenPageLimit(3);
		vOrderPager.setAdapter(new PagerFragmentAdapter(
				getSupportFragmentManager()));
		vOrderPager.setOnPageChangeListener(this);
		width = OftenUseTools.getDeviceWidth(this) / 3;
		// The activity itself is the click listener, so these clicks go to onClick below.
		rlytOne.setOnClickListener(this);
		rlytTwo.setOnClickListener(this);
		ryltThree.setOnClickListener(this);

		vOrderPager.setCurrentItem(0);
	}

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
		// Recolours right after the click. When the page actually changes, setCurrentItem also
		// triggers onPageSelected, which recolours again.
		settingTextColor();
	}

	@Override
	public void didSucceed(BaseOperation operation) {
	}

	public void onEventMainThread(String operType) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// The animation runs from the old slot to the new one; for example, moving from page 0 to
		// page 2 with width 360 slides from x=0 to x=720.
		mAnimation = new TranslateAnimation(index * width, width * position, 0, 0);
		// Fill-after keeps the hint at its end position, since the animation does not move the
		// view's layout.
		mAnimation.setFillAfter(true);
		mAnimation.setDuration(300);
		vHint.startAnimation(mAnimation);
		// index is updated after the animation is built, so fromX uses the old position.
		index = position;
		settingTextColor();
	}

	private void settingTextColor() {
		int position = vOrderPager.getCurrentItem();

		tvOne.setTextColor(getResources().getColor(checkFalse));
		tvTwo.setTextColor(getResources().getColor(checkFalse));
		tvThree.setTextColor(getResources().getColor(checkFalse));

		// A position outside 0–2 leaves all three labels in the unselected colour.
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
	protected void onDestroy() {
		super.onDestroy();
	}

	public class PagerFragmentAdapter extends FragmentPagerAdapter {

		public PagerFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int index) {
			return mListFragments.get(index);
		}

		@Override
		public int getCount() {
			return mListFragments.size();
		}

	}

}
