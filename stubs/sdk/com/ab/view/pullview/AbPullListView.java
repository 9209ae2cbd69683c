// Stand-in for AndBase (com.ab.view.pullview.AbPullListView): a ListView whose pull-down past the top calls
// AbOnListViewListener.onRefresh() and whose footer ("查看更多": clicked, or reached by scrolling while load-more is
// enabled) calls onLoadMore(); stopRefresh()/stopLoadMore() end them. Header at position 0, footer after the data.
package com.ab.view.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ab.view.listener.AbOnListViewListener;

public class AbPullListView extends ListView implements AbsListView.OnScrollListener {
	private final AbListViewHeader mHeaderView;
	private final LinearLayout mFooterView;
	private final LinearLayout mFooterContent;
	private final ProgressBar mFooterProgressBar;
	private final TextView mTvFooter;
	private final int mRefreshHeight;
	private AbOnListViewListener mListViewListener;
	private boolean mEnablePullRefresh = true;
	private boolean mEnablePullLoad = false;
	private boolean mPullRefreshing = false;
	private boolean mPullLoading = false;
	private boolean mUserScrolled = false;
	private float mLastY = -1;

	public AbPullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRefreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
		mHeaderView = new AbListViewHeader(context);
		addHeaderView(mHeaderView, null, false);

		mFooterView = new LinearLayout(context);
		mFooterContent = new LinearLayout(context);
		mFooterContent.setGravity(Gravity.CENTER);
		mFooterProgressBar = new ProgressBar(context);
		mFooterProgressBar.setVisibility(View.GONE);
		mTvFooter = new TextView(context);
		mTvFooter.setText("查看更多");
		mFooterContent.addView(mFooterProgressBar);
		mFooterContent.addView(mTvFooter);
		mFooterContent.setVisibility(View.GONE);
		mFooterContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		mFooterView.addView(mFooterContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mRefreshHeight));
		addFooterView(mFooterView, null, false);
		super.setOnScrollListener(this);
	}

	public AbListViewHeader getHeaderView() {
		return mHeaderView;
	}

	public void setAbOnListViewListener(AbOnListViewListener listener) {
		mListViewListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!enable) {
			mHeaderView.setVisibleHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!mPullLoading) {
			mFooterContent.setVisibility(enable ? View.VISIBLE : View.GONE);
		}
	}

	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			mHeaderView.setState("下拉刷新", false);
			mHeaderView.setVisibleHeight(0);
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mUserScrolled = false;
			mFooterProgressBar.setVisibility(View.GONE);
			mTvFooter.setText("查看更多");
			mFooterContent.setVisibility(mEnablePullLoad ? View.VISIBLE : View.GONE);
		}
	}

	private void startRefresh() {
		mPullRefreshing = true;
		mHeaderView.setState("正在刷新...", true);
		mHeaderView.setVisibleHeight(mRefreshHeight);
		if (mListViewListener != null) {
			mListViewListener.onRefresh();
		}
	}

	private void startLoadMore() {
		if (!mEnablePullLoad || mPullLoading || mPullRefreshing) {
			return;
		}
		mPullLoading = true;
		mFooterProgressBar.setVisibility(View.VISIBLE);
		mTvFooter.setText("正在加载...");
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			if (deltaY < 0) {
				mUserScrolled = true;
			}
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
					&& (mHeaderView.getVisibleHeight() > 0 || deltaY > 0)) {
				mHeaderView.setVisibleHeight(mHeaderView.getVisibleHeight() + (int) (deltaY / 1.8f));
				mHeaderView.setState(mHeaderView.getVisibleHeight() > mRefreshHeight ? "松开刷新" : "下拉刷新", false);
				setSelection(0);
			}
			break;
		default:
			mLastY = -1;
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0) {
				if (mHeaderView.getVisibleHeight() > mRefreshHeight) {
					startRefresh();
				} else {
					mHeaderView.setVisibleHeight(0);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_FLING) {
			mUserScrolled = true;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mUserScrolled && mEnablePullLoad && !mPullLoading && !mPullRefreshing
				&& totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
			post(new Runnable() {
				@Override
				public void run() {
					startLoadMore();
				}
			});
		}
	}
}
