/*
 * Lets the user send a transfer to an account: sure checks the typed account, amount, pay password
 * and chosen payment type, and showToastDialog asks the user to confirm. Confirming posts either a
 * VipOpearation (for the YUE type) or an AlipayOpearation, with this activity as the callback.
 * didSucceed then closes the screen for the VipOpearation case, or opens JDWebViewActivity on the
 * returned order number. mPayment is the shared state: the picker dialog or the inline rows set
 * it, and sure, the confirm step and didSucceed read it. EventBus registration runs from onCreate
 * to onDestroy so that a JDACCOUNT event can close the screen.
 */
package com.fenvizo.pay.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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

/**
 * 转账支付界面
 * 
 * @ClassName: PayAccountActivity
 */
public class PayAccountActivity extends BaseActivity {

	private static final String TAG = "PayAccountActivity";
	private String toastMsg;

	private ProgressDialog loadingDialog;
	private Dialog mDialog;
	/**
	 * A new dialog is built on each showChoosePayWayDialog call, and each row listener dismisses
	 * whichever instance this field last held.
	 */
	private Dialog mDialogPayWay;
	@ViewInject(R.id.et_pay_user_account)
	private EditText mEtAccount;
	@ViewInject(R.id.et_pay_account_money)
	private ClearEditText mEtMoney;
	@ViewInject(R.id.et_pay_account_pwd)
	private ClearEditText mEtPayPwd;
	@ViewInject(R.id.et_pay_account_remark)
	private ClearEditText mEtRemark;
	@ViewInject(R.id.tv_choose_pay_way)
	private TextView mTvChoosePayWay;

	@ViewInject(R.id.img_choose_pay_account_quite_pay)
	private ImageView mIvQuitePay;
	@ViewInject(R.id.img_choose_pay_account_yibao_pay)
	private ImageView mIvYiBaoPay;
	@ViewInject(R.id.img_choose_pay_account_yue_pay)
	private ImageView mIvYuEPay;
	/**
	 * Holds a Type value, and empty means no payment type is chosen yet, which sure rejects.
	 * Whichever picker the user touched last overwrites it.
	 */
	private String mPayment = "";
	/**
	 * sure copies the form into these fields, and the confirm dialog's request reads them rather
	 * than the live views, so edits made after pressing the button are not sent.
	 */
	private String mMoney = "";
	private String userName = "";
	private String payPwd = "";
	private String remark = "";

	@OnClick(R.id.ll_choose_pay_way)
	public void choosePayWay(View v) {
		showChoosePayWayDialog();
	}

