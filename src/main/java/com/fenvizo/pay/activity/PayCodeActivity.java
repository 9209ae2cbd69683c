/*
 * A QR screen for paying a merchant offline. The amount comes from the "Money" intent extra, is
 * shown in the caption and is appended to the encoded link as xianxiamoney.
 */
package com.fenvizo.pay.activity;

import model.User;

/**
 * 线下付款二维码：商家扫码后按金额确认线下订单
 */
public class PayCodeActivity extends MyCodeActivity {

	@Override
	protected void initCode() {
		String name = User.getCurrentUser().getUser_name();
		String money = getIntent().getStringExtra("Money");
		showCode("付款码", "请商家扫一扫二维码", "付款金额:￥" + money,
				SHARE_URL + name + "&xianxiamoney=" + money);
	}
}
