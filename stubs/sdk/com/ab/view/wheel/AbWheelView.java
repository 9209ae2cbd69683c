// Stand-in for AndBase (com.ab.view.wheel.AbWheelView): a plain picker showing the item before, the current item
// (with its label, on the centre drawable) and the item after; clicking the item before or after moves to it.
package com.ab.view.wheel;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AbWheelView extends LinearLayout {
	private final TextView mTvPrev;
	private final TextView mTvCurrent;
	private final TextView mTvNext;
	private AbWheelAdapter mAdapter;
	private int mCurrentItem = 0;
	private boolean mCyclic = false;
	private String mLabel = "";

	public AbWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTvPrev = addItemView(context, 0xff999999);
		mTvCurrent = addItemView(context, 0xff333333);
		mTvNext = addItemView(context, 0xff999999);
		mTvPrev.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setCurrentItem(step(mCurrentItem, -1));
			}
		});
		mTvNext.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setCurrentItem(step(mCurrentItem, 1));
			}
		});
	}

	private TextView addItemView(Context context, int color) {
		TextView tv = new TextView(context);
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(color);
		int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
		tv.setPadding(0, pad, 0, pad);
		addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return tv;
	}

	private int step(int index, int delta) {
		int count = mAdapter == null ? 0 : mAdapter.getItemsCount();
		if (count == 0) {
			return -1;
		}
		int i = index + delta;
		if (mCyclic) {
			return (i % count + count) % count;
		}
		return i >= 0 && i < count ? i : -1;
	}

	private void refresh() {
		int prev = step(mCurrentItem, -1);
		int next = step(mCurrentItem, 1);
		mTvPrev.setText(prev < 0 ? "" : mAdapter.getItem(prev));
		mTvCurrent.setText(mAdapter == null || mAdapter.getItemsCount() == 0 ? "" : mAdapter.getItem(mCurrentItem) + mLabel);
		mTvNext.setText(next < 0 ? "" : mAdapter.getItem(next));
	}

	public void setAdapter(AbWheelAdapter adapter) {
		mAdapter = adapter;
		mCurrentItem = 0;
		refresh();
	}

	public void setCurrentItem(int index) {
		if (mAdapter == null || index < 0 || index >= mAdapter.getItemsCount()) {
			return;
		}
		mCurrentItem = index;
		refresh();
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	public void setCyclic(boolean cyclic) {
		mCyclic = cyclic;
		refresh();
	}

	public void setLabel(String label) {
		mLabel = label == null ? "" : label;
		refresh();
	}

	public void setCenterSelectDrawable(Drawable drawable) {
		mTvCurrent.setBackground(drawable);
	}
}
