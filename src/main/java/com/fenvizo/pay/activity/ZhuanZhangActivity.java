package com.fenvizo.pay.activity;

import android.os.Bundle;
import android.view.View;

import com.fenvizo.ltw.R;
import com.fenvizo.pay.operation.BaseOperation;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * @Title: ZhuanZhangActivity.java
 * @Package com.fenvizo.pay.activity
 * @Description: 转账
 * 
 */
public class ZhuanZhangActivity extends BaseActivity{

	/**
	 * Sets up the transfer menu screen; each option opens another activity.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The layout must be set before ViewUtils.inject, because injection binds the @OnClick
		// handlers to views in this layout.
		setContentView(R.layout.zhuan_zhang);
		ViewUtils.inject(this);
		initBaseView();
		
		// Kept after initBaseView; mTvTitle is not assigned in this class.
		mTvTitle.setText("客户报单");
	}
	
	/**
	 * 
	 * @Title: pay
	 * @param view
	 * @return void
	 */
	@OnClick(R.id.llyt_zhuanzhang_pay) 
	public void pay(View view){
		intentActivity(PayAccountActivity.class);
	}
	
	
	/**
	 * 
	 * @Title: shop
	 * @Description: 客户报单
	 * @param view
	 * @return void
	 */
	@OnClick(R.id.llyt_zhuanzhang_shop) 
	public void shop(View view){
		intentActivity(PayShopActivity.class);
	}
	
	/**
	 * 
	 * @Title: bank
	 * @param view
	 * @return void
	 */
	@OnClick(R.id.llyt_zhuanzhang_bank_card) 
	public void bank(View view){
		// This opens ChatFriendsActivity, not a bank-card screen, despite the view id.
		intentActivity(ChatFriendsActivity.class);
	}
	
	
	/**
	 * 
	 * @Title: shopXX
	 * @Description: 客户报单(XX)
	 * @param view
	 * @return void
	 */
	@OnClick(R.id.llyt_zhuanzhang_shop2) 
	public void shopXX(View view){
		intentActivity(PayShopXXActivity.class);
	}
	
	
	/**
	 * No operation result is handled on this screen.
	 */
	@Override
	public void didSucceed(BaseOperation operation) {
		
	}

}