	private void showChoosePayWayDialog() {
		mDialogPayWay = new Dialog(PayAccountActivity.this, R.style.dialog_toast);
		mDialogPayWay.setContentView(R.layout.action_choose_pay_dialog);
		mDialogPayWay.show();
		ImageView ivSkip = (ImageView) mDialogPayWay.findViewById(R.id.iv_choose_pay_way_skip);
		LinearLayout llytYue = (LinearLayout) mDialogPayWay.findViewById(R.id.llyt_pay_way_dialog_yue);
		// The balance row is hidden, so this dialog offers only WeiXin, Alipay and UNPAY; YUE can
		// still be picked through quaitePay.
		llytYue.setVisibility(View.GONE);
		LinearLayout llytWeiXin = (LinearLayout) mDialogPayWay.findViewById(R.id.llyt_pay_way_dialog_weixin);
		LinearLayout llytJd = (LinearLayout) mDialogPayWay.findViewById(R.id.llyt_pay_way_dialog_jd);
		LinearLayout llytUntion = (LinearLayout) mDialogPayWay.findViewById(R.id.llyt_pay_way_dialog_unionpay);
		ivSkip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mDialogPayWay.dismiss();
			}
		});

		llytYue.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mDialogPayWay.dismiss();
				mPayment = Type.YUE.getValue();
				mTvChoosePayWay.setText(R.string.yuepay);
			}
		});

		llytWeiXin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mDialogPayWay.dismiss();
				mPayment = Type.WeiXin.getValue();
				mTvChoosePayWay.setText(R.string.wxpay);
			}
		});

		llytJd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mDialogPayWay.dismiss();
				// This row stores Type.Alipay, which didSucceed sends to the JDPAYURL web page.
				mPayment = Type.Alipay.getValue();
				mTvChoosePayWay.setText(R.string.alipay);
			}
		});

		llytUntion.setOnClickListener(new View.OnClickListener() {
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
		setContentView(R.layout.pay_account);

		// Must run after setContentView so that the @ViewInject fields and @OnClick handlers bind
		// to this layout, and before initViews reads those fields.
		ViewUtils.inject(this);
		super.initBaseView();
		// Paired with the unregister in onDestroy, since onEventMainThread receives String events
		// only while this activity is registered.
		EventBus.getDefault().register(this);
		initViews();
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setMessage("处理中，请稍候...");
		loadingDialog.setIndeterminate(true);
		loadingDialog.setCancelable(true);
	}

	// 这里EventBus用来注册交易成功，成功后，直接返回到好友界面
	public void onEventMainThread(String operType) {
		// Reacts only to the JDACCOUNT value, the same label didSucceed passes to
		// JDWebViewActivity: it posts Type.Frined and closes this screen. Any other string is
		// ignored.
		if (operType.equals(Type.JDACCOUNT.getValue())) {
			EventBus.getDefault().post(Type.Frined.getValue());
			finish();
		}
	}

	private void initViews() {
		mTvTitle.setText(R.string.zz_account);
		if (getIntent() != null) {
			String name = getIntent().getStringExtra("result");
			// A non-empty "result" extra fixes the payee: the field is filled in and disabled.
			// Without that extra the user types the account.
			if (name != null && !name.equals("")) {
				mEtAccount.setText(name);
				mEtAccount.setClickable(false);
				mEtAccount.setEnabled(false);
			}
		}
	}

	@OnClick(R.id.btn_pay_account_sure)
	public void sure(View v) {
		userName = mEtAccount.getText().toString();
		mMoney = mEtMoney.getText().toString();
		payPwd = mEtPayPwd.getText().toString();
		remark = mEtRemark.getText().toString();
		// The checks run in order and stop at the first failure, each with its own toast; an
		// amount that fails RegexUtils.isMoney is reported even if the password is also empty.
		// Only the ClearEditText fields shake.
		if (TextUtils.isEmpty(userName)) {
			showShortToast(R.string.input_account);
		} else if (TextUtils.isEmpty(mMoney)) {
			mEtMoney.setShakeAnimation();
			showShortToast(R.string.input_zhuan_money);
		} else if (!RegexUtils.isMoney(mMoney)) {
			mEtMoney.setShakeAnimation();
			showShortToast(R.string.money_err);
		} else if (TextUtils.isEmpty(payPwd)) {
			mEtPayPwd.setShakeAnimation();
			showShortToast(R.string.input_pay_pwd);
		} else if (mPayment.equals("")) {
			showShortToast(R.string.choose_pay_way);
		} else {
			// Nothing is sent at this point, because the request waits for the confirm dialog.
			String msg = "是否向" + userName + "转账" + mMoney + "元?";
			showToastDialog(msg);
		}
	}

	@OnClick(R.id.ll_choose_pay_account_quite_pay)
	public void quaitePay(View v) {
		// The three inline rows act like radio buttons: each sets mPayment and swaps the voucher
		// images so that one row shows as on. The dialog picker does not update these images.
		mPayment = Type.YUE.getValue();
		mIvQuitePay.setImageDrawable(getResources().getDrawable(R.drawable.consumer_list_voucher_on));
		mIvYiBaoPay.setImageDrawable(getResources().getDrawable(R.drawable.consumer_list_voucher_off));
		mIvYuEPay.setImageDrawable(getResources().getDrawable(R.drawable.consumer_list_voucher_off));
	}

	@OnClick(R.id.ll_choose_pay_account_yibao_pay)
	public void yibsoPay(View v) {
		mPayment = Type.WeiXin.getValue();
		mIvQuitePay.setImageDrawable(getResources().getDrawable(R.drawable.consumer_list_voucher_off));
		mIvYiBaoPay.setImageDrawable(getResources().getDrawable(R.drawable.consumer_list_voucher_on));
		mIvYuEPay.setImageDrawable(getResources().getDrawable(R.drawable.consumer_list_voucher_off));
	}

	@OnClick(R.id.ll_choose_pay_account_yue_pay)
	public void yuEPay(View v) {
		// yuEPay stores Type.Alipay, not YUE; quaitePay is the handler that selects YUE.
		mPayment = Type.Alipay.getValue();
		mIvQuitePay.setImageDrawable(getResources().getDrawable(R.drawable.consumer_list_voucher_off));
		mIvYiBaoPay.setImageDrawable(getResources().getDrawable(R.drawable.consumer_list_voucher_off));
		mIvYuEPay.setImageDrawable(getResources().getDrawable(R.drawable.consumer_list_voucher_on));
	}

	private void payUN(String orderNo, String mmoney, String title) {
	}

	@Override
	public void didSucceed(BaseOperation operation) {
		// Runs first, so the waiting state ends whichever operation returned.
		dismissDialog();
		// The match is on the exact class, so subclasses go to neither branch. The VipOpearation
		// transfer needs no further step and the screen closes.
		if (operation.getClass().equals(VipOpearation.class)) {
			showShortToast("支付成功");
			finish();
		} else if (operation.getClass().equals(AlipayOpearation.class)) {
			final AlipayOpearation mAlipayOpearation = (AlipayOpearation) operation;
			// Goes on only when the order exists and has a non-empty out_trade_no, which is
			// appended to a base URL, e.g. JDPAYURL followed by the trade number.
			if (mAlipayOpearation.mOrder != null && !mAlipayOpearation.mOrder.getOut_trade_no().equals("")) {
				if (mPayment.equals(Type.Alipay.getValue())) {
					Intent pay = new Intent(PayAccountActivity.this, JDWebViewActivity.class);
					pay.putExtra("URL", BaseOperation.JDPAYURL + mAlipayOpearation.mOrder.getOut_trade_no());
					pay.putExtra("Title", getString(R.string.pay_title));
					// The JDACCOUNT label is the value onEventMainThread listens for to close this
					// screen.
					pay.putExtra("Lable", Type.JDACCOUNT.getValue());
					startActivity(pay);

				} else if (mPayment.equals(Type.WeiXin.getValue())) {
					// WeiXin gets the order number, total fee and subject instead of a web page.
					payWeiXin(mAlipayOpearation.mOrder.getOut_trade_no(), mAlipayOpearation.mOrder.getTotal_fee(),
							mAlipayOpearation.mOrder.getSubject());
				} else if (mPayment.equals(Type.UNPAY.getValue())) {
					Intent pay = new Intent(PayAccountActivity.this, JDWebViewActivity.class);
					pay.putExtra("URL", BaseOperation.UNPAYURL + mAlipayOpearation.mOrder.getOut_trade_no());
					pay.putExtra("Title", getString(R.string.unpay_title));
					pay.putExtra("Lable", Type.JDACCOUNT.getValue());
					startActivity(pay);
				}
			}
		}

	}

	private void payZfb(String orderNo, String mmoney, String title) {
	}

	private void payWeiXin(String orderNo, String mmoney, String title) {
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * 转账对话框
	 */
	private void showToastDialog(String message) {
		// A new dialog is built for each confirmation.
		mDialog = new Dialog(PayAccountActivity.this, R.style.dialog_toast);
		mDialog.setContentView(R.layout.auth_name_dialog);
		mDialog.show();
		TextView title = (TextView) mDialog.findViewById(R.id.tv_auth_name_text);
		title.setText(message);
		Button btnDialogcalcel = (Button) mDialog.findViewById(R.id.btn_auth_name_calcle);
		Button btnDialogSure = (Button) mDialog.findViewById(R.id.btn_auth_name_sure);
		btnDialogSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mDialog.dismiss();
				showWaitingDialog();
				// YUE goes through VipOpearation and any other type through AlipayOpearation,
				// whose order didSucceed turns into a payment page.
				if (mPayment.equals(Type.YUE.getValue())) {
					// The argument order differs: VipOpearation takes the password before the
					// amount, while AlipayOpearation takes the amount before the password plus a
					// trailing "1". Keep each order as it is when editing.
					VipOpearation operation = new VipOpearation(mPayment, payPwd, mMoney, "", userName, remark);
					operation.startPostRequest(PayAccountActivity.this);
				} else {
					AlipayOpearation alipayOpearation = new AlipayOpearation(mPayment, mMoney, payPwd, "", userName,
							remark, "1");
					alipayOpearation.startPostRequest(PayAccountActivity.this);
				}
			}
		});
		btnDialogcalcel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mDialog.dismiss();
			}
		});
	}
}
