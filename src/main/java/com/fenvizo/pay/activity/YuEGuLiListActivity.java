/*
 * Shows three swipeable pages of YuEListFragment lists, all created for type "m14" with page keys
 * "1", "2" and "3". The tab label colours and the header title follow the current page. One
 * YuEOpearation request fetches the sort options, and didSucceed fills two index-aligned lists
 * (labels and request values, each with "全部"/"" first) plus the popup adapter. Picking a popup
 * entry passes its value and label to the fragment on the current page through freshUI. The title
 * also changes on String events from EventBus, which initView registers and onDestroy unregisters.
 */
package com.fenvizo.pay.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvizo.ltw.R;
import com.fenvizo.pay.adapter.SortAreaAdapter;
import com.fenvizo.pay.enums.Type;
import com.fenvizo.pay.fragment.BaseFragment;
import com.fenvizo.pay.fragment.YuEListFragment;
import com.fenvizo.pay.operation.BaseOperation;
import com.fenvizo.pay.operation.YuEOpearation;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import tools.OftenUseTools;

/**
 * 
 * 昨日金额控制类
 *
 */
public class YuEGuLiListActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener {

	/**
	 * These fields hold the same fragments as mListFragments, so settingTextColor and the popup
	 * can reach the one on the current page. The list order is the page order.
	 */
	private YuEListFragment mFragmentOne;
	private YuEListFragment mFragmentTwo;
	private YuEListFragment mFragmentThree;
	private List<BaseFragment> mListFragments;

	@ViewInject(R.id.v_msg)
	private ViewPager vOrderPager;// 页卡内容

	@ViewInject(R.id.linear_head_view_rigth)
	private LinearLayout mLlytRigth;// 右边按钮
	@ViewInject(R.id.img_head_view_rigth)
	private ImageView mIvRigth;

	@ViewInject(R.id.v_hint)
	private View vHint;
	// 第一个标签
	@ViewInject(R.id.rlyt_item_one)
	private RelativeLayout rlytOne;

	// 第二个标签
	@ViewInject(R.id.rlyt_item_two)
	private RelativeLayout rlytTwo;

	// 第三个标签
	@ViewInject(R.id.rlyt_item_three)
	private RelativeLayout ryltThree;

	@ViewInject(R.id.tv_item_one)
	private TextView tvOne;

	@ViewInject(R.id.tv_item_two)
	private TextView tvTwo;

	@ViewInject(R.id.tv_item_three)
	private TextView tvThree;

	/**
	 * Set in initView to one third of the device width; it places the tab indicator vHint.
	 */
	private int width;// 每个标签的宽度
	private Animation mAnimation;

	/**
	 * The page the indicator sits on. onPageSelected animates from it and then updates it.
	 */
	private int index = 0;// 记录位置

	private ListView mLvNewLevel;

	private PopupWindow mPopupWindowNewLevel;// 分类

	private View mPopuNewLevelView;

	private SortAreaAdapter mSortNewLevelAdapter;// 排序
	/**
	 * A label and the request value sent for it share the same index. Once filled, index 0 holds
	 * the "全部" label with an empty value.
	 */
	private ArrayList<String> mListTypeName = new ArrayList<String>();
	private ArrayList<String> mListTypeValue = new ArrayList<String>();

	private View viewDimss;// 点击关闭弹窗的控件

