/*
 * Square container that holds a single GestureDrawline, which does all the drawing and touch
 * handling. It sizes that child to the available width, places it at the top-left corner and
 * passes delayed-clear requests on to it. setParentView attaches the container to a given layout.
 */
package com.lc.lock.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 手势密码容器: 放入父布局, 里面是九宫格的绘制层
 */
public class GestureContentView extends ViewGroup {

	private GestureDrawline gestureDrawline;

	/**
	 * @param isVerify 是否为校验手势密码
	 * @param passWord 用户设置的手势密码
	 */
	public GestureContentView(Context context, boolean isVerify, String passWord,
			GestureDrawline.GestureCallBack callBack) {
		super(context);
		gestureDrawline = new GestureDrawline(context, isVerify, passWord, callBack);
		addView(gestureDrawline);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// When no width bound is given, such as inside a horizontal scroller, the screen width is
		// used instead.
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			width = getResources().getDisplayMetrics().widthPixels;
		}
		// Using one exact spec for both dimensions keeps the nine-point grid square, so
		// GestureDrawline's cells have equal sides.
		int size = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		gestureDrawline.measure(size, size);
		setMeasuredDimension(width, width);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The height also uses the width, so the child matches the square measured in onMeasure.
		gestureDrawline.layout(0, 0, r - l, r - l);
	}

	/**
	 * 设置显示在哪个布局里
	 */
	public void setParentView(ViewGroup parent) {
		parent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * 延时清除手势路径
	 */
	public void clearDrawlineState(long delayTime) {
		gestureDrawline.clearDrawlineState(delayTime);
	}
}
