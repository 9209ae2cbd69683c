// Stand-in for AndBase (com.ab.view.pullview.AbListViewHeader): the pull-down header of AbPullListView
// (a progress bar and a state text), whose height grows as the list is pulled.
package com.ab.view.pullview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class AbListViewHeader extends LinearLayout {
	private final LinearLayout mContent;
	private final ProgressBar mProgressBar;
	private final TextView mTvState;

	public AbListViewHeader(Context context) {
		super(context);
		mContent = new LinearLayout(context);
		mContent.setGravity(Gravity.CENTER);
		mProgressBar = new ProgressBar(context);
		mProgressBar.setVisibility(View.GONE);
		mTvState = new TextView(context);
		mTvState.setText("下拉刷新");
		mContent.addView(mProgressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		mContent.addView(mTvState, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	public void setHeaderProgressBarDrawable(Drawable drawable) {
		mProgressBar.setIndeterminateDrawable(drawable);
	}

	int getVisibleHeight() {
		return mContent.getLayoutParams().height;
	}

	void setVisibleHeight(int height) {
		LayoutParams lp = (LayoutParams) mContent.getLayoutParams();
		lp.height = Math.max(0, height);
		mContent.setLayoutParams(lp);
	}

	void setState(String text, boolean loading) {
		mTvState.setText(text);
		mProgressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
	}
}
