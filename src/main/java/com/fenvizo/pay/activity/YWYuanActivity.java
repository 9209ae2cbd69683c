/*
 * Screen for a user with an agent record that shows name, address, avatar and the agent's frozen
 * and free amounts, with buttons that open related screens. onResume fills the views from the
 * cached User.getCurrentUser(). onCreate sends a login request whose didSucceed callback stores
 * the returned user as current and redraws the amounts. A Type.USER string event on EventBus
 * repeats that request. A private helper builds a dialog that asks the user to go to
 * SafeSettingActivity.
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

import tools.ImageUtils;
import tools.RoundImageView;

public class YWYuanActivity extends BaseActivity {
	@ViewInject(R.id.tv_yewuyuan_name)
	private TextView mTvName;	
	@ViewInject(R.id.tv_yewuyuan_address)
	private TextView mTvAddress;	
	@ViewInject(R.id.tv_dongjie_money)
	private TextView mTvDongjieMoney;	
	@ViewInject(R.id.tv_jiesuan_money)
	private TextView mTvJieSuanMoney;
	@ViewInject(R.id.iv_my_head)
	private RoundImageView mIvHeadLogo;
	
	private Dialog mDialogAuth;
	
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yewuyuan);
		ViewUtils.inject(this);
		// Paired with the unregister in onDestroy so events stop reaching this activity after it
		// is destroyed.
		EventBus.getDefault().register(this);
		getUserInfo();
		
	}


	@Override
	protected void onResume() {
		// Amounts come from the agent record; with no record the two views are left unchanged
		// until a login result arrives.
		if (User.getCurrentUser().getPureagent() != null) {
			mTvDongjieMoney.setText(User.getCurrentUser().getPureagent().getFrozemoney());
			mTvJieSuanMoney.setText(User.getCurrentUser().getPureagent().getFreemoney());
		}
		mTvName.setText(User.getCurrentUser().getUser_name());
		if (User.getCurrentUser().getHz() != null && !User.getCurrentUser().equals("")) {
			mTvAddress.setText(User.getCurrentUser().getHz());
		}
		// Uses the bundled logo when the icon URL is null or empty.
		if (User.getCurrentUser().getUsericon() != null && !User.getCurrentUser().getUsericon().equals("")) {
			ImageUtils.imgLoader(this).displayImage(User.getCurrentUser().getUsericon(),mIvHeadLogo,ImageUtils.options);
		}else{
			mIvHeadLogo.setImageResource(R.drawable.logo);
		}
		
		super.onResume();
	}


	/**
	 * Reuses the cached name and password to log in again; the response lands in didSucceed, which
	 * updates the current user.
	 */
	private void getUserInfo(){
		LoginOperation mLoginOperation = new LoginOperation(User.getCurrentUser().getUser_name(),
				User.getCurrentUser().getPwd());
		mLoginOperation.startPostRequest(this);
	}
	
	@OnClick(R.id.ib_fanhui)
	public void back(View view){
		finish();
	}
	
	@OnClick(R.id.shangjia)
	public void shop(View view){
		intentActivity(UserShopListActivity.class);
	}
	
	@OnClick(R.id.jiaoyi)
	public void jiaoyi(View view){
		intentActivity(GoldYeJiListActivity.class);
	}
	
	@OnClick(R.id.shengji)
	public void shengji(View view){
		intentActivity(BecomeVipActivity.class);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
		
	@Override
	public void didSucceed(BaseOperation operation) {
		dismissDialog();
		// Matches the exact class, so other operation results are ignored apart from dismissing
		// the dialog.
		if (operation.getClass().equals(LoginOperation.class)) {
			LoginOperation mOperation = (LoginOperation) operation;
			User mUser = mOperation.mUser;
			// Keeps the password on the new current user because getUserInfo reads it from there
			// for the next login.
			mUser.setPwd(mOperation.mPwd);
			User.setCurrentUser(mUser);
			if (User.getCurrentUser().getPureagent() != null) {
				mTvDongjieMoney.setText(User.getCurrentUser().getPureagent().getFrozemoney());
				mTvJieSuanMoney.setText(User.getCurrentUser().getPureagent().getFreemoney());
			}
		}
	}

	/**
	 * Delivered by EventBus on the main thread; any string other than Type.USER's value is
	 * ignored.
	 */
	public void onEventMainThread(String operType){
		if (operType.equals(Type.USER.getValue())) {
			getUserInfo();
		}
	}

	// 实名认证dialog
	private void showToastAuthDialog() {
		// A new Dialog is built on every call and stored in mDialogAuth so the button listeners
		// can dismiss it.
		mDialogAuth = new Dialog(this, R.style.dialog_toast);
		mDialogAuth.setContentView(R.layout.auth_name_dialog);
		mDialogAuth.show();
		// Views are looked up after setContentView, so findViewById searches the dialog's own
		// layout.
		TextView mTvTitle = (TextView) mDialogAuth.findViewById(R.id.tv_auth_name_text);
		mTvTitle.setText("您尚未实名认证,是否去认证？");
		Button btnDialogCancel = (Button) mDialogAuth.findViewById(R.id.btn_auth_name_calcle);
		Button btnDialogAuth = (Button) mDialogAuth.findViewById(R.id.btn_auth_name_sure);
		btnDialogAuth.setText("确定");
		btnDialogCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mDialogAuth.dismiss();
			}
		});
		// Dismisses first, then opens SafeSettingActivity with the extra "Lable" set to
		// "NoSetting".
		btnDialogAuth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mDialogAuth.dismiss();
				Intent intent = new Intent(YWYuanActivity.this, SafeSettingActivity.class);
				intent.putExtra("Lable", "NoSetting");
				startActivity(intent);
			}
		});
	}

}
