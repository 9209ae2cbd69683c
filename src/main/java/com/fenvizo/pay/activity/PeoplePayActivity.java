/*
 * Collects and submits a personal purchase record, in one of two modes chosen by the mIvPayXS and
 * mIvPayXX icons. In the mIvPayXS mode, the typed amount is multiplied by a return rate and passed
 * to PeoplePayTwoActivity. In the mIvPayXX mode, a PeoplePayOpearation is posted with a password,
 * the mWater value and two photo paths. The return rate comes from ReturnLvOperation, is cached in
 * ACache and is read back on the next launch. isPostLv and isPostXXLv hold a pending action until
 * didSucceed delivers the rate. Province, city and area ids are picked one level at a time through
 * "get_area" requests and single-choice dialogs.
 */
package com.fenvizo.pay.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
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
import com.fenvizo.pay.operation.PeoplePayOpearation;
import com.fenvizo.pay.operation.ReturnLvOperation;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import common.Utils.JsonUtil;
import common.Utils.MyConstans;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.List;

import model.CityInfo;
import model.CityInfoResult;
import model.User;

import tools.ACache;
import tools.ClearEditText;
import tools.RegexUtils;
import tools.UploadPhotoDialog;

/**
 * The mode flag, the two photo paths, the region ids and the cached rate are shared between the
 * click handlers, the photo callback and didSucceed, so each handler reads whatever the others
 * last wrote.
 */
@SuppressLint("NewApi")
public class PeoplePayActivity extends BaseActivity implements UploadPhotoDialog.DialogClick {

	private static final String TAG = "PayShopDetailActivity";

	@ViewInject(R.id.llyt_people_pay_pwd_water)
	private LinearLayout mLlytPwdWater;

	@ViewInject(R.id.btn_sure_pay_account)
	private Button mBtnSure;

	@ViewInject(R.id.tv_choose_provice)
	private TextView tvProvince;

	@ViewInject(R.id.tv_choose_city)
	private TextView tvCity;

	@ViewInject(R.id.tv_choose_area)
	private TextView tvArea;

	@ViewInject(R.id.iv_choose_pay_type_xs)
	private ImageView mIvPayXS;

	@ViewInject(R.id.iv_choose_pay_type_xx)
	private ImageView mIvPayXX;

	@ViewInject(R.id.iv_choose_pay_type_xx_pz)
	private ImageView mIvPayPZ;

	@ViewInject(R.id.iv_center_activity_panter)
	private ImageView mIvPanter;

	@ViewInject(R.id.tv_center_activity_panter)
	private TextView mTvPanter;

	@ViewInject(R.id.iv_user_center_shenfen)
	private ImageView mIvShengFen;

	@ViewInject(R.id.tv_center_activity_shop)
	private TextView mTvShop;

	@ViewInject(R.id.iv_center_activity_shop)
	private ImageView mIvShop;

	@ViewInject(R.id.iv_center_activity_vip)
	private ImageView mIvVip;

	@ViewInject(R.id.tv_center_activity_tuijian)
	private TextView mTvTuijian;

	@ViewInject(R.id.tv_center_activity_vip)
	private TextView mTvVip;

	@ViewInject(R.id.tv_center_activity_phone)
	private TextView mTvPhone;

	@ViewInject(R.id.tv_people_pay_money_toast)
	private TextView mTvMoneyToast;

	@ViewInject(R.id.llyt_pay_xx_shop_detail_xx_two)
	private LinearLayout mLlytXXTwo;

	@ViewInject(R.id.iv_choose_pay_type_xx_pz_two)
	private ImageView mIvPayPZTwo;

	@ViewInject(R.id.et_people_pay_goods_name)
	private ClearEditText mEtGoodsName;

	@ViewInject(R.id.et_people_pay_money)
	private EditText mEtMoney;

	@ViewInject(R.id.et_pay_account_pwd)
	private ClearEditText mEtPayPwd;

	@ViewInject(R.id.et_pay_account_ls)
	private ClearEditText mEtPayAccount;

	/**
	 * Local file path of the first (consumption) voucher, filled by getPhotoUrl; sure() requires
	 * it in both modes.
	 */
	private String mPhotoUrl = "";
	/**
	 * Path of the second (payment) voucher, required only when isXX is true.
	 */
	private String mPhotoUrlTwo = "";

	private UploadPhotoDialog mUploadImgDialog;

