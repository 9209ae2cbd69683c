/*
 * Shows orders on two swipeable tabs, each an OrdeListFragment created with its tab code ("0" or
 * "1") and an online flag taken from the intent. Tapping a tab header or swiping changes the
 * ViewPager page; onPageSelected then slides the indicator bar and settingTextColor highlights the
 * current tab label. Tapping the title opens a ChooseOnLineWindows popup whose callbacks switch
 * mIsOnLine between "1" (online) and "0" (offline), relabel the title and tabs, and tell both
 * fragments to reload with the new flag. initView must run first, since it creates the fragments
 * and computes the tab width.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvizo.ltw.R;
import com.fenvizo.pay.fragment.BaseFragment;
import com.fenvizo.pay.fragment.OrdeListFragment;
import com.fenvizo.pay.operation.BaseOperation;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import tools.ChooseOnLineWindows;
import tools.OftenUseTools;

public class OrderListTwoActivity extends BaseFragmentActivity implements
		ViewPager.OnPageChangeListener {

	private OrdeListFragment mFragmentOne, mFragmentTwo;
	private List<BaseFragment> mListFragments;
	@ViewInject(R.id.tv_head_view_title)
	private TextView mTvTitle;
	@ViewInject(R.id.tv_item_one)
	private TextView tvOne;
	@ViewInject(R.id.tv_item_two)
	private TextView tvTwo;
	@ViewInject(R.id.v_msg)
	private ViewPager vOrderPager;
	@ViewInject(R.id.rlyt_item_one)
	private RelativeLayout rlytOne;
	@ViewInject(R.id.rlyt_item_two)
	private RelativeLayout rlytTwo;
	@ViewInject(R.id.v_hint)
	private View vHint;

	private int width;
	private Animation mAnimation;
	/**
	 * Page the indicator last moved to; onPageSelected animates from here.
	 */
	private int index = 0;
	private int checkTrue = R.color.defualt_gold_bg;
	private int checkFalse = R.color.default_black_color;

	@ViewInject(R.id.iv_head_view_title)
	private ImageView mIvTitle;
	private ChooseOnLineWindows mChooseOnLineWindows;
	/**
	 * Both come from the intent and initView calls equals on them, so the intent must carry
	 * "isOnLine" and "type".
	 */
	private String mIsOnLine = "", mType = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_order_list_two);
		ViewUtils.inject(this);

		mIsOnLine = getIntent().getStringExtra("isOnLine");
		mType = getIntent().getStringExtra("type");

		initView();
		settingTextColor();
	}

	@OnClick(R.id.iv_head_view_back)
	public void back(View v) {
		finish();
	}

	@OnClick(R.id.rlyt_head)
	public void popuTitle(View v) {

		// The fragments exist once initView has run in onCreate. The arrow points up while the
		// popup is open, and each callback turns it back down.
		if (mFragmentTwo != null) {
			mIvTitle.setImageResource(R.drawable.arrow_up);

			mChooseOnLineWindows = new ChooseOnLineWindows(
					OrderListTwoActivity.this, mTvTitle, mIsOnLine);

			mChooseOnLineWindows
					.setOperationInterface(new ChooseOnLineWindows.OperationInterface() {
						@Override
						public void two() {
							mIsOnLine = "0";
							mTvTitle.setText("线下订单");
							mIvTitle.setImageResource(R.drawable.arrow_down);
							// Tab codes stay "0" and "1"; only the online flag changes, and both
							// fragments get it so neither page keeps showing the old mode.
							mFragmentOne.setRefushUI("0", mIsOnLine);
							mFragmentTwo.setRefushUI("1", mIsOnLine);

							tvOne.setText("待确认");
							tvTwo.setText("已确认");

						}

						@Override
						public void one() {
							mIsOnLine = "1";
							mTvTitle.setText("线上订单");
							mIvTitle.setImageResource(R.drawable.arrow_down);
							mFragmentOne.setRefushUI("0", mIsOnLine);
							mFragmentTwo.setRefushUI("1", mIsOnLine);

							tvOne.setText("待付款");
							tvTwo.setText("已完成");
						}
					});
		}
	}

	private void initView() {
		mFragmentOne = (OrdeListFragment) OrdeListFragment
				.getInstance("0", mIsOnLine);
		mFragmentTwo = (OrdeListFragment) OrdeListFragment
				.getInstance("1", mIsOnLine);

		mListFragments = new ArrayList<BaseFragment>();
		mListFragments.add(mFragmentOne);
		mListFragments.add(mFragmentTwo);

		// With only two pages, this keeps both pages within the retained range while swiping.
		vOrderPager.setOffscreenPageLimit(2);
		vOrderPager.setAdapter(new PagerFragmentAdapter(
				getSupportFragmentManager()));
		vOrderPager.setOnPageChangeListener(this);

		// 每个标签占屏幕宽度的一半
		width = OftenUseTools.getDeviceWidth(OrderListTwoActivity.this) / 2;

		// These clicks are handled by this activity's onClick.
		rlytOne.setOnClickListener(this);
		rlytTwo.setOnClickListener(this);

		// 初始化显示
		if (mIsOnLine.equals("1")) {
			mTvTitle.setText("线上订单");
			tvOne.setText("待付款");
			tvTwo.setText("已完成");
			if (mType.equals("0")) {
				vOrderPager.setCurrentItem(0);
			} else {
				vOrderPager.setCurrentItem(1);
			}
		} else {
			mTvTitle.setText("线下订单");
			tvOne.setText("待确认");
			tvTwo.setText("已确认");
			if (mType.equals("0")) {
				vOrderPager.setCurrentItem(0);
			} else {
				vOrderPager.setCurrentItem(1);
			}
		}

	}

	@Override
	public void onClick(View v) {
		// The base class sees every click before the tab switch.
		super.onClick(v);

		switch (v.getId()) {
		case R.id.rlyt_item_one:
			vOrderPager.setCurrentItem(0);
			break;
		case R.id.rlyt_item_two:
			vOrderPager.setCurrentItem(1);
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
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {

		// Moves the indicator from the previous page's offset to the new one: going from page 0 to
		// 1 with width 540 translates it from 0 to 540 pixels. Fill-after keeps it there, which is
		// why the next animation starts at index * width.
		mAnimation = new TranslateAnimation(index * width, width * position, 0, 0);
		mAnimation.setFillAfter(true);// True:图片停在动画结束位置
		mAnimation.setDuration(300);
		vHint.startAnimation(mAnimation);
		index = position;

		settingTextColor();
	}

	private void settingTextColor() {

		int position = vOrderPager.getCurrentItem();

		// Both labels are reset before the current one is highlighted, so exactly one tab is
		// highlighted for page 0 or 1.
		tvOne.setTextColor((getResources().getColor(checkFalse)));
		tvTwo.setTextColor((getResources().getColor(checkFalse)));
		switch (position) {
		case 0:
			tvOne.setTextColor((getResources().getColor(checkTrue)));

			break;
		case 1:
			tvTwo.setTextColor((getResources().getColor(checkTrue)));

			break;

		default:
			break;
		}

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	public class PagerFragmentAdapter extends FragmentPagerAdapter {

		public PagerFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the instances created in initView rather than new ones; the count is the
			// list size, two.
			return mListFragments.get(position);
		}

		@Override
		public int getCount() {
			return mListFragments.size();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
