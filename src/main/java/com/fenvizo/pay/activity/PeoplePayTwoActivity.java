/*
 * Collects a payment method and a pay password for an amount handed over in the launching Intent,
 * submits them as a PeoplePayOpearation, and sends the returned order on to a payment web page.
 * initViews fills the fields from Intent extras, the dialog from showChoosePayWayDialog sets
 * mPayment, and sure() checks both before starting the request, whose result comes back through
 * didSucceed. The activity stays registered on the default EventBus from onCreate to onDestroy. It
 * closes itself once a String event equal to Type.JDPAYPEOPLE arrives, the same value it passes as
 * the Lable extra to JDWebViewActivity.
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
import com.fenvizo.pay.operation.PeoplePayOpearation;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

import tools.ClearEditText;

public class PeoplePayTwoActivity extends BaseActivity {
	private static final String TAG = "PeoplePayTwoActivity";

	@ViewInject(R.id.tv_people_pay_two)
	private TextView mTvMoney;

	@ViewInject(R.id.et_people_pay_two_pwd)
	private ClearEditText mEtPayPwd;

	/**
	 * Starts empty and changes only through a dialog choice; sure() treats the empty string as no
	 * payment way chosen and refuses to submit.
	 */
	private String mPayment = "";
	private String mMoney = "";
	private String mProvinId = "";
	private String mCityId = "";
	private String mAreaId = "";
	private String mPhotoUrl = "";
	private String mGoodsDes = "";
	/**
	 * Filled from the "oldmoney" extra and is the amount sent in the request, while mMoney, from
	 * the "money" extra, is only displayed in mTvMoney.
	 */
	private String mOldMoney = "";

	@ViewInject(R.id.img_choose_recharge_quite_pay)
	private ImageView mIvQuitePay;

	@ViewInject(R.id.img_choose_recharge_wx_pay)
	private ImageView mIvWxPay;

	@ViewInject(R.id.img_choose_recharge_yue_pay)
	private ImageView mIvYuEPay;

	/**
	 * Rebuilt on every showChoosePayWayDialog call; each row's listener dismisses whichever
	 * instance is stored here at click time.
	 */
	private Dialog mDialogPayWay; // 选择支付方式
	/**
	 * 选择支付方式
	 * 
	 * @param v
	 */
	@OnClick(R.id.llyt_choose_pay_way)
	public void choosePayWay(View v){
		showChoosePayWayDialog();
	}

	@ViewInject(R.id.tv_choose_pay_way)
	private TextView mTvChoosePayWay;

	private void showChoosePayWayDialog() {
		// A new Dialog is inflated on each call, so listeners are attached fresh and only mPayment
		// and the label text carry over between openings.
		mDialogPayWay = new Dialog(this, R.style.dialog_toast);
		mDialogPayWay.setContentView(R.layout.action_choose_pay_dialog);
		mDialogPayWay.show();
		ImageView ivSkip = (ImageView) mDialogPayWay
				.findViewById(R.id.iv_choose_pay_way_skip);
		LinearLayout llytYue = (LinearLayout) mDialogPayWay
				.findViewById(R.id.llyt_pay_way_dialog_yue);
		// The balance row is hidden, so the user is offered only the WeiXin, jd and unionpay rows.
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
		// The row with the jd id maps to Type.Alipay, and didSucceed sends Type.Alipay orders to
		// BaseOperation.JDPAYURL.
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

	private ProgressDialog loadingDialog;

	private String toastMsg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.people_pay_two);
		ViewUtils.inject(this);
		super.initBaseView();
		EventBus.getDefault().register(this);
		initViews();
		// Indeterminate and cancelable, so the back key can close it.
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setMessage("处理中，请稍候...");
		loadingDialog.setIndeterminate(true);
		loadingDialog.setCancelable(true);
	}

	/**
	 * Called on the main thread for every String posted to the default bus; only Type.JDPAYPEOPLE
	 * reacts, forwarding Type.PEOPLEPAY to other subscribers and then closing this screen.
	 */
	public void onEventMainThread(String operType) {
		if (operType.equals(Type.JDPAYPEOPLE.getValue())) {
			EventBus.getDefault().post(Type.PEOPLEPAY.getValue());
			finish();
		}
	}

	/**
	 * getStringExtra returns null for a missing key, so any of these fields can end up null rather
	 * than keeping its empty-string default.
	 */
	private void initViews() {
		mTvTitle.setText("个人记录");
		if (getIntent() != null) {
			mOldMoney = getIntent().getStringExtra("oldmoney");
			mMoney = getIntent().getStringExtra("money");
			mProvinId = getIntent().getStringExtra("provinId");
			mCityId = getIntent().getStringExtra("cityId");
			mAreaId = getIntent().getStringExtra("areaId");
			mPhotoUrl = getIntent().getStringExtra("photoUrl");
			mGoodsDes = getIntent().getStringExtra("goodsDes");
			mTvMoney.setText(mMoney);
		}

	}

	/**
	 * Checks run in order, payment way first and then password; only when both pass is the waiting
	 * dialog shown and the request started, with this activity receiving didSucceed. The fourth
	 * and last constructor arguments are passed as empty strings.
	 */
	@OnClick(R.id.btn_recharge_sure)
	public void sure(View v) {
		hideKey();
		String pwd = mEtPayPwd.getText().toString();
		if (mPayment.equals("")) {
			showShortToast(R.string.choose_pay_way);
		} else if (TextUtils.isEmpty(pwd)) {
			mEtPayPwd.setShakeAnimation();
			showShortToast(R.string.input_pay_pwd);
		} else {
			showWaitingDialog();
			PeoplePayOpearation operation = new PeoplePayOpearation(pwd,
					mPayment, mOldMoney, "", mGoodsDes, mProvinId, mCityId,
					mAreaId, mPhotoUrl, "");
			operation.startPostRequest(this);
		}
	}

	/**
	 * VIP充值
	 * 
	 * @param v
	 */
	@OnClick(R.id.llyt_choose_recharge_quite_pay)
	public void vipMoney(View v) {
		// These three row handlers only swap which check icon is on; none of them changes
		// mPayment.
		mIvQuitePay.setImageDrawable(getResources().getDrawable(
				R.drawable.consumer_list_voucher_on));
		mIvWxPay.setImageDrawable(getResources().getDrawable(
				R.drawable.consumer_list_voucher_off));
		mIvYuEPay.setImageDrawable(getResources().getDrawable(
				R.drawable.consumer_list_voucher_off));
	}

	/**
	 * 进转
	 * 
	 * @param v
	 */
	@OnClick(R.id.llyt_choose_recharge_wx_pay)
	public void jinzhuan(View v) {
		mIvQuitePay.setImageDrawable(getResources().getDrawable(
				R.drawable.consumer_list_voucher_off));
		mIvWxPay.setImageDrawable(getResources().getDrawable(
				R.drawable.consumer_list_voucher_on));
		mIvYuEPay.setImageDrawable(getResources().getDrawable(
				R.drawable.consumer_list_voucher_off));
	}

	/**
	 * quite支付
	 * 
	 * @param v
	 */
	@OnClick(R.id.llyt_choose_recharge_yue_pay)
	public void quaitePay(View v) {
		mIvQuitePay.setImageDrawable(getResources().getDrawable(
				R.drawable.consumer_list_voucher_off));
		mIvWxPay.setImageDrawable(getResources().getDrawable(
				R.drawable.consumer_list_voucher_off));
		mIvYuEPay.setImageDrawable(getResources().getDrawable(
				R.drawable.consumer_list_voucher_on));
	}

	// 支付宝支付
	private void payZfb(String orderNo) {
	}

	// 微信支付
	private void payWeiXin(String orderNo, String title) {
	}

	// 银联支付
	private void payUN(String orderNo, String title) {
	}

	/**
	 * Matches the exact operation class, so a subclass of PeoplePayOpearation is not handled here,
	 * and an order with an empty out_trade_no leads nowhere. For Alipay and UNPAY the URL is the
	 * base constant followed by the trade number, e.g. trade number "20" under UNPAY gives
	 * UNPAYURL + "20"; WeiXin hands the trade number and subject to payWeiXin instead.
	 */
	@Override
	public void didSucceed(BaseOperation operation) {
		super.dismissDialog();
		if (operation.getClass().equals(PeoplePayOpearation.class)) {
			PeoplePayOpearation mPeoplePayOpearation = (PeoplePayOpearation) operation;
			if (mPeoplePayOpearation.mOrder != null
					&& !mPeoplePayOpearation.mOrder.getOut_trade_no().equals("")) {
				if (mPayment.equals(Type.Alipay.getValue())) {
					Intent pay = new Intent(this, JDWebViewActivity.class);
					pay.putExtra("URL", BaseOperation.JDPAYURL
							+ mPeoplePayOpearation.mOrder.getOut_trade_no());
					pay.putExtra("Title", getString(R.string.pay_title));
					pay.putExtra("Lable", Type.JDPAYPEOPLE.getValue());
					startActivity(pay);
				} else if (mPayment.equals(Type.WeiXin.getValue())) {
					this.payWeiXin(
							mPeoplePayOpearation.mOrder.getOut_trade_no(),
							mPeoplePayOpearation.mOrder.getSubject());
				} else if (mPayment.equals(Type.UNPAY.getValue())) {
					Intent pay = new Intent(this, JDWebViewActivity.class);
					pay.putExtra("URL", BaseOperation.UNPAYURL
							+ mPeoplePayOpearation.mOrder.getOut_trade_no());
					pay.putExtra("Title", getString(R.string.unpay_title));
					pay.putExtra("Lable", Type.JDPAYPEOPLE.getValue());
					startActivity(pay);
				}

			}
		}
	}

	@Override
	protected void onDestroy() {
		// Unregistering before super.onDestroy stops the bus from delivering events to an activity
		// that is being destroyed.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
