/*
 * Collects a shop transfer's amount, payment method and pay password, confirms it with the user,
 * and sends it as a payment request. Intent extras fill in the shop name, payee number and an
 * optional fixed amount. The user then picks a method in the picker dialog or in the three inline
 * rows, and each of these writes the shared mPayment field. sure() checks the inputs and opens a
 * confirmation dialog whose confirm button posts a VipOpearation for the YUE type or an
 * AlipayOpearation for any other type. didSucceed() handles the result, and a JDPAYSHOP string
 * posted on EventBus closes the screen.
 */
package com.fenvizo.pay.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvizo.ltw.R;
import com.fenvizo.pay.enums.Type;
import com.fenvizo.pay.operation.AlipayOpearation;
import com.fenvizo.pay.operation.BaseOperation;
import com.fenvizo.pay.operation.VipOpearation;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

import tools.ClearEditText;
import tools.RegexUtils;

public class PayShopDetailActivity extends BaseActivity {
	private static final String TAG = PayShopDetailActivity.class.getSimpleName();
	/**
	 * mDialog is the transfer confirmation and mDialogPayWay is the method picker; each is rebuilt
	 * every time it is shown, so the anonymous listeners always dismiss the newest instance.
	 */
	private Dialog mDialog, mDialogPayWay;
	@ViewInject(R.id.et_pay_account_money)
	private EditText mEtMoney;
	@ViewInject(R.id.et_pay_account_pwd)
	private ClearEditText mEtPayPwd;
	@ViewInject(R.id.et_pay_account_remark)
	private ClearEditText mEtRemark;
	@ViewInject(R.id.tv_pay_shop_detail_name)
	private TextView mTvName;
	@ViewInject(R.id.tv_pay_shop_detail_shop_name)
	private TextView mTvShopName;
	@ViewInject(R.id.tv_choose_pay_way)
	private TextView mTvChoosePayWay;
	@ViewInject(R.id.img_choose_pay_account_quite_pay)
	private ImageView mIvQuitePay;
	/** 易宝支付 */
	@ViewInject(R.id.img_choose_pay_account_yibao_pay)
	private ImageView mIvYiBaoPay;
	@ViewInject(R.id.img_choose_pay_account_yue_pay)
	private ImageView mIvYuEPay;
	/**
	 * mPayment starts empty, and sure() refuses to continue until a dialog row or an inline row
	 * has set it.
	 */
	private String mPayment = "", mMoney = "", mUserName = "", payPwd = "", remark = "", mShopName = "";
	private ProgressDialog loadingDialog;

	@OnClick(R.id.llyt_pay_way_choose)
	public void choosePayWay(View v) {
		showChoosePayWayDialog();
	}

