/*
 * Tops up an account: it reads an amount from mEtMoney, takes a payment method from either the
 * chooser dialog or the inline rows, and sends both as a RechargeOpearation. sure() checks
 * presence, format and method in that order before starting the request. didSucceed turns the
 * returned order into a JDWebViewActivity page for Alipay and UNPAY, or hands it to payWeiXin. The
 * activity listens on the default EventBus between onCreate and onDestroy and closes when a String
 * event equal to Type.JDRECHARGE arrives, the value it also passes as the Lable extra.
 */
package com.fenvizo.pay.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvizo.ltw.R;
import com.fenvizo.pay.enums.Type;
import com.fenvizo.pay.operation.BaseOperation;
import com.fenvizo.pay.operation.RechargeOpearation;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import tools.ClearEditText;
import tools.RegexUtils;

/**
 * 账户充值
 */
public class RechargeActivity extends BaseActivity {
	private static final String TAG = "RechargeActivity";
	@ViewInject(R.id.et_recharge_money)
	private ClearEditText mEtMoney;

	@ViewInject(R.id.img_choose_recharge_quite_pay)
	private ImageView mIvQuitePay;

	@ViewInject(R.id.img_choose_recharge_wx_pay)
	private ImageView mIvWxPay;
	
	@ViewInject(R.id.img_choose_recharge_un_pay)
	private ImageView mIvUNPay;

	@ViewInject(R.id.img_choose_recharge_yue_pay)
	private ImageView mIvYuEPay;

	private Dialog mDialogPayWay; // 选择支付方式
	/**
	 * 选择支付方式
	 * 
	 * @param v
	 */
	@OnClick(R.id.llyt_choose_pay_way)
	public void choosePayWay(View v) {
		showChoosePayWayDialog();
	}

	@ViewInject(R.id.tv_choose_pay_way)
	private TextView mTvChoosePayWay;

