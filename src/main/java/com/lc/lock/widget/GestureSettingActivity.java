/*
 * Screen for setting or changing the gesture password, with its title chosen by the "setType"
 * extra. It hosts a non-verifying GestureContentView whose onGestureCodeInput runs a two-step
 * flow. The first valid drawing is kept in mFirstPassword, and a second matching drawing is saved
 * through MyApplication.setPassWord before the screen closes. The reset link drops the first
 * drawing so the user starts over; mIsFirstInput and mFirstPassword are the state shared between
 * the callback and the click handler.
 */
package com.lc.lock.widget;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvizo.ltw.R;
import com.fenvizo.ltw.app.MyApplication;

/**
 * 手势密码设置/修改界面: 绘制两次一致后保存
 */
public class GestureSettingActivity extends Activity implements View.OnClickListener {

	private TextView mTvTitle;
	private TextView mTextTip;
	private TextView mTextReset;
	private FrameLayout mGestureContainer;
	private GestureContentView mGestureContentView;
	/**
	 * True until a first valid drawing is taken; the reset link sets it back to true.
	 */
	private boolean mIsFirstInput = true;
	private String mFirstPassword = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gesture_setting_activity);
		mTvTitle = (TextView) findViewById(R.id.tv_gesture_setting_title);
		mTextTip = (TextView) findViewById(R.id.tv_gesture_setting_tip);
		mTextReset = (TextView) findViewById(R.id.tv_gesture_setting_reset);
		mGestureContainer = (FrameLayout) findViewById(R.id.flyt_gesture_setting_container);
		findViewById(R.id.tv_gesture_setting_back).setOnClickListener(this);
		mTextReset.setOnClickListener(this);
		if ("add".equals(getIntent().getStringExtra("setType"))) {
			mTvTitle.setText("设置手势密码");
		} else {
			mTvTitle.setText("修改手势密码");
		}
		// Verify mode is off, so the empty password is never compared and only onGestureCodeInput
		// is called.
		mGestureContentView = new GestureContentView(this, false, "",
				new GestureDrawline.GestureCallBack() {
					@Override
					public void onGestureCodeInput(String inputCode) {
						// Each point adds one digit, so at least four points are required; a
						// shorter path is rejected and the current step stays the same.
						if (inputCode == null || inputCode.length() < 4) {
							showError("最少连接4个点, 请重新绘制");
							// A zero delay clears the path at once and turns drawing back on,
							// since GestureDrawline turned it off on lift.
							mGestureContentView.clearDrawlineState(0L);
							return;
						}
						if (mIsFirstInput) {
							mFirstPassword = inputCode;
							mIsFirstInput = false;
							mGestureContentView.clearDrawlineState(0L);
							mTextTip.setTextColor(Color.parseColor("#333333"));
							mTextTip.setText("请再次绘制解锁图案");
							mTextReset.setVisibility(View.VISIBLE);
						} else if (inputCode.equals(mFirstPassword)) {
							MyApplication.setPassWord(GestureSettingActivity.this, inputCode);
							mGestureContentView.clearDrawlineState(0L);
							Toast.makeText(GestureSettingActivity.this, "设置成功", Toast.LENGTH_SHORT).show();
							finish();
						} else {
							showError("与上一次绘制不一致, 请重新绘制");
							// The mismatched path stays in the error color for 1.3 seconds before
							// it clears; the first drawing is kept, so the user retries only the
							// second step.
							mGestureContentView.clearDrawlineState(1300L);
						}
					}

					// Never called, because the view is not in verify mode.
					@Override
					public void checkedSuccess() {
					}

					@Override
					public void checkedFail() {
					}
				});
		mGestureContentView.setParentView(mGestureContainer);
	}

	private void showError(String text) {
		mTextTip.setTextColor(Color.parseColor("#c70c1e"));
		mTextTip.setText(text);
		mTextTip.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_gesture_setting_back:
			finish();
			break;
		case R.id.tv_gesture_setting_reset:
			// Returns to the first step; the drawing area itself is not cleared here.
			mIsFirstInput = true;
			mFirstPassword = null;
			mTextTip.setTextColor(Color.parseColor("#333333"));
			mTextTip.setText("绘制解锁图案");
			mTextReset.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}
	}
}
