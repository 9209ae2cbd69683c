/*
 * Collects payment details for submitting a batch of orders passed in by Intent. The user picks
 * one of two panels and a payment method, the input is validated, and one of three server
 * operations is sent. The order JSON, amount and count arrive as extras in initViews. The chosen
 * method lives in mPayment: the panel, row and dialog handlers set it, and sure() reads it to
 * decide which fields go into the JSON and which operation is built. Results come back through
 * didSucceed, which may open a web payment page, show a review-pending dialog, or report success
 * and close. While registered, a String event matching Type.JDPAYXXBAODAN also posts Type.USER and
 * closes the screen.
 */
package com.fenvizo.pay.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.fenvizo.pay.operation.BaoDanTwoXSOpearation;
import com.fenvizo.pay.operation.BaoDanTwoXSYuEPayOpearation;
import com.fenvizo.pay.operation.BaoDanTwoXXOpearation;
import com.fenvizo.pay.operation.BaseOperation;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

import tools.ClearEditText;
import tools.JsonUtils;
import tools.RegexUtils;
import tools.UploadPhotoDialog;

/**
 * @Description:线下报单界面
 */

public class BaoDanXXDetailActivity extends BaseActivity implements
		UploadPhotoDialog.DialogClick {

	private static final String TAG = "PayShopDetailActivity";
	@ViewInject(R.id.et_pay_account_money)
	private EditText mEtMoney;
	@ViewInject(R.id.et_pay_account_ls)
	private ClearEditText mEtPayAccount;
	@ViewInject(R.id.et_pay_account_pwd)
	private ClearEditText mEtPayPwd;
	@ViewInject(R.id.et_pay_account_remark)
	private ClearEditText mEtRemark;
	@ViewInject(R.id.tv_choose_pay_way)
	private TextView mTvChoosePayWay;
	@ViewInject(R.id.tv_pay_shop_detail_shop_name)
	private TextView mTvShopName; // 商家名称
	@ViewInject(R.id.tv_pay_shop_detail_name)
	private TextView mTvName;// 报单数量
	@ViewInject(R.id.llyt_choose_pay_way)
	private LinearLayout mLlytXS;
	@ViewInject(R.id.llyt_pay_xx_shop_detail_xx)
	private LinearLayout mLlytXX;

	@ViewInject(R.id.btn_sure_pay_account)
	private Button mBtnSure;
	@ViewInject(R.id.iv_choose_pay_type_xx_pz)
	private ImageView mIvPayPZ; // 上传凭证
	@ViewInject(R.id.img_choose_pay_account_quite_pay)
	private ImageView mIvQuitePay; // 余额支付
	@ViewInject(R.id.img_choose_pay_account_yibao_pay)
	private ImageView mIvYiBaoPay;
	@ViewInject(R.id.img_choose_pay_account_yue_pay)
	private ImageView mIvYuEPay; // 支付宝支付
	@ViewInject(R.id.iv_choose_pay_type_xs)
	private ImageView mIvPayXS; // 线上
	@ViewInject(R.id.iv_choose_pay_type_xx)
	private ImageView mIvPayXX; // 线下
	private Dialog mDialog;
	private Dialog mDialogPayWay;
	/**
	 * Rebuilt from mObj on every tap of the confirm button, so keys put during an earlier,
	 * rejected attempt do not carry over.
	 */
	private JSONObject mJsonObject;
	private ProgressDialog loadingDialog;
	private UploadPhotoDialog mUploadImgDialog;
	private String toastMsg;
	/**
	 * Empty means no method chosen, and sure() rejects that case. xianShang resets it to empty,
	 * xianXia sets Type.XXPAY's value, and the dialog and icon-row handlers set the other Type
	 * values.
	 */
	private String mPayment = ""; // 支付方式
	/**
	 * Taken from the "money" extra. The amount field is disabled, so this value, not typed text,
	 * is what sure() validates.
	 */
	private String mMoneySX = ""; // 充值金额
	private String payPwd = ""; // 支付密码
	private String remark = ""; // 备注信息
	private String mXXLs = ""; // 线下流水
	/**
	 * Set by getPhotoUrl; sure() requires it to be non-empty when mPayment holds Type.XXPAY's
	 * value.
	 */
	private String mPhotoUrl = "";// 本地图片Url
	/**
	 * Raw JSON text from the "object" extra, parsed afresh in sure().
	 */
	private String mObj = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_xx_shop_detail);
		ViewUtils.inject(this);
		super.initBaseView();
		// Registration lets onEventMainThread receive posted String events; onDestroy unregisters
		// to match.
		EventBus.getDefault().register(this);

		initViews();
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setMessage("处理中，请稍候...");
		loadingDialog.setIndeterminate(true);
		loadingDialog.setCancelable(true);

	}

	/**
	 * EventBus delivers posted String events here on the main thread. Only the Type.JDPAYXXBAODAN
	 * value, the same one given as the "Lable" extra to the web payment page in didSucceed, posts
	 * Type.USER and closes the screen; any other string is ignored.
	 */
	public void onEventMainThread(String operType) {
		if (operType.equals(Type.JDPAYXXBAODAN.getValue())) {
			EventBus.getDefault().post(Type.USER.getValue());
			finish();
		}
	}

	private void initViews() {
		mTvTitle.setText(R.string.zz_xianxia_shop_platform);
		// A missing "money" extra leaves mMoneySX null, which sure() treats as empty through
		// TextUtils.isEmpty.
		if (getIntent() != null) {
			mObj = getIntent().getStringExtra("object");

			mMoneySX = getIntent().getStringExtra("money");
			mTvName.setText("报单数量:"
					+ getIntent().getStringExtra("size") + "单");

			mEtMoney.setText(mMoneySX);
			// The amount comes from the caller, so the field only displays it and cannot be
			// edited.
			mEtMoney.setClickable(false);
			mEtMoney.setEnabled(false);
		}
		mIvPayPZ.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new dialog is made on every tap, and onActivityResult forwards results to the
				// instance created last. setDialogClick registers this activity so getPhotoUrl
				// receives the chosen file path.
				mUploadImgDialog = new UploadPhotoDialog(
						BaoDanXXDetailActivity.this, "logo");
				mUploadImgDialog.setDialogClick(BaoDanXXDetailActivity.this);
				mUploadImgDialog.show();
			}
		});

	}

	/**
	 * 选择支付方式
	 * 
	 * @param view
	 */
	@OnClick(R.id.tv_choose_pay_way)
	public void choosePayWay(View view) {
		showChoosePayWayDialog();
	}

	/**
	 * 选择支付方式对话框
	 */
	private void showChoosePayWayDialog() {
		// Each call builds a fresh dialog. Every option row dismisses it, stores its Type value in
		// mPayment and shows the matching label in mTvChoosePayWay; the skip icon only dismisses.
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
	 * Checks run in a fixed order and stop at the first failure with a toast: amount present,
	 * amount format per RegexUtils.isMoney, remark present, method chosen. Method-specific rules
	 * follow, and the pay password is checked last. For example, with Type.XXPAY's value, an empty
	 * serial field stops the submit before the password is looked at.
	 */
	@OnClick(R.id.btn_sure_pay_account)
	public void sure(View view) {
		mJsonObject = JsonUtils.jsonObject(mObj);
		payPwd = mEtPayPwd.getText().toString();
		remark = mEtRemark.getText().toString();
		mXXLs = mEtPayAccount.getText().toString();
		if (TextUtils.isEmpty(mMoneySX)) {
			showShortToast(R.string.input_zhuan_money);
		} else if (!RegexUtils.isMoney(mMoneySX)) {
			showShortToast(R.string.money_err);
		} else if (TextUtils.isEmpty(remark)) {
			mEtRemark.setShakeAnimation();
			showShortToast(R.string.zhuanzhang_remark);
		} else if (mPayment.equals("")) {
			showShortToast(R.string.choose_pay_way);
		} else {
			// paypassword and memo are put before the password check. A failed check leaves them
			// in the object, which is rebuilt on the next tap anyway.
			try {
				mJsonObject.put("paypassword", payPwd);
				mJsonObject.put("memo", remark);
				// This method needs a serial number and a voucher path. The serial goes in as
				// waterno, and the path is handed to the operation separately.
				if (mPayment.equals(Type.XXPAY.getValue())) {
					if (TextUtils.isEmpty(mXXLs)) {
						mEtPayAccount.setShakeAnimation();
						showShortToast(R.string.input_pay_account);
						return;
					} else if (TextUtils.isEmpty(mPhotoUrl)) {
						showShortToast("请点击上传支付凭证");
						return;
					} else {
						mJsonObject.put("waterno", mXXLs);
					}
				} else if (!mPayment.equals(Type.YUE.getValue())) {
					mJsonObject.put("payment_id", mPayment);
				}
				if (TextUtils.isEmpty(payPwd)) {
					mEtPayPwd.setShakeAnimation();
					showShortToast(R.string.input_pay_pwd);
				} else {
					// The progress shown here is closed by didSucceed or by the didFail overloads
					// in BaseActivity.
					showWaitingDialog();
					// Type.XXPAY's value sends the JSON plus the photo path, and Type.YUE's value
					// uses the balance operation. Any other method uses BaoDanTwoXSOpearation,
					// whose result drives the web payment branches in didSucceed.
					if (mPayment.equals(Type.XXPAY.getValue())) {
						BaoDanTwoXXOpearation operation = new BaoDanTwoXXOpearation(
								mJsonObject, mPhotoUrl);
						operation.startPostRequest(this);
					} else if (mPayment.equals(Type.YUE.getValue())) {
						BaoDanTwoXSYuEPayOpearation operation = new BaoDanTwoXSYuEPayOpearation(
								mJsonObject);
						operation.startPostRequest(this);
					} else {
						BaoDanTwoXSOpearation operation = new BaoDanTwoXSOpearation(
								mJsonObject);
						operation.startPostRequest(this);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 余额支付
	 * 
	 * @param view
	 */
	@OnClick(R.id.llyt_choose_quite_pay_way)
	public void quaitePay(View view) {
		// The three icon rows act as a single choice: each handler turns its own icon on, turns
		// the other two off and stores its Type value in mPayment.
		mPayment = Type.YUE.getValue();
		mIvQuitePay.setImageDrawable(getResources().getDrawable(
				R.drawable.consumer_list_voucher_on));
		mIvYiBaoPay.setImageDrawable(getResources().getDrawable(
				R.drawable.consumer_list_voucher_off));
		mIvYuEPay.setImageDrawable(getResources().getDrawable(
				R.drawable.consumer_list_voucher_off));
	}

	/**
	 * 微信支付
	 * 
	 * @param view
	 */
	@OnClick(R.id.llyt_choose_yibao_pay_way)
	public void yibsoPay(View view) {
		mPayment = Type.WeiXin.getValue();
		mIvQuitePay.setImageDrawable(getResources().getDrawable(
				R.drawable.consumer_list_voucher_off));
		mIvYiBaoPay.setImageDrawable(getResources().getDrawable(
				R.drawable.consumer_list_voucher_on));
		mIvYuEPay.setImageDrawable(getResources().getDrawable(
				R.drawable.consumer_list_voucher_off));
	}

	/**
	 * 支付宝支付
	 * 
	 * @param view
	 */
	@OnClick(R.id.llyt_choose_yue_pay_way)
	public void yuEPay(View view) {
		mPayment = Type.Alipay.getValue();
		mIvQuitePay.setImageDrawable(getResources().getDrawable(
				R.drawable.consumer_list_voucher_off));
		mIvYiBaoPay.setImageDrawable(getResources().getDrawable(
				R.drawable.consumer_list_voucher_off));
		mIvYuEPay.setImageDrawable(getResources().getDrawable(
				R.drawable.consumer_list_voucher_on));
	}

	/**
	 * 线上
	 * 
	 * @param view
	 */
	@OnClick(R.id.llyt_pay_way_choose_xianshang)
	public void xianShang(View view) {
		mBtnSure.setText("确认转账");
		// Clearing mPayment forces a new choice from the dialog before sure() will proceed; the
		// two panels swap visibility.
		mPayment = "";
		mTvChoosePayWay.setText(R.string.choose_pay_way);
		mIvPayXS.setImageDrawable(getResources().getDrawable(
				R.drawable.consumer_list_voucher_on));
		mIvPayXX.setImageDrawable(getResources().getDrawable(
				R.drawable.consumer_list_voucher_off));
		mLlytXS.setVisibility(View.VISIBLE);
		mLlytXX.setVisibility(View.GONE);
	}

	/**
	 * 线下
	 * 
	 * @param view
	 */
	@OnClick(R.id.llyt_pay_way_choose_xianxia)
	public void xianXia(View view) {
		mBtnSure.setText("提交凭证");
		// This panel sets Type.XXPAY's value directly, so sure() then demands the serial number
		// and the voucher.
		mPayment = Type.XXPAY.getValue();
		mIvPayXS.setImageDrawable(getResources().getDrawable(
				R.drawable.consumer_list_voucher_off));
		mIvPayXX.setImageDrawable(getResources().getDrawable(
				R.drawable.consumer_list_voucher_on));
		mLlytXS.setVisibility(View.GONE);
		mLlytXX.setVisibility(View.VISIBLE);
	}

	private void payUN(String orderNo, String title) {

	}

	@Override
	public void didSucceed(BaseOperation operation) {
		dismissDialog();
		// Branches compare exact runtime classes, so a subclass of either operation falls through
		// to the final success branch.
		if (operation.getClass().equals(BaoDanTwoXSOpearation.class)) {
			BaoDanTwoXSOpearation baoDanTwoXSOpearation = (BaoDanTwoXSOpearation) operation;
			// When the order or its out_trade_no is absent nothing further happens, and the
			// progress is already dismissed.
			if (baoDanTwoXSOpearation.mOrder != null
					&& baoDanTwoXSOpearation.mOrder.getOut_trade_no() != null) {
				if (mPayment.equals(Type.WeiXin.getValue())) {// 微信支付
					payWeiXin(baoDanTwoXSOpearation.mOrder.getOut_trade_no(),
							baoDanTwoXSOpearation.mOrder.getSubject());
				} else if (mPayment.equals(Type.Alipay.getValue())) {// 支付宝支付
					// The URL is BaseOperation.JDPAYURL with out_trade_no appended directly: an
					// order number 123 is added right after the prefix with no separator.
					Intent payAmountIntent = new Intent(this,
							JDWebViewActivity.class);
					payAmountIntent.putExtra(
							"URL",
							BaseOperation.JDPAYURL
									+ baoDanTwoXSOpearation.mOrder
											.getOut_trade_no());
					payAmountIntent.putExtra("Title",
							getString(R.string.pay_title));
					payAmountIntent.putExtra("Lable",
							Type.JDPAYXXBAODAN.getValue());
					startActivity(payAmountIntent);
				} else if (mPayment.equals(Type.UNPAY.getValue())) {// 银联支付
					// Same page as the branch above, but built on BaseOperation.UNPAYURL with its
					// own title. Both pass Type.JDPAYXXBAODAN as "Lable", the value
					// onEventMainThread waits for.
					Intent payAmountIntent = new Intent(this,
							JDWebViewActivity.class);
					payAmountIntent.putExtra(
							"URL",
							BaseOperation.UNPAYURL
									+ baoDanTwoXSOpearation.mOrder
											.getOut_trade_no());
					payAmountIntent.putExtra("Title",
							getString(R.string.unpay_title));
					payAmountIntent.putExtra("Lable",
							Type.JDPAYXXBAODAN.getValue());
					startActivity(payAmountIntent);
				}
			}
		} else if (operation.getClass()
				.equals(BaoDanTwoXXOpearation.class)) {
			BaoDanTwoXXOpearation convertOper = (BaoDanTwoXXOpearation) operation;
			// The review-pending dialog appears only when the response carried an order.
			if (convertOper.mOrder != null) {
				showToastFinishDialog();
			}
		} else {
			// Any other operation class, including BaoDanTwoXSYuEPayOpearation, is treated as a
			// completed payment.
			showShortToast("支付成功");
			// Posting Type.USER notifies other subscribers before this screen closes.
			EventBus.getDefault().post(Type.USER.getValue());
			finish();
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are passed on only if the upload dialog was opened at least once.
		if (mUploadImgDialog != null) {
			mUploadImgDialog.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void getPhotoUrl(String url) {
		// BitmapFactory.decodeFile returns null for a file it cannot decode, which clears the
		// image; mPhotoUrl is set in every case.
		Bitmap bitmap = BitmapFactory.decodeFile(url);
		mIvPayPZ.setImageBitmap(bitmap);
		mPhotoUrl = url;
	}

	private void showToastFinishDialog() {

		mDialog = new Dialog(this, R.style.dialog_toast);
		mDialog.setContentView(R.layout.auth_shop_dialog);
		mDialog.show();
		TextView title = (TextView) mDialog.findViewById(R.id.tv_auth_shop);
		TextView content = (TextView) mDialog
				.findViewById(R.id.tv_auth_shop_content);
		content.setText("提交成功,请等待后台审核。");
		// Tapping the title view, not the content, dismisses the dialog, posts Type.USER and
		// closes the screen.
		title.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mDialog.dismiss();
				EventBus.getDefault().post(Type.USER.getValue());
				finish();
			}
		});
	}
}
