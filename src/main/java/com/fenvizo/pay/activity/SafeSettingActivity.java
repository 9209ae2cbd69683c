/*
 * Shows and edits the current user's identity details (real name, ID number and sex), confirmed by
 * an SMS code sent to the account's phone. onCreate runs LoginOperation again with the stored
 * credentials. Its success refreshes the current user and calls setUserInfo, which locks the
 * fields when identify is "1" and opens them for entry otherwise. Requesting a code checks the
 * form first and starts a 60-second block on resending. The confirm button checks the same rules
 * plus the code and submits SafeSettingOpearation. After a save it posts a USER event and, when
 * the screen was opened with the label "NoSetting", continues to WeiXinTXActivity.
 */
package com.fenvizo.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvizo.ltw.R;
import com.fenvizo.pay.enums.Type;
import com.fenvizo.pay.operation.BaseOperation;
import com.fenvizo.pay.operation.LoginOperation;
import com.fenvizo.pay.operation.SafeSettingOpearation;
import com.fenvizo.pay.operation.SendCodeOperation;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

import model.User;

import tools.ClearEditText;
import tools.RegexUtils;

public class SafeSettingActivity extends BaseActivity {
	@ViewInject(R.id.img_safe_setting_choose_woman)
	private ImageView mIvWoman;
	@ViewInject(R.id.img_setting_choose_man)
	private ImageView mIvMan;
	@ViewInject(R.id.llyt_safe_setting_choose_woman)
	private LinearLayout mLlytWoman;
	@ViewInject(R.id.llyt_safe_setting_choose_man)
	private LinearLayout mLlytMan;
	@ViewInject(R.id.et_safe_setting_your_id)
	private EditText mCtId;
	@ViewInject(R.id.et_safe_setting_your_code)
	private ClearEditText mCtCode;
	@ViewInject(R.id.et_safe_setting_name)
	private EditText mCtName;
	@ViewInject(R.id.tv_safe_setting_name)
	private TextView mTvName;
	@ViewInject(R.id.tv_safe_setting_phone)
	private TextView mTvPhone;
	@ViewInject(R.id.tv_safe_setting_code)
	private TextView mTvCode;
	@ViewInject(R.id.llyt_user_safe_bottom)
	private LinearLayout mLlytBootom;

	/**
	 * Cleared on a successful code request and set again by the countdown's onFinish.
	 */
	private boolean mCanSendCode = true;
	private String mStrCode = "mStrCode";
	/**
	 * Holds "1" for man and "0" for woman; stays empty until the user picks one or a verified
	 * profile loads, and both sure and onClick refuse an empty value.
	 */
	private String mSex = "";
	/**
	 * Read from the "Lable" extra; only the value "NoSetting" changes what happens after a save.
	 */
	private String mLable = "";
	private boolean misGetCode = false;