	/**
	 * Region ids start empty; an empty area id blocks submission, and choosing a new province or
	 * city clears the levels below it.
	 */
	private String tvProvinceStrId = "";
	private String tvCityStrId = "";
	private String tvAreaStrId = "";
	private String payPwd = "";
	private String mWater = "";
	/**
	 * In the mIvPayXX mode this holds the amount typed into the money dialog, not the computed
	 * figure shown in mEtMoney, because sure() skips re-reading the field then.
	 */
	private String mMoney = "";
	/**
	 * Return rate as text; empty means the rate is not known yet, which makes sure() and xianXia()
	 * fetch it first.
	 */
	private String mStrLv = "";
	private String mGoodsName = "";

	private Dialog mDialog;

	private Dialog mDialogMoney;

	/**
	 * Selects which voucher slot the next getPhotoUrl result fills: false for mIvPayPZ, true for
	 * mIvPayPZTwo.
	 */
	private boolean isPayPhoto;

	private boolean isXX;

	/**
	 * Set when sure() had to wait for the rate; didSucceed then finishes the navigation and clears
	 * the flag.
	 */
	private boolean isPostLv;

	/**
	 * Set when xianXia() had to wait for the rate; didSucceed then opens the money dialog.
	 */
	private boolean isPostXXLv;

	private String toastMsg;

	/**
	 * Numeric form of mStrLv; every computed amount is mLv times the entered amount.
	 */
	private float mLv;

