/*
 * Vertical letter index of "#" and A to Z, where each letter gets an equal slice of the view
 * height. The touch position is mapped to a slice. While the finger is down or dragging, each
 * change of slice highlights that letter and reports it to the listener. Any other action clears
 * the highlight.
 */
package com.widget.pinnedheaderlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 城市列表右侧的字母索引条
 */
public class BladeView extends View {

	public interface OnItemClickListener {
		void onItemClick(String s);
	}

	/**
	 * This order sets both the drawing order and the touch mapping, so the two always agree.
	 */
	private static final String[] LETTERS = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
			"L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private OnItemClickListener mOnItemClickListener;
	/**
	 * Index of the highlighted letter, or -1 when none is highlighted.
	 */
	private int mChoose = -1;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public BladeView(Context context) {
		super(context);
	}

	public BladeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BladeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float itemHeight = getHeight() / (float) LETTERS.length;
		// Text is 80% of the slice height or of the view width, whichever is smaller, so letters
		// fit in a narrow bar.
		mPaint.setTextSize(Math.min(itemHeight * 0.8f, getWidth() * 0.8f));
		mPaint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < LETTERS.length; i++) {
			mPaint.setColor(i == mChoose ? Color.parseColor("#3399ff") : Color.parseColor("#666666"));
			// The baseline sits 20% of a slice above its bottom: in a 540-pixel view each slice is
			// 20 high, so "#" has its baseline at 16.
			canvas.drawText(LETTERS[i], getWidth() / 2f, itemHeight * (i + 1) - itemHeight * 0.2f, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With a height of 540 and 27 letters, a touch at y 100 gives index 5, which is "E". A
		// drag past the bottom gives an index past the end, and that index is skipped below.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// The listener fires only when the letter changes, not on every move event.
			if (index != mChoose && index >= 0 && index < LETTERS.length) {
				mChoose = index;
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(LETTERS[index]);
				}
				invalidate();
			}
			break;
		default:
			// Up, cancel and other actions clear the highlight.
			mChoose = -1;
			invalidate();
			break;
		}
		return true;
	}
}