	private TimeCount mTimeCount;
	@ViewInject(R.id.img_choose_vip_quite_pay)
	private ImageView mIvQuitePay;
	@ViewInject(R.id.img_choose_yue_pay)
	private ImageView mIvYuEPay;
	@ViewInject(R.id.img_choose_yibao_pay)
	private ImageView mIvYiBaoPay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.safe_setting);
		ViewUtils.inject(this);
		initBaseView();
		mTvTitle.setText(getString(R.string.safe_setting));
		if (getIntent() != null) {
			mLable = getIntent().getStringExtra("Lable");
		}
		mTvCode.setOnClickListener(this);
		mTvRigthTitle.setVisibility(View.GONE);
		mTvRigthTitle.setText(getString(R.string.change));
		// Unlocks the name and ID fields and shows the bottom section for editing; fast repeated
		// taps are ignored.
		mTvRigthTitle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isFastDoubleClick()) {
					mCtName.setClickable(true);
					mCtId.setClickable(true);
					mCtName.setEnabled(true);
					mCtId.setEnabled(true);
					mLlytBootom.setVisibility(View.VISIBLE);
				}

			}
		});
		// The dialog stays up until didSucceed handles the login result.
		showWaitingDialog();
		getUserInfo();
	}

	private void getUserInfo() {
		// Needs a current user with a stored name and password, as set by the login flows.
		LoginOperation mLoginOperation = new LoginOperation(User.getCurrentUser().getUser_name(), User.getCurrentUser().getPwd());
		mLoginOperation.startPostRequest(this);
	}

	private void setUserInfo(User user) {
		// Reads from the current user, which didSucceed has just set to this same object.
		mTvName.setText(User.getCurrentUser().getUser_name());
		mTvPhone.setText(User.getCurrentUser().getMobile());
		// An identify value other than "1", including null, leaves the form open for entry; "1"
		// fills the fields from the profile and locks them.
		if (user.getIdentify() == null || !user.getIdentify().equals("1")) {
			mTvRigthTitle.setVisibility(View.GONE);
			mCtName.setClickable(true);
			mCtId.setClickable(true);
			mCtName.setEnabled(true);
			mCtId.setEnabled(true);
			mLlytBootom.setVisibility(View.VISIBLE);
		} else {
			mLlytMan.setClickable(false);
			mLlytWoman.setClickable(false);
			mLlytBootom.setVisibility(View.GONE);
			mCtName.setClickable(false);
			mCtId.setClickable(false);
			mCtName.setEnabled(false);
			mCtId.setEnabled(false);
			mCtName.setText(user.getIdentify_name());
			mCtId.setText(user.getIdentify_number());
			// Any sex value other than "1" is shown as woman and stored as "0".
			if (user.getSex().equals("1")) {
				mSex = "1";
				mIvMan.setImageDrawable(getResources().getDrawable(R.drawable.consumer_list_voucher_on));
				mIvWoman.setImageDrawable(getResources().getDrawable(R.drawable.consumer_list_voucher_off));
			} else {
				mSex = "0";
				mIvMan.setImageDrawable(getResources().getDrawable(R.drawable.consumer_list_voucher_off));
				mIvWoman.setImageDrawable(getResources().getDrawable(R.drawable.consumer_list_voucher_on));
			}
		}

	}

	@OnClick(value = { R.id.tv_safe_setting_code })
	public void code(View view) {

	}

	@OnClick(value = { R.id.btn_safe_setting_sure })
	public void sure(View view) {
		String name = mCtName.getText().toString();
		String idCard = mCtId.getText().toString();
		String code = mCtCode.getText().toString();
		// The checks run in order and stop at the first failure, each with its own toast; e.g.
		// with a name and sex set but the ID empty, only input_you_id is shown.
		if (TextUtils.isEmpty(name)) {
			showShortToast(R.string.input_you_real_name);
		} else if (mSex.equals("")) {
			showShortToast("请选择性别");
		} else if (TextUtils.isEmpty(idCard)) {
			showShortToast(R.string.input_you_id);
		} else if (!RegexUtils.checkIdCard(idCard)) {
			showShortToast("身份证号格式不正确");
		} else if (!misGetCode) {
			showShortToast(R.string.checked_phone_code);
		} else if (TextUtils.isEmpty(code)) {
			mCtCode.setShakeAnimation();
			showShortToast(R.string.input_phone_code);
		} else {
			showWaitingDialog();
			SafeSettingOpearation operation = new SafeSettingOpearation(name, idCard, mSex, code);
			operation.startPostRequest(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_safe_setting_code:
			// During the 60-second countdown, taps do nothing.
			if (mCanSendCode) {
				String name = mCtName.getText().toString();
				String idCard = mCtId.getText().toString();
				mCtCode.getText().toString();
				if (TextUtils.isEmpty(name)) {
					showShortToast(R.string.input_you_real_name);
					break;
				} else if (mSex.equals("")) {
					showShortToast("请选择性别");
					break;
				} else if (TextUtils.isEmpty(idCard)) {
					showShortToast(R.string.input_you_id);
					break;
				} else if (!RegexUtils.checkIdCard(idCard)) {
					showShortToast("身份证号格式不正确");
					break;
				} else if (isFastDoubleClick()) {
					break;
				}
				showWaitingDialog();
				// Sends to the number in the phone label, which setUserInfo fills from the current
				// user, with true and an empty string as the last two arguments.
				SendCodeOperation operation = new SendCodeOperation("security_send_verify_code", mTvPhone.getText().toString(),
						true, "");
				operation.startPostRequest(this);
			}
			break;

		default:
			break;
		}
	}

	@OnClick(value = { R.id.llyt_safe_setting_choose_man })
	public void man(View view) {
		mSex = "1";
		mIvMan.setImageDrawable(getResources().getDrawable(R.drawable.consumer_list_voucher_on));
		mIvWoman.setImageDrawable(getResources().getDrawable(R.drawable.consumer_list_voucher_off));
	}

	@OnClick(value = { R.id.llyt_safe_setting_choose_woman })
	public void woman(View view) {
		mSex = "0";
		mIvMan.setImageDrawable(getResources().getDrawable(R.drawable.consumer_list_voucher_off));
		mIvWoman.setImageDrawable(getResources().getDrawable(R.drawable.consumer_list_voucher_on));
	}

	@Override
	public void didSucceed(BaseOperation operation) {
		// Closes the waiting dialog for every operation type before branching.
		dismissDialog();
		if (operation.getClass().equals(SendCodeOperation.class)) {
			misGetCode = true;
			mCanSendCode = false;
			// 60000 ms with a tick every 1000 ms counts the label down from "60s".
			mTimeCount = new TimeCount(60 * 1000, 1000);
			mTimeCount.start();
			SendCodeOperation sendCodeOperation = (SendCodeOperation) operation;
			mStrCode = sendCodeOperation.mCode;
		} else if (operation.getClass().equals(SafeSettingOpearation.class)) {
			showShortToast("保存成功");
			EventBus.getDefault().post(Type.USER.getValue());
			if ("NoSetting".equals(mLable)) {
				Intent intent = new Intent(this, WeiXinTXActivity.class);
				startActivity(intent);
			}
			finish();
		} else if (operation.getClass().equals(LoginOperation.class)) {
			LoginOperation mOperation = (LoginOperation) operation;
			User mUser = mOperation.mUser;
			// The password from the operation is copied onto the new user before it becomes
			// current, so the next getUserInfo can log in again.
			mUser.setPwd(mOperation.mPwd);
			User.setCurrentUser(mUser);
			// Passing the current user that was just set makes the form show the freshly loaded
			// identity data.
			setUserInfo(User.getCurrentUser());
		}

	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			mTvCode.setText("重新发送");
			// Sending is allowed again only here, once the full 60 seconds have run.
			mCanSendCode = true;
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// E.g. 42500 ms left shows "42s", because division drops the fraction.
			mTvCode.setText(millisUntilFinished / 1000 + "s");
		}
	}

}
