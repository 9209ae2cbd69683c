/*
 * Lets the user pay for a batch of orders whose number, amount and count arrive as intent extras,
 * with the amount shown read-only. The chosen payment mode is kept in mPayment and set in one of
 * three ways: the online dialog, the three image toggles, or the offline switch (Type.XXPAY),
 * which also needs a serial number and an uploaded voucher photo. sure() validates the inputs and
 * posts ShopXXOrderBaoDanOpearation. didSucceed then branches on the pay way echoed by that
 * operation: it finishes, opens a web payment page, or shows a confirmation dialog. A
 * JDPAYXXBAODAN event from EventBus closes the screen after re-broadcasting SHOPXXORDER so that
 * listeners can refresh.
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
import com.fenvizo.pay.operation.BaseOperation;
import com.fenvizo.pay.operation.ShopXXOrderBaoDanOpearation;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

import tools.ClearEditText;
import tools.RegexUtils;
import tools.UploadPhotoDialog;

/**
 * Implements UploadPhotoDialog.DialogClick so that the upload dialog can hand back the chosen
 * voucher image through getPhotoUrl.
 */
public class XXOrderBaoDanActivity extends BaseActivity implements
		UploadPhotoDialog.DialogClick {

	private static final String TAG = "PayShopDetailActivity";

	@ViewInject(R.id.tv_pay_shop_detail_name)
	private TextView mTvName;

	@ViewInject(R.id.tv_pay_shop_detail_shop_name)
	private TextView mTvShopName;

	@ViewInject(R.id.et_pay_account_money)
	private EditText mEtMoney;

	@ViewInject(R.id.et_pay_account_remark)
	private ClearEditText mEtRemark;

	@ViewInject(R.id.et_pay_account_ls)
	private ClearEditText mEtPayAccount;

	@ViewInject(R.id.img_choose_pay_account_quite_pay)
	private ImageView mIvQuitePay;

	@ViewInject(R.id.img_choose_pay_account_yibao_pay)
	private ImageView mIvYiBaoPay;

	@ViewInject(R.id.img_choose_pay_account_yue_pay)
	private ImageView mIvYuEPay;

	@ViewInject(R.id.iv_choose_pay_type_xs)
	private ImageView mIvPayXS;

	@ViewInject(R.id.iv_choose_pay_type_xx)
	private ImageView mIvPayXX;

	@ViewInject(R.id.iv_choose_pay_type_xx_pz)
	private ImageView mIvPayPZ;

	@ViewInject(R.id.llyt_pay_xx_shop_detail_xx)
	private LinearLayout mLlytXX;

	@ViewInject(R.id.llyt_choose_pay_way)
	private LinearLayout mLlytXS;

	@ViewInject(R.id.tv_choose_pay_way)
	private TextView mTvChoosePayWay;

	@ViewInject(R.id.btn_sure_pay_account)
	private Button mBtnSure;

	@ViewInject(R.id.et_pay_account_pwd)
	private ClearEditText mEtPayPwd;

	@ViewInject(R.id.llyt_pay_xx_pwd)
	private LinearLayout mLlytPwd;

	private Dialog mDialogPayWay;

	private Dialog mDialog;

	private UploadPhotoDialog mUploadImgDialog;

	private JSONObject mJsonObject;

	/**
	 * An empty string means no method has been chosen yet, and sure() rejects that. xianShang
	 * resets it to empty, and xianXia sets it to Type.XXPAY.
	 */
	private String mPayment = "";
	/**
	 * Comes from the "money" extra and can be null if the extra is missing; TextUtils.isEmpty in
	 * sure() treats null like empty.
	 */
	private String mMoneySX = "";
	private String remark = "";
	private String mXXLs = "";
	/**
	 * Local file path of the voucher image set by getPhotoUrl. sure() requires it only when
	 * mPayment is Type.XXPAY, otherwise it is sent as empty.
	 */
	private String mPhotoUrl = "";
	private String payPwd = "";
	private String mOrderNum = "";
	private String toastMsg;

	private ProgressDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_xx_shop_detail);
		// Injection must run before initViews, which dereferences the injected views; until then
		// every @ViewInject field is null.
		ViewUtils.inject(this);
		super.initBaseView();
		// Paired with unregister in onDestroy; while registered, every posted String reaches
		// onEventMainThread.
		EventBus.getDefault().register(this);
		initViews();
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setMessage("处理中，请稍候...");
		loadingDialog.setIndeterminate(true);
		loadingDialog.setCancelable(true);
		// The password row is shown for every mode because sure() demands a payment password
		// whatever mPayment is.
		mLlytPwd.setVisibility(View.VISIBLE);
		mBtnSure.setText("确认支付");
	}

	/**
	 * EventBus calls this on the main thread for each posted String. JDPAYXXBAODAN is the same
	 * value passed to JDWebViewActivity as its "Lable" extra in didSucceed, and on receiving it
	 * this screen re-posts SHOPXXORDER and closes.
	 */
	public void onEventMainThread(String operType) {
		if (operType.equals(Type.JDPAYXXBAODAN.getValue())) {
			EventBus.getDefault().post(Type.SHOPXXORDER.getValue());
			finish();
		}
	}

	private void initViews() {
		mTvTitle.setText(R.string.zz_xianxia_shop_platform);
		if (getIntent() != null) {
			mOrderNum = getIntent().getStringExtra("ordernum");
			mMoneySX = getIntent().getStringExtra("money");
			mTvName.setText("报单数量:" + getIntent().getStringExtra("size") + "单");
			mEtMoney.setText(mMoneySX);
			// The amount is locked, so sure() validates mMoneySX from the intent and never the
			// field's text.
			mEtMoney.setClickable(false);
			mEtMoney.setEnabled(false);
		}
		mIvPayPZ.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new dialog is built on each click and kept in the field so that
				// onActivityResult can forward picker results to the latest one.
				mUploadImgDialog = new UploadPhotoDialog(
						XXOrderBaoDanActivity.this, "logo");
				mUploadImgDialog.setDialogClick(XXOrderBaoDanActivity.this);
				mUploadImgDialog.show();
			}
		});
	}

	@OnClick(R.id.btn_pay_in_shop_detail)
	public void choosePayWay(View v) {
		showChoosePayWayDialog();
	}

	/**
	 * The dialog is rebuilt on each call. Each payment row stores its Type value in mPayment,
	 * updates the label and dismisses. The close icon only dismisses, so mPayment keeps its
	 * previous value.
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

		ivSkip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				mDialogPayWay.dismiss();
			}
		});

		llytYue.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				mDialogPayWay.dismiss();
				mPayment = Type.YUE.getValue();
				mTvChoosePayWay.setText(R.string.yuepay);
			}
		});

		llytWeiXin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				mDialogPayWay.dismiss();
				mPayment = Type.WeiXin.getValue();
				mTvChoosePayWay.setText(R.string.wxpay);
			}
		});

		llytJd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				mDialogPayWay.dismiss();
				// This row stores Type.Alipay's value, which didSucceed routes to the page at
				// BaseOperation.JDPAYURL.
				mPayment = Type.Alipay.getValue();
				mTvChoosePayWay.setText(R.string.alipay);
			}
		});

		llytUntion.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				mDialogPayWay.dismiss();
				mPayment = Type.UNPAY.getValue();
				mTvChoosePayWay.setText(R.string.unpay);
			}
		});
	}

	/**
	 * The checks run in order and the first failure shows a toast and stops: money present, money
	 * format, remark, payment chosen, then the offline-only serial and photo, then the password.
	 * For example, Type.XXPAY with a serial but no photo stops at the upload prompt before the
	 * password is checked.
	 */
	@OnClick(R.id.btn_sure_pay_account)
	public void sure(View v) {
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
			if (mPayment.equals(Type.XXPAY.getValue())) {
				if (TextUtils.isEmpty(mXXLs)) {
					mEtPayAccount.setShakeAnimation();
					showShortToast(R.string.input_pay_account);
					return;
				}
				if (TextUtils.isEmpty(mPhotoUrl)) {
					showShortToast("请点击上传支付凭证");
					return;
				}
			}

			if (TextUtils.isEmpty(payPwd)) {
				mEtPayPwd.setShakeAnimation();
				showShortToast(R.string.input_pay_pwd);
			} else {
				// The waiting dialog opened here is closed by dismissDialog at the start of
				// didSucceed.
				showWaitingDialog();
				ShopXXOrderBaoDanOpearation operation = new ShopXXOrderBaoDanOpearation(
						mPayment, mOrderNum, remark, mXXLs, mPhotoUrl, payPwd);
				operation.startPostRequest(this);
			}
		}
	}

	/**
	 * Works like a three-way radio group: each of these three handlers turns its own icon on and
	 * the other two off, and writes its mode into mPayment. This one stores Type.YUE, the "yibao"
	 * one stores Type.WeiXin and the "yue" one stores Type.Alipay.
	 */
	@OnClick(R.id.llyt_choose_pay_account_quite_pay)
	public void quaitePay(View v) {
		mPayment = Type.YUE.getValue();
		mIvQuitePay.setImageDrawable(getResources().getDrawable(
				R.drawable.consumer_list_voucher_on));
		mIvYiBaoPay.setImageDrawable(getResources().getDrawable(
				R.drawable.consumer_list_voucher_off));
		mIvYuEPay.setImageDrawable(getResources().getDrawable(
				R.drawable.consumer_list_voucher_off));

	}

	@OnClick(R.id.llyt_choose_pay_account_yibao_pay)
	public void yibsoPay(View v) {
		mPayment = Type.WeiXin.getValue();
		mIvQuitePay.setImageDrawable(getResources().getDrawable(
				R.drawable.consumer_list_voucher_off));
		mIvYiBaoPay.setImageDrawable(getResources().getDrawable(
				R.drawable.consumer_list_voucher_on));
		mIvYuEPay.setImageDrawable(getResources().getDrawable(
				R.drawable.consumer_list_voucher_off));
	}

	@OnClick(R.id.llyt_choose_pay_account_yue_pay)
	public void yuEPay(View v) {
		mPayment = Type.Alipay.getValue();
		mIvQuitePay.setImageDrawable(getResources().getDrawable(
				R.drawable.consumer_list_voucher_off));
		mIvYiBaoPay.setImageDrawable(getResources().getDrawable(
				R.drawable.consumer_list_voucher_off));
		mIvYuEPay.setImageDrawable(getResources().getDrawable(
				R.drawable.consumer_list_voucher_on));
	}

	/**
	 * Switches to online payment. mPayment is cleared so the user must pick a method in the dialog
	 * again, and the offline section is hidden.
	 */
	@OnClick(R.id.llyt_pay_way_choose_xianshang)
	public void xianShang(View v) {
		mBtnSure.setText("确认支付");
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
	 * Switches to offline payment. Setting Type.XXPAY here makes sure() demand the serial number
	 * and voucher photo.
	 */
	@OnClick(R.id.llyt_pay_way_choose_xianxia)
	public void xianXia(View v) {
		mBtnSure.setText("提交凭证");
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

	/**
	 * The class is matched exactly, so subclasses of ShopXXOrderBaoDanOpearation would not be
	 * handled. The branch uses the operation's own mPayWay, not the mPayment field.
	 */
	@Override
	public void didSucceed(BaseOperation operation) {
		dismissDialog();
		if (operation.getClass().equals(ShopXXOrderBaoDanOpearation.class)) {
			ShopXXOrderBaoDanOpearation baoDanOpearation = (ShopXXOrderBaoDanOpearation) operation;
			String payway = baoDanOpearation.mPayWay;
			if (payway.equals(Type.YUE.getValue())) {
				showShortToast("支付成功");
				EventBus.getDefault().post(Type.SHOPXXORDER.getValue());
				finish();
			} else if (payway.equals(Type.Alipay.getValue())) {
				// The URL is JDPAYURL with the order number appended directly and no separator;
				// for an order "A1" it ends in "A1". This screen stays open and waits for the
				// JDPAYXXBAODAN event.
				Intent pay = new Intent(this, JDWebViewActivity.class);
				pay.putExtra("URL", new StringBuilder().append(
						BaseOperation.JDPAYURL).append(
						baoDanOpearation.mOrderNum).toString());
				pay.putExtra("Title", getString(R.string.pay_title));
				pay.putExtra("Lable", Type.JDPAYXXBAODAN.getValue());
				startActivity(pay);
			} else if (payway.equals(Type.UNPAY.getValue())) {
				Intent pay = new Intent(this, JDWebViewActivity.class);
				pay.putExtra("URL", new StringBuilder().append(
						BaseOperation.UNPAYURL).append(
						baoDanOpearation.mOrderNum).toString());
				pay.putExtra("Title", getString(R.string.unpay_title));
				pay.putExtra("Lable", Type.JDPAYXXBAODAN.getValue());
				startActivity(pay);
			} else if (payway.equals(Type.WeiXin.getValue())) {
				payWeiXin(baoDanOpearation.mOrderNum, getString(R.string.wxpay));
			} else {
				// Any pay way that equals none of the four tested values reaches this confirmation
				// dialog.
				showToastFinishDialog();
			}
		}
	}

	private void payZfb(String orderNo) {
	}

	private void payWeiXin(String orderNo, String title) {
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Forwards camera or gallery results to the upload dialog. mUploadImgDialog stays null until
	 * the voucher image has been tapped at least once.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (mUploadImgDialog != null) {
			mUploadImgDialog.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void getPhotoUrl(String url) {
		// The url is treated as a local file path. If decodeFile cannot decode it, it returns null
		// and the preview is cleared, but mPhotoUrl is still stored.
		Bitmap bitmap = BitmapFactory.decodeFile(url);
		mIvPayPZ.setImageBitmap(bitmap);
		mPhotoUrl = url;
	}

	/**
	 * The title view acts as the confirm button. It posts SHOPXXORDER before finishing so that
	 * listeners refresh before this screen goes away.
	 */
	private void showToastFinishDialog() {
		mDialog = new Dialog(this, R.style.dialog_toast);
		mDialog.setContentView(R.layout.auth_shop_dialog);
		mDialog.show();
		TextView title = (TextView) mDialog.findViewById(R.id.tv_auth_shop);
		TextView content = (TextView) mDialog
				.findViewById(R.id.tv_auth_shop_content);
		content.setText("提交成功,请等待后台审核。");
		title.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				mDialog.dismiss();
				EventBus.getDefault().post(Type.SHOPXXORDER.getValue());
				finish();
			}
		});
	}
}
