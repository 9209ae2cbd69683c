/*
 * Launch router that picks one next screen and then finishes itself so it does not stay on the
 * back stack. It goes to login when there is no current user, to gesture verification when
 * MyApplication.isPasswordEmpty reports false, and otherwise to the main screen.
 */
package com.hyphenate.chatuidemo.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fenvizo.ltw.app.MyApplication;
import com.fenvizo.pay.activity.LoginActivity;
import com.fenvizo.pay.enums.Type;
import com.lc.lock.widget.GestureVerifyActivity;

import model.User;

/**
 * 启动页：未登录去登录，设置了手势密码先验证手势，否则进入主页
 */
public class SplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent;
		// Because the checks run in this order, a signed-out user goes to login even when a
		// gesture password is set.
		if (User.getCurrentUser() == null) {
			intent = new Intent(this, LoginActivity.class);
		} else if (!MyApplication.isPasswordEmpty(this)) {
			intent = new Intent(this, GestureVerifyActivity.class);
			// Tells the verify screen its purpose through Type.LOGIN's value under the "type"
			// extra.
			intent.putExtra("type", Type.LOGIN.getValue());
		} else {
			intent = new Intent(this, MainActivity.class);
		}
		startActivity(intent);
		finish();
	}
}
