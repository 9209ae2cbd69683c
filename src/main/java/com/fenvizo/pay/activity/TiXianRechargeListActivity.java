/*
 * Shows the current user's balance and coupon count, with buttons for the coupon list, recharge
 * and withdrawal screens. onCreate sends a login request with the stored name and password, and
 * didSucceed makes the returned user current and refreshes both labels. Until that returns,
 * onResume fills the labels from the cached user. A USER event on EventBus sends the request
 * again, and withdrawal opens only for verified users.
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

public class TiXianRechargeListActivity extends BaseActivity {

	@ViewInject(R.id.tv_user_coupon)
	private TextView mTvCoupon ;
	@ViewInject(R.id.tv_user_center_yesterday_yue_tol)
	private TextView mTvYue ;
	private Dialog mDialogAuth; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.tixian_recher_center);
		// Binds the @ViewInject fields and @OnClick methods to the layout set just above, so it
		// has to come after setContentView.
		ViewUtils.inject(this);
		EventBus.getDefault().register(this);
		
		getUserInfo();
	}

	@Override
	protected void onResume() {
		// onResume also runs right after onCreate, so the cached values show while the login
		// request is still pending.
		mTvYue.setText(User.getCurrentUser().getUser_money_format());
		mTvCoupon.setText(User.getCurrentUser().getCoupons());
		super.onResume();
	}
	
	private void getUserInfo(){
		LoginOperation mLoginOperation =  new LoginOperation(User.getCurrentUser().getUser_name(), User.getCurrentUser().getPwd());
		mLoginOperation.startPostRequest(this);
	}
	
	@OnClick(R.id.img_head_view_back)
	public void back(View view) {
		finish();
	}
	
	@OnClick(R.id.linear_head_view_rigth)
	public void rigth(View view) {
	}
	
	@OnClick(R.id.ly_user_coupon)
	public void coupon(View view) {
		intentActivity(YesterDayCouponListActivity.class);
	}
	
	@OnClick(R.id.bt_user_recher)
	public void recher(View view) {
		Intent intent = new Intent(this,RechargeActivity.class);
		startActivity(intent);
	}
	
	@OnClick(R.id.bt_user_tixian)
	public void tixian(View view) {
		// Only an identify of "1" opens withdrawal. Any other value shows the verification dialog
		// instead.
		if(User.getCurrentUser().getIdentify().equals("1")){
			Intent intent = new Intent(this,WeiXinTXActivity.class);
			startActivity(intent);
		}
		else{
			showToastAuthDialog();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void didSucceed(BaseOperation operation) {
		dismissDialog();
		if(operation.getClass().equals(LoginOperation.class)){
			LoginOperation mOperation = (LoginOperation) operation;
			User mUser = mOperation.mUser;
			// The password sent with the request is copied onto the returned user before it
			// becomes current, so a later getUserInfo can log in again with it.
			mUser.setPwd(mOperation.mPwd);
			User.setCurrentUser(mUser);
			mTvYue.setText(mUser.getUser_money_format());
			mTvCoupon.setText(mUser.getCoupons());
		}
	}
	// 用户信息变化时重新获取
	public void onEventMainThread(String operType){
		// Strings other than Type.USER's value are ignored.
		if(operType.equals(Type.USER.getValue())){
			getUserInfo();
		}
	}
	//认证
	private void showToastAuthDialog() {
		// Each call builds a new dialog and stores it in mDialogAuth, which both button listeners
		// then dismiss.
		mDialogAuth = new Dialog(this, R.style.dialog_toast);
		mDialogAuth.setContentView(R.layout.auth_name_dialog);
		mDialogAuth.show();
		TextView mTvDialogText = (TextView) mDialogAuth.findViewById(R.id.tv_auth_name_text);
		mTvDialogText.setText("您尚未实名认证,是否去认证？");
		Button btnDialogCancel = (Button) mDialogAuth.findViewById(R.id.btn_auth_name_calcle);
		Button btnDialogAuth = (Button) mDialogAuth.findViewById(R.id.btn_auth_name_sure);
		btnDialogAuth.setText("确定");
		btnDialogCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mDialogAuth.dismiss();
			}
		});
		
		btnDialogAuth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mDialogAuth.dismiss();
				Intent intent = new Intent(TiXianRechargeListActivity.this,SafeSettingActivity.class);
				// SafeSettingActivity receives the extra "Lable" set to "NoSetting".
				intent.putExtra("Lable", "NoSetting");
				startActivity(intent);
			}
		});
	}
}
