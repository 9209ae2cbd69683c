/*
 * A horizontally scrolling strip of text tabs bound to a ViewPager. setViewPager installs a page
 * listener and builds one TextView per adapter page, titled by getPageTitle. Scroll callbacks
 * store the page position and offset and redraw, so onDraw slides a 2dp underline between the
 * current tab and the next. Selecting a page recolours the tabs and scrolls the strip to center
 * the chosen tab, and tapping a tab sets the pager's item. setViewPager must be called before
 * notifyDataSetChanged, which reads the pager.
 */
package com.fenvizo.ltw.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager 的可滑动标签栏, 标题取自 adapter 的 getPageTitle
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	private static final int COLOR_NORMAL = Color.parseColor("#666666");
	private static final int COLOR_SELECTED = Color.parseColor("#c70c1e");

	private LinearLayout mTabsContainer;
	private ViewPager mPager;
	/**
	 * The left page of the current scroll; the offset below runs from 0 to 1 toward the next page.
	 */
	private int mCurrentPosition = 0;
	private float mCurrentOffset = 0f;
	private Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mIndicatorHeight;
	private int mTabPadding;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Makes the tab container at least as wide as the strip when the tabs are narrower.
		setFillViewport(true);
		// A scroll view skips onDraw by default; without this the indicator would never be drawn.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		mTabsContainer = new LinearLayout(context);
		mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mIndicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
				getResources().getDisplayMetrics());
		mTabPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
				getResources().getDisplayMetrics());
		mIndicatorPaint.setColor(COLOR_SELECTED);
	}

	public void setViewPager(ViewPager pager) {
		mPager = pager;
		// setOnPageChangeListener replaces any listener the pager already had, so only one such
		// listener can follow the pager.
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				mCurrentPosition = position;
				mCurrentOffset = positionOffset;
				invalidate();
			}

			@Override
			public void onPageSelected(int position) {
				mCurrentPosition = position;
				mCurrentOffset = 0f;
				updateTabs();
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		notifyDataSetChanged();
	}

	/**
	 * 按 adapter 的数据重建标签
	 */
	public void notifyDataSetChanged() {
		mTabsContainer.removeAllViews();
		// With no adapter there are zero tabs, and mCurrentPosition then points at no child.
		int count = mPager.getAdapter() == null ? 0 : mPager.getAdapter().getCount();
		for (int i = 0; i < count; i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(mPager.getAdapter().getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setPadding(mTabPadding, 0, mTabPadding, 0);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mPager.setCurrentItem(position);
				}
			});
			mTabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		// The current item is read after rebuilding so the highlighted tab matches the pager.
		mCurrentPosition = mPager.getCurrentItem();
		updateTabs();
	}

	private void updateTabs() {
		for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
			((TextView) mTabsContainer.getChildAt(i)).setTextColor(i == mCurrentPosition ? COLOR_SELECTED : COLOR_NORMAL);
		}
		View current = mTabsContainer.getChildAt(mCurrentPosition);
		if (current != null) {
			// Centers the tab: a tab at left 400 and width 200 in a 600-wide strip gives 400 - 300
			// + 100 = 200. smoothScrollTo clamps targets past either end.
			smoothScrollTo(current.getLeft() - getWidth() / 2 + current.getWidth() / 2, 0);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		View current = mTabsContainer.getChildAt(mCurrentPosition);
		if (current == null) {
			return;
		}
		float left = current.getLeft();
		float right = current.getRight();
		View next = mTabsContainer.getChildAt(mCurrentPosition + 1);
		// Interpolates toward the next tab. With the current tab at 0..100, the next at 100..250
		// and offset 0.4, the bar spans 40..160.
		if (mCurrentOffset > 0f && next != null) {
			left = left + (next.getLeft() - left) * mCurrentOffset;
			right = right + (next.getRight() - right) * mCurrentOffset;
		}
		// The bar sits on the bottom edge and is mIndicatorHeight tall.
		canvas.drawRect(left, getHeight() - mIndicatorHeight, right, getHeight(), mIndicatorPaint);
	}
}
