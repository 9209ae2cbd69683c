/*
 * Takes a transfer amount, checks it, and opens PayCodeActivity with that amount. initViews()
 * hides the account row, so sure() reads the account field but never checks it. A separate path
 * runs when a ShopCheckedOpearation result reaches didSucceed(): a shop flag of "1" stores the
 * shop name and shows a confirmation dialog. Its confirm button hands the account, shop name and
 * amount to PayShopDetailActivity and closes this screen.
 */
package com.fenvizo.pay.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvizo.ltw.R;
import com.fenvizo.pay.operation.BaseOperation;
import com.fenvizo.pay.operation.ShopCheckedOpearation;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import tools.ClearEditText;
import tools.RegexUtils;

public class PayShopXXActivity extends BaseActivity {
	@ViewInject(R.id.btn_sure_pay_shop)
	private Button mBtnSure;
	private Dialog mDialog;
	@ViewInject(R.id.et_pay_shop_account)
	private ClearEditText mEtAccount;
	@ViewInject(R.id.et_pay_shop_money)
	private ClearEditText mEtMoney;
	@ViewInject(R.id.llyt_pay_shop_account)
	private LinearLayout mLLAccount;
	/**
	 * These start empty and are filled by sure() and didSucceed(); the confirm dialog forwards
	 * whatever they hold at that moment.
	 */
	private String mAccount = "", mMoney = "", mShopName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_shop);
		ViewUtils.inject(this);
		initBaseView();
		initViews();
		mBtnSure.setText("提交金额");
	}

	/**
	 * An empty amount and a malformed one, for example "abc" failing RegexUtils.isMoney, each
	 * shake the field, show their own toast and return before any navigation.
	 */
	@OnClick(R.id.btn_sure_pay_shop)
	public void sure(View v) {
		mAccount = mEtAccount.getText().toString();
		mMoney = mEtMoney.getText().toString();
		if (TextUtils.isEmpty(mMoney)) {
			mEtMoney.setShakeAnimation();
			showShortToast(R.string.input_zhuan_money);
			return;
		}
		if (!RegexUtils.isMoney(mMoney)) {
			mEtMoney.setShakeAnimation();
			showShortToast(R.string.money_err);
			return;
		}
		Intent intent = new Intent(this, PayCodeActivity.class);
		// The key here is "Money" with a capital M, unlike the lowercase "money" key sent to
		// PayShopDetailActivity.
		intent.putExtra("Money", mMoney);
		startActivity(intent);
	}

	private void initViews() {
		mTvTitle.setText("线下提交记录");
		mLLAccount.setVisibility(View.GONE);
	}

	@Override
	public void didSucceed(BaseOperation operation) {
		super.dismissDialog();
		if (operation.getClass().equals(ShopCheckedOpearation.class)) {
			ShopCheckedOpearation mShopCheckedOpearation = (ShopCheckedOpearation) operation;
			// The null check runs before equals; any value other than "1" counts as a wrong shop
			// code.
			if (mShopCheckedOpearation.mIsShop != null
					&& mShopCheckedOpearation.mIsShop.equals("1")) {
				mShopName = mShopCheckedOpearation.mShopName;
				showToastDialog();
			} else {
				showShortToast(R.string.input_true_shop_code);
			}

		}
	}

	private void showToastDialog() {
		mDialog = new Dialog(this, R.style.dialog_toast);
		mDialog.setContentView(R.layout.auth_name_dialog);
		mDialog.show();
		TextView title = (TextView) mDialog
				.findViewById(R.id.tv_auth_name_text);
		title.setText("您确认转账给:" + mShopName + "吗?");
		Button btnDialogcalcel = (Button) mDialog
				.findViewById(R.id.btn_auth_name_calcle);
		Button btnDialogSure = (Button) mDialog
				.findViewById(R.id.btn_auth_name_sure);
		btnDialogSure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				Intent intent = new Intent(PayShopXXActivity.this,
						PayShopDetailActivity.class);
				// These keys match the ones PayShopDetailActivity reads, and a non-empty money
				// there locks its amount field; finish() removes this screen so Back does not
				// return to it.
				intent.putExtra("result", mAccount);
				intent.putExtra("shopname", mShopName);
				intent.putExtra("money", mMoney);
				startActivity(intent);
				finish();
			}
		});
		btnDialogcalcel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mDialog.dismiss();
			}
		});
	}

}
