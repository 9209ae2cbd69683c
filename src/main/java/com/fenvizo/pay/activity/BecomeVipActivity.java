/*
 * Runs the screen where a user upgrades to one of two paid levels, "vip" or "gold", after
 * accepting an agreement. Prices are shown from a cached Result at once and then refreshed from
 * the server; setVIPInfol fills the prices and sets the isPay flag. Picking a level stores mMoney
 * and mLevel and opens the payment-way dialog, which sets mPayment and opens the password dialog.
 * The password dialog either pays from balance through VipOpearation or creates an order through
 * AlipayOpearation. didSucceed routes each finished request by its exact class, and EventBus
 * messages close the screen once payment completes.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.encrypt.MD5;
import com.fenvizo.ltw.R;
import com.fenvizo.pay.enums.Type;
import com.fenvizo.pay.operation.AlipayOpearation;
import com.fenvizo.pay.operation.BaseOperation;
import com.fenvizo.pay.operation.VIPInfolOperation;
import com.fenvizo.pay.operation.VipOpearation;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import model.Result;
import model.User;

import tools.ACache;
import tools.ClearEditText;
import tools.OftenUseTools;

/**
 * mDialogPaySure is built once in onCreate and must exist before showPaySureDialog runs; the other
 * dialogs are rebuilt each time they open.
 */
public class BecomeVipActivity extends BaseActivity {
	private static final String TAG = "PayAccountActivity";
	private ProgressDialog loadingDialog;
	private Dialog mDialogGold;
	private Dialog mDialogPayWay;
	private Dialog mDialogPaySure;
	private Dialog mDialogToast;
	/**
	 * Stays false until setVIPInfol sees a token that matches the prices; while false, the confirm
	 * button refuses to pay.
	 */
	private boolean isPay;
	@ViewInject(R.id.iv_sjxy)
	private ImageView mIvXieYiSeleted;
	private String toastMsg;
	// 支付方式
	private String mPayment = "";
	private String mMemo = "";
	private String mMoney = "";
	/**
	 * Holds "vip" or "gold" once a level row is tapped, and "" before that; the confirm button
	 * checks for "".
	 */
	private String mLevel = "";
	private String mVipMoney="";
	private String mGoldMoney="";
	/**
	 * The Result is cached under the key "VIPResult" so prices can be shown before the network
	 * reply arrives.
	 */
	private ACache mACache = null;
	private Result mResult = null;
	@ViewInject(R.id.rlyt_vip_bg)
	private RelativeLayout mRlytVIPBg;
	
	@ViewInject(R.id.tv_become_vip)
	private TextView mTvVIPMoney;
	@ViewInject(R.id.tv_become_gold)
	private TextView mTvGoldMoney;
	@ViewInject(R.id.tv_choose_pay_way)
	private TextView mTvChoosePayWay;
	
	@ViewInject(R.id.tv_user_open_vip)
	private TextView mtVIPMoney;
	@ViewInject(R.id.tv_user_open_gold)
	private TextView mtvGoldMoney;
	//是否选择协议
	private boolean isSeletedXieYi = true;
	//切换是否同意协议
	@OnClick(R.id.rlyt_bottom)
	public void chooseXieYi(View v){
		// Toggles the agreement flag and its icon together; vipMoney and jinzhuan refuse to
		// continue while the flag is false.
		if(isSeletedXieYi){
			mIvXieYiSeleted.setImageResource(R.drawable.sj_off);
			isSeletedXieYi = false;
		}else{
			mIvXieYiSeleted.setImageResource(R.drawable.sj_on);
			isSeletedXieYi = true;
		}
	}
	
	
	
	// 开启选择支付方式
		@OnClick(R.id.rlyt_choose_pay_way)
		public void choosePayWay(View v) {
			showChoosePayWayDialog();
		}

