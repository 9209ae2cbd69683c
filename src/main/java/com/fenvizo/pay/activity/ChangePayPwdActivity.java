/*
 * Changes the payment password using the same layout and field ids as the login password page.
 * sure applies the same checks and sends a ChangePasswordOperation with type '2', and didSucceed
 * only shows a toast and closes, leaving the cached user untouched.
 */
package com.fenvizo.pay.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fenvizo.ltw.R;
import com.fenvizo.pay.operation.BaseOperation;
import com.fenvizo.pay.operation.ChangePasswordOperation;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import model.User;

import tools.ClearEditText;

public class ChangePayPwdActivity extends BaseActivity {

	@ViewInject(R.id.et_change_login_old_password)
	private ClearEditText mOldPassword;

	@ViewInject(R.id.et_change_login_new_password)
	private ClearEditText mNewPassWord;

	@ViewInject(R.id.et_change_login_new_password_again)
	private ClearEditText mNewPwdAgain;

	@ViewInject(R.id.tv_change_login_pwd_name)
	private TextView mTvName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_login_password);
		ViewUtils.inject(this);
		initBaseView();
		mTvTitle.setText("修改支付密码");
		mTvName.setText(User.getCurrentUser().getUser_name());
	}

	@OnClick(R.id.btn_change_login_pwd_ok)
	public void sure(View v) {
		String oldPwd = mOldPassword.getText().toString();
		String newPwd = mNewPassWord.getText().toString();
		String newPwdAgain = mNewPwdAgain.getText().toString();
		// The checks run in this order: old password empty, new one empty or shorter than 6
		// characters, confirmation empty, confirmation mismatch. The first failure shakes its
		// field and stops.
		if (TextUtils.isEmpty(oldPwd)) {
			mOldPassword.setShakeAnimation();;
			showShortToast(R.string.input_old_password);
		} else if (TextUtils.isEmpty(newPwd) || newPwd.length()<6) 
		{
			mNewPassWord.setShakeAnimation();;
			showShortToast(R.string.input_new_password);
		} else {
			if (TextUtils.isEmpty(newPwdAgain)) {
				mNewPwdAgain.setShakeAnimation();;
				showShortToast(R.string.input_password_again);
			} else if (!newPwdAgain.equals(newPwd)) {
				mNewPwdAgain.setShakeAnimation();;
				showShortToast(R.string.password_difference);
			} else {
				showWaitingDialog();
				// Type '2' is the only difference from the login-password request, which sends
				// '1'; the new password is not kept locally.
				ChangePasswordOperation operation = new ChangePasswordOperation(
						oldPwd, newPwd, "2");
				operation.startPostRequest(this);
			}
		}
	}

	@Override
	public void didSucceed(BaseOperation operation) {
		this.dismissDialog();
		// Exact-class check; the wait dialog opened by sure is closed first.
		if (operation.getClass().equals(ChangePasswordOperation.class)) {
			showShortToast(R.string.chanage_success);
            finish();
		}
	}
}
