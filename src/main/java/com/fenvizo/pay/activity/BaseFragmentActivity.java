/*
 * A base for FragmentActivity screens with the shared header. initBaseView looks up the back area,
 * title, and right-hand text and image. It wires the back area to finish() and the right area to
 * this activity's onClick, which subclasses override. Empty didSucceed and didFail hooks receive
 * BaseOperation results, and isFastDoubleClick throttles taps.
 */
package com.fenvizo.pay.activity;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvizo.ltw.R;
import com.fenvizo.pay.operation.BaseOperation;

/**
 * 带Fragment页面的基类，头部与BaseActivity相同
 */
public abstract class BaseFragmentActivity extends FragmentActivity implements
		View.OnClickListener {
	/**
	 * Static, so one throttle window is shared by every screen in the process.
	 */
	private static long lastClickTime = 0;

	protected LinearLayout mLinearBack;
	protected LinearLayout mLinearRigthHeadView;
	protected TextView mTvTitle;
	protected TextView mTvRigthTitle;
	protected ImageView mImgRigth;
	protected ImageView mImgBack;

	/**
	 * Must run after setContentView with a layout containing these header ids; otherwise
	 * findViewById returns null and setting the listeners throws.
	 */
	protected void initBaseView() {
		mLinearBack = (LinearLayout) findViewById(R.id.linear_head_view_back);
		mLinearRigthHeadView = (LinearLayout) findViewById(R.id.linear_head_view_rigth);
		mLinearRigthHeadView.setOnClickListener(this);

		mTvTitle = (TextView) findViewById(R.id.tv_head_view_title);
		mTvRigthTitle = (TextView) findViewById(R.id.tv_head_view_rigth_title);
		mImgRigth = (ImageView) findViewById(R.id.img_head_view_rigth);
		mImgBack = (ImageView) findViewById(R.id.img_top_arrow_back);

		mLinearBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * 操作成功
	 */
	public void didSucceed(BaseOperation operation) {

	}

	/**
	 * 操作失败
	 */
	public void didFail(BaseOperation operation) {

	}

	public void didFail() {

	}

	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		// Example: taps at 5000 and 5600 ms make the second return true, and lastClickTime stays
		// 5000. A tap at 6100 then measures 1100 and is accepted. A zero or negative gap, such as
		// after a clock change, counts as not fast.
		if (0 < timeD && timeD < 1000) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
}
