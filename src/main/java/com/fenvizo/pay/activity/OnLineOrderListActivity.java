/*
 * Shows online shop orders on two swipeable pages under tabs labelled 未消费 and 已消费, with a sliding
 * hint bar. Each page is a ShopOrdeListFragment given its own string argument. Tab taps move the
 * pager, and onPageSelected slides the hint from the slot stored in index and recolours the two
 * labels via settingTextColor. The header's title image is hidden, and the back view closes the
 * activity through an xUtils @OnClick binding.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvizo.ltw.R;
import com.fenvizo.pay.fragment.BaseFragment;
import com.fenvizo.pay.fragment.ShopOrdeListFragment;
import com.fenvizo.pay.operation.BaseOperation;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import tools.OftenUseTools;

/**
 * 线上商店订单列表
 * @ClassName: OnLineOrderListActivity 
 */
public class OnLineOrderListActivity extends BaseFragmentActivity  implements ViewPager.OnPageChangeListener{
	/**
	 * Page the hint last moved to, used as the start of the next slide.
	 */
	private int index = 0;
	private int width ;
	
    private int checkTrue = R.color.defualt_gold_bg;
    private int checkFalse = R.color.default_black_color;
    @ViewInject(R.id.iv_head_view_title)
    private ImageView mIvTitle;
    
	@ViewInject(R.id.v_hint)
	private View vHint;
	
	@ViewInject(R.id.v_msg)
	private ViewPager vOrderPager;
	
	@ViewInject(R.id.rlyt_item_one)
	private RelativeLayout rlytOne;
	
	@ViewInject(R.id.rlyt_item_two)
	private RelativeLayout rlytTwo;
	
	@ViewInject(R.id.tv_item_one)
	private TextView tvOne;
	
	@ViewInject(R.id.tv_item_two)
	private TextView tvTwo;
	
	@ViewInject(R.id.linear_head_view_rigth)
	private LinearLayout mLlytRigth;
	
	private List<BaseFragment> mListFragments;
	private ShopOrdeListFragment mFragmentOne;
	private ShopOrdeListFragment mFragmentTwo;
	private ShopOrdeListFragment mFragmentThree;
	
	private Animation mAnimation;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.my_order_list_two);
		ViewUtils.inject(this);
		initView();
		// No onPageSelected fires for the initial page 0, so the first label is highlighted here.
		settingTextColor();
	}
	
	/**
	 * Bound to the back view's click by ViewUtils.inject because of the annotation, so inject must
	 * run first.
	 */
	@OnClick(R.id.back)
	public void back(View v){
		this.finish();
	}
	private void initView(){
		// This screen sets its own header and tab labels and does not call initBaseView.
		mIvTitle.setVisibility(View.GONE);
		tvOne.setText("未消费");
		tvTwo.setText("已消费");
		// The first page sits under the 未消费 tab and gets "0"; the second sits under 已消费 and gets
		// "1".
		mFragmentOne = new ShopOrdeListFragment("0");
		mFragmentTwo = new ShopOrdeListFragment("1");
		mListFragments = new ArrayList<BaseFragment>();
		mListFragments.add(mFragmentOne);
		mListFragments.add(mFragmentTwo);

		// A limit of 2 exceeds the number of other pages, so both fragments keep their views.
		vOrderPager.setOffscreenPageLimit(2);
		vOrderPager.setAdapter(new PagerFragmentAdapter(getSupportFragmentManager()));
		vOrderPager.setOnPageChangeListener(this);
		// Halved for two tabs: on a 1080-pixel screen each slot is 540 wide.
		width = OftenUseTools.getDeviceWidth(this)/2;
		
		rlytOne.setOnClickListener(this);
		rlytTwo.setOnClickListener(this);
		
		vOrderPager.setCurrentItem(0);
	}
	public class PagerFragmentAdapter extends FragmentPagerAdapter{
		@Override
		public Fragment getItem(int position) {
			return mListFragments.get(position);
		}

		@Override
		public int getCount() {
			return mListFragments.size();
		}

		public PagerFragmentAdapter(FragmentManager fm) {
			super(fm);
		}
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
		default:
			break;
		}
		// Recolours even when the tapped tab was already current and the pager raised no callback.
		settingTextColor();
	}
	@Override
	public void didSucceed(BaseOperation operation) {
		
	}
	@Override
	public void onPageScrollStateChanged(int position) {
		
	}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}
	@Override
	public void onPageSelected(int position) {
		// From page 0 to page 1 with width 540, the hint moves from x 0 to x 540; fill-after keeps
		// it there.
		mAnimation = new TranslateAnimation(index
                * width, width * position, 0, 0);
        mAnimation.setFillAfter(true);
        mAnimation.setDuration(300);
        vHint.startAnimation(mAnimation);
        index = position;
        settingTextColor();
	}
    private void settingTextColor(){
    	int position = vOrderPager.getCurrentItem();
    	tvOne.setTextColor(getResources().getColor(checkFalse));
    	tvTwo.setTextColor(getResources().getColor(checkFalse));
    	// Only positions 0 and 1 exist; any other value leaves both labels in the unselected
    	// colour.
    	switch (position) {
		case 0:
			tvOne.setTextColor(getResources().getColor(checkTrue));
			break;
		case 1:
			tvTwo.setTextColor(getResources().getColor(checkTrue));
			break;
		default:
			break;
		}
    }
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
