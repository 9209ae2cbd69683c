/*
 * Runs the first registration step: the user enters a phone number, requests an SMS verification
 * code, and passes the number and code on to the second step. A tap on the code label checks the
 * number and posts a send-code request. The success callback sets the flags that unlock the next
 * step. It also starts a 60-second countdown that blocks resending until it ends. An SMS receiver,
 * registered in onCreate and unregistered in onDestroy, copies the digits of each incoming message
 * body into the code field.
 */
package com.fenvizo.pay.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.encrypt.MD5;
import com.fenvizo.ltw.R;
import com.fenvizo.pay.enums.Type;
import com.fenvizo.pay.operation.BaseOperation;
import com.fenvizo.pay.operation.SendCodeOperation;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import tools.ClearEditText;

public class RegisterOneActivity extends BaseActivity {

	@ViewInject(R.id.et_register_phone)
	private ClearEditText mPhone;
	@ViewInject(R.id.et_register_code)
	private ClearEditText mCode;
	@ViewInject(R.id.tv_register_code)
	private TextView mTvCode;
	private TimeCount mTimeCount;
	/**
	 * Cleared when a code request succeeds and set again only by the countdown's onFinish, so taps
	 * on the code label during the 60 seconds do nothing.
	 */
	private boolean mCanSendCode = true;
	/**
	 * Overwritten with the code field of a successful send-code request.
	 */
	private String mStrCode = "mStrCode";

	private final int COFD = 1;
	/**
	 * Set once a send-code request succeeds; nextStep will not advance until then.
	 */
	private boolean misGetCode = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_one);
		ViewUtils.inject(this);
		initBaseView();
		mTvTitle.setText(getString(R.string.register));
		mTvCode.setOnClickListener(this);
		registSmsReciver();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_register_code:
			if (mCanSendCode) {
				// Eleven characters is the minimum accepted length; the check counts characters
				// and does not check that they are digits.
				if (TextUtils.isEmpty(mPhone.getText()) || mPhone.length() < 11) {
					mPhone.setShakeAnimation();
					showShortToast(R.string.input_phone);

					break;
				}
				if (isFastDoubleClick()) {
					break;
				}
				showWaitingDialog();
				// The last argument is an MD5 of the phone number plus a fixed suffix, hashed
				// again with a second fixed suffix appended.
				SendCodeOperation operation = new SendCodeOperation(Type.Register.getValue(), mPhone.getText().toString(), false,
						MD5.a(MD5.a(mPhone.getText().toString() + "mlm") + "zln"));
				operation.startPostRequest(this);
			}
			break;

		default:
			break;
		}
	}

	@OnClick(value = { R.id.tv_next_step })
	public void nextStep(View view) {
		if (TextUtils.isEmpty(mPhone.getText()) || mPhone.length() < 11) {
			mPhone.setShakeAnimation();
			showShortToast(R.string.input_phone);
			return;
		} else {
			// Without a successful code request only a toast is shown and the screen stays put.
			if (!misGetCode) {
				showShortToast(R.string.checked_phone_code);
			} else if (TextUtils.isEmpty(mCode.getText())) {
				mCode.setShakeAnimation();
				showShortToast(R.string.input_phone_code);
				return;
			} else {
				Intent intent = new Intent(this, RegisterTwoActivity.class);
				intent.putExtra("mobile", mPhone.getText().toString());
				intent.putExtra("code", mCode.getText().toString());
				startActivity(intent);
				// Finishing removes this step, so Back from the second step does not return here.
				finish();
			}

		}
	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			mTvCode.setText("重新发送");
			mCanSendCode = true;
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Integer division drops the fraction: 60000 ms shows "60s" and 59999 ms shows "59s".
			mTvCode.setText(millisUntilFinished / 1000 + "s");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check and reset keep unregisterReceiver from running twice, which would throw
		// IllegalArgumentException.
		if (smsReciver != null) {
			unregisterReceiver(smsReciver);
			smsReciver = null;
		}
		dismissDialog();
	}

	@Override
	public void didSucceed(BaseOperation operation) {
		if (operation.getClass().equals(SendCodeOperation.class)) {
			dismissDialog();
			mCanSendCode = false;
			misGetCode = true;
			// A total of 60000 ms with a tick every 1000 ms counts the label down from 60s;
			// onFinish then allows sending again.
			mTimeCount = new TimeCount(60 * 1000, 1000);
			mTimeCount.start();
			SendCodeOperation sendCodeOperation = (SendCodeOperation) operation;
			mStrCode = sendCodeOperation.mCode;
		}
	}

	/************************************************************************ 自动接收短信验证码 *************************************************************/
	private SmsReciver smsReciver = new SmsReciver();
	String ACTION_SMS_RECIVER = "android.provider.Telephony.SMS_RECEIVED";

	private class SmsReciver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Each PDU is one SMS segment, and each is parsed separately, so after a multipart
			// message the code field holds the digits of the last segment.
			Object[] pdus = (Object[]) intent.getExtras().get("pdus"); // 获取短信内容
			for (Object pdu : pdus) {
				SmsMessage sms = SmsMessage.createFromPdu((byte[]) pdu);
				String message = sms.getMessageBody(); // 获得消息内容
				String from = sms.getOriginatingAddress(); // 获取发信人
				Log.d("log", "from   " + from);
				analysisVerify(message);
			}
		}
	}

	private void registSmsReciver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_SMS_RECIVER);
		// Priority 1000 ranks this receiver ahead of lower-priority receivers of the ordered SMS
		// broadcast.
		filter.setPriority(1000);
		registerReceiver(smsReciver, filter);
	}

	// 匹配字符串中的数字
	private void analysisVerify(String message) {
		// Keeps every ASCII digit in order and drops everything else; e.g. "code 4821" becomes
		// "4821", and digits anywhere else in the text are appended too.
		char[] msgs = message.toCharArray();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < msgs.length; i++) {
			if ('0' <= msgs[i] && msgs[i] <= '9') {
				sb.append(msgs[i]);
			}
		}

		mCode.setText(sb.toString());
	}

}