	/**
	 * Each of the four rows dismisses the picker, stores its Type value in mPayment and shows the
	 * matching label; the skip icon only closes the dialog and leaves mPayment unchanged.
	 */
	private void showChoosePayWayDialog() {
		mDialogPayWay = new Dialog(this, R.style.dialog_toast);
		mDialogPayWay.setContentView(R.layout.action_choose_pay_dialog);
		mDialogPayWay.show();
		ImageView ivSkip = (ImageView) mDialogPayWay
				.findViewById(R.id.iv_choose_pay_way_skip);
		LinearLayout llytYue = (LinearLayout) mDialogPayWay
				.findViewById(R.id.llyt_pay_way_dialog_yue);
		LinearLayout llytWeiXin = (LinearLayout) mDialogPayWay
				.findViewById(R.id.llyt_pay_way_dialog_weixin);
		LinearLayout llytJd = (LinearLayout) mDialogPayWay
				.findViewById(R.id.llyt_pay_way_dialog_jd);
		LinearLayout llytUntion = (LinearLayout) mDialogPayWay
				.findViewById(R.id.llyt_pay_way_dialog_unionpay);
		ivSkip.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialogPayWay.dismiss();
			}
		});
		llytYue.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialogPayWay.dismiss();
				mPayment = Type.YUE.getValue();
				mTvChoosePayWay.setText(R.string.yuepay);
			}
		});
		llytWeiXin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialogPayWay.dismiss();
				mPayment = Type.WeiXin.getValue();
				mTvChoosePayWay.setText(R.string.wxpay);
			}
		});
		// The JD row stores the Alipay type value and label; didSucceed() routes that value to the
		// JDPAYURL web page.
		llytJd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialogPayWay.dismiss();
				mPayment = Type.Alipay.getValue();
				mTvChoosePayWay.setText(R.string.alipay);
			}
		});
		llytUntion.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialogPayWay.dismiss();
				mPayment = Type.UNPAY.getValue();
				mTvChoosePayWay.setText(R.string.unpay);
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_shop_detail);
		// Injection fills the @ViewInject fields and binds the @OnClick methods, so it must come
		// after setContentView and before initViews(), which writes to those fields.
		ViewUtils.inject(this);
		initBaseView();
		// Paired with the unregister in onDestroy(); without it the bus would keep delivering
		// events to a destroyed activity.
		EventBus.getDefault().register(this);
		initViews();
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setMessage("处理中，请稍候...");
		loadingDialog.setIndeterminate(true);
		loadingDialog.setCancelable(true);
	}

	/** 当进行支付完成后，关闭此页面 */
	public void onEventMainThread(String operType) {
		if (operType.equals(Type.JDPAYSHOP.getValue())) {
			finish();
		}
	}

	/**
	 * The extras use the keys PayShopXXActivity puts: "shopname", "result" for the payee number
	 * and "money"; a missing or empty extra leaves its view untouched.
	 */
	private void initViews() {
		mTvTitle.setText(R.string.zz_shop_account);
		if (getIntent() != null) {
			mShopName = getIntent().getStringExtra("shopname");
			mUserName = getIntent().getStringExtra("result");
			mMoney = getIntent().getStringExtra("money");
			if (mShopName != null && !mShopName.equals("")) {
				mTvShopName.setText(mShopName);
			}
			if (mUserName != null && !mUserName.equals("")) {
				mTvName.setText("编号" + mUserName);
			}
			// A preset amount locks the field so the figure confirmed on the previous screen
			// cannot be edited, although sure() still reads it back from the field.
			if (mMoney != null && !mMoney.equals("")) {
				mEtMoney.setText(mMoney);
				mEtMoney.setClickable(false);
				mEtMoney.setEnabled(false);

			}
		}
	}

	/**
	 * Checks run in a fixed order and the first failure shows its toast and stops; for example,
	 * money "12.5" with no method chosen gives the choose_pay_way toast before the password is
	 * checked.
	 */
	@OnClick(R.id.tv_pay_account_button)
	public void sure(View v) {
		mMoney = mEtMoney.getText().toString();
		payPwd = mEtPayPwd.getText().toString();
		remark = mEtRemark.getText().toString();
		if (TextUtils.isEmpty(mUserName)) {
			showShortToast(R.string.input_account);
		} else if (TextUtils.isEmpty(mMoney)) {
			showShortToast(R.string.input_zhuan_money);
		} else if (!RegexUtils.isMoney(mMoney)) {
			showShortToast(R.string.money_err);
		} else if (mPayment.equals("")) {
			showShortToast(R.string.choose_pay_way);
		} else if (TextUtils.isEmpty(payPwd)) {
			mEtPayPwd.setShakeAnimation();
			showShortToast(R.string.input_pay_pwd);
		} else {
			// For shop "A" and money "20", the dialog asks whether to transfer 20 yuan to A.
			String msg = "是否向" + mShopName + "转账" + mMoney + "元?";
			showToastDialog(msg);
		}
	}

	/**
	 * The three inline rows behave like radio buttons: each sets mPayment and turns its own icon
	 * on and the other two off. This row maps to YUE, the yibao row to WeiXin and the yue row to
	 * Alipay.
	 */
	@OnClick(R.id.llyt_pay_way_quite_pay)
	public void quaitePay(View v) {
		mPayment = Type.YUE.getValue();
		mIvQuitePay.setImageDrawable(getResources().getDrawable(
				R.drawable.consumer_list_voucher_on));
		mIvYiBaoPay.setImageDrawable(getResources().getDrawable(
				R.drawable.consumer_list_voucher_off));
		mIvYuEPay.setImageDrawable(getResources().getDrawable(
				R.drawable.consumer_list_voucher_off));
	}

	@OnClick(R.id.llyt_pay_way_yibao_pay)
	public void yibsoPay(View v) {
		mPayment = Type.WeiXin.getValue();
		mIvQuitePay.setImageDrawable(getResources().getDrawable(
				R.drawable.consumer_list_voucher_off));
		mIvYiBaoPay.setImageDrawable(getResources().getDrawable(
				R.drawable.consumer_list_voucher_on));
		mIvYuEPay.setImageDrawable(getResources().getDrawable(
				R.drawable.consumer_list_voucher_off));
	}

	@OnClick(R.id.llyt_pay_way_yue_pay)
	public void yuEPay(View v) {
		mPayment = Type.Alipay.getValue();
		mIvQuitePay.setImageDrawable(getResources().getDrawable(
				R.drawable.consumer_list_voucher_off));
		mIvYiBaoPay.setImageDrawable(getResources().getDrawable(
				R.drawable.consumer_list_voucher_off));
		mIvYuEPay.setImageDrawable(getResources().getDrawable(
				R.drawable.consumer_list_voucher_on));
	}

	private void payUN(String orderNo, String title) {
	}

	@Override
	public void didSucceed(BaseOperation operation) {
		dismissDialog();
		if (operation.getClass().equals(VipOpearation.class)) {
			showShortToast("支付成功");
			finish();
		} else if (operation.getClass().equals(AlipayOpearation.class)) {
			AlipayOpearation mAlipayOpearation = (AlipayOpearation) operation;
			// Without an order carrying a non-empty out_trade_no nothing happens and the screen
			// stays open.
			if (mAlipayOpearation.mOrder != null
					&& !mAlipayOpearation.mOrder.getOut_trade_no().equals("")) {
				// The method stored when the request was sent decides how the order is paid; YUE
				// never reaches here because it is sent as a VipOpearation.
				if (mPayment.equals(Type.Alipay.getValue())) {
					Intent pay = new Intent(this, JDWebViewActivity.class);
					pay.putExtra("URL",
							BaseOperation.JDPAYURL
									+ mAlipayOpearation.mOrder
											.getOut_trade_no());
					pay.putExtra("Title", getString(R.string.pay_title));
					// The label passed is the same JDPAYSHOP value that onEventMainThread() waits
					// for before it closes this screen.
					pay.putExtra("Lable", Type.JDPAYSHOP.getValue());
					startActivity(pay);
				} else if (mPayment.equals(Type.WeiXin.getValue())) {
					payWeiXin(mAlipayOpearation.mOrder.getOut_trade_no(),
							mAlipayOpearation.mOrder.getSubject());
				} else if (mPayment.equals(Type.UNPAY.getValue())) {
					Intent pay = new Intent(this, JDWebViewActivity.class);
					pay.putExtra("URL",
							BaseOperation.UNPAYURL
									+ mAlipayOpearation.mOrder
											.getOut_trade_no());
					pay.putExtra("Title", getString(R.string.unpay_title));
					pay.putExtra("Lable", Type.JDPAYSHOP.getValue());
					startActivity(pay);
				}

			}

		}

	}

	private void payZfb(String orderNo) {
	}

	private void payWeiXin(String orderNo, String title) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Confirm dismisses the dialog, shows the waiting dialog and sends the request, and the result
	 * comes back through didSucceed(); cancel only closes the dialog.
	 */
	private void showToastDialog(String message) {
		mDialog = new Dialog(this, R.style.dialog_toast);
		mDialog.setContentView(R.layout.auth_name_dialog);
		mDialog.show();
		TextView title = (TextView) mDialog
				.findViewById(R.id.tv_auth_name_text);
		title.setText(message);
		Button btnDialogcalcel = (Button) mDialog
				.findViewById(R.id.btn_auth_name_calcle);
		Button btnDialogSure = (Button) mDialog
				.findViewById(R.id.btn_auth_name_sure);
		btnDialogSure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				showWaitingDialog();
				// The two constructors take their arguments in different orders: VipOpearation
				// takes the password before the amount, and AlipayOpearation takes the amount
				// before the password.
				if (mPayment.equals(Type.YUE.getValue())) {
					VipOpearation opearation = new VipOpearation(
							mPayment,
							payPwd,
							mMoney,
							"",
							mUserName,
							remark);
					// The activity is passed as the callback receiver, so success arrives in
					// didSucceed().
					opearation.startPostRequest(PayShopDetailActivity.this);

				} else {
					AlipayOpearation alipayOpearation = new AlipayOpearation(
							mPayment, mMoney, payPwd, "", mUserName, remark, "");
					alipayOpearation.startPostRequest(PayShopDetailActivity.this);
				}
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
