/*
 * Shows the current user's name, address and frozen and free balances, and links to the shop list,
 * transactions and partner-upgrade screens. onResume renders from the cached
 * User.getCurrentUser(). getUserInfo re-runs a login with the stored name and password to fetch a
 * fresh profile, and didSucceed replaces the cached user and redraws the balances. A USER event
 * from EventBus triggers the same refresh.
 */
package com.fenvizo.pay.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenvizo.ltw.R;
import com.fenvizo.pay.enums.Type;
import com.fenvizo.pay.operation.BaseOperation;
import com.fenvizo.pay.operation.LoginOperation;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

import model.User;

public class YWDaiLiActivity extends BaseActivity {

	@ViewInject(R.id.tv_yewuyuan_name)
	private TextView mTvName;

	@ViewInject(R.id.tv_yewuyuan_address)
	private TextView mTvAddress;

	@ViewInject(R.id.tv_dongjie_money)
	private TextView mTvDongjieMoney;

	@ViewInject(R.id.tv_jiesuan_money)
	private TextView mTvJieSuanMoney;

	private Dialog mDialogAuth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yewuyuan_daili);
		ViewUtils.inject(this);
		// Paired with unregister in onDestroy; while registered, posted Strings reach
		// onEventMainThread.
		EventBus.getDefault().register(this);
		// The request is asynchronous, and onResume runs after onCreate, so the first render uses
		// the cached user until didSucceed arrives.
		getUserInfo();
	}

	@Override
	protected void onResume() {
		// If blockagent is null the balance views keep their previous text. If hz is null or empty
		// the address keeps its layout default. The name is always overwritten.
		if (User.getCurrentUser().getBlockagent() != null) {
			mTvDongjieMoney.setText(User.getCurrentUser().getBlockagent()
					.getFrozemoney());
			mTvJieSuanMoney.setText(User.getCurrentUser().getBlockagent()
					.getFreemoney());
		}
		mTvName.setText(User.getCurrentUser().getUser_name());
		if (User.getCurrentUser().getHz() != null
				&& !User.getCurrentUser().getHz().equals("")) {
			mTvAddress.setText(User.getCurrentUser().getHz());
		}
		super.onResume();
	}

	/**
	 * Requires a current user, since both the name and the password are read from it. The stored
	 * password must stay set for this refresh to keep working.
	 */
	private void getUserInfo() {
		LoginOperation mLoginOperation = new LoginOperation(User
				.getCurrentUser().getUser_name(), User.getCurrentUser()
				.getPwd());
		mLoginOperation.startPostRequest(this);
	}

	@OnClick(R.id.iv_exit)
	public void back(View v) {
		finish();
	}

	@OnClick(R.id.llyt_yewuyuan_shop)
	public void shop(View v) {
		intentActivity(DaiLiShopListActivity.class);
	}

	@OnClick(R.id.llyt_yewuyuan_jiaoyi)
	public void jiaoyi(View v) {
		intentActivity(HHRListActivity.class);
	}

	@OnClick(R.id.llyt_yewuyuan_shengji)
	public void shengji(View v) {
		intentActivity(BecomePartnerActivity.class);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * The response user is given the password from the operation because getUserInfo later reads
	 * getPwd from the cached user. Only the balances are redrawn here; the name and address update
	 * on the next onResume.
	 */
	@Override
	public void didSucceed(BaseOperation operation) {
		dismissDialog();
		if (operation.getClass().equals(LoginOperation.class)) {
			LoginOperation mOperation = (LoginOperation) operation;
			User mUser = mOperation.mUser;
			mUser.setPwd(mOperation.mPwd);
			User.setCurrentUser(mUser);
			if (User.getCurrentUser().getBlockagent() != null) {
				mTvDongjieMoney.setText(User.getCurrentUser().getBlockagent()
						.getFrozemoney());
				mTvJieSuanMoney.setText(User.getCurrentUser().getBlockagent()
						.getFreemoney());
			}
		}
	}

	public void onEventMainThread(String operType) {
		if (operType.equals(Type.USER.getValue())) {
			getUserInfo();
		}
	}

	/**
	 * The cancel button only dismisses the dialog. Confirm dismisses it and opens
	 * SafeSettingActivity with "Lable" set to "NoSetting".
	 */
	private void showToastAuthDialog() {
		mDialogAuth = new Dialog(this, R.style.dialog_toast);
		mDialogAuth.setContentView(R.layout.auth_name_dialog);
		mDialogAuth.show();
		TextView btnDialog = (TextView) mDialogAuth
				.findViewById(R.id.tv_auth_name_text);
		btnDialog.setText("您尚未实名认证,是否去认证？");
		Button btnDialogCancel = (Button) mDialogAuth
				.findViewById(R.id.btn_auth_name_calcle);
		Button btnDialogAuth = (Button) mDialogAuth
				.findViewById(R.id.btn_auth_name_sure);
		btnDialogAuth.setText("确定");
		btnDialogCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mDialogAuth.dismiss();
			}
		});
		btnDialogAuth.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				mDialogAuth.dismiss();
				Intent intent = new Intent(YWDaiLiActivity.this,
						SafeSettingActivity.class);
				intent.putExtra("Lable", "NoSetting");
				startActivity(intent);
			}
		});
	}
}
