/*
 * Shows the current user's avatar, nickname and signature, and routes each profile row to its
 * editor. Avatar edits go through an UploadPhotoDialog, while nickname and signature edits go
 * through TraderdescActivity for a result. Each edit posts a ChangeUserInfoOpearation. When that
 * succeeds, a LoginOperation with the stored name and password refetches the user, who then
 * replaces the current user, refreshes the views and is announced as a USER event on EventBus. The
 * index field tells onActivityResult which row started the pending result.
 */
package com.fenvizo.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenvizo.ltw.R;
import com.fenvizo.pay.enums.Type;
import com.fenvizo.pay.operation.BaseOperation;
import com.fenvizo.pay.operation.ChangeUserInfoOpearation;
import com.fenvizo.pay.operation.LoginOperation;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

import model.User;

import tools.ImageUtils;
import tools.RoundImageView;
import tools.UploadPhotoDialog;

public class UserInfoActivity extends BaseActivity implements UploadPhotoDialog.DialogClick {

	@ViewInject(R.id.iv_user_info_head)
	private RoundImageView mRIHead;
	@ViewInject(R.id.tv_user_info_nick_name)
	private TextView mTvNickName;
	@ViewInject(R.id.tv_user_info_sign)
	private TextView mTvSign;
	private UploadPhotoDialog mUploadImgDialog;
	/**
	 * Values are 1 for avatar, 2 for nickname and 3 for signature; the value stays set until
	 * another of those rows is tapped.
	 */
	private int index;// 第几行点的;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_info_activity);
		ViewUtils.inject(this);
		initBaseView();
		mTvTitle.setText("个人资料");
		// The first display uses the cached current user; nothing is fetched on start.
		setData(User.getCurrentUser());
	}
	

	/** 获取用户信息 */
	private void getUserInfo() {
		// The profile is refreshed by logging in again with the stored credentials, and the
		// response is handled in didSucceed.
		LoginOperation mLoginOperation = new LoginOperation(User
				.getCurrentUser().getUser_name(), User.getCurrentUser()
				.getPwd());
		mLoginOperation.startPostRequest(this);
	}

	private void setData(User user) {
		// A null or empty icon leaves the head image unchanged.
		if (user.getUsericon() != null && !user.getUsericon().equals("")) {
			ImageUtils.imgLoader(this).displayImage(user.getUsericon(),
					mRIHead, ImageUtils.options);
		}
		mTvNickName.setText(user.getNickname());
		mTvSign.setText(user.getMarker());
	}

	/** 银行卡列表 */
	@OnClick(R.id.rlyt_unbundunging_card)
	public void help(View v) {
		Intent help = new Intent(this, BankCardListActivity.class);
		startActivity(help);
	}
	
	/** 修改登录密码 */
	@OnClick(R.id.rlyt_update_login_pwd)
	public void changeLoginPwd(View v) {
		intentActivity(ChangeLoginPwdActivity.class);
	}

	/** 修改支付密码 */
	@OnClick(R.id.rlyt_update_pay_pwd)
	public void changePayPwd(View v) {
		intentActivity(ChangePayPwdActivity.class);
	}
	/** 安全设置 */
	@OnClick(R.id.rlyt_user_info_tuiguang)
	public void safeSetting(View v) {
		Intent intentAuth = new Intent(this, SafeSettingActivity.class);
		intentAuth.putExtra("Lable", "user");
		startActivity(intentAuth);
	}

	/** 我的地址 */
	@OnClick(R.id.rlyt_my_address)
	public void address(View v) {
		intentActivity(MyAddressActivity.class);
	}

	/** 头像设置 */
	@OnClick(R.id.rlyt_user_info_head)
	public void headSetting(View v) {
		index = 1;
		// A new dialog is built on each tap, and because this activity is its DialogClick, the
		// uploaded URL comes back through getPhotoUrl.
		mUploadImgDialog = new UploadPhotoDialog(this, "logo");
		mUploadImgDialog.setDialogClick(this);
		mUploadImgDialog.show();
	}

	/** 更改昵称 */
	@OnClick(R.id.rlyt_user_info_name)
	public void nickSetting(View v) {
		index = 2;
		Intent intent = new Intent(this, TraderdescActivity.class);
		intent.putExtra("desc", User.getCurrentUser().getNickname());
		intent.putExtra("hint", "请输入一个昵称");
		// Nickname and signature share this request code, so only index tells them apart.
		this.startActivityForResult(intent, TraderdescActivity.resultCode);
	}

	/** 更改签名 */
	@OnClick(R.id.rlyt_user_info_qianming)
	public void markSetting(View v) {
		index = 3;
		Intent intent = new Intent(this, TraderdescActivity.class);
		intent.putExtra("desc", User.getCurrentUser().getMarker());
		intent.putExtra("hint", "请输入一个签名");
		this.startActivityForResult(intent, TraderdescActivity.resultCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// While index is 1, every result is forwarded to the dialog whatever its requestCode.
		if (index == 1) {
			mUploadImgDialog.onActivityResult(requestCode, resultCode, data);
		} else {
			if (requestCode == TraderdescActivity.resultCode) {
				// A null result does nothing; empty strings fill the fields not being changed,
				// with the nickname second and the signature third.
				if (data != null && index == 2) {
					String desc = data.getStringExtra("desc");
					showWaitingDialog();
					ChangeUserInfoOpearation opearation = new ChangeUserInfoOpearation(
							"", desc, "");
					opearation.startPostRequest(this);
				} else if (data != null && index == 3) {
					String desc = data.getStringExtra("desc");
					showWaitingDialog();
					ChangeUserInfoOpearation opearation = new ChangeUserInfoOpearation(
							"", "", desc);
					opearation.startPostRequest(this);
				}
			}
		}
	}

	@Override
	public void getPhotoUrl(String url) {
		// An empty URL sends no request and shows no dialog.
		if (!url.equals("")) {
			showWaitingDialog();
			ChangeUserInfoOpearation opearation = new ChangeUserInfoOpearation(
					url, "", "");
			opearation.startPostRequest(this);
		}
	}

	@Override
	public void didSucceed(BaseOperation operation) {
		super.dismissDialog();
		// Exact class equality is used, so a subclass of either operation would match neither
		// branch.
		if (operation.getClass().equals(LoginOperation.class)) {
			LoginOperation mOperation = (LoginOperation) operation;
			User mUser = mOperation.mUser;
			// The password is put back on the returned user because getUserInfo reads it from the
			// current user for the next refetch.
			mUser.setPwd(mOperation.mPwd);
			User.setCurrentUser(mUser);
			setData(User.getCurrentUser());
			showShortToast("修改成功");
			EventBus.getDefault().post(Type.USER.getValue());
		} else if (operation.getClass().equals(ChangeUserInfoOpearation.class)) { // 更改
																					// 头像/昵称/签名
																					// 的回调
			showWaitingDialog();
			getUserInfo();
		}
	}
}