	// 选中与未选中的颜色
	private int checkTrue = R.color.defualt_gold_bg;
	private int checkFalse = R.color.default_black_color;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_heart_list);
		ViewUtils.inject(this);
		// initView must run first, because settingTextColor reads vOrderPager and the fragment
		// fields that initView sets up.
		initView();
		// 默认颜色
		settingTextColor();
	}

	private void initView() {
		// 注册EventBus
		EventBus.getDefault().register(this);
		// base控件
		initBaseView();
		mTvTitle.setText("昨日鼓励金");
		mTvRigthTitle.setText(getString(R.string.sort));
		mTvRigthTitle.setVisibility(View.VISIBLE);
		mIvRigth.setVisibility(View.VISIBLE);
		mIvRigth.setImageResource(R.drawable.down_white_arrow);
		mLlytRigth.setClickable(false);
		mLlytRigth.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A non-empty label list only exists after didSucceed, which also creates
				// mSortNewLevelAdapter. This check keeps showNewLevePopup from using an adapter
				// that has not been built.
				if (mListTypeName != null && mListTypeName.size() > 0) {
					showNewLevePopup(mImgRigth);
				}

			}
		});
		// 排序部分
		mPopuNewLevelView = getLayoutInflater().inflate(R.layout.choose_list_popupwindows, null);
		// The popup fills the screen; tapping the viewDimss area inside its layout closes it
		// (listener set in showNewLevePopup).
		mPopupWindowNewLevel = new PopupWindow(mPopuNewLevelView, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		mPopupWindowNewLevel.setFocusable(true);
		mPopupWindowNewLevel.setOutsideTouchable(false);
		mPopupWindowNewLevel.setBackgroundDrawable(new BitmapDrawable());

		mLvNewLevel = (ListView) mPopuNewLevelView.findViewById(R.id.lv_sort_area);
		viewDimss = mPopuNewLevelView.findViewById(R.id.view_choose_date);
		mFragmentOne = (YuEListFragment) YuEListFragment.getInstance("1", "m14");
		mFragmentTwo = (YuEListFragment) YuEListFragment.getInstance("2", "m14");
		mFragmentThree = (YuEListFragment) YuEListFragment.getInstance("3", "m14");
		mListFragments = new ArrayList<>();
		mListFragments.add(mFragmentOne);
		mListFragments.add(mFragmentTwo);
		mListFragments.add(mFragmentThree);
		// With three pages, a limit of 3 keeps every page's view in place instead of destroying it
		// when swiped away.
		vOrderPager.setOffscreenPageLimit(3);
		vOrderPager.setAdapter(new PagerFragmentAdapter(getSupportFragmentManager()));
		vOrderPager.setOnPageChangeListener(this);
		// For example, a 1080-pixel-wide screen gives width 360, so the indicator rests at x 0,
		// 360 or 720.
		width = OftenUseTools.getDeviceWidth(this) / 3;
		rlytOne.setOnClickListener(this);
		rlytTwo.setOnClickListener(this);
		ryltThree.setOnClickListener(this);
		vOrderPager.setCurrentItem(0);

		getData();
	}

	private void getData() {
		// Only mListName and mListValue of the response are used here, to build the sort popup.
		YuEOpearation getListOperation = new YuEOpearation("1", "1", "m14");
		getListOperation.startPostRequest(this);
	}

	@Override
	public void onClick(View v) {
		// A tap on a tab selects its page. settingTextColor is also called here, so the colours
		// refresh even when the tapped tab is already current.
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
		if (operation.getClass().equals(YuEOpearation.class)) {
			YuEOpearation getOperation = (YuEOpearation) operation;
			if (getOperation.mListName != null) {
				mListTypeName.clear();
				// Labels are taken from mListValue and request values from mListName, pairing them
				// by position. Inserting the first entry of both lists at 0 keeps them aligned.
				mListTypeName.addAll(getOperation.mListValue);
				mListTypeName.add(0, "全部");
				mListTypeValue.clear();
				mListTypeValue.addAll(getOperation.mListName);
				mListTypeValue.add(0, "");
				mSortNewLevelAdapter = new SortAreaAdapter(this, mListTypeName);
				mLvNewLevel.setAdapter(mSortNewLevelAdapter);
				mTvRigthTitle.setVisibility(View.VISIBLE);
				mIvRigth.setVisibility(View.VISIBLE);
				// The sort button becomes usable only here, once the adapter exists.
				mLlytRigth.setClickable(true);
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Slides the indicator from the old page to the new one. For example, from page 0 to page
		// 2 with width 360 it moves from x 0 to 720 over 300 ms. index is updated afterwards, so
		// the next slide starts from here.
		mAnimation = new TranslateAnimation(index * width, width * position, 0, 0);
		mAnimation.setFillAfter(true);// True:图片停在动画结束位置
		mAnimation.setDuration(300);
		vHint.startAnimation(mAnimation);
		index = position;
		settingTextColor();
	}

	private void settingTextColor() {
		// Resets all three labels to the unselected colour, then highlights the current page's
		// label and shows that fragment's mTitle as the header title. Any other page number leaves
		// all three unselected.
		int position = vOrderPager.getCurrentItem();
		// 默认全部未选中颜色
		tvOne.setTextColor(getResources().getColor(checkFalse));
		tvTwo.setTextColor(getResources().getColor(checkFalse));
		tvThree.setTextColor(getResources().getColor(checkFalse));
		switch (position) {
		case 0:
			tvOne.setTextColor(getResources().getColor(checkTrue));
			if (mFragmentOne != null) {
				mTvTitle.setText(mFragmentOne.mTitle);
			}
			break;
		case 1:
			tvTwo.setTextColor(getResources().getColor(checkTrue));
			if (mFragmentTwo != null) {
				mTvTitle.setText(mFragmentTwo.mTitle);
			}
			break;
		case 2:
			tvThree.setTextColor(getResources().getColor(checkTrue));
			if (mFragmentThree != null) {
				mTvTitle.setText(mFragmentThree.mTitle);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * Serves pages straight from mListFragments, so the page count and order follow that list.
	 */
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in initView, so this activity stops receiving events once
		// destroyed.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * EventBus calls this on the main thread for posted String events. A string matching none of
	 * the three Type values leaves the title unchanged.
	 */
	public void onEventMainThread(String operType) {
		if (operType.equals(Type.GULIJINONE.getValue())) {
			mTvTitle.setText("昨日鼓励金");
		} else if (operType.equals(Type.GULIJINTWO.getValue())) {
			mTvTitle.setText("业务员业绩");
		} else if (operType.equals(Type.GULIJINTHREE.getValue())) {
			mTvTitle.setText("合伙人业绩");
		}
	}

	/**
	 * 分类选项
	 * @param view
	 */
	private void showNewLevePopup(View view) {
		// The dismiss and item listeners are set again on each show, replacing the ones set
		// before.
		mPopupWindowNewLevel.update();
		mSortNewLevelAdapter.notifyDataSetChanged();
		mPopupWindowNewLevel.showAsDropDown(view, 0, 0);
		viewDimss.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindowNewLevel.dismiss();
			}
		});

		mLvNewLevel.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only the fragment on the current page is refreshed, using the value and label at
				// the tapped position; other pages keep their filter. Position 0 passes an empty
				// value with "全部".
				mTvTitle.setText(mListTypeName.get(position));
				switch (vOrderPager.getCurrentItem()) {
				case 0:
					mFragmentOne.freshUI(mListTypeValue.get(position),mListTypeName.get(position));
					break;
				case 1:
					mFragmentTwo.freshUI(mListTypeValue.get(position),mListTypeName.get(position));
					break;
				case 2:
					mFragmentThree.freshUI(mListTypeValue.get(position),mListTypeName.get(position));
					break;
				default:
					break;
				}
				mPopupWindowNewLevel.dismiss();
			}

		});
	}

}
