/*
 * Pie chart view that draws one sector per entry of mRatios, each sized by its share of the ratio
 * sum and colored by cycling through COLORS. It draws inside a centered square so the circle stays
 * round in a view of any shape.
 */
package com.fenvizo.pservice.statistics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 饼图: 按比例画出各扇形
 */
public class PinChart extends View {

	private static final int[] COLORS = { Color.parseColor("#f5a623"), Color.parseColor("#4a90e2"),
			Color.parseColor("#c70c1e") };

	// 各扇形所占比例
	private float[] mRatios = { 1f, 1f, 1f };
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF mRect = new RectF();

	public PinChart(Context context) {
		super(context);
	}

	public PinChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A 300x200 view gives a 200-pixel square, offset 50 from the left and 0 from the top.
		float size = Math.min(getWidth(), getHeight());
		float left = (getWidth() - size) / 2;
		float top = (getHeight() - size) / 2;
		mRect.set(left, top, left + size, top + size);
		float total = 0;
		for (float ratio : mRatios) {
			total += ratio;
		}
		// At -90 degrees the first sector starts at twelve o'clock, and later sectors follow
		// clockwise.
		float start = -90f;
		for (int i = 0; i < mRatios.length; i++) {
			// Ratios 1, 1 and 2 give a total of 4 and sweeps of 90, 90 and 180; the ratios must
			// not sum to zero.
			float sweep = 360f * mRatios[i] / total;
			// Taking the index modulo the color count reuses colors when there are more than three
			// sectors.
			mPaint.setColor(COLORS[i % COLORS.length]);
			canvas.drawArc(mRect, start, sweep, true, mPaint);
			start += sweep;
		}
	}
}
