/*
 * Runs the second registration step. It takes the mobile number and SMS code passed by the first
 * step, collects and confirms a password and an optional referee, and submits the registration.
 * Success callbacks chain three calls: registration triggers a server login, and the login returns
 * the user record. That record drives a login to the EMClient chat service. When the chat login
 * succeeds it stores the current user, opens MainActivity and posts a login event on EventBus. The
 * referee field can also be filled by a scan screen, whose result comes back through
 * onActivityResult under request code COFD.
 */
package com.fenvizo.pay.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alipay.sdk.encrypt.MD5;
import com.fenvizo.ltw.R;
import com.fenvizo.ltw.app.MyApplication;
import com.fenvizo.pay.enums.Type;
import com.fenvizo.pay.operation.BaseOperation;
import com.fenvizo.pay.operation.LoginOperation;
import com.fenvizo.pay.operation.RegisterOperation;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.chatuidemo.db.DemoDBManager;
import com.hyphenate.chatuidemo.ui.MainActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

import model.User;

import tools.ClearEditText;

public class RegisterTwoActivity extends BaseActivity {
	@ViewInject(R.id.et_register_password)
	private ClearEditText mPassword;
	@ViewInject(R.id.et_register_password_again)
	private ClearEditText mPassWordAgain;
	@ViewInject(R.id.et_register_referee)
	private ClearEditText mReferee;
	/**
	 * Starts as the mobile number from the intent; after the server login it is replaced by the
	 * returned user name, which becomes the chat account id.
	 */
	private String mUserName = "";
	private String mCode = "";
	/**
	 * Holds the typed password until the server login succeeds, then the password returned by
	 * LoginOperation.
	 */
	private String mStrPassWord = "";
	/**
	 * A new dialog is created for each submit and closed in the chat login's success or error
	 * callback.
	 */
	private ProgressDialog pd;
	private User mUser;
	private final int COFD = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_two);
		ViewUtils.inject(this);
		initBaseView();
		mTvTitle.setText(getString(R.string.register));
		if (getIntent() != null) {
			mUserName = getIntent().getStringExtra("mobile");
			mCode = getIntent().getStringExtra("code");
		}
	}

	@OnClick(value = { R.id.tv_next_step })
	public void register(View view) {
		mStrPassWord = mPassword.getText().toString();
		// At least six characters are required; e.g. "12345" fails here.
		if (TextUtils.isEmpty(mPassword.getText()) || mStrPassWord.length() < 6) {
			mPassword.setShakeAnimation();
			showShortToast(R.string.input_less_six_password);
			return;
		} else if (TextUtils.isEmpty(mPassWordAgain.getText())) {
			mPassWordAgain.setShakeAnimation();
			showShortToast(R.string.input_password_again);
			return;
		} else if (!mPassword.getText().toString().equals(mPassWordAgain.getText().toString())) {
			mPassWordAgain.setShakeAnimation();
			showShortToast(R.string.password_difference);
			return;
		} else {
			hideKey();
			pd = new ProgressDialog(this);
			pd.setMessage(getResources().getString(R.string.registering));
			pd.setCanceledOnTouchOutside(false);
			pd.show();

			// mUserName still holds the mobile number here, so it fills both the first and the
			// fourth argument; the referee text may be empty.
			RegisterOperation mRegisterUserOperation = new RegisterOperation(mUserName, mReferee.getText().toString(), mCode,
					mUserName, mStrPassWord);
			mRegisterUserOperation.startPostRequest(this);
		}
	}

	@OnClick(value = { R.id.tv_protocol_info })
	public void showProtocol(View view) {
		Intent help = new Intent(this, WebViewActivity.class);
		// The help page address is built on the shared server base URL.
		help.putExtra("URL", BaseOperation.URL + "/wap/index.php?ctl=gethelp&type=3");
		help.putExtra("Title", getString(R.string.protocol_info));
		startActivity(help);
	}

	@OnClick(value = { R.id.et_register_referee })
	public void code(View view) {
		Intent code = new Intent(this, CaptureActivity.class);
		code.putExtra("Lable", "register");
		// COFD tags the scan request so onActivityResult can recognise its result.
		startActivityForResult(code, COFD);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dismissDialog();
	};

	@Override
	public void didSucceed(BaseOperation operation) {
		if (operation.getClass().equals(RegisterOperation.class)) {
			// 注册成功，登录操作
			LoginOperation mLoginOperation = new LoginOperation(mUserName, mStrPassWord);
			mLoginOperation.startPostRequest(this);

		} else if (operation.getClass().equals(LoginOperation.class)) {
			// 登录操作
			LoginOperation mOperation = (LoginOperation) operation;
			mUser = mOperation.mUser;
			mStrPassWord = mOperation.mPwd;

			// 环信账户
			mUserName = mOperation.mUser.getUser_name();
			// 关闭上一个用户的数据库
			DemoDBManager.getInstance().closeDB();
			// The chat password is the MD5 of the password returned by the server login, not the
			// raw typed text.
			EMClient.getInstance().login(mUserName, MD5.a(mStrPassWord), new EMCallBack() {

				@Override
				public void onSuccess() {
					EMClient.getInstance().groupManager().loadAllGroups();
					EMClient.getInstance().chatManager().loadAllConversations();
					// A failed nickname update is only logged; the login flow goes on.
					boolean updatenick = EMClient.getInstance().updateCurrentUserNick(MyApplication.currentUserNick.trim());
					if (!updatenick) {
						Log.e("LoginActivity", "update current user nick fail");
					}
					// get user's info
					DemoHelper.getInstance().getUserProfileManager().asyncGetCurrentUserInfo();
					// The password is stored on the user before it is published as current,
					// because later screens call LoginOperation with getPwd.
					mUser.setPwd(mStrPassWord);
					User.setCurrentUser(mUser);
					Intent intent = new Intent(RegisterTwoActivity.this, MainActivity.class);
					startActivity(intent);
					pd.dismiss();
					// Notifies EventBus subscribers with the LOGIN type value.
					EventBus.getDefault().post(Type.LOGIN.getValue());
					finish();
				}

				@Override
				public void onProgress(int progress, String status) {
				}

				@Override
				public void onError(int code, String message) {
					// On a chat login error the dialog closes and this screen stays open for
					// another attempt.
					pd.dismiss();
				}
			});

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A scan that returns no data intent is ignored and the referee field keeps its text.
		if (requestCode == COFD && data != null) {
			mReferee.setText(data.getStringExtra("result"));

		}

	}
}
