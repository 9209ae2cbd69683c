/*
 * Shows a confirm-order screen and drives its payment. On creation it posts a
 * ConfirmOrderOperation for the intent's "id" and "isOrder" extras. When that succeeds, setData
 * fills in the address, the price and a goods list grouped by supplier. Confirming needs a
 * consignee id, then opens either the coupon password dialog (platform_self "1") or the pay-way
 * chooser, which leads to the pay-sure dialog. Both dialogs submit a ConfirmOrderPayOpearation
 * built from the shared fields mOrderId, mPayment, mConsigneeid, mContent, mIsOrder and the typed
 * password. The activity is registered on EventBus from onCreate until onDestroy.
 */
package com.fenvizo.pay.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvizo.ltw.R;
import com.fenvizo.pay.adapter.ChooseBnakNameAdapter;
import com.fenvizo.pay.adapter.CommonAdapter;
import com.fenvizo.pay.adapter.ViewHolder;
import com.fenvizo.pay.enums.Type;
import com.fenvizo.pay.operation.BaseOperation;
import com.fenvizo.pay.operation.ConfirmOrderOperation;
import com.fenvizo.pay.operation.ConfirmOrderPayOpearation;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import model.Address;
import model.Car;
import model.Goods;
import model.Order;

import tools.ClearEditText;
import tools.ImageUtils;
import tools.ListViewHeight;

/**
 * 确认订单
 * 
 */
public class ConfirmOrderActivity extends BaseActivity {

	/**
	 * Made unclickable in onCreate and clickable again only when setData runs after the order
	 * request succeeds.
	 */
	@ViewInject(R.id.btn_confirm)
	private Button mBtnConfirm;

	/**
	 * Its text is copied into mContent on each confirm press and sent with the payment request.
	 */
	@ViewInject(R.id.et_input_content)
	private EditText mEtContent;

	/**
	 * Filled-in address row, shown once an address is known; clicking it reopens the address
	 * chooser.
	 */
	@ViewInject(R.id.llyt_add_address_info)
	private LinearLayout mLlytAddAddress;
	/**
	 * Placeholder row shown while no address is known; clicking it opens the same chooser as the
	 * filled-in row.
	 */
	@ViewInject(R.id.llyt_add_info)
	private LinearLayout mLlytAddAddressNo;
	@ViewInject(R.id.llyt_order_bottom)
	private LinearLayout mLlytBottom;
	/**
	 * Holds one row per cart group (supplier), each with its goods views added inside.
	 */
	@ViewInject(R.id.lv_deliver_type)
	private ListView mLvGoods;

	private ListView mLvExpress;
	/**
	 * showExpressDialog maps a clicked position straight into the order's delivery_list, so
	 * mExpressNames must list names in the same order as that list.
	 */
	private ChooseBnakNameAdapter mExpressAdapter;

	private ArrayList<String> mExpressNames;
	private Dialog mExpressDialog;

	/**
	 * Null until ConfirmOrderOperation succeeds; sure() reads it after the consignee check.
	 */
	private Order mOrder;
	private Address mAddress;

	/**
	 * Set from the order's delivery_list when an entry is picked in the express dialog.
	 */
	private String mExpressId = "";
	/**
	 * Empty means no payment way chosen yet; each pay-way row and showCouponSureDialog set it, and
	 * didSucceed and the pay-sure dialog branch on it.
	 */
	private String mPayment = "";
	/**
	 * An empty value blocks confirm in sure(); it is filled by setData from the order or by
	 * onActivityResult from the chosen address.
	 */
	private String mConsigneeid = "";
	private String mOrderId = "";
	private String mIsOrder = "";
	/**
	 * Stays "0" until setData copies account_money into it; both confirm dialogs display it.
	 */
	private String mMoney = "0";
	private String mContent = "";

	private BaseAdapter mBaseAdapter;

	@ViewInject(R.id.tv_order_user)
	private TextView mTvAdUser;

	@ViewInject(R.id.tv_order_phone)
	private TextView mTvAdPhone;

	@ViewInject(R.id.tv_order_detail_address)
	private TextView mTvAdDetail;

