/*
 * Lets a user reset a password by phone verification code. The user enters a phone number, taps
 * the code label (handled in onClick) to request a code, taps the login or pay row to pick which
 * password to reset, then types the new password twice. sure checks, in order: phone length, that
 * a code was requested, that a code was typed, that a type was chosen, password length, a
 * non-empty repeat and a matching repeat; only then does it post FindPasswordOperation. In
 * didSucceed, a sent code starts a 60-second countdown that blocks resending, and a successful
 * reset shows a toast and closes the screen.
 */
package com.fenvizo.pay.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvizo.ltw.R;
import com.fenvizo.pay.operation.BaseOperation;
import com.fenvizo.pay.operation.FindPasswordOperation;
import com.fenvizo.pay.operation.SendCodeOperation;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import tools.ClearEditText;

public class ForgetPassordActivity extends BaseActivity {
	
	@ViewInject(R.id.et_forget_phone)
	private ClearEditText mPhone;
	@ViewInject(R.id.et_forget_your_code)
	private ClearEditText mCtCode;
	@ViewInject(R.id.et_forget_password)
	private ClearEditText mPassword;
	@ViewInject(R.id.et_forget_password_again)
	private ClearEditText mPassWordAgain;
	@ViewInject(R.id.img_forget_choose_pay)
	private ImageView mIvPay;
	@ViewInject(R.id.img_forget_choose_login)
	private ImageView mIvLogin;
	@ViewInject(R.id.tv_forget_code)
	private TextView mTvCode;
	
	
	/**
	 * False during the countdown; onClick ignores code taps while it is false.
	 */
	private boolean mCanSendCode = true;
	/**
	 * Replaced by the mCode field of a successful send-code result.
	 */
	private String mStrCode = "mStrCode";
	private TimeCount mTimeCount;
	/**
	 * Empty until a type row is tapped; sure refuses to submit while it is empty.
	 */
	private String mType = "";
	/**
	 * Set true after a code send succeeds; sure requires it before it looks at the typed code.
	 */
	private boolean misGetCode = false;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_password);
		ViewUtils.inject(this);
		initBaseView();
		mTvTitle.setText("忘记密码");
		// The code label goes through this activity's onClick, where the cooldown check lives.
		mTvCode.setOnClickListener(this);
		
	}

	@OnClick(R.id.btn_forget_sure)
	public void sure(View v) {
		String phone = mPhone.getText().toString();
		String code = mCtCode.getText().toString();
		// Only length is checked, so any text of 11 or more characters passes as a phone number.
		if (!TextUtils.isEmpty(mPhone.getText()) && mPhone.length() >=11) {
			if (!misGetCode) {
				showShortToast(R.string.checked_phone_code);
			} else if (TextUtils.isEmpty(code)) {
				mCtCode.setShakeAnimation();
				showShortToast(R.string.input_phone_code);
			}else if (mType.equals("")) {
				showShortToast("请选择密码类型");
			}else if (!TextUtils.isEmpty(mPassword.getText()) && mPassword.length() >=6) {
				if (TextUtils.isEmpty(mPassWordAgain.getText())) {
					mPassWordAgain.setShakeAnimation();
					showShortToast(R.string.input_password_again);
				}else{
					// Compared as plain strings.
					if (!mPassword.getText().toString().equals(mPassWordAgain.getText().toString())) {
						mPassWordAgain.setShakeAnimation();
						showShortToast(R.string.password_difference);
					}else{
						showWaitingDialog();
						// Arguments: phone, password type, new password, typed code.
						FindPasswordOperation operation = new FindPasswordOperation(phone, mType, mPassword.getText().toString(), code);
						operation.startPostRequest(this);
					}
				}
			}else{
				mPassword.setShakeAnimation();
				showShortToast(R.string.input_less_six_password);
			}
		}else{
			mPhone.setShakeAnimation();
			showShortToast(R.string.input_phone);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_forget_code:
			if (mCanSendCode) {
				if (!TextUtils.isEmpty(mPhone.getText()) && mPhone.length() >=11) {
					showWaitingDialog();
					SendCodeOperation operation = new SendCodeOperation(
							"security_send_verify_code", mPhone.getText()
									.toString(), false, "");
					operation.startPostRequest(this);
				}else{
					mPhone.setShakeAnimation();
					showShortToast(R.string.input_phone);
				}
			}
			break;

		default:
			break;
		}
	}
	@OnClick(R.id.rl_forget_login)
	public void login(View v){
		// The login row sets type "1" and swaps the check images so only this row shows as
		// selected.
		mType = "1";
		mIvLogin.setImageDrawable(getResources().getDrawable(R.drawable.consumer_list_voucher_on));
		mIvPay.setImageDrawable(getResources().getDrawable(R.drawable.consumer_list_voucher_off));
	}
	@OnClick(R.id.rl_forget_pay)
	public void pay(View v){
		// The pay row sets type "2", the mirror of login.
		mType = "2";
		mIvLogin.setImageDrawable(getResources().getDrawable(R.drawable.consumer_list_voucher_off));
		mIvPay.setImageDrawable(getResources().getDrawable(R.drawable.consumer_list_voucher_on));
	}
	
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			mTvCode.setText("重新发送");
			mCanSendCode = true;
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates, so 59,999 ms shows as "59s".
			mTvCode.setText(millisUntilFinished / 1000 + "s");

		}
	}

	@Override
	public void didSucceed(BaseOperation operation) {
		dismissDialog();
		if (operation.getClass().equals(SendCodeOperation.class)) {
			misGetCode = true;
			mCanSendCode = false;
			// 60,000 ms in total with a tick each 1,000 ms; onFinish restores the label and allows
			// resending.
			mTimeCount = new TimeCount(60000, 1000);
			mTimeCount.start();
			SendCodeOperation sendCodeOperation = (SendCodeOperation) operation;
			mStrCode = sendCodeOperation.mCode;
		}else if (operation.getClass().equals(FindPasswordOperation.class)) {
			showShortToast(R.string.chanage_success);
			// Closes the screen right after the success toast.
			finish();
		}
	}

}
