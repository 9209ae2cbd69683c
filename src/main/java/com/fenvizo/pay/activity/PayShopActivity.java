/*
 * Starts a transfer to a shop: sure checks the shop account and amount, then posts a
 * ShopCheckedOpearation to check that the shop exists. didSucceed shows a confirmation naming the
 * shop only when the check reports mIsShop as "1". Confirming hands the account, shop name and
 * amount to PayShopDetailActivity and closes this screen.
 */
package com.fenvizo.pay.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenvizo.ltw.R;
import com.fenvizo.pay.operation.BaseOperation;
import com.fenvizo.pay.operation.ShopCheckedOpearation;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import tools.ClearEditText;
import tools.RegexUtils;

/**
 * 向商家转账
 * @ClassName: PayShopActivity  
 */
public class PayShopActivity extends BaseActivity {

	private Dialog mDialog;
	@ViewInject(R.id.et_pay_shop_account)
	private ClearEditText mEtAccount;
	@ViewInject(R.id.et_pay_shop_money)
	private ClearEditText mEtMoney;
	
	/**
	 * sure fills these fields and didSucceed fills mShopName, then they are passed on as extras.
	 * mShopName stays empty until a shop check succeeds.
	 */
	private String mAccount = "";
	private String mMoney = "";
	private String mShopName = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_shop);
		ViewUtils.inject(this);
		super.initBaseView();
		initViews();
	}
	@OnClick(R.id.btn_pay_shop_sure)
	public void sure(View v){
		mAccount = mEtAccount.getText().toString();
		mMoney = mEtMoney.getText().toString();
		// The first failing check wins, and the amount is checked only once the account is
		// non-empty. The request below sends only the account, not the amount.
		if(TextUtils.isEmpty(mAccount)){
			mEtAccount.setShakeAnimation();
			showShortToast(R.string.input_shop_account);
		}else if(TextUtils.isEmpty(mMoney)){
			mEtMoney.setShakeAnimation();
			showShortToast(R.string.input_zhuan_money);
		}else if(!RegexUtils.isMoney(mMoney)){
			mEtMoney.setShakeAnimation();
			showShortToast(R.string.money_err);
		}else{
			showWaitingDialog();
			ShopCheckedOpearation operation = new ShopCheckedOpearation(mAccount);
			operation.startPostRequest(this);
		}
	}
	/**
	 * 初始化view
	 */
	private void initViews(){
		mTvTitle.setText(R.string.zz_shop_account);
	}
	
	@Override
	public void didSucceed(BaseOperation operation) {
		super.dismissDialog();
		// The match is on the exact class, and an mIsShop that is null or not "1" is treated as an
		// unknown shop code.
		if(operation.getClass().equals(ShopCheckedOpearation.class)){
			ShopCheckedOpearation mShopCheckedOpearation = (ShopCheckedOpearation) operation;
			//验证该商家是否存在
			if(mShopCheckedOpearation.mIsShop != null && mShopCheckedOpearation.mIsShop.equals("1")){
				mShopName = mShopCheckedOpearation.mShopName;
				showToastDialog();//显示是否确定转账商家的dialog
			}else{
				showShortToast(R.string.input_true_shop_code);
			}
		}
	}
	
	/**
	 * 显示是否向商家转账的对话框
	 */
	private void showToastDialog(){
		mDialog = new Dialog(PayShopActivity.this, R.style.dialog_toast);
		mDialog.setContentView(R.layout.auth_name_dialog);
		mDialog.show();
		TextView title = (TextView) mDialog.findViewById(R.id.tv_auth_name_text);
		title.setText("您确认转账给:"+mShopName+"吗?");
		Button btnDialogcalcel = (Button) mDialog.findViewById(R.id.btn_auth_name_calcle);
		Button btnDialogSure = (Button) mDialog.findViewById(R.id.btn_auth_name_sure);
		btnDialogSure.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				mDialog.dismiss();
				// The extras keys are result, shopname and money, and finish takes this form off
				// the back stack once the detail screen starts.
				Intent intent = new Intent(PayShopActivity.this, PayShopDetailActivity.class);
				intent.putExtra("result", mAccount);
				intent.putExtra("shopname", mShopName);
				intent.putExtra("money", mMoney);
				startActivity(intent);
				finish();
			}
		});
		btnDialogcalcel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				mDialog.dismiss();
			}
		});
	}
}