	@ViewInject(R.id.llyt_confirm_order_pay_way)
	private LinearLayout mLlytPayWay;

	@ViewInject(R.id.tv_choose_pay_way)
	private TextView mTvPayWay;

	/**
	 * Rebuilt on every showChoosePayWayDialog call, unlike the pay-sure and coupon dialogs, which
	 * are built once in onCreate and reused.
	 */
	private Dialog mDialogPayWay;

	private Dialog mDialogPaySure;

	private Dialog mDialogCouponSure;

	@ViewInject(R.id.llyt_confirm_order_phone)
	private LinearLayout mLlytPhone;

	@ViewInject(R.id.tv_confirm_order_phone)
	private TextView mTvPhone;

	@ViewInject(R.id.tv_goods_price)
	private TextView mTvPrice;

	@ViewInject(R.id.tv_choose_send_way)
	private TextView mTvSendWay;

	@ViewInject(R.id.et_input_order_paypwd)
	private EditText mEtPayPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before ViewUtils.inject, so the @ViewInject fields can find their
		// views.
		setContentView(R.layout.confirm_order);
		ViewUtils.inject(this);
		super.initBaseView();

		// Keeps confirm inert until the order data has been loaded.
		mBtnConfirm.setClickable(false);
		// Registration lets onEventMainThread receive posted strings; onDestroy undoes it.
		EventBus.getDefault().register(this);
		mExpressNames = new ArrayList<String>();
		mExpressDialog = new Dialog(this, R.style.dialog_toast);
		mExpressDialog.setContentView(R.layout.choose_bank_dialog);
		mExpressDialog.setCanceledOnTouchOutside(true);
		mExpressDialog.setCancelable(true);
		mLvExpress = (ListView) mExpressDialog.findViewById(R.id.lv_list);
		mExpressAdapter = new ChooseBnakNameAdapter(this, mExpressNames);
		mLvExpress.setAdapter(mExpressAdapter);

		if (getIntent() != null) {
			showWaitingDialog();
			mOrderId = getIntent().getStringExtra("id");
			mIsOrder = getIntent().getStringExtra("isOrder");
			// The same mOrderId and mIsOrder are reused later in the payment request; the result
			// comes back through didSucceed.
			ConfirmOrderOperation operation = new ConfirmOrderOperation(mOrderId, mIsOrder);
			operation.startPostRequest(this);
		}

		// Both confirm dialogs are created once here; their child views are looked up again and
		// their listeners replaced on every show.
		mDialogPaySure = new Dialog(this, R.style.dialog_toast);
		mDialogPaySure.setContentView(R.layout.action_choose_pay_pwd_dialog);

		mDialogCouponSure = new Dialog(this, R.style.dialog_toast);
		mDialogCouponSure.setContentView(R.layout.coupon_choose_pay_pwd_dialog);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Receives strings posted on EventBus. The JDRECHARGE value is the same one passed as "Lable"
	 * to the pay web view; on receiving it, this re-posts ShopCar and closes the screen.
	 */
	public void onEventMainThread(String operType) {
		if (operType.equals(Type.JDRECHARGE.getValue())) {
			EventBus.getDefault().post(Type.ShopCar.getValue());
			finish();
		}
	}

	@OnClick(R.id.llyt_add_info)
	public void chooseAddress(View v) {
		Intent intent = new Intent(this, MyAddressActivity.class);
		intent.putExtra("lable", "Choose");
		// Request code 10 is not checked in onActivityResult, so any OK result carrying "relust" =
		// "success" updates the address.
		startActivityForResult(intent, 10);
	}

	@OnClick(R.id.llyt_add_address_info)
	public void chooseAddressTwo(View v) {
		Intent intent = new Intent(this, MyAddressActivity.class);
		intent.putExtra("lable", "Choose");
		startActivityForResult(intent, 10);
	}

	@OnClick(R.id.llyt_confirm_order_pay_way)
	public void choosePayWay(View v) {
		showChoosePayWayDialog();
	}

