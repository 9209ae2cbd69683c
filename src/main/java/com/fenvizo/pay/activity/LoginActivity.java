/*
 * Shows a login screen that checks the account name, password and agreement checkbox, sends a
 * LoginOperation, and on server success logs into the EMClient chat service before opening
 * MainActivity. If a chat session and a current User already exist, onCreate skips the layout and
 * goes straight to MainActivity. Click handling, the result callbacks and an EventBus subscription
 * share the activity's fields. The progress dialog created in login is dismissed by whichever
 * callback ends the attempt, and an EventBus string matching the LOGIN type closes the screen.
 */
package com.fenvizo.pay.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.encrypt.MD5;
import com.fenvizo.ltw.R;
import com.fenvizo.ltw.app.MyApplication;
import com.fenvizo.pay.enums.Type;
import com.fenvizo.pay.operation.BaseOperation;
import com.fenvizo.pay.operation.LoginOperation;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.chatuidemo.db.DemoDBManager;
import com.hyphenate.chatuidemo.ui.MainActivity;

import de.greenrobot.event.EventBus;

import model.User;

import tools.ClearEditText;
import tools.IsNetWork;

public class LoginActivity extends BaseActivity {

	private Button btn_login;
	private Button btn_register;
	private ClearEditText et_username;
	private ClearEditText et_password;
	private TextView mTvRegister;
	private TextView mTvProtocol;
	/**
	 * Filled from the LoginOperation result, then given the password from the response and stored
	 * as the current user once the chat login succeeds.
	 */
	private User mUser;

