/*
 * Checks a drawn gesture pattern against the stored one and routes the user by the "type" extra.
 * onCreate reads the intent extras, then setUpViews builds a GestureContentView around the saved
 * password and attaches it to the gesture container, and setUpListeners wires the two text links.
 * A match either opens GestureSettingActivity, clears the stored gesture, or opens MainActivity. A
 * miss shows a shaking red tip. Both links lead through a confirmation dialog to logout, which
 * signs out through DemoHelper, clears the gesture and local user, and returns to LoginActivity.
 */
package com.lc.lock.widget;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvizo.ltw.R;
import com.fenvizo.ltw.app.MyApplication;
import com.fenvizo.pay.activity.LoginActivity;
import com.hyphenate.EMCallBack;
import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.chatuidemo.ui.MainActivity;

import model.User;

import tools.RoundImageView;

/**
 * 手势验证页面
 *
 */
public class GestureVerifyActivity extends Activity implements View.OnClickListener {
	public final static String PARAM_PHONE_NUMBER = "PARAM_PHONE_NUMBER";

	public final static String PARAM_INTENT_CODE = "PARAM_INTENT_CODE";
	/**
	 * 顶部显示预留位置
	 */
	private RelativeLayout mTopLayout;
	private TextView mTextTitle;
	private TextView mTextPhoneNumber;
	private TextView mTvPhone;