	@OnClick(R.id.btn_confirm)
	public void sure(View v) {
		mContent = mEtContent.getText().toString();

		if (TextUtils.isEmpty(mConsigneeid)) {
			showShortToast("请选择收货地址");
		} else if (mOrder.getPlatform_self() != null && mOrder.getPlatform_self().equals("1")) {
			showCouponSureDialog();
		} else {
			showChoosePayWayDialog();
		}
	}

	private void setData() {
		// Runs before the null check, so confirm becomes clickable even when no order came back.
		mBtnConfirm.setClickable(true);
		if (mOrder != null) {
			mLlytBottom.setVisibility(View.VISIBLE);
			mTvTitle.setText("确认订单");
			mTvSendWay.setText("到店消费");

			// The placeholder is shown first and swapped for the filled-in row only when the order
			// carries a consignee with an id.
			mLlytAddAddressNo.setVisibility(View.VISIBLE);
			if (mOrder.getConsignee_info() != null && mOrder.getConsignee_info().getId() != null) {
				mAddress = mOrder.getConsignee_info();
				mConsigneeid = mAddress.getId();
				mTvAdUser.setText("联系人: " + mAddress.getConsignee());
				mTvAdPhone.setText(mAddress.getMobile());
				// For example, province "A", city "B", country "C" and address "D" give "A,B,C D".
				mTvAdDetail.setText(mAddress.getProvince() + "," + mAddress.getCity() + "," + mAddress.getCountry()
						+ " " + mAddress.getAddress());
				mLlytAddAddress.setVisibility(View.VISIBLE);
				mLlytAddAddressNo.setVisibility(View.GONE);
			} else {
				mLlytAddAddress.setVisibility(View.GONE);
				mLlytAddAddressNo.setVisibility(View.VISIBLE);
			}

			mMoney = mOrder.getAccount_money();
			// Coupon orders show the amount followed by the coupon word, for example "30精品券";
			// other orders show "￥30".
			if (mOrder.getPlatform_self() != null && mOrder.getPlatform_self().equals("1")) {
				mTvPrice.setText(mOrder.getAccount_money() + "精品券");
			} else {
				mTvPrice.setText("￥" + mOrder.getAccount_money());
			}

			initListAdapter();
		}
	}

	/**
	 * Builds a CommonAdapter over the order's cart groups. Each row shows the supplier name and
	 * one inflated goods view per item, with icon, name, "X" plus the quantity, and the total
	 * price.
	 */
	private void initListAdapter() {
		mBaseAdapter = new CommonAdapter<Car>(this, mOrder.getCart_list_group(), R.layout.item_confirm_order_list) {

			@Override
			public void convert(ViewHolder helper, Car item) {

				helper.setText(R.id.tv_order_shop_name, item.getSupplier());
				LinearLayout llytContent = (LinearLayout) helper.getView(R.id.llyt_order_content);
				// Rows may be recycled, so old goods views are cleared first; without this, goods
				// would pile up across rebinds.
				llytContent.removeAllViews();
				for (int i = 0; i < item.getGoods_list().size(); i++) {

					Goods goods = item.getGoods_list().get(i);
					View goodsView = LayoutInflater.from(ConfirmOrderActivity.this).inflate(R.layout.item_order_goods, null);
					ImageView imageView = (ImageView) goodsView.findViewById(R.id.iv_item_order_goods_pic);
					if (goods.getIcon() != null && !goods.getIcon().equals("")) {
						ImageUtils.imgLoader(mContext).displayImage(goods.getIcon(), imageView, ImageUtils.options);
					} else {
						imageView.setImageResource(R.drawable.moren_one);
					}
					TextView tvName = (TextView) goodsView.findViewById(R.id.tv_item_order_goods_name);
					TextView tvPrice = (TextView) goodsView.findViewById(R.id.tv_item_order_goods_price);
					TextView tvNum = (TextView) goodsView.findViewById(R.id.tv_item_order_goods_num);

					ImageView ivCoupon = (ImageView) goodsView.findViewById(R.id.iv_order_coupon);
					tvName.setText(goods.getName());
					tvNum.setText("X" + goods.getNumber());

					// Coupon orders show the bare total with the coupon icon; other orders show
					// "￥" plus the total and hide the icon.
					if (mOrder.getPlatform_self() != null && mOrder.getPlatform_self().equals("1")) {
						tvPrice.setText(goods.getTotal_price());
						ivCoupon.setVisibility(View.VISIBLE);
					} else {
						tvPrice.setText("￥" + goods.getTotal_price());
						ivCoupon.setVisibility(View.GONE);
					}

					llytContent.addView(goodsView);
				}
			}
		};
		mLvGoods.setVisibility(View.VISIBLE);
		mLvGoods.setDivider(new ColorDrawable(getResources().getColor(R.color.lightgrey)));
		mLvGoods.setDividerHeight(0);

		mLvGoods.setAdapter(mBaseAdapter);
		// Sizes the list view from its children after the adapter is set, so every group is
		// measured.
		ListViewHeight.setListViewHeightBasedOnChildren(mLvGoods);
	}

