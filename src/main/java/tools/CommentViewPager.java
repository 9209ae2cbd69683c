/*
 * A ViewPager that, each time it checks a touch for interception, asks its parent not to intercept
 * for the rest of that gesture, so outer scrolling containers leave the gesture to the pager.
 */
package tools;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 轮播图用的ViewPager：左右滑动时不让外层的列表或滚动视图抢走手势
 */
public class CommentViewPager extends ViewPager {

	public CommentViewPager(Context context) {
		super(context);
	}

	public CommentViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (getParent() != null) {
			// The request lasts until the gesture ends and applies whatever direction the finger
			// moves.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return super.onInterceptTouchEvent(ev);
	}
}
