/*
 * The same QR screen as MyCodeActivity with merchant-receipt wording; it still encodes SHARE_URL
 * followed by the current user name.
 */
package com.fenvizo.pay.activity;

import model.User;

/**
 * 收款：商家收款二维码，顾客扫码后向商家付款
 */
public class MyShopCodeActivity extends MyCodeActivity {

	@Override
	protected void initCode() {
		String name = User.getCurrentUser().getUser_name();
		showCode("收款", "扫一扫二维码，向我付款", "商家号:" + name,
				SHARE_URL + name);
	}
}