	private void showChoosePayWayDialog() {

		// A fresh Dialog on each call; both this dialog and the inline rows write mPayment, so
		// whichever was used last decides the method, while mTvChoosePayWay's text follows only
		// dialog choices.
		mDialogPayWay = new Dialog(this, R.style.dialog_toast);
		mDialogPayWay.setContentView(R.layout.action_choose_pay_dialog);
		mDialogPayWay.show();
		ImageView ivSkip = (ImageView) mDialogPayWay
				.findViewById(R.id.iv_choose_pay_way_skip);
		LinearLayout llytYue = (LinearLayout) mDialogPayWay
				.findViewById(R.id.llyt_pay_way_dialog_yue);
		// The balance row is hidden, leaving the WeiXin, jd and unionpay rows.
		llytYue.setVisibility(View.GONE);
		LinearLayout llytWeiXin = (LinearLayout) mDialogPayWay
				.findViewById(R.id.llyt_pay_way_dialog_weixin);
		LinearLayout llytJd = (LinearLayout) mDialogPayWay
				.findViewById(R.id.llyt_pay_way_dialog_jd);
		LinearLayout llytUntion = (LinearLayout) mDialogPayWay
				.findViewById(R.id.llyt_pay_way_dialog_unionpay);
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
				mPayment = Type.Alipay.getValue();
				mTvChoosePayWay.setText(R.string.alipay);
			}
		});
		
		llytUntion.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mDialogPayWay.dismiss();
				mPayment = Type.UNPAY.getValue();
				mTvChoosePayWay.setText(R.string.unpay);
			}
		});
	}

	/**
	 * Empty means no method chosen; sure() blocks submission until a dialog row, unMoney, jinzhuan
	 * or quaitePay sets it.
	 */
	private String mPayment = "";
	/**
	 * Set only in sure(), from the text field and before validation; payUN parses this stored
	 * value.
	 */
	private String mMoney = "";
	private ProgressDialog loadingDialog;

	private String toastMsg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recharge);
		ViewUtils.inject(this);
		super.initBaseView();
		initViews();
		EventBus.getDefault().register(this);
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setMessage("处理中，请稍候...");
		loadingDialog.setIndeterminate(true);
		loadingDialog.setCancelable(true);
	}

	/**
	 * Only Type.JDRECHARGE triggers anything: Type.USER is posted for other subscribers, then the
	 * screen closes.
	 */
	public void onEventMainThread(String operType) {
		if (operType.equals(Type.JDRECHARGE.getValue())) {
			EventBus.getDefault().post(Type.USER.getValue());
			finish();
		}
	}

	@OnClick(R.id.btn_recharge_sure)
	public void sure(View v) {
		// A tap rejected by isFastDoubleClick does nothing at all, not even validation.
		if (!isFastDoubleClick()) {
			mMoney = mEtMoney.getText().toString();
			if (TextUtils.isEmpty(mMoney)) {
				mEtMoney.setShakeAnimation();
				showShortToast(R.string.input_recharge_money);
			} else if (!RegexUtils.isMoney(mMoney)) {
				mEtMoney.setShakeAnimation();
				showShortToast(R.string.money_err);
			} else if (mPayment.equals("")) {
				showShortToast(R.string.choose_pay_way);
			} else {
				// The keyboard is hidden and the waiting dialog shown only after all three checks
				// pass; the operation reports back through didSucceed on this activity.
				hideKey();
				showWaitingDialog();
				RechargeOpearation operation = new RechargeOpearation(mPayment,
						mMoney);
				operation.startPostRequest(this);
			}
		}
	}

	/**
	 * 银联支付
	 * 
	 * @param v
	 */
	@OnClick(R.id.llyt_choose_recharge_un_pay)
	public void unMoney(View v) {
		// Each of unMoney, jinzhuan and quaitePay sets mPayment and turns on only its own icon,
		// switching the other three off.
		mPayment = Type.UNPAY.getValue();
		mIvQuitePay.setImageDrawable(getResources().getDrawable(
				R.drawable.consumer_list_voucher_off));
		mIvWxPay.setImageDrawable(getResources().getDrawable(
				R.drawable.consumer_list_voucher_off));
		mIvYuEPay.setImageDrawable(getResources().getDrawable(
				R.drawable.consumer_list_voucher_off));
		mIvUNPay.setImageDrawable(getResources().getDrawable(
				R.drawable.consumer_list_voucher_on));
	}

	/**
	 * VIP充值
	 * 
	 * @param v
	 */
	@OnClick(R.id.llyt_choose_recharge_quite_pay)
	public void vipMoney(View v) {
		// Switches only the icons; mPayment keeps its previous value.
		mIvQuitePay.setImageDrawable(getResources().getDrawable(
				R.drawable.consumer_list_voucher_on));
		mIvWxPay.setImageDrawable(getResources().getDrawable(
				R.drawable.consumer_list_voucher_off));
		mIvYuEPay.setImageDrawable(getResources().getDrawable(
				R.drawable.consumer_list_voucher_off));
		mIvUNPay.setImageDrawable(getResources().getDrawable(
				R.drawable.consumer_list_voucher_off));
	}

	/**
	 * 进转
	 * 
	 * @param v
	 */
	@OnClick(R.id.llyt_choose_recharge_wx_pay)
	public void jinzhuan(View v) {
		mPayment = Type.WeiXin.getValue();
		mIvQuitePay.setImageDrawable(getResources().getDrawable(
				R.drawable.consumer_list_voucher_off));
		mIvWxPay.setImageDrawable(getResources().getDrawable(
				R.drawable.consumer_list_voucher_on));
		mIvYuEPay.setImageDrawable(getResources().getDrawable(
				R.drawable.consumer_list_voucher_off));
		mIvUNPay.setImageDrawable(getResources().getDrawable(
				R.drawable.consumer_list_voucher_off));
	}

	/**
	 * quite支付
	 * 
	 * @param v
	 */
	@OnClick(R.id.llyt_choose_recharge_yue_pay)
	public void quaitePay(View v) {
		// The row named for the balance icon selects Type.Alipay.
		mPayment = Type.Alipay.getValue();
		mIvQuitePay.setImageDrawable(getResources().getDrawable(
				R.drawable.consumer_list_voucher_off));
		mIvWxPay.setImageDrawable(getResources().getDrawable(
				R.drawable.consumer_list_voucher_off));
		mIvYuEPay.setImageDrawable(getResources().getDrawable(
				R.drawable.consumer_list_voucher_on));
		mIvUNPay.setImageDrawable(getResources().getDrawable(
				R.drawable.consumer_list_voucher_off));
	}

	// 银联支付
	private void payUN(final String orderNo, final String title) {
		final float money = Float.valueOf(mMoney);
		// Scales by 100 and truncates toward zero: "12.5" parses to 12.5f, becomes 1250.0f, then
		// 1250.
		final Integer price = (int) (100 * money);
		loadingDialog.show();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("客户端", "安卓UNPay");
	}

	// 支付宝支付
	private void payZfb(final String orderNo) {

	}

	// 微信支付
	private void payWeiXin(final String orderNo, final String title) {
	}

	/**
	 * Only sets the title; unlike the people-pay screen no Intent extras are read, since the
	 * amount comes from the text field.
	 */
	private void initViews() {
		mTvTitle.setText(getString(R.string.user_recharge));
	}

	/**
	 * Only an exact RechargeOpearation whose order has a non-empty out_trade_no leads anywhere;
	 * e.g. trade number "7" under Alipay opens JDPAYURL + "7" with the R.string.pay_title title.
	 */
	@Override
	public void didSucceed(BaseOperation operation) {
		super.dismissDialog();
		if (operation.getClass().equals(RechargeOpearation.class)) {
			RechargeOpearation mRechargeOpearation = (RechargeOpearation) operation;
			if (mRechargeOpearation.mOrder != null
					&& !mRechargeOpearation.mOrder.getOut_trade_no().equals("")) {
				if (mPayment.equals(Type.Alipay.getValue())) {
					Intent pay = new Intent(this, JDWebViewActivity.class);
					pay.putExtra("URL", BaseOperation.JDPAYURL
							+ mRechargeOpearation.mOrder.getOut_trade_no());
					pay.putExtra("Title", getString(R.string.pay_title));
					pay.putExtra("Lable", Type.JDRECHARGE.getValue());
					startActivity(pay);
				} else if (mPayment.equals(Type.WeiXin.getValue())) {
					// Passes the trade number and subject to payWeiXin instead of opening a page.
					this.payWeiXin(mRechargeOpearation.mOrder.getOut_trade_no(),mRechargeOpearation.mOrder.getSubject());
				}else if (mPayment.equals(Type.UNPAY.getValue())) {
					Intent pay = new Intent(this, JDWebViewActivity.class);
					pay.putExtra("URL", BaseOperation.UNPAYURL
							+ mRechargeOpearation.mOrder.getOut_trade_no());
					pay.putExtra("Title", getString(R.string.unpay_title));
					pay.putExtra("Lable", Type.JDRECHARGE.getValue());
					startActivity(pay);
				}

			}
		}
	}

	@Override
	protected void onDestroy() {
		// Unregistering before super.onDestroy keeps further events from reaching this activity
		// once it is being destroyed.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
