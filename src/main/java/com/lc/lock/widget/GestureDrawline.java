/*
 * Draws the nine-point gesture grid, tracks the points a finger passes through, and turns the
 * finished path into a digit string that numbers the points 1 to 9 in touch order. On lift it
 * either compares that string with passWord and reports success or failure, or hands it to
 * onGestureCodeInput when not verifying. After a completed path, input stays off until
 * clearDrawlineState runs, so callers must call it before another attempt.
 */
package com.lc.lock.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码路径绘制: 画出九个点、已连接的点和连线
 */
public class GestureDrawline extends View {

	private static final int COLOR_NORMAL = Color.parseColor("#cccccc");
	private static final int COLOR_SELECTED = Color.parseColor("#2d9de8");
	private static final int COLOR_ERROR = Color.parseColor("#c70c1e");

	private boolean isVerify;
	private String passWord;
	private GestureCallBack callBack;
	// 九个点的中心坐标
	private float[][] mPoints = new float[9][2];
	/**
	 * Dot radius, a quarter of the smaller cell side; it also sets the stroke width and the touch
	 * hit radius.
	 */
	private float mRadius;
	// 已连接的点(0-8)
	private List<Integer> mSelected = new ArrayList<Integer>();
	/**
	 * Latest touch position, used for the trailing line drawn from the last selected point.
	 */
	private float mMoveX, mMoveY;
	/**
	 * Becomes false after a completed path or during an error delay; touches are then consumed
	 * without effect.
	 */
	private boolean isDrawEnable = true;
	private boolean isError = false;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public GestureDrawline(Context context, boolean isVerify, String passWord, GestureCallBack callBack) {
		super(context);
		this.isVerify = isVerify;
		this.passWord = passWord;
		this.callBack = callBack;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		float cellW = w / 3f;
		float cellH = h / 3f;
		for (int i = 0; i < 9; i++) {
			// Points are numbered row by row: on a 300x300 view, point 4 sits at the center
			// (150,150) and point 5 at (250,150).
			mPoints[i][0] = cellW * (i % 3) + cellW / 2;
			mPoints[i][1] = cellH * (i / 3) + cellH / 2;
		}
		// A 300x300 view gives 100-pixel cells and a radius of 25.
		mRadius = Math.min(cellW, cellH) / 4;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int color = isError ? COLOR_ERROR : COLOR_SELECTED;
		mPaint.setStrokeWidth(mRadius / 4);
		for (int i = 0; i < 9; i++) {
			// Selected dots are filled in the path color, which is COLOR_ERROR after a failed
			// check; unselected dots are rings in COLOR_NORMAL.
			boolean selected = mSelected.contains(i);
			mPaint.setStyle(selected ? Paint.Style.FILL : Paint.Style.STROKE);
			mPaint.setColor(selected ? color : COLOR_NORMAL);
			canvas.drawCircle(mPoints[i][0], mPoints[i][1], mRadius, mPaint);
		}
		mPaint.setColor(color);
		// Segments join the points in the order they were selected.
		for (int i = 1; i < mSelected.size(); i++) {
			float[] a = mPoints[mSelected.get(i - 1)];
			float[] b = mPoints[mSelected.get(i)];
			canvas.drawLine(a[0], a[1], b[0], b[1], mPaint);
		}
		// The trailing line follows the finger only while a gesture is still in progress.
		if (isDrawEnable && mSelected.size() > 0) {
			float[] last = mPoints[mSelected.get(mSelected.size() - 1)];
			canvas.drawLine(last[0], last[1], mMoveX, mMoveY, mPaint);
		}
	}

	private int getPointAt(float x, float y) {
		for (int i = 0; i < 9; i++) {
			float dx = x - mPoints[i][0];
			float dy = y - mPoints[i][1];
			// A hit must fall within 1.5 radii of a center, since 2.25 is 1.5 squared; with a
			// radius of 25 that is 37.5 pixels.
			if (dx * dx + dy * dy <= mRadius * mRadius * 2.25f) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isDrawEnable) {
			return true;
		}
		mMoveX = event.getX();
		mMoveY = event.getY();
		switch (event.getAction()) {
		// There is no break here: a press resets the path and then, like a move, also selects the
		// point under the finger.
		case MotionEvent.ACTION_DOWN:
			mSelected.clear();
			isError = false;
		case MotionEvent.ACTION_MOVE:
			int index = getPointAt(mMoveX, mMoveY);
			// A point joins the path only once, so passing back over it adds nothing.
			if (index >= 0 && !mSelected.contains(index)) {
				mSelected.add(index);
			}
			break;
		case MotionEvent.ACTION_UP:
			// A lift that touched no point is ignored and leaves input enabled.
			if (mSelected.size() == 0) {
				break;
			}
			isDrawEnable = false;
			// A path through indices 0, 4 and 8 becomes "159", because each index is shifted into
			// the range 1 to 9.
			StringBuilder code = new StringBuilder();
			for (Integer i : mSelected) {
				code.append(i + 1);
			}
			if (isVerify) {
				if (code.toString().equals(passWord)) {
					callBack.checkedSuccess();
				} else {
					isError = true;
					callBack.checkedFail();
				}
			} else {
				callBack.onGestureCodeInput(code.toString());
			}
			break;
		}
		invalidate();
		return true;
	}

	/**
	 * 延时清除绘制状态, 期间不可绘制
	 */
	public void clearDrawlineState(long delayTime) {
		// A positive delay shows the path in the error color and blocks input until the reset
		// runs; a zero delay only posts the reset.
		if (delayTime > 0) {
			isError = true;
			isDrawEnable = false;
		}
		// This reset is the only place that turns drawing back on after a completed gesture.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				mSelected.clear();
				isError = false;
				isDrawEnable = true;
				invalidate();
			}
		}, delayTime);
	}

	public interface GestureCallBack {

		/**
		 * 用户设置/输入了手势密码
		 */
		void onGestureCodeInput(String inputCode);

		/**
		 * 代表用户绘制的密码与传入的密码相同
		 */
		void checkedSuccess();

		/**
		 * 代表用户绘制的密码与传入的密码不相同
		 */
		void checkedFail();
	}
}