	private TextView mTextTip;
	/**
	 * 忘记手势密码显示
	 */
	private TextView mTextForget;
	private TextView mTextOther;
	/**
	 * 手势密码显示区域
	 */
	private FrameLayout mGestureContainer;
	/**
	 * 手势密码对象
	 */
	private GestureContentView mGestureContentView;
	private int mParamIntentCode;
	private String mParamPhoneNumber;
	private Dialog mDialogForget, mDialogOther;
	private LinearLayout mLlytBack;
	private RoundImageView mRiHeadPhoto;
	private ImageView mImgUserLogo;
	/**
	 * The stored pattern each drawing is checked against; it is loaded in setUpViews and is empty
	 * until then.
	 */
	private String mPassword = "";
	/**
	 * Chooses the branch in checkedSuccess; it must be non-null because every branch calls equals
	 * on it.
	 */
	private String mType = "";
	private long mExitTime = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gesture_verify);
		mType = this.getIntent().getStringExtra("type");
		ObtainExtraData();
		setUpViews();
		setUpListeners();
	}

	private void ObtainExtraData() {
		Intent intent = getIntent();
		mParamPhoneNumber = intent.getStringExtra(PARAM_PHONE_NUMBER);
		mParamIntentCode = intent.getIntExtra(PARAM_INTENT_CODE, 0);
	}

	private void setUpViews() {
		mTopLayout = (RelativeLayout) findViewById(R.id.top_layout);
		mLlytBack = (LinearLayout) findViewById(R.id.llyt_lock_head_view_back);
		mLlytBack.setOnClickListener(this);
		mRiHeadPhoto = (RoundImageView) findViewById(R.id.ri_user_logo);
		mTvPhone = (TextView) findViewById(R.id.text_phone_number);
		mTextPhoneNumber = (TextView) findViewById(R.id.text_phone_number);
		mTextTip = (TextView) findViewById(R.id.text_tip);
		mGestureContainer = (FrameLayout) findViewById(R.id.gesture_container);
		mTextForget = (TextView) findViewById(R.id.text_forget_gesture);
		mTextOther = (TextView) findViewById(R.id.text_other_account);

		// Loaded before the GestureContentView below is built, because the pattern is handed over
		// only once, at construction.
		mPassword = MyApplication.getPassword(this);
		// 获取绑定手机号
		if (User.getCurrentUser() != null) {
			if (User.getCurrentUser().getMobile() != null) {
				String mobile = User.getCurrentUser().getMobile();
				// Keeps the first three and last four characters, e.g. "12345678901" becomes
				// "123****8901"; a mobile of fewer than four characters would make substring
				// throw.
				String strMobile = new StringBuilder(mobile.substring(0, 3))
						.append("****").append(mobile.substring(mobile.length()-4, mobile.length()))
						.toString();
				mTvPhone.setText(strMobile);
			}
			//获取头像
			User.getCurrentUser().getImgpath();
		}

		// 初始化一个显示各个点的viewGroup
		mGestureContentView = new GestureContentView(this, true, mPassword,
				new GestureDrawline.GestureCallBack() {
					@Override
					public void onGestureCodeInput(String inputContent) {

					}

					@Override
					public void checkedSuccess() {
						// Each branch calls finish, so this screen is gone once the pattern
						// matches; "close" also drops the stored gesture through clearPwd.
						if (mType.equals("change")) {
							mGestureContentView.clearDrawlineState(0L);
							Intent intent = new Intent(
									GestureVerifyActivity.this,
									GestureSettingActivity.class);
							startActivity(intent);
							finish();
						} else if (mType.equals("close")) {
							MyApplication.clearPwd(GestureVerifyActivity.this);
							mGestureContentView.clearDrawlineState(0L);
							finish();
						} else {
							mGestureContentView.clearDrawlineState(0L);
							Intent intent = new Intent(
									GestureVerifyActivity.this,
									MainActivity.class);
							startActivity(intent);
							finish();
						}

					}

					@Override
					public void checkedFail() {
						// Passes 1300L where the success branches pass 0L, then shows the red tip
						// and shakes it.
						mGestureContentView.clearDrawlineState(1300L);
						mTextTip.setVisibility(View.VISIBLE);
						mTextTip.setText(Html
								.fromHtml("<font color='#c70c1e'>密码错误</font>"));
						// 密码不正确抖动
						Animation shakeAnimation = AnimationUtils
								.loadAnimation(GestureVerifyActivity.this,
										R.anim.shake);
						mTextTip.startAnimation(shakeAnimation);
					}
				});
		// 设置手势解锁显示到哪个布局里面
		mGestureContentView.setParentView(mGestureContainer);
	}

	private void setUpListeners() {
		// 忘记手势密码
		mTextForget.setOnClickListener(this);
		// 其他账户登录
		mTextOther.setOnClickListener(this);
	}

	/**
	 * Returns "" for null, empty or under-11-character input; otherwise characters 0–2, four
	 * asterisks and characters 7–10, so "12345678901" gives "123****8901" and anything past index
	 * 10 is dropped.
	 */
	private String getProtectedMobile(String phoneNumber) {
		String protectedMobileNumber = "";
		if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.length() >= 11) {
			StringBuilder builder = new StringBuilder();
			builder.append(phoneNumber.subSequence(0, 3));
			builder.append("****");
			builder.append(phoneNumber.subSequence(7, 11));
			protectedMobileNumber = builder.toString();
		}
		return protectedMobileNumber;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llyt_lock_head_view_back:
			finish();
			break;
		case R.id.text_forget_gesture:
			showToastDialog();
			break;
		case R.id.text_other_account:
			showToastDialogOther();
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a new dialog on every tap and keeps it in mDialogForget so both button listeners can
	 * dismiss it. Its views are found through the dialog because they live in the dialog's own
	 * layout.
	 */
	private void showToastDialog() {
		// 设置style 控制默认dialog带来的边距问题
		mDialogForget = new Dialog(GestureVerifyActivity.this,
				R.style.dialog_toast);
		mDialogForget.setContentView(R.layout.auth_name_dialog);
		// 在Activity中想弹出Dialog,就需要自己show()出来.
		mDialogForget.show();

		TextView tvDialogText = (TextView) mDialogForget
				.findViewById(R.id.tv_auth_name_text);
		tvDialogText.setText("忘记手势密码,需重新登录");

		Button btnDialogCancel = (Button) mDialogForget
				.findViewById(R.id.btn_auth_name_calcle);
		Button btnDialogAuth = (Button) mDialogForget
				.findViewById(R.id.btn_auth_name_sure);
		btnDialogAuth.setText("重新登录");
		btnDialogCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialogForget.dismiss();
			}
		});

		// 这个是重新登录
		btnDialogAuth.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialogForget.dismiss();
				logout();
			}
		});
	}

	/**
	 * Same flow as showToastDialog with different wording; confirming also ends in logout.
	 */
	private void showToastDialogOther() {
		// 设置style 控制默认dialog带来的边距问题
		mDialogOther = new Dialog(GestureVerifyActivity.this,
				R.style.dialog_toast);
		mDialogOther.setContentView(R.layout.auth_name_dialog);
		// 在Activity中想弹出Dialog,就需要自己show()出来.
		mDialogOther.show();

		TextView tvDialogText = (TextView) mDialogOther
				.findViewById(R.id.tv_auth_name_text);
		tvDialogText.setText("确定用其他的账户登录吗?");

		Button btnDialogCancel = (Button) mDialogOther
				.findViewById(R.id.btn_auth_name_calcle);
		Button btnDialogAuth = (Button) mDialogOther
				.findViewById(R.id.btn_auth_name_sure);
		btnDialogAuth.setText("确定");
		btnDialogCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialogOther.dismiss();
			}
		});

		// 这个是确定
		btnDialogAuth.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialogOther.dismiss();
				logout();
			}
		});
	}

	/**
	 * Local state is cleared only in onSuccess, so a failed logout keeps the gesture password, the
	 * current user and this screen. Outside touches cannot dismiss the progress dialog while the
	 * request runs.
	 */
	void logout() {
		final ProgressDialog pd = new ProgressDialog(GestureVerifyActivity.this);
		pd.setMessage(getResources().getString(R.string.Are_logged_out));
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		DemoHelper.getInstance().logout(false, new EMCallBack() {

			@Override
			public void onSuccess() {
				pd.dismiss();
				// Clears the stored gesture and local user before opening LoginActivity, then
				// finishes so this screen is not left behind it.
				MyApplication.clearPwd(GestureVerifyActivity.this);
				model.User.logoutCurrentUser();
				Intent in = new Intent(GestureVerifyActivity.this,
						LoginActivity.class);
				startActivity(in);
				finish();
			}

			@Override
			public void onProgress(int progress, String status) {

			}

			@Override
			public void onError(int code, String message) {
				pd.dismiss();
				Toast.makeText(GestureVerifyActivity.this, "退出登录失败",
						Toast.LENGTH_SHORT).show();
			}
		});
	}
}
