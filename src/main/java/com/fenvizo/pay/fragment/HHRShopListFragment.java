/*
 * Shows a title bar with three tabs, each a HHRShopThreeListFragment for type "1", "2" or "3",
 * paged in a ViewPager. Tapping a tab header or swiping changes the page. onPageSelected slides
 * the indicator view from the old tab's x position to the new one and recolors the tab titles.
 * index holds the last selected position and width holds one third of the device width; together
 * they set the animation offsets.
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

/**
 * 我的系列商家
 */
public class HHRShopListFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

	@ViewInject(R.id.v_msg)
	private ViewPager vOrderPager;// 列表界面左右滑动的管理页面的view pager

	@ViewInject(R.id.tv_item_one)
	private TextView tvOne;
	@ViewInject(R.id.tv_item_two)
	private TextView tvTwo;
	@ViewInject(R.id.tv_item_three)
	private TextView tvThree;

	@ViewInject(R.id.rlyt_item_one)
	private RelativeLayout rlytOne;
	@ViewInject(R.id.rlyt_item_two)
	private RelativeLayout rlytTwo;
	@ViewInject(R.id.rlyt_item_three)
	private RelativeLayout ryltThree;
	
	@ViewInject(R.id.v_hint)
	private View vHint;
	
	private Animation mAnimation;
	
	/**
	 * Start position of the next indicator animation, in tab units, so the x offset is index *
	 * width.
	 */
	private int index = 0;// 上一次停留的位置
	/**
	 * One tab's width in pixels, set in initView to the device width divided by 3.
	 */
	private int width;
	/**
	 * Color resource IDs, resolved through getResources each time a title is recolored.
	 */
	private int checkTrue = R.color.defualt_gold_bg;// 选中的颜色
	private int checkFalse = R.color.default_black_color;// 未选中的颜色

	/**
	 * Created once per root view in initView and served by PagerFragmentAdapter by position.
	 */
	private HHRShopThreeListFragment mFragmentOne,mFragmentTwo,mFragmentThree;
	private List<BaseFragment> mListFragments;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is built only once; later calls reuse the cached root so the pager and its
		// pages are kept.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.my_heart_list, container,
					false);
			ViewUtils.inject(this, mRootView);
			initView();
			// Highlights the tab at the pager's current item, which is 0 at this point.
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
		mTvTitle.setText("我的商家");

		mFragmentOne = new HHRShopThreeListFragment("1");
		mFragmentTwo = new HHRShopThreeListFragment("2");
		mFragmentThree = new HHRShopThreeListFragment("3");

		mListFragments = new ArrayList<BaseFragment>();
		mListFragments.add(mFragmentOne);
		mListFragments.add(mFragmentTwo);
		mListFragments.add(mFragmentThree);
		
		// With only three pages, this limit keeps every page alive, so each list keeps its loaded
		// rows while swiping.
		vOrderPager.setOffscreenPageLimit(3);
		// The pages are registered with the activity's support FragmentManager.
		vOrderPager.setAdapter(new PagerFragmentAdapter(getActivity()
				.getSupportFragmentManager()));
		vOrderPager.setOnPageChangeListener(this);

		this.width = OftenUseTools.getDeviceWidth(getActivity()) / 3;

		// The fragment itself handles these clicks; onClick maps each tab header to its page
		// index.
		rlytOne.setOnClickListener(this);
		rlytTwo.setOnClickListener(this);
		ryltThree.setOnClickListener(this);

		vOrderPager.setCurrentItem(0);
	}

	@Override
	public void onClick(View v) {
		// The base class receives each click before the tab switch.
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
		// Recolors right away from the pager's current item, so the highlight follows the tap.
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
		// Example: on a 1080 px wide screen width is 360, so going from tab 0 to tab 2 moves the
		// indicator from x 0 to x 720.
		this.mAnimation = new TranslateAnimation(index * width,
				width * position, 0, 0);
		this.mAnimation.setFillAfter(true);// True:图片停在动画结束位置
		this.mAnimation.setDuration(300);
		vHint.startAnimation(mAnimation);
		// Updated after the animation is built, so the next change starts from this tab.
		index = position;
		settingTextColor();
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
			// Returns the fragment created in initView; position matches the order of
			// mListFragments.
			return mListFragments.get(position);
		}

		@Override
		public int getCount() {
			return mListFragments.size();
		}
	}

	private void settingTextColor() {
		// The pager's current item, not index, decides which title gets the selected color.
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
}
