/*
 * Draws the mark_location drawable centred in the view.
 */
package com.lc.lock.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.fenvizo.ltw.R;

public class MyCenterPoint extends View {

	public  static  int w ;
	public  static  int h ;
	public  static  Bitmap mBitmap;

	public MyCenterPoint(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyCenterPoint(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyCenterPoint(Context context) {
		super(context);
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 在视图中心绘制定位标记
		mBitmap  = BitmapFactory.decodeResource(this.getResources(), R.drawable.mark_location);
		// Centres the bitmap: a 200-pixel-wide view and a 40-pixel bitmap give w = 100 - 20 = 80;
		// the fields are static, so every instance shares them.
		w = getWidth()/2 - mBitmap.getWidth()/2;
		h = getHeight()/2 - mBitmap.getHeight()/2;
		canvas.drawBitmap(mBitmap, w, h, null);

	}

}
