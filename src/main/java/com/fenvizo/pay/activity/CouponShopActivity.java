/*
 * Shows one supplier's goods split into category tabs, each tab backed by a goods-list fragment.
 * onCreate injects the views, sets up an empty pager with a hidden tab strip, shows a waiting
 * dialog and posts a CouponGoodsListOpearation with this activity as the callback. When didSucceed
 * receives that operation, it rebuilds the category list and the fragment list together and shows
 * the tabs if there is at least one category. It then refreshes the adapter and tab strip and
 * fills the header logo, name and coupon text. The adapter reads both lists by the same index, so
 * they must keep equal length and order.
 */
package com.fenvizo.pay.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvizo.ltw.R;
import com.fenvizo.ltw.tools.PagerSlidingTabStrip;
import com.fenvizo.pay.fragment.BaseFragment;
import com.fenvizo.pay.fragment.GoodsListFragment;
import com.fenvizo.pay.operation.BaseOperation;
import com.fenvizo.pay.operation.CouponGoodsListOpearation;
import com.fenvizo.pay.operation.LoginOperation;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import model.Goods;
import model.User;

/**
 * 商家列表页
 * 
 * 
 */
public class CouponShopActivity extends BaseActivity {
	@ViewInject(R.id.tabs)
	private PagerSlidingTabStrip mTabs;
	@ViewInject(R.id.pager)
	private ViewPager pager;
	/**
	 * Categories from the last successful response; pager titles and page count come from here,
	 * and entry i matches fragment i in fragmetList.
	 */
	List<Goods> mGoodsLBLists = new ArrayList<Goods>();
	@ViewInject(R.id.iv_my_coupon_head)
	private ImageView mIvHeadLogo;
	
	@ViewInject(R.id.tv_coupon_shop_taotal_coupon)
	private TextView mTvCoupon;
	@ViewInject(R.id.tv_coupon_shop_name)
	private TextView mTvName;
	
	
	/**
	 * One GoodsListFragment per category, in the same order as mGoodsLBLists.
	 */
	List<BaseFragment> fragmetList;
	/**
	 * Holds the last position passed to getItem, which FragmentPagerAdapter calls only when it
	 * must create a page, not on every swipe.
	 */
	private int mIndex = 0;// 记录 当前正在显示的界面
	private MyAdapter myAdapter;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coupon_shop);
		ViewUtils.inject(this);
		initView();
		showWaitingDialog(); //显示等待
		getFenleiData();
		
		
		
	}

	
	/**
	 * 初始化info
	 */
	private void initView() {
		fragmetList = new ArrayList<BaseFragment>();
		myAdapter = new MyAdapter(getSupportFragmentManager());
		pager.setAdapter(myAdapter);
		// Keeps up to two pages on each side of the current one alive.
		pager.setOffscreenPageLimit(2);
		mTabs.setViewPager(pager);
		// Stays hidden until a response delivers at least one category.
		mTabs.setVisibility(View.INVISIBLE);
		// The logo drawable stands in while loading, for an empty URL and on failure; images are
		// cached in memory and on disk with rounded corners of radius 20.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.logo)
				.showImageForEmptyUri(R.drawable.logo)
				.showImageOnFail(R.drawable.logo).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.ARGB_8888)
				.displayer(new RoundedBitmapDisplayer(20)).build();
		
	}
	/**
	 * 获取分类数据
	 * 
	 */
	private void getFenleiData() {
		CouponGoodsListOpearation operation = new CouponGoodsListOpearation();
		// Passes this activity as the callback, so didSucceed handles the response.
		operation.startPostRequest(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}

	/**
	 * 查询登陆信息，登陆商城
	 */
	private void getUserInfo() {
		// Builds a login request from the current user's stored name and password, with this
		// activity as the callback.
		LoginOperation mLoginOperation = new LoginOperation(User
				.getCurrentUser().getUser_name(), User.getCurrentUser()
				.getPwd());
		mLoginOperation.startPostRequest(this);
	}

	private DisplayImageOptions options;

	
	@OnClick(R.id.iv_activity_back)
	public void back(View v){
		finish();
	}
	@OnClick(R.id.rl_my_coupon)
	public void myCoupon(View v) {
		intentActivity(YesterDayCouponListActivity.class);
	}

	

	

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	
	public class MyAdapter extends FragmentPagerAdapter {
		
		public MyAdapter(FragmentManager fm) {
			super(fm);
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			return mGoodsLBLists.get(position).getName();
		}

		@Override
		public int getCount() {
			return mGoodsLBLists.size();
		}

		@Override
		public Fragment getItem(int position) {
			// Returns a prebuilt fragment, so fragmetList must hold an entry for every position
			// below getCount.
			mIndex = position;
			return fragmetList.get(position);
		}
	}
	
	
	/**
	 * 加载商家商品分类、logo、名称与优惠券
	 */
	@Override
	public void didSucceed(BaseOperation operation) {
		// The dialog closes for any successful operation, before the type check.
		dismissDialog();
		// Exact class comparison, so a subclass of the operation would not match.
		if (operation.getClass().equals(CouponGoodsListOpearation.class)) {
			CouponGoodsListOpearation mOperation = (CouponGoodsListOpearation) operation;
			// A null goods list leaves the previous tabs and header as they were.
			if (mOperation.mGoods != null) {
				// Clearing both lists together keeps their indexes aligned; an empty result leaves
				// zero pages while the header still updates.
				mGoodsLBLists.clear();
				fragmetList.clear();
				pager.removeAllViews();
				int size = mOperation.mGoods.size();
				if (size > 0) {
					mTabs.setVisibility(View.VISIBLE);
					mGoodsLBLists.addAll(mOperation.mGoods);
					for (Goods cate : mGoodsLBLists) {
						// Each fragment gets the supplier id plus its own category id.
						GoodsListFragment goodsListFragment = (GoodsListFragment) GoodsListFragment.getInstance(mOperation.mSupplier_id,cate.getId());
						fragmetList.add(goodsListFragment);
						
					}
				}
				myAdapter.notifyDataSetChanged();
				// Runs after the adapter refresh so the strip rebuilds from the new count and
				// titles.
				mTabs.notifyDataSetChanged();
				ImageLoader.getInstance().displayImage(mOperation.mLogo, mIvHeadLogo, options);
				mTvName.setText(mOperation.mSupplier_name);
				mTvCoupon.setText(mOperation.mCoupons);
			}
		
		}
	}
}