		// 开启选择支付方式Dialog
		private void showChoosePayWayDialog() {
			// A new Dialog is built on every call, so the listeners below are bound to fresh views
			// each time.
			mDialogPayWay = new Dialog(this, R.style.dialog_toast);
			mDialogPayWay.setContentView(R.layout.action_choose_pay_vip_dialog);
			mDialogPayWay.show();
			// 相关定义变量
			LinearLayout llytSkip = (LinearLayout) mDialogPayWay
					.findViewById(R.id.llyt_choose_pay_way_skip);
			LinearLayout llytYue = (LinearLayout) mDialogPayWay
					.findViewById(R.id.llyt_pay_way_dialog_yue);
			LinearLayout llytWeiXin = (LinearLayout) mDialogPayWay
					.findViewById(R.id.llyt_pay_way_dialog_weixin);
			LinearLayout llytJd = (LinearLayout) mDialogPayWay
					.findViewById(R.id.llyt_pay_way_dialog_jd);
			LinearLayout llytUntion = (LinearLayout) mDialogPayWay
					.findViewById(R.id.llyt_pay_way_dialog_unionpay);
			// 展示价格
			TextView tvMoney = (TextView) mDialogPayWay
					.findViewById(R.id.tv_dialog_money);
			
			TextView tvTitle = (TextView) mDialogPayWay
					.findViewById(R.id.tv_dialog_shengji);
			tvMoney.setText(mMoney);
			// Any level other than "vip", including "", gets the salesman upgrade title.
			if(mLevel.equals("vip")){
				tvTitle.setText("升级VIP会员");
			}else{
				tvTitle.setText("升级业务员");
			}
			
			// 选择支付方式action
			llytSkip.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					mDialogPayWay.dismiss();
				}
			});
			// 选择支付方式action
			llytYue.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					mDialogPayWay.dismiss();
					mPayment = Type.YUE.getValue();
					showPaySureDialog();
				}
			});
			llytWeiXin.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					mDialogPayWay.dismiss();
					mPayment = Type.WeiXin.getValue();
					showPaySureDialog();

				}
			});
			// 选择支付方式action
			llytJd.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					mDialogPayWay.dismiss();
					// The JD row records the Alipay type, and didSucceed sends that type to the
					// JDPAYURL web page.
					mPayment = Type.Alipay.getValue();
					showPaySureDialog();
				}
			});
			// 选择支付方式action
			llytUntion.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					mDialogPayWay.dismiss();
					mPayment = Type.UNPAY.getValue();
					showPaySureDialog();
				}	
			});
		}

		// PaySure
		private void showPaySureDialog() {
			// The same dialog instance is reused, so text typed into the password field stays
			// there until the close row clears it. Each call replaces the click listeners instead
			// of adding to them.
			mDialogPaySure.show();
			// 相关定义变量
			LinearLayout llytSkip = (LinearLayout) mDialogPaySure
					.findViewById(R.id.llyt_choose_pay_way_skip);
			// 展示价格
			TextView tvMoney = (TextView) mDialogPaySure
					.findViewById(R.id.tv_dialog_money);
			// 升级等级名称
			TextView tvTitle = (TextView) mDialogPaySure
					.findViewById(R.id.tv_dialog_shengji);
			ImageView ivWay = (ImageView) mDialogPaySure
					.findViewById(R.id.iv_dialog_way_pic);
			// 支付方式名称
			TextView tvWay = (TextView) mDialogPaySure
					.findViewById(R.id.tv_dialog_way_name);
			final ClearEditText etPwd = (ClearEditText) mDialogPaySure
					.findViewById(R.id.et_vip_pay_pwd);
			TextView tvSure = (TextView) mDialogPaySure
					.findViewById(R.id.tv_dialog_sure);
			LinearLayout llytYue = (LinearLayout) mDialogPaySure
					.findViewById(R.id.llyt_pay_way_dialog_yue);
			// Any payment other than balance or Alipay, WeiXin included, shows the union-pay icon
			// and name.
			if (mPayment.equals(Type.YUE.getValue())) {
				ivWay.setImageResource(R.drawable.dialog_yue);
				tvWay.setText(R.string.yuepay);
			} else if(mPayment.equals(Type.Alipay.getValue())) {
				ivWay.setImageResource(R.drawable.dialog_jd);
				tvWay.setText(R.string.alipay);
			} else {
					ivWay.setImageResource(R.drawable.dialog_untion);
					tvWay.setText(R.string.unpay);
			}
			

			// 展示价格
			tvMoney.setText(mMoney);
			// 选择等级名称
			if(mLevel.equals("vip")){
				tvTitle.setText("升级VIP会员");
			}else{
				tvTitle.setText("升级业务员");
			}
			// 重新选择支付方式
			llytYue.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					mDialogPaySure.dismiss();
					showChoosePayWayDialog();
				}
			});

			// 关闭并清空支付密码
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
					String payPwd = etPwd.getText().toString();
					// Checks run in order: level, payment way, password, then the isPay flag; only
					// the first one that fails shows its message.
					if (mLevel.equals("")) {
						showShortToast("请选择会员等级");
					} else if (mPayment.equals("")) {
						showShortToast(R.string.choose_pay_way);
					} else if (TextUtils.isEmpty(payPwd)) {
						etPwd.setShakeAnimation();
						showShortToast(R.string.input_pay_pwd);
					}else if(!isPay){
						showShortToast("非法操作,无法支付");
					}else {
						// 显示等待框
						showWaitingDialog();
						// Balance pays directly in one request. Every other way first creates an
						// order whose trade number didSucceed uses. The two constructors take
						// money and password in a different order.
						if (mPayment.equals(Type.YUE.getValue())) {
							VipOpearation operation = new VipOpearation(mPayment,
									payPwd, mMoney, mLevel, "", "");
							operation.startPostRequest(BecomeVipActivity.this);
						}else {
							AlipayOpearation alipayOpearation = new AlipayOpearation(
									mPayment, mMoney, payPwd,mLevel,"", "","");
							alipayOpearation.startPostRequest(BecomeVipActivity.this);
						}
					}
				}
			});
		}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vip_two);
		ViewUtils.inject(this);
		initBaseView();
		// Registered here and unregistered in onDestroy, so onEventMainThread only receives events
		// while the activity exists.
		EventBus.getDefault().register(this);
		int width = OftenUseTools.getDeviceWidth(this);
		// The banner height is 90% of the screen width, truncated; for example, a width of 1080
		// gives 972.
		int heigth = (int) (width*0.9);
		mRlytVIPBg.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, heigth));
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setMessage("处理中，请稍候...");
		loadingDialog.setIndeterminate(true);
		loadingDialog.setCancelable(true);
		// The price rows stay unclickable until setVIPInfol has filled real prices.
		mtVIPMoney.setClickable(false);
		mtvGoldMoney.setClickable(false);
		mACache = ACache.get(this);
		mResult = (Result) mACache.getAsObject("VIPResult");
		if (mResult != null) {
			setVIPInfol(mResult);
		} else {
			// With no cached Result, the waiting dialog covers the screen until didSucceed
			// dismisses it.
			showWaitingDialog();
		}
		// The prices are always fetched again, even when the cache was shown, so a stale cached
		// price gets replaced.
		getVIPInfol();

		mDialogPaySure = new Dialog(this, R.style.dialog_toast);
		mDialogPaySure.setContentView(R.layout.action_choose_pay_pwd_dialog);
		mLinearRigthHeadView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The upgrade intro opens only when the current user's text is neither null nor
				// empty.
				if(User.getCurrentUser().getAux_upgrade()!= null  && !User.getCurrentUser().getAux_upgrade().equals("")){
					showToastDialog("升级介绍", User.getCurrentUser().getAux_upgrade());
				}
			}
		});
	}
	/**
	 * The payment web pages are launched with the JDVIP label. When that string event arrives, the
	 * user screen is told to refresh and this screen closes.
	 */
	public void onEventMainThread(String operType){
		if(operType.equals(Type.JDVIP.getValue())){
			EventBus.getDefault().post(Type.USER.getValue());
			finish();
		}
	}
	
	private void getVIPInfol() {
		VIPInfolOperation vipInfolOperation = new VIPInfolOperation();
		vipInfolOperation.startPostRequest(BecomeVipActivity.this);

	}
	private void setVIPInfol(Result result){
		// The two price strings are concatenated with a fixed suffix, hashed, and compared with
		// the server token. If either price differs from what the token was made from, isPay
		// becomes false.
		String check = result.getUpvip()+result.getUpgold()+"wyjzlnmlm";
		if(MD5.a(check).equals(result.getToken())){
			isPay = true;
		}else{
			isPay =false;
		}
		mtVIPMoney.setClickable(true);
		mtvGoldMoney.setClickable(true);
		// These stored prices, not the label text, are what vipMoney and jinzhuan copy into
		// mMoney.
		mVipMoney = result.getUpvip();
		mGoldMoney = result.getUpgold();
		mTvVIPMoney.setText(result.getUpvip());
		mTvGoldMoney.setText(result.getUpgold());
	}
	@OnClick(R.id.rlyt_protocol_help)
	public void protocal(View v) {
		Intent help = new Intent(this, WebViewActivity.class);
		// Opens help page type 3 on the server base URL in the in-app web view.
		help.putExtra("URL", BaseOperation.URL+"/wap/index.php?ctl=gethelp&type=3");
		help.putExtra("Title", getString(R.string.protocol_info));
		startActivity(help);

	}
	// 会员
	@OnClick(R.id.rlyt_vip_money)
	public void vipMoney(View v) {
		if (!isSeletedXieYi) {
			showShortToast(R.string.check_protocol_info);
		} else {
			// The price stays "" if the info request has not finished, which is what the dialogs
			// would show.
			mMoney = mVipMoney;
			mLevel = "vip";
			showChoosePayWayDialog();
		}
	}

	// 金钻
	@OnClick(R.id.rlyt_gold_money)
	public void jinzhuan(View v) {
		if (!isSeletedXieYi) {
			showShortToast(R.string.check_protocol_info);
		} else {
			mMoney = mGoldMoney;
			mLevel = "gold";
			showChoosePayWayDialog();
		}
	}

	private void payUN(String orderNo, String title) {
		float money = Float.valueOf(mMoney);
		Integer.valueOf((int) (money * 100)).intValue();
		
		loadingDialog.show();

		Map<String, String> data = new HashMap<String, String>();
		data.put("客户端", "安卓UNPay");

	}

	/**
	 * 回调
	 */
	@Override
	public void didSucceed(BaseOperation operation) {
		// Dismisses the waiting dialog first, so every kind of reply ends the wait.
		dismissDialog();
		// The match is on the exact class, so a subclass of any of these operations would fall
		// through every branch.
		if (operation.getClass().equals(VipOpearation.class)) {
			if (mDialogPaySure != null && mDialogPaySure.isShowing()) {
				mDialogPaySure.dismiss();
			}
			EventBus.getDefault().post(Type.USER.getValue());
			showShortToast("支付成功");
			BecomeVipActivity.this.finish();
		} else if (operation.getClass().equals(AlipayOpearation.class)) {
			if (mDialogPaySure != null && mDialogPaySure.isShowing()) {
				mDialogPaySure.dismiss();
			}
			AlipayOpearation mAlipayOpearation = (AlipayOpearation) operation;
			// No page opens unless the order has a non-empty trade number.
			if (mAlipayOpearation.mOrder != null
					&& !mAlipayOpearation.mOrder.getOut_trade_no().equals("")) {
				if (mPayment.equals(Type.Alipay.getValue())) {
					// The order number is appended directly to the payment base URL, and the page
					// is tagged JDVIP so its completion event can reach onEventMainThread.
					Intent pay = new Intent(this, JDWebViewActivity.class);
					pay.putExtra("URL", BaseOperation.JDPAYURL
							+ mAlipayOpearation.mOrder.getOut_trade_no());
					pay.putExtra("Title", getString(R.string.pay_title));
					pay.putExtra("Lable", Type.JDVIP.getValue());
					startActivity(pay);
				} else if (mPayment.equals(Type.WeiXin.getValue()))
					payWeiXin(mAlipayOpearation.mOrder.getOut_trade_no(),
							mAlipayOpearation.mOrder.getSubject());
				else if (mPayment.equals(Type.UNPAY.getValue())) {
					Intent pay = new Intent(this, JDWebViewActivity.class);
					pay.putExtra("URL", BaseOperation.UNPAYURL
							+ mAlipayOpearation.mOrder.getOut_trade_no());
					pay.putExtra("Title", getString(R.string.unpay_title));
					pay.putExtra("Lable", Type.JDVIP.getValue());
					startActivity(pay);
				}
			}
		}else if (operation.getClass().equals(VIPInfolOperation.class)) {
			// A null mResult leaves the cache and the on-screen prices as they were.
			if (mDialogPaySure != null && mDialogPaySure.isShowing()) {
				mDialogPaySure.dismiss();
			}
			VIPInfolOperation vipInfolOperation=(VIPInfolOperation)operation;
			mResult = vipInfolOperation.mResult;
			if (mResult != null) {
				// The fresh result replaces the cached one, so the next launch starts from these
				// prices.
				mACache.put("VIPResult", mResult); 
				setVIPInfol(mResult);
			}
		}
	}

	private void payZfb(String orderNo) {
		
	}

	/**
	 * 微信支付
	 */
	private void payWeiXin(String orderNo, String title) {

	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	// 升级介绍dialog
		private void showToastDialog(String title,String content) {
			// Built on each call with the given title and content; the close text only dismisses
			// it.
			mDialogToast = new Dialog(this, R.style.dialog_toast);
			mDialogToast.setContentView(R.layout.vip_strategy_dialog);
			mDialogToast.show();
			// 相关定义变量
			TextView tvTitle = (TextView) mDialogToast
					.findViewById(R.id.tv_vip_strategy_title);
			TextView tvContent = (TextView) mDialogToast
					.findViewById(R.id.tv_vip_strategy_content);
			TextView tvClose = (TextView) mDialogToast
					.findViewById(R.id.tv_vip_strategy_close);
			tvTitle.setText(title);
			tvContent.setText(content);
			tvClose
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							mDialogToast.dismiss();
						}
					});

		}

}
