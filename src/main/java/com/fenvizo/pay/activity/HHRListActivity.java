/*
 * Shows regional performance in three HhrListFragment pages inside a ViewPager, switched by
 * swiping or by tapping one of three header rows. onPageSelected moves an underline view by one
 * third of the screen width for each page step, and settingTextColor makes the current page's
 * label gold. The right side of the title bar is set to the text "升级", and tapping it opens
 * BecomePartnerActivity. The fields width and index link setup to the page callback: width is the
 * slot size and index is the previous page.
 */
package com.fenvizo.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvizo.ltw.R;
import com.fenvizo.pay.fragment.BaseFragment;
import com.fenvizo.pay.fragment.HhrListFragment;
import com.fenvizo.pay.operation.BaseOperation;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import tools.OftenUseTools;

public class HHRListActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener {

	// 三个banner
	@ViewInject(R.id.rlyt_item_one)
	private RelativeLayout rlytOne;
	@ViewInject(R.id.rlyt_item_two)
	private RelativeLayout rlytTwo;
	@ViewInject(R.id.rlyt_item_three)
	private RelativeLayout ryltThree;

	// 下划线
	@ViewInject(R.id.v_hint)
	private View vHint;

	@ViewInject(R.id.v_msg)
	private ViewPager vOrderPager;

	/**
	 * Page list in tab order; the adapter reads it, so it must be filled before setAdapter.
	 */
	private List<BaseFragment> mListFragments;

	@ViewInject(R.id.tv_item_one)
	private TextView tvOne;
	@ViewInject(R.id.tv_item_two)
	private TextView tvTwo;
	@ViewInject(R.id.tv_item_three)
	private TextView tvThree;
	@ViewInject(R.id.img_head_view_rigth)
	private ImageView mIvRigth;
	/**
	 * The three pages receive "1", "2" and "3" respectively, in tab order.
	 */
	private HhrListFragment mHhrListFragmentOne,mHhrListFragmentTwo,mHhrListFragmentThree;

	@ViewInject(R.id.linear_head_view_rigth)
	private LinearLayout mLlytRigth;

	/**
	 * width is one third of the device width in pixels; index starts at 0 to match the pager's
	 * initial item.
	 */
	private int width, index = 0;

	// 动画
	private Animation mAnimation;
	// 选中颜色
	private int checkTrue = R.color.defualt_gold_bg;
	// 未选中颜色
	private int checkFalse = R.color.default_black_color;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.my_heart_list);

		ViewUtils.inject(this);
		initView();

		// The pager is on page 0 here, so only the first label is gold at start.
		settingTextColor();
	}

	private void initView() {
		initBaseView();
		mTvTitle.setText("地区业绩");

		mHhrListFragmentOne = new HhrListFragment("1");
		mHhrListFragmentTwo = new HhrListFragment("2");
		mHhrListFragmentThree = new HhrListFragment("3");

		mListFragments = new ArrayList<BaseFragment>();
		mListFragments.add(mHhrListFragmentOne);
		mListFragments.add(mHhrListFragmentTwo);
		mListFragments.add(mHhrListFragmentThree);
		// 设置预加载数
		vOrderPager.setOffscreenPageLimit(3);
		vOrderPager.setAdapter(new PagerFragmentAdapter(getSupportFragmentManager()));
		vOrderPager.setOnPageChangeListener(this);

		// Example: a 1080-pixel-wide screen gives 360; page 2 then sits at an offset of 720.
		width = (OftenUseTools.getDeviceWidth(this) / 3);

		rlytOne.setOnClickListener(this);
		rlytTwo.setOnClickListener(this);
		ryltThree.setOnClickListener(this);

		vOrderPager.setCurrentItem(0);
		// mTvRigthTitle and mTvTitle come from the base activity and are ready only after
		// initBaseView above.
		mTvRigthTitle.setText("升级");
		mTvRigthTitle.setVisibility(View.VISIBLE);

		// The listener is set on the right-hand container rather than on the text, so a tap
		// anywhere in that area opens BecomePartnerActivity.
		mLlytRigth.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HHRListActivity.this, BecomePartnerActivity.class);
				startActivity(intent);
			}
		});

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Header ids map to pages 0, 1 and 2 in order; unknown ids fall through to the default
		// branch and change nothing.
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
		// Colours follow the pager's current item at once, without waiting for the page callback.
		settingTextColor();
	}

	@Override
	public void didSucceed(BaseOperation operation) {

	}

	/**
	 * 适配器类
	 * 
	 */
	public class PagerFragmentAdapter extends FragmentPagerAdapter {

		public PagerFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int pos) {
			// The same fragment instance is handed back each time a page is requested.
			return mListFragments.get(pos);
		}

		@Override
		public int getCount() {
			return mListFragments.size();
		}
	}

	/**
	 * 当前页面被滑动时调用,positionOffset表示当前页面滑动比例
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	/**
	 * 新的页面被选中时调用
	 */
	@Override
	public void onPageSelected(int position) {

		// Example with width 360: from page 2 to page 1, x goes from 720 to 360 over 300 ms, and
		// setFillAfter keeps the underline there.
		mAnimation = new TranslateAnimation(index * width, width * position, 0, 0);
		mAnimation.setFillAfter(true);// true:图片停在动画结束位置
		mAnimation.setDuration(300);

		vHint.startAnimation(mAnimation);

		// Saved last, because the animation above needed the old page as its start point.
		index = position;
		settingTextColor();
	}

	/**
	 * 设置文字颜色
	 */
	private void settingTextColor() {
		// Reads the pager, not the field index, which this local variable hides.
		int index = vOrderPager.getCurrentItem();
		// All three labels are reset before the selected one is highlighted, so no label is left
		// gold from a previous page.
		tvOne.setTextColor(getResources().getColor(checkFalse));
		tvTwo.setTextColor(getResources().getColor(checkFalse));
		tvThree.setTextColor(getResources().getColor(checkFalse));

		switch (index) {
		case 0:
			tvOne.setTextColor(getResources().getColor(checkTrue));
			break;
		case 1:
			tvTwo.setTextColor(getResources().getColor(checkTrue));
			break;
		case 2:
			tvThree.setTextColor(getResources().getColor(checkTrue));
			break;
		}
	}

	/**
	 * 滑动状态改变时调用
	 */
	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	public void onEventMainThread(String operType) {
	}
}