	@Override
	public void didSucceed(BaseOperation operation) {
		super.dismissDialog();
		if (operation.getClass().equals(ConfirmOrderOperation.class)) {
			ConfirmOrderOperation mConfirmOrderOperation = (ConfirmOrderOperation) operation;
			mOrder = mConfirmOrderOperation.mOrder;
			setData();
		} else if (operation.getClass().equals(ConfirmOrderPayOpearation.class)) {
			ConfirmOrderPayOpearation payOperation = (ConfirmOrderPayOpearation) operation;
			// ShopCar is posted for every successful payment before the branching on mPayment.
			EventBus.getDefault().post(Type.ShopCar.getValue());
			// Alipay and UNPAY open a web view at the base URL joined with the returned order
			// number. XXGoodsPAY and YUE show a toast and close. Any other value, such as WeiXin,
			// leaves the screen open.
			if (mPayment.equals(Type.Alipay.getValue())) {
				Intent pay = new Intent(this, JDWebViewActivity.class);
				pay.putExtra("URL", BaseOperation.JDPAYURL + payOperation.mOrderNum);
				pay.putExtra("Title", getString(R.string.pay_title));
				pay.putExtra("Lable", Type.JDRECHARGE.getValue());
				startActivity(pay);
			} else if (mPayment.equals(Type.UNPAY.getValue())) {
				Intent pay = new Intent(this, JDWebViewActivity.class);
				pay.putExtra("URL", BaseOperation.UNPAYURL + payOperation.mOrderNum);
				pay.putExtra("Title", getString(R.string.unpay_title));
				pay.putExtra("Lable", Type.JDRECHARGE.getValue());
				startActivity(pay);
			} else if (mPayment.equals(Type.XXGoodsPAY.getValue())) {
				showShortToast("提交成功");
				finish();
			} else if (mPayment.equals(Type.YUE.getValue())) {
				showShortToast("支付成功");
				finish();
			}

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Requires RESULT_OK plus a "relust" extra equal to "success"; only then are the address
		// fields and mConsigneeid replaced.
		if (data != null && resultCode == RESULT_OK) {
			if (data.getStringExtra("relust").equals("success")) {
				mAddress = (Address) data.getSerializableExtra("address");
				mTvAdUser.setText("联系人: " + mAddress.getConsignee());
				mTvAdPhone.setText(mAddress.getMobile());
				mTvAdDetail.setText(mAddress.getProvince() + "," + mAddress.getCity() + "," + mAddress.getCountry()
						+ " " + mAddress.getAddress());
				mLlytAddAddress.setVisibility(View.VISIBLE);
				mLlytAddAddressNo.setVisibility(View.GONE);
				mConsigneeid = mAddress.getId();
			}
		}
	}

	@SuppressWarnings("unused")
	private void showExpressDialog() {
		// The click listener is set again on each show. It highlights the picked row, copies that
		// delivery entry's name and id, and closes the dialog.
		mExpressDialog.show();
		mLvExpress.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				mExpressAdapter.setSelectedPosition(arg2);
				mExpressAdapter.notifyDataSetChanged();
				mTvSendWay.setText(mOrder.getDelivery_list().get(arg2).getName());
				mExpressId = mOrder.getDelivery_list().get(arg2).getId();
				mExpressDialog.dismiss();
			}
		});
	}

	private void showChoosePayWayDialog() {
		// A fresh dialog is inflated on each call. The offline row is forced visible and the JD
		// row hidden, so its Alipay handler cannot be reached from this layout.
		mDialogPayWay = new Dialog(this, R.style.dialog_toast);
		mDialogPayWay.setContentView(R.layout.action_choose_pay_dialog);
		mDialogPayWay.show();
		ImageView ivSkip = (ImageView) mDialogPayWay.findViewById(R.id.iv_choose_pay_way_skip);
		LinearLayout llytYue = (LinearLayout) mDialogPayWay.findViewById(R.id.llyt_pay_way_dialog_yue);
		LinearLayout llytWeiXin = (LinearLayout) mDialogPayWay.findViewById(R.id.llyt_pay_way_dialog_weixin);
		LinearLayout llytJd = (LinearLayout) mDialogPayWay.findViewById(R.id.llyt_pay_way_dialog_jd);

		LinearLayout llytUntion = (LinearLayout) mDialogPayWay.findViewById(R.id.llyt_pay_way_dialog_unionpay);

		LinearLayout llytXX = (LinearLayout) mDialogPayWay.findViewById(R.id.llyt_pay_way_dialog_xx);
		llytXX.setVisibility(View.VISIBLE);
		llytJd.setVisibility(View.GONE);

		ivSkip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mDialogPayWay.dismiss();
			}
		});

		// Each row follows the same steps: dismiss the chooser, record the payment value, show its
		// label, then open the pay-sure dialog.
		llytYue.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mDialogPayWay.dismiss();
				mPayment = Type.YUE.getValue();
				mTvPayWay.setText(R.string.yuepay);
				showPaySureDialog();
			}
		});

		llytWeiXin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mDialogPayWay.dismiss();
				mPayment = Type.WeiXin.getValue();
				mTvPayWay.setText(R.string.wxpay);
				showPaySureDialog();
			}
		});

		llytJd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mDialogPayWay.dismiss();
				mPayment = Type.Alipay.getValue();
				mTvPayWay.setText(R.string.alipay);
				showPaySureDialog();
			}
		});
		llytUntion.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mDialogPayWay.dismiss();
				mPayment = Type.UNPAY.getValue();
				mTvPayWay.setText(R.string.unpay);
				showPaySureDialog();
			}
		});
		llytXX.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mDialogPayWay.dismiss();
				mPayment = Type.XXGoodsPAY.getValue();
				mTvPayWay.setText(R.string.xxpay);
				showPaySureDialog();
			}
		});
	}

	private void showPaySureDialog() {

		// The reused dialog is shown first, then its views are looked up and rebound for the
		// current mPayment.
		mDialogPaySure.show();
		LinearLayout llytSkip = (LinearLayout) mDialogPaySure.findViewById(R.id.llyt_choose_pay_way_skip);
		LinearLayout llytPwd = (LinearLayout) mDialogPaySure.findViewById(R.id.llyt_vip_pay_pwd);
		TextView tvMoney = (TextView) mDialogPaySure.findViewById(R.id.tv_dialog_money);
		ImageView ivWay = (ImageView) mDialogPaySure.findViewById(R.id.iv_dialog_way_pic);
		TextView tvWay = (TextView) mDialogPaySure.findViewById(R.id.tv_dialog_way_name);
		final ClearEditText etPwd = (ClearEditText) mDialogPaySure.findViewById(R.id.et_vip_pay_pwd);
		TextView tvSure = (TextView) mDialogPaySure.findViewById(R.id.tv_dialog_sure);
		final LinearLayout llytYue = (LinearLayout) mDialogPaySure.findViewById(R.id.llyt_pay_way_dialog_yue);

		// The icon and password row are made visible again on each show, because an Alipay or
		// UNPAY visit hides the password row on this shared dialog.
		ivWay.setVisibility(View.VISIBLE);
		llytPwd.setVisibility(View.VISIBLE);
		if (mPayment.equals(Type.YUE.getValue())) {
			ivWay.setImageResource(R.drawable.dialog_yue);
			tvWay.setText(R.string.yuepay);
		} else if (mPayment.equals(Type.Alipay.getValue())) {
			llytPwd.setVisibility(View.GONE);
			ivWay.setImageResource(R.drawable.dialog_jd);
			tvWay.setText(R.string.alipay);
		} else if (mPayment.equals(Type.UNPAY.getValue())) {
			llytPwd.setVisibility(View.GONE);
			ivWay.setImageResource(R.drawable.dialog_untion);
			tvWay.setText(R.string.unpay);
		} else if (mPayment.equals(Type.XXGoodsPAY.getValue())) {
			ivWay.setImageResource(R.drawable.xianxia_pic);
			tvWay.setText(R.string.xxpay);
		}

		// For example, an account_money of "30" shows "30" here, with no currency sign.
		tvMoney.setText(mMoney);

		// Inside this dialog, the balance row goes back to the pay-way chooser rather than paying.
		llytYue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mDialogPaySure.dismiss();
				showChoosePayWayDialog();
			}
		});

		// Closing also clears the password, so it does not carry over to the next show.
		llytSkip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mDialogPaySure.dismiss();
				etPwd.setText("");
			}

		});

		tvSure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// A password is required only for YUE and XXGoodsPAY; other ways send whatever was
				// typed, possibly empty.
				String payPwd = etPwd.getText().toString();
				if (mPayment.equals("")) {
					showShortToast(R.string.choose_pay_way);
				} else if (mPayment.equals(Type.YUE.getValue()) && TextUtils.isEmpty(payPwd)) {
					etPwd.setShakeAnimation();
					showShortToast(R.string.input_pay_pwd);
				} else if (mPayment.equals(Type.XXGoodsPAY.getValue()) && TextUtils.isEmpty(payPwd)) {
					etPwd.setShakeAnimation();
					showShortToast(R.string.input_pay_pwd);
				} else {

					// payPwd was read before the field is cleared, so the request still carries
					// the typed password.
					showWaitingDialog();
					mDialogPaySure.dismiss();
					etPwd.setText("");

					ConfirmOrderPayOpearation operation = new ConfirmOrderPayOpearation(mOrderId, mPayment,
							mConsigneeid, mContent, mIsOrder, payPwd);
					operation.startPostRequest(ConfirmOrderActivity.this);
				}
			}
		});
	}

	private void showCouponSureDialog() {

		// Forcing YUE means the empty-payment check below never trips, so a password is always
		// required here.
		mPayment = Type.YUE.getValue();
		mDialogCouponSure.show();
		LinearLayout llytSkip = (LinearLayout) mDialogCouponSure.findViewById(R.id.llyt_choose_pay_way_skip);

		TextView tvMoney = (TextView) mDialogCouponSure.findViewById(R.id.tv_dialog_money);

		final ClearEditText etPwd = (ClearEditText) mDialogCouponSure.findViewById(R.id.et_vip_pay_pwd);
		TextView tvSure = (TextView) mDialogCouponSure.findViewById(R.id.tv_dialog_sure);

		// Shows the same mMoney value as the pay-sure dialog, with no coupon suffix.
		tvMoney.setText(mMoney);

		llytSkip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mDialogCouponSure.dismiss();
				etPwd.setText("");
			}

		});

		tvSure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				String payPwd = etPwd.getText().toString();
				if (mPayment.equals("")) {
					showShortToast(R.string.choose_pay_way);
				} else if (mPayment.equals(Type.YUE.getValue()) && TextUtils.isEmpty(payPwd)) {
					etPwd.setShakeAnimation();
					showShortToast(R.string.input_pay_pwd);
				} else {

					// On success, didSucceed takes the YUE branch: it shows the "支付成功" (payment
					// succeeded) toast and closes the screen.
					showWaitingDialog();
					mDialogCouponSure.dismiss();
					etPwd.setText("");

					ConfirmOrderPayOpearation operation = new ConfirmOrderPayOpearation(mOrderId, mPayment,
							mConsigneeid, mContent, mIsOrder, payPwd);
					operation.startPostRequest(ConfirmOrderActivity.this);
				}
			}
		});
	}
}