	private String mToken = "";
	private String mName = "";
	private String mPassword = "";
	private ProgressDialog pd;
	private boolean autoLogin = false;
	/**
	 * Password value taken from the LoginOperation response, separate from mPassword, which holds
	 * what was typed.
	 */
	private String mPwd = "";
	private ImageView mIvXieYiSeleted;
    /**
     * Starts true, so the agreement counts as accepted until the user taps its row; login refuses
     * to send while it is false.
     */
    private boolean isSeletedXieYi = true;
    private LinearLayout mLlytXieYiSeleted;
    /* 是否明文显示密码 */
	private boolean mIsShowPwd;
    /* 控制显示/隐藏登录密码框 */
	private ImageView mIvPwdShow;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The form is skipped only when both a chat session and a stored current User exist;
		// otherwise the layout is inflated and the EventBus subscription made.
		if (DemoHelper.getInstance().isLoggedIn() &&User.getCurrentUser()!=null) {
			autoLogin = true;
			startActivity(new Intent(this, MainActivity.class));
		}else{
			setContentView(R.layout.login);
			// Registering here lets onEventMainThread close this screen when a LOGIN event is
			// posted.
			EventBus.getDefault().register(this);
			initView();
		}
	}

	private void initView() {
		mIvXieYiSeleted = (ImageView) findViewById(R.id.iv_xieyi_seleted);
		mLlytXieYiSeleted = (LinearLayout) findViewById(R.id.llyt_xieyi_seleted);
		mLlytXieYiSeleted.setOnClickListener(this);
		et_username = (ClearEditText) findViewById(R.id.et_username);
		et_password = (ClearEditText) findViewById(R.id.et_password);
		btn_login = (Button) findViewById(R.id.btn_login);
		btn_login.setOnClickListener(this);
		btn_register = (Button) findViewById(R.id.btn_register);
		btn_register.setOnClickListener(this);
		mTvProtocol = (TextView) findViewById(R.id.tv_user_protocal);
		mTvRegister = (TextView) findViewById(R.id.tv_register);
		mTvProtocol.setOnClickListener(this);
		mTvRegister.setOnClickListener(this);
		TextView tv_forget_password = (TextView) findViewById(R.id.tv_forget_password);
		tv_forget_password.setOnClickListener(this);
		mIvPwdShow = (ImageView)findViewById(R.id.iv_login_pwd_show);
		mIvPwdShow.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent = null;
		switch (v.getId()) {
		case R.id.iv_login_pwd_show:
			// Toggles between plain and masked text, changing the flag and the icon together so
			// the icon matches the current mode.
			if(!mIsShowPwd){
				mIsShowPwd = true;
				mIvPwdShow.setImageResource(R.drawable.login_pwd_on);
				et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			}else{
				mIsShowPwd = false;
				mIvPwdShow.setImageResource(R.drawable.login_pwd_off);
				et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}
			// Swapping the transformation method resets the cursor, so it is moved back to the end
			// of the entered text.
			Editable etext = et_password.getText();
	        Selection.setSelection(etext, etext.length());
			break;
		case R.id.tv_forget_password:
			intent = new Intent(this, ForgetPassordActivity.class);
			startActivity(intent);
			break;
		case R.id.llyt_xieyi_seleted:
			if(isSeletedXieYi){
				mIvXieYiSeleted.setImageResource(R.drawable.iv_xieyi_off);
				isSeletedXieYi = false;
			}else{
				mIvXieYiSeleted.setImageResource(R.drawable.iv_xieyi_on);
				isSeletedXieYi = true;
			}
			break;
		case R.id.btn_login:
			// The network check comes before validation, so with no connection only the network
			// toast appears.
			if (IsNetWork.isNetworkAvalible(this)) {
				login();
			}else {
				showShortToast("网络异常，请稍后再试");
			}


			break;
		case R.id.btn_register:
			intent = new Intent(this, RegisterOneActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_user_protocal:
			intent = new Intent(this, WebViewActivity.class);
			// The protocol page address is the shared operation base URL plus a fixed help path.
			intent.putExtra("URL", BaseOperation.URL+"/wap/index.php?ctl=gethelp&type=3");
			intent.putExtra("Title", getString(R.string.protocol_info));
			startActivity(intent);
			break;
		default:
			break;
		}
	}


	/**
	 * 登录
	 */
	private void login() {
		hideKey();
		mName = et_username.getText().toString();
		mPassword = et_password.getText().toString();
		// Checks run in order: empty name, empty password, then unchecked agreement; only the
		// first failing one is reported, and the request is sent only when all pass.
		if (TextUtils.isEmpty(mName)) {
			et_username.setShakeAnimation();
			showShortToast("请输入手机号或者会员名");
		} else if (TextUtils.isEmpty(mPassword)) {
			et_password.setShakeAnimation();
			showShortToast(R.string.login_password_hint);
		} else if (!isSeletedXieYi) {
			showShortToast(R.string.please_checked_protocol);
		}
		else {
			hideKey();
			// A new dialog is made for each attempt and touching outside does not close it, so it
			// stays until the chat callback or didFail dismisses it.
			pd = new ProgressDialog(this);
			String loginIng = getResources().getString(R.string.logining);
			pd.setMessage(loginIng);
			pd.setCanceledOnTouchOutside(false);
			pd.show();
			LoginOperation mLoginOperation = new LoginOperation(mName, mPassword);
			// The request reports back through didSucceed or didFail on this activity.
			mLoginOperation.startPostRequest(this);
		}
	}

	@Override
	public void didSucceed(BaseOperation operation) {
		// Exact class match, so only a LoginOperation result, not a subclass, is handled here.
		if(operation.getClass().equals(LoginOperation.class)){
			final LoginOperation mOperation = (LoginOperation) operation;
			mUser = mOperation.mUser;
			mPwd = mOperation.mPwd;
			// The chat login uses the user name returned by the server, which may differ from what
			// was typed, such as a phone number.
			mName = mOperation.mUser.getUser_name();
			// Closes the local chat database before the new session begins.
			DemoDBManager.getInstance().closeDB();
			// The chat password is the MD5 digest of the typed password, not the raw text.
			EMClient.getInstance().login(mName, MD5.a(mPassword), new EMCallBack() {

				public void onSuccess() {
					EMClient.getInstance().groupManager().loadAllGroups();
					EMClient.getInstance().chatManager().loadAllConversations();
					// A failed nickname update is only logged; the login still continues.
					boolean updatenick = EMClient.getInstance().updateCurrentUserNick(MyApplication.currentUserNick.trim());
					if (!updatenick) {
						Log.e("LoginActivity", "update current user nick fail");
					}
					DemoHelper.getInstance().getUserProfileManager().asyncGetCurrentUserInfo();
                    // The current user is stored only after the chat login succeeds, which is what
                    // onCreate's auto-login check relies on.
                    mUser.setPwd(mPwd);
                    User.setCurrentUser(mUser);
					Intent intent = new Intent(LoginActivity.this,MainActivity.class);
					startActivity(intent);
					pd.dismiss();
					finish();
				}

				public void onProgress(int progress, String status) {

				}

				// A chat login failure only closes the dialog; the user stays on this screen with
				// no message.
				public void onError(int code, String message) {
					pd.dismiss();
				}
			});
		}
	}

	@Override
	public void didFail(String msg) {
		// Nothing happens when no attempt has created the dialog; a null message just closes it
		// without a toast.
		if(pd!=null){
			pd.dismiss();
			if(msg!=null){
				Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
			}
		}
	}
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@SuppressWarnings("unused")
	public void onEventMainThread(String operType) {
		if (operType.equals(Type.LOGIN.getValue())) {
			finish();
		}
	}
}