	private ACache mACache = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.people_pay);
		ViewUtils.inject(this);
		super.initBaseView();
		EventBus.getDefault().register(this);
		mACache = ACache.get(this);
		// A cached rate lets the user proceed at once; without it, the waiting dialog stays up
		// until didSucceed dismisses it.
		mStrLv = mACache.getAsString("ReturnLv");
		if (mStrLv != null && !mStrLv.equals("")) {
			mLv = Float.valueOf(mStrLv);
		} else {
			showWaitingDialog();
		}
		// Runs even when a cached rate exists, so the cache is refreshed on every launch.
		getLvInfol();
		initViews();
		setUserInfo(User.getCurrentUser());
	}

	/**
	 * 请求返还比率
	 */
	private void getLvInfol() {
		ReturnLvOperation returnLvOperation = new ReturnLvOperation();
		// The result arrives asynchronously in didSucceed, which parses it, caches it and resumes
		// any pending action.
		returnLvOperation.startPostRequest(this);
	}

	/**
	 * Fills the profile header; later checks overwrite mIvShengFen, so the partner icon wins over
	 * the merchant icon, which wins over the level icon.
	 */
	private void setUserInfo(User user) {
		mTvPhone.setText("手机号码:" + user.getMobile());

		if (user.getLevel() != null) {
			if (user.getLevel().equals(Type.Gold.getValue())) {
				mTvVip.setText("业务员;");
				mIvShengFen.setImageResource(R.drawable.zuanshi);
				mIvVip.setImageResource(R.drawable.zuanshi);
			} else if (user.getLevel().equals(Type.VIP.getValue())) {
				mTvVip.setText("VIP;");
				mIvShengFen.setImageResource(R.drawable.vip);
				mIvVip.setImageResource(R.drawable.vip);
			} else {
				mTvVip.setText("普通会员;");
				mIvShengFen.setImageResource(R.drawable.putong);
				mIvVip.setImageResource(R.drawable.putong);
			}
		} else {
			mTvVip.setText("普通会员;");
			mIvShengFen.setImageResource(R.drawable.putong);
			mIvVip.setImageResource(R.drawable.putong);
		}

		// Only the exact string "1" marks a merchant; null or any other value hides the shop icon.
		if (user.getIs_merchant() != null && user.getIs_merchant().equals("1")) {
			mIvShengFen.setImageResource(R.drawable.shang);
			mTvShop.setText("特约商户;");
			mIvShop.setVisibility(View.VISIBLE);
		} else {
			mTvShop.setText("");
			mIvShop.setVisibility(View.GONE);
		}
		String address = "";
		if (user.getHz() != null && !user.getHz().equals("")) {
			address = "(" + user.getHz() + ")";
		}
		// 合伙人等级: 1全国, 2省级, 3市级, 4县级
		if (user.getParterlevel() != null) {

			// Any level outside "1" to "4" hides the partner line, the same as a null level.
			if (user.getParterlevel().equals("1")) {

				mTvPanter.setText("全国合伙人");
				mIvPanter.setVisibility(View.VISIBLE);
				mIvShengFen.setImageResource(R.drawable.hehuo);

			} else if (user.getParterlevel().equals("2")) {
				mIvShengFen.setImageResource(R.drawable.hehuo);
				mTvPanter.setText("省级" + address + "合伙人");
				mIvPanter.setVisibility(View.VISIBLE);

			} else if (user.getParterlevel().equals("3")) {
				mIvShengFen.setImageResource(R.drawable.hehuo);
				mTvPanter.setText("市级" + address + "合伙人");
				mIvPanter.setVisibility(View.VISIBLE);
			} else if (user.getParterlevel().equals("4")) {
				mIvShengFen.setImageResource(R.drawable.hehuo);
				mTvPanter.setText("县级" + address + "合伙人");
				mIvPanter.setVisibility(View.VISIBLE);
			} else {
				mTvPanter.setText("");
				mIvPanter.setVisibility(View.GONE);
			}

		} else {
			mTvPanter.setText("");
			mIvPanter.setVisibility(View.GONE);
		}

		// A null or empty pid shows the "none" text instead of an id.
		if (user.getPid() != null && !user.getPid().equals("")) {
			mTvTuijian.setText("我的推荐ID:" + user.getPid());
		} else {
			mTvTuijian.setText("我的推荐ID: 无");
		}
	}

	private void initViews() {
		mTvTitle.setText("个人记录");

		mIvPayXS.setImageDrawable(getResources().getDrawable(R.drawable.consumer_list_voucher_on));
		mIvPayXX.setImageDrawable(getResources().getDrawable(R.drawable.consumer_list_voucher_off));

		// Both voucher icons share one dialog field; the flag set just before show() decides which
		// slot the chosen photo lands in.
		mIvPayPZ.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isPayPhoto = false;
				mUploadImgDialog = new UploadPhotoDialog(PeoplePayActivity.this, "logo");
				mUploadImgDialog.setDialogClick(PeoplePayActivity.this);
				mUploadImgDialog.show();
			}
		});

		mIvPayPZTwo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isPayPhoto = true;
				mUploadImgDialog = new UploadPhotoDialog(PeoplePayActivity.this, "logo");
				mUploadImgDialog.setDialogClick(PeoplePayActivity.this);
				mUploadImgDialog.show();
			}
		});

	}

	/**
	 * Validation runs in a fixed order and stops at the first failure, so only one toast shows per
	 * tap.
	 */
	@OnClick(R.id.btn_sure_pay_account)
	public void sure(View v) {
		mGoodsName = mEtGoodsName.getText().toString();

		// In the mIvPayXX mode mEtMoney is disabled and only shows the computed figure, so the
		// dialog's value already in mMoney is kept.
		if (!isXX) {
			mMoney = mEtMoney.getText().toString();
		}
		payPwd = mEtPayPwd.getText().toString();
		mWater = mEtPayAccount.getText().toString();

		if (TextUtils.isEmpty(mGoodsName)) {
			mEtGoodsName.setShakeAnimation();
			showShortToast(R.string.input_goods_des);
		} else if (TextUtils.isEmpty(mMoney)) {
			showShortToast(R.string.input_money);
		} else if (!RegexUtils.isMoney(mMoney)) {
			showShortToast(R.string.money_err);
		} else if (TextUtils.isEmpty(tvAreaStrId)) {
			showShortToast("请先选择你的地区");
		} else if (TextUtils.isEmpty(mPhotoUrl)) {
			showShortToast("请点击上传消费凭证");
		} else {
			// The password, mWater and second voucher are checked only after the shared checks
			// pass, and only in the mIvPayXX mode.
			if (isXX) {

				if (TextUtils.isEmpty(payPwd)) {
					mEtPayPwd.setShakeAnimation();
					showShortToast(R.string.input_pay_pwd);
					return;
				}

				if (TextUtils.isEmpty(mWater)) {
					mEtPayAccount.setShakeAnimation();
					showShortToast(R.string.input_pay_account);
					return;
				}
				if (TextUtils.isEmpty(mPhotoUrlTwo)) {
					showShortToast("请点击上传支付凭证");
					return;
				}
			}
			if (isXX) {
				showWaitingDialog();
				PeoplePayOpearation operation = new PeoplePayOpearation(payPwd, "50", mMoney, mWater, mGoodsName,
						tvProvinceStrId, tvCityStrId, tvAreaStrId, mPhotoUrl, mPhotoUrlTwo);
				operation.startPostRequest(this);
			} else if (TextUtils.isEmpty(mStrLv)) {
				isPostLv = true;
				showWaitingDialog();
				getLvInfol();
			} else {

				// Example: rate 0.8 and amount "12.5" give 10.0, sent as "10.00"; rate 0.5 and
				// amount "0.01" give 0.005, which is rejected below.
				float money = mLv * Float.valueOf(mMoney);
				DecimalFormat fnum = new DecimalFormat("##0.00"); // 保留两位小数
				if (money < 0.01) {
					showShortToast("金额太小,请重新输入");
					return;
				}
				Intent intetn = new Intent(this, PeoplePayTwoActivity.class);
				intetn.putExtra("money", fnum.format(money));
				intetn.putExtra("oldmoney", mMoney);
				intetn.putExtra("provinId", tvProvinceStrId);
				intetn.putExtra("cityId", tvCityStrId);
				intetn.putExtra("areaId", tvAreaStrId);
				intetn.putExtra("photoUrl", mPhotoUrl);
				intetn.putExtra("goodsDes", mGoodsName);
				startActivity(intetn);

			}
		}
	}

	/**
	 * Switches to the mIvPayXS mode; it clears the amount so a figure computed in the other mode
	 * cannot be submitted as a typed amount.
	 */
	@OnClick(R.id.iv_choose_pay_type_xs)
	public void xianShang(View v) {
		mTvMoneyToast.setText("消费金额");
		mMoney = "";
		mEtMoney.setText("");
		mEtMoney.setEnabled(true);
		mBtnSure.setText("下一步");
		isXX = false;
		mLlytPwdWater.setVisibility(View.GONE);
		mIvPayXS.setImageDrawable(getResources().getDrawable(R.drawable.consumer_list_voucher_on));

		mIvPayXX.setImageDrawable(getResources().getDrawable(R.drawable.consumer_list_voucher_off));

		mLlytXXTwo.setVisibility(View.GONE);
	}

	/**
	 * Switches to the mIvPayXX mode; the amount field becomes read-only and is filled from the
	 * money dialog, which waits for the rate if it is not yet known.
	 */
	@OnClick(R.id.iv_choose_pay_type_xx)
	public void xianXia(View v) {
		mMoney = "";
		mEtMoney.setText("");
		mEtMoney.setEnabled(false);
		mTvMoneyToast.setText("支付金额");
		mBtnSure.setText("提交凭证");
		isXX = true;
		mLlytPwdWater.setVisibility(View.VISIBLE);
		mIvPayXS.setImageDrawable(getResources().getDrawable(R.drawable.consumer_list_voucher_off));
		mIvPayXX.setImageDrawable(getResources().getDrawable(R.drawable.consumer_list_voucher_on));
		mLlytXXTwo.setVisibility(View.VISIBLE);

		if (TextUtils.isEmpty(mStrLv)) {
			isPostXXLv = true;
			showWaitingDialog();
			getLvInfol();
		} else {
			showMoneyDialog();
		}
	}

	/**
	 * Handles both operation types; classes are compared exactly, so a subclass of either
	 * operation matches neither branch.
	 */
	@Override
	public void didSucceed(BaseOperation operation) {
		dismissDialog();
		if (operation.getClass().equals(PeoplePayOpearation.class)) {
			PeoplePayOpearation peoplePayOpearation = (PeoplePayOpearation) operation;
			// The finish dialog appears only when the response carries an out_trade_no; otherwise
			// the waiting dialog simply closes.
			if (peoplePayOpearation.mOrder != null && peoplePayOpearation.mOrder.getOut_trade_no() != null) {
				showToastFinishDialog();
			}
		} else if (operation.getClass().equals(ReturnLvOperation.class)) {
			ReturnLvOperation returnLvOperation = (ReturnLvOperation) operation;
			mStrLv = returnLvOperation.mstrLv;
			
			mLv = Float.valueOf(mStrLv);

			// Caching the rate lets the next launch skip the waiting dialog.
			mACache.put("ReturnLv", mStrLv);
			// This repeats the computation in sure(), using the mMoney captured before the rate
			// request was sent.
			if (isPostLv) {
				float money = mLv * Float.valueOf(mMoney);

				DecimalFormat fnum = new DecimalFormat("##0.00"); // 保留两位小数

				if (money < 0.01) {
					showShortToast("金额太小,请重新输入");
					return;
				}

				Intent intetn = new Intent(this, PeoplePayTwoActivity.class);
				intetn.putExtra("oldmoney", mMoney);
				intetn.putExtra("money", fnum.format(money));
				intetn.putExtra("provinId", tvProvinceStrId);
				intetn.putExtra("cityId", tvCityStrId);
				intetn.putExtra("areaId", tvAreaStrId);
				intetn.putExtra("photoUrl", mPhotoUrl);
				intetn.putExtra("goodsDes", mGoodsName);
				startActivity(intetn);
			}

			if (isPostXXLv) {
				showMoneyDialog();
			}

			// Both pending flags are cleared after each rate response, so a later refresh does not
			// repeat the navigation or the dialog.
			isPostXXLv = false;
			isPostLv = false;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards camera or gallery results to the dialog that started them; with no dialog
		// opened yet, the result is ignored.
		if (mUploadImgDialog != null) {
			mUploadImgDialog.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void getPhotoUrl(String url) {
		Bitmap bitmap = BitmapFactory.decodeFile(url);
		if (isPayPhoto) {
			mIvPayPZTwo.setImageBitmap(bitmap);
			mPhotoUrlTwo = url;
		} else {
			mIvPayPZ.setImageBitmap(bitmap);
			mPhotoUrl = url;
		}
	}

	@OnClick(R.id.tv_choose_provice)
	public void chooseProvince(View v) {
		// Province lookup uses the field pid "1" as the parent id, not a selected value.
		getCityInfoList(0, pid);

	}

	@OnClick(R.id.tv_choose_city)
	public void chooseCity(View v) {
		if (TextUtils.isEmpty(tvProvinceStrId)) {
			showShortToast("请先选择省份");
		} else {
			getCityInfoList(1, tvProvinceStrId);
		}
	}

	@OnClick(R.id.tv_choose_area)
	public void chooseArea(View v) {
		if (TextUtils.isEmpty(tvCityStrId)) {
			showShortToast("请先选择城市");
		} else {
			getCityInfoList(2, tvCityStrId);
		}
	}

	/**
	 * Placeholder labels restored on the city and area views when a higher level changes, indexed
	 * like the position argument.
	 */
	public String[] defaultHint = { "--选择省--", "--选择市--", "--选择区--" };
	String pid = "1";

	String pidCity = "";
	String pidArea = "";

	/**
	 * position is 0, 1 or 2 for province, city or area, and is passed through to pick which
	 * TextView and id the choice updates.
	 */
	private void getCityInfoList(final int position, String pid) {
		showWaitingDialog();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("act", "get_area");
		requestParams.addBodyParameter("pid", pid);
		httpUtils.send(HttpRequest.HttpMethod.POST, BaseOperation.ROOT_URL, requestParams, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dismissDialog();
				showShortToast("网络异常，请稍后重试");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				dismissDialog();
				CityInfoResult cityInfoResult = JsonUtil.getObjectFromString(arg0.result, CityInfoResult.class);
				// A response that does not parse into a CityInfoResult gives a failure toast and
				// no dialog.
				if (MyConstans.objectNotNull(cityInfoResult)) {
					showDialog(position, cityInfoResult);
				} else {
					showShortToast("获取数据失败");
				}
			}
		});
	}

	private void showDialog(int position, CityInfoResult cityInfoResult) {
		List<CityInfo> cityInfoList = cityInfoResult.getInfo();
		// An empty or null list shows nothing, so the tap appears to do nothing.
		if (MyConstans.listNotNull(cityInfoList)) {
			String[] items = new String[cityInfoList.size()];
			int count = cityInfoList.size();
			for (int i = 0; i < count; i++) {
				items[i] = cityInfoList.get(i).getName();
			}

			dialogCityInfoChoice(position, items, cityInfoList);
		}
	}

	private void dialogCityInfoChoice(final int position, final String[] items, final List<CityInfo> cityInfoList) {
		final TextView[] cityInfoWidget = { tvProvince, tvCity, tvArea };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Item 0 is pre-checked, but ids change only when the user taps an item.
		builder.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				cityInfoWidget[position].setText(items[which]);

				switch (position) {
				case 0: {
					String tvProvinceStrIdNew = cityInfoList.get(which).getId();
					// Re-picking the same province keeps the city and area; a different one clears
					// both ids and resets their labels.
					if (!tvProvinceStrId.equals(tvProvinceStrIdNew)) {
						tvProvinceStrId = tvProvinceStrIdNew;
						tvCityStrId = "";
						tvAreaStrId = "";

						cityInfoWidget[position + 1].setText(defaultHint[position + 1]);
						cityInfoWidget[position + 2].setText(defaultHint[position + 2]);
					}
				}
					break;
				case 1: {
					String tvCiStrIdNew = cityInfoList.get(which).getId();
					if (!tvCityStrId.equals(tvCiStrIdNew)) {
						tvCityStrId = tvCiStrIdNew;
						tvAreaStrId = "";

						cityInfoWidget[position + 1].setText(defaultHint[position + 1]);
					}
					pidCity = cityInfoList.get(which).getId();
				}
					break;
				case 2:
					// The area is the last level, so nothing below it needs resetting.
					tvAreaStrId = cityInfoList.get(which).getId();
					pidArea = cityInfoList.get(which).getId();
					break;
				default:
					break;
				}

				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	@Override
	protected void onDestroy() {
		// Unregistering before destruction stops onEventMainThread from running on a finished
		// activity.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/** 收到个人支付完成事件时关闭页面 **/
	public void onEventMainThread(String operType) {
		if (operType.equals(Type.PEOPLEPAY.getValue())) {
			finish();
		}
	}

	/**
	 * Not cancelable, so the only way out is tapping the title, which also closes this activity.
	 */
	private void showToastFinishDialog() {
		mDialog = new Dialog(this, R.style.dialog_toast);
		mDialog.setContentView(R.layout.auth_shop_dialog);
		mDialog.setCancelable(false);
		mDialog.show();
		TextView title = (TextView) mDialog.findViewById(R.id.tv_auth_shop);
		TextView content = (TextView) mDialog.findViewById(R.id.tv_auth_shop_content);
		content.setText("提交成功,请等待后台审核。");
		title.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mDialog.dismiss();
				finish();
			}
		});
	}

	/**
	 * Asks for the amount in the mIvPayXX mode; confirming writes the rate-adjusted figure into
	 * mEtMoney, and cancelling reverts the whole screen to the mIvPayXS mode.
	 */
	private void showMoneyDialog() {
		mDialogMoney = new Dialog(this, R.style.dialog_toast);
		mDialogMoney.setContentView(R.layout.xx_action_dialog);
		mDialogMoney.setCancelable(false);
		mDialogMoney.show();
		TextView title = (TextView) mDialogMoney.findViewById(R.id.tv_dialog_content);
		title.setText("线下支付计算");
		final EditText etDialogMoney = (EditText) mDialogMoney.findViewById(R.id.et_people_pay_money_diolog);
		TextView tvCancel = (TextView) mDialogMoney.findViewById(R.id.tv_dialog_cancel);
		TextView tvDialogSure = (TextView) mDialogMoney.findViewById(R.id.tv_dialog_sure);

		tvCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mTvMoneyToast.setText("消费金额");
				mDialogMoney.dismiss();
				mMoney = "";
				mEtMoney.setText("");
				mEtMoney.setEnabled(true);
				mBtnSure.setText("下一步");
				isXX = false;
				mLlytPwdWater.setVisibility(View.GONE);
				mIvPayXS.setImageDrawable(getResources().getDrawable(R.drawable.consumer_list_voucher_on));

				mIvPayXX.setImageDrawable(getResources().getDrawable(R.drawable.consumer_list_voucher_off));

				mLlytXXTwo.setVisibility(View.GONE);
			}
		});

		tvDialogSure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// mMoney keeps the typed amount even when validation fails, but sure() still
				// checks it again before submitting.
				mMoney = etDialogMoney.getText().toString();
				if (mMoney.equals("")) {
					showShortToast(R.string.input_money);
				} else if (!RegexUtils.isMoney(mMoney)) {
					showShortToast(R.string.money_err);
				} else {
					// Example: rate 0.9 and input "20" give 18.0, shown as "18.00"; results below
					// 0.01 keep the dialog open.
					float payMoney = mLv * Float.valueOf(mMoney);
					
					if(payMoney < 0.01){
						showShortToast("金额太小,请重新输入");
					}else{
						 DecimalFormat fnum = new DecimalFormat("##0.00");  
						 mEtMoney.setText(fnum.format(payMoney));
						mTvMoneyToast.setText("支付金额");
						mDialogMoney.dismiss();
					}
				}
			}
		});

	}

}
