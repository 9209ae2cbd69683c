/*
 * A ScrollView that reports each scroll change to an optional listener. It passes the scroll
 * direction and an alpha from 0 to 255 that grows with the offset until the header has scrolled
 * out, e.g. to fade in a title bar. The header is the first child of the scroll content.
 */
package tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * 带头部的滚动视图：滚动时报告方向和透明度（0 至 255，头部滚出时为 255），供渐显导航栏
 */
public class PullPushLayout extends ScrollView {
	private OnTouchEventMoveListenre mListener;

	public PullPushLayout(Context context) {
		super(context);
	}

	public PullPushLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullPushLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnTouchEventMoveListenre(OnTouchEventMoveListenre l) {
		mListener = l;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mListener == null) {
			return;
		}
		int headerHeight = getHeaderHeight();
		if (t > oldt) {
			// Both arguments get the same current header height, since nothing here resizes the
			// header.
			mListener.onSlideUp(headerHeight, headerHeight);
		} else if (t < oldt) {
			mListener.onSlideDwon(headerHeight, headerHeight);
		}
		// Alpha is the offset as a share of the header height, scaled to 255 and capped; with a
		// 400 px header, t = 100 gives 63 and t >= 400 gives 255. Math.max keeps a zero height
		// from dividing by zero.
		mListener.onSlide(Math.min(255, t * 255 / Math.max(1, headerHeight)));
	}

	/** 头部（内容中的第一个子视图）的高度 */
	private int getHeaderHeight() {
		if (getChildCount() > 0 && getChildAt(0) instanceof ViewGroup && ((ViewGroup) getChildAt(0)).getChildCount() > 0) {
			return ((ViewGroup) getChildAt(0)).getChildAt(0).getHeight();
		}
		// When the content is not a ViewGroup with a child, half this view's height serves as the
		// header height.
		return getHeight() / 2;
	}

	public interface OnTouchEventMoveListenre {
		void onSlideUp(int originalHeaderHeight, int headerHeight);

		void onSlideDwon(int originalHeaderHeight, int headerHeight);

		void onSlide(int alpha);
	}
}
