/*
 * Lets the signed-in user apply for one of four partner levels, "1" to "4", and pick the region
 * that level needs. On open it shows the user's profile from User.getCurrentUser(). It shows any
 * cached partner info at once and always asks the server again, with results coming back through
 * didSucceed. Tapping a level row reveals zero to three region pickers. Each picker loads its list
 * with an "act=get_area" POST keyed by the parent region id. The chosen ids are kept in three
 * fields that sure() sends with the level in a BecomePartnerOpearation.
 */
package com.fenvizo.pay.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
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
import com.fenvizo.pay.operation.BecomePartnerOpearation;
import com.fenvizo.pay.operation.ParterInfolOperation;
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

import java.util.List;

import model.CityInfo;
import model.CityInfoResult;
import model.Result;
import model.User;

import tools.ACache;
import tools.ImageUtils;
import tools.RoundImageView;

public class BecomePartnerActivity extends BaseActivity {

	@ViewInject(R.id.llyt_choose_partner_country)
	private LinearLayout llytQuanguo;
	@ViewInject(R.id.llyt_choose_partner_province)
	private LinearLayout llytSheng;
	@ViewInject(R.id.llyt_choose_partner_shi)
	private LinearLayout llytShi;
	@ViewInject(R.id.llyt_choose_partner_xian)
	private LinearLayout llytXian;
	@ViewInject(R.id.tv_become_parter_quanguo)
	private TextView tvQuanguo;
	@ViewInject(R.id.tv_become_parter_sheng)
	private TextView tvSheng;
	@ViewInject(R.id.tv_become_parter_shi)
	private TextView tvShi;
	@ViewInject(R.id.tv_become_parter_xian)
	private TextView tvXian;
	@ViewInject(R.id.tv_become_parter_quanguo_text)
	private TextView tvQuanguoT;
	@ViewInject(R.id.tv_become_parter_sheng_text)
	private TextView tvShengT;
	@ViewInject(R.id.tv_become_parter_shi_text)
	private TextView tvShiT;
	@ViewInject(R.id.tv_become_parter_xian_text)
	private TextView tvXianT;
	
	@ViewInject(R.id.tv_center_activity_shop)
	private TextView mTvShop;
	@ViewInject(R.id.iv_center_activity_shop)
	private ImageView mIvShop;
	@ViewInject(R.id.tv_center_activity_vip)
	private TextView mTvVip;
	@ViewInject(R.id.iv_center_activity_vip)
	private ImageView mIvVip;
	@ViewInject(R.id.tv_center_activity_panter)
	private TextView mTvPanter;
	@ViewInject(R.id.iv_center_activity_panter)
	private ImageView mIvPanter;
	@ViewInject(R.id.tv_center_activity_phone)
	private TextView mTvPhone;
	@ViewInject(R.id.iv_my_head)
	private RoundImageView mIvHeadLogo;
	@ViewInject(R.id.iv_user_center_shenfen)
	private ImageView mIvShengFen;
	@ViewInject(R.id.tv_center_activity_tuijian)
	private TextView mTvTuijian;
	
	@ViewInject(R.id.llyt_city_choose)
	private LinearLayout tvCityChoose;
	@ViewInject(R.id.tv_choose_provice)
	private TextView tvProvince;
	@ViewInject(R.id.tv_choose_city)
	private TextView tvCity;
	@ViewInject(R.id.tv_choose_area)
	private TextView tvArea;
	
	/**
	 * Holds the most recently built dialog so its title click listener can dismiss it; each
	 * showToastGoldDialog call replaces it.
	 */
	private Dialog mDialogGold;
	/**
	 * Empty until a level row is tapped, then "1" to "4"; sure() refuses to submit while it is
	 * empty.
	 */
	private String mParterlevel = "";
	/**
	 * Region ids chosen in the selection dialog, with "" meaning none; choosing a different parent
	 * clears the ids below it.
	 */
	private String tvProvinceStrId = "";
	private String tvCityStrId = "";
	private String tvAreaStrId = "";
	/**
	 * Persists the last partner info under the key "ParterResult" so a later open can show it
	 * before the request returns.
	 */
	private ACache mACache = null;
	private Result mResult = null;
	
	/**
	 * Indexed like the province, city and area widgets, so defaultHint[position] resets the widget
	 * at that same position.
	 */
	public String[] defaultHint = {"--选择省--", "--选择市--", "--选择区--"};
	/**
	 * Parent id sent when loading the top-level province list.
	 */
	String pid = "1";
	/**
	 * Set from the chosen city and area entries in the selection dialog.
	 */
	String pidCity = "";
	String pidArea = "";

	/**
	 * setContentView must run before ViewUtils.inject, because injection looks up the annotated
	 * views in the inflated layout; every later step uses those fields.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.become_partner);
		ViewUtils.inject(this);
		setUserInfo(User.getCurrentUser());
		mACache = ACache.get(this);
		// The level rows stay disabled until setParterInfol has real partner info to show in them.
		llytQuanguo.setClickable(false);
		llytSheng.setClickable(false);
		llytShi.setClickable(false);
		llytXian.setClickable(false);
		
		// A cached result fills the rows right away; otherwise a waiting dialog covers the screen
		// until didSucceed dismisses it.
		mResult = (Result) mACache.getAsObject("ParterResult");
		if (mResult != null) {
			setParterInfol(mResult);
		} else {
			showWaitingDialog();
		}
		// Runs even when a cache hit exists, so the cached counts are refreshed and re-cached on
		// success.
		getParterInfol();
		
		// Falls back to the bundled logo when the user has no icon URL or it is empty.
		if (User.getCurrentUser().getUsericon() != null && !User.getCurrentUser().getUsericon().equals("")) {
			ImageUtils.imgLoader(this).displayImage(User.getCurrentUser().getUsericon(), this.mIvHeadLogo , ImageUtils.options);
		}else{
			mIvHeadLogo.setImageResource(R.drawable.logo);
		}
	}
	
	@OnClick(R.id.iv_back)
	public void back(View v) {
		finish();
	}
	
	/**
	 * The activity is passed as the callback target, so the response arrives in didSucceed's
	 * ParterInfolOperation branch.
	 */
	private void getParterInfol() {
		ParterInfolOperation parterInfolOperation = new ParterInfolOperation();
		parterInfolOperation.startPostRequest(this);
	}
	
	/**
	 * Enables the four level rows and wraps each count in parentheses, so a getSheng value of 5
	 * shows "(5)".
	 */
	private void setParterInfol(Result result) {
		llytQuanguo.setClickable(true);
		llytSheng.setClickable(true);
		llytShi.setClickable(true);
		llytXian.setClickable(true);
		tvQuanguo.setText("(" + result.getQuanguo() + ")");
		tvSheng.setText("(" + result.getSheng() + ")");
		tvShi.setText("(" + result.getShi() + ")");
		tvXian.setText("(" + result.getXian() + ")");
	}

	/**
	 * Later checks overwrite mIvShengFen, so the badge is decided in order: level first, then
	 * merchant "1", then any partner level "1" to "4". A VIP merchant with partner level "3" ends
	 * with the hehuo image.
	 */
	private void setUserInfo(User user) {
		mTvPhone.setText("手机号码:" + user.getMobile());
		if (user.getLevel() != null) {
			if (user.getLevel().equals(Type.Gold.getValue())) {
				mTvVip.setText("业务员");
				mIvShengFen.setImageResource(R.drawable.zuanshi);
				mIvVip.setImageResource(R.drawable.zuanshi);
			} else if (user.getLevel().equals(Type.VIP.getValue())) {
				mTvVip.setText("VIP");
				mIvShengFen.setImageResource(R.drawable.vip);
				mIvVip.setImageResource(R.drawable.vip);
			} else {
				mTvVip.setText("普通会员");
				mIvShengFen.setImageResource(R.drawable.putong);
				mIvVip.setImageResource(R.drawable.putong);
			}
		} else {
			mTvVip.setText("普通会员;");
			mIvShengFen.setImageResource(R.drawable.putong);
			mIvVip.setImageResource(R.drawable.putong);
		}
		
		if(user.getIs_merchant()!= null && user.getIs_merchant().equals("1")){
			mIvShengFen.setImageResource(R.drawable.shang);
			mTvShop.setText("特约商户");
			mIvShop.setVisibility(View.VISIBLE);
		}else{
			mTvShop.setText("");
			mIvShop.setVisibility(View.GONE);
		}
		
		// Added only to the level "2" to "4" labels. For example, hz "X" with level "3" shows
		// "市级(X)合伙人"; an empty hz leaves no parentheses.
		String address = "";
		if (user.getHz() != null && !user.getHz().equals("")) {
			address = "(" + user.getHz() + ")";
		}
		if (user.getParterlevel() != null) {
			if (user.getParterlevel().equals("1")) {
				
				mTvPanter.setText("全国合伙人");
				mIvPanter.setVisibility(View.VISIBLE);
				mIvShengFen.setImageResource(R.drawable.hehuo);
			} else if (user.getParterlevel().equals("2")) {
				mIvShengFen.setImageResource(R.drawable.hehuo);
				mTvPanter.setText("省级" + address +"合伙人");
				mIvPanter.setVisibility(View.VISIBLE);
			} else if (user.getParterlevel().equals("3")) {
				mIvShengFen.setImageResource(R.drawable.hehuo);
				mTvPanter.setText("市级" + address +"合伙人");
				mIvPanter.setVisibility(View.VISIBLE);
			}  else if (user.getParterlevel().equals("4")) {
				mIvShengFen.setImageResource(R.drawable.hehuo);
				mTvPanter.setText("县级" + address +"合伙人");
				mIvPanter.setVisibility(View.VISIBLE);
			} else {
				mTvPanter.setText("");
				mIvPanter.setVisibility(View.GONE);
			}
		} else {
			mTvPanter.setText("");
			mIvPanter.setVisibility(View.GONE);
		}
		
		// A null or empty pid shows the "无" text instead of an id.
		if (user.getPid() != null && !user.getPid().equals("")) {
			mTvTuijian.setText("我的推荐ID:" + user.getPid());
		}else{
			mTvTuijian.setText("我的推荐ID: 无");
		}
	}
	
	
	@OnClick(R.id.tv_protocol)
	public void protocal(View v) {
		// Opens the help page of type 4 from BaseOperation.URL inside WebViewActivity, titled with
		// the partner protocol string.
		Intent help = new Intent(this, WebViewActivity.class);
		help.putExtra("URL", BaseOperation.URL + "/wap/index.php?ctl=gethelp&type=4");
		help.putExtra("Title", getString(R.string.partner_protocol));
		startActivity(help);
	}
	
	
	@OnClick(R.id.iv_vip)
	public void vip(View v) {
		// Goes through the same gate as other upgrades, using BecomeTraderActivity and the "shop"
		// type.
		intentGoldActivity(BecomeTraderActivity.class,"shop");
	}
	
	/**
	 * Users whose level is neither Gold nor VIP get the dialog. For "shop", users whose
	 * is_merchant is "1" or "2" also get it. Anyone else starts the target activity and this one
	 * finishes.
	 */
	private void intentGoldActivity(Class<?> myclass, String type){
		if (User.getCurrentUser().getLevel() == null
				|| (!User.getCurrentUser().getLevel().equals(Type.Gold.getValue()) && !User
						.getCurrentUser().getLevel().equals(Type.VIP.getValue()))) {	
			showToastGoldDialog(type);
		}else{
			if (type.equals("shop")&&User.getCurrentUser().getIs_merchant()!= null && User.getCurrentUser().getIs_merchant().equals("1") ) {
				showToastGoldDialog(type);
			}else if (type.equals("shop")&&User.getCurrentUser().getIs_merchant()!= null && User.getCurrentUser().getIs_merchant().equals("2") ) {
				showToastGoldDialog(type);
			}else{
				Intent intent = new Intent(this, myclass);
				startActivity(intent);
				finish();
			}
		}
	}
	
	/**
	 * 提示开通业务员dialog
	 */
	private void showToastGoldDialog(String type) {
		// Builds a new dialog on each call. The content text is set only for the "shop" type,
		// picked by is_merchant "1", "2" or any other value. For other types the layout's own text
		// stays. Tapping the title view dismisses it.
		mDialogGold = new Dialog(this, R.style.dialog_toast);
		mDialogGold.setContentView(R.layout.auth_shop_dialog);
		mDialogGold.show();
		TextView title = (TextView) mDialogGold
				.findViewById(R.id.tv_auth_shop);
		TextView content = (TextView) mDialogGold
				.findViewById(R.id.tv_auth_shop_content);
		if(type.equals("shop")){
			if(User.getCurrentUser().getIs_merchant()!= null && User.getCurrentUser().getIs_merchant().equals("1")){
				content.setText(R.string.isshop_gold_toast);	
			}else if(User.getCurrentUser().getIs_merchant()!= null && User.getCurrentUser().getIs_merchant().equals("2")){
				content.setText("商户正在审核中");
			}else{
				content.setText(R.string.shop_gold_toast);
			}
		}
		title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mDialogGold.dismiss();
				
			}
		});
	}
	
	@OnClick(R.id.llyt_choose_partner_country)
	public void country(View v) {
		// Level "1" needs no region, so the whole region picker is hidden.
		mParterlevel = "1";
		setBackground(mParterlevel);
		tvCityChoose.setVisibility(View.GONE);
	}
	
	@OnClick(R.id.llyt_choose_partner_province)
	public void province(View v) {
		// Each deeper level reveals one more picker: "2" shows the province picker, "3" adds city,
		// "4" adds area.
		mParterlevel = "2";
		setBackground(mParterlevel);
		tvCityChoose.setVisibility(View.VISIBLE);
		tvProvince.setVisibility(View.VISIBLE);
		tvCity.setVisibility(View.GONE);
		tvArea.setVisibility(View.GONE);
	}
	
	@OnClick(R.id.llyt_choose_partner_shi)
	public void city(View v) {
		mParterlevel = "3";
		setBackground(mParterlevel);
		tvCityChoose.setVisibility(View.VISIBLE);
		tvProvince.setVisibility(View.VISIBLE);
		tvCity.setVisibility(View.VISIBLE);
		tvArea.setVisibility(View.GONE);
	}
	
	@OnClick(R.id.llyt_choose_partner_xian)
	public void county(View v) {
		mParterlevel = "4";
		setBackground(mParterlevel);
		tvCityChoose.setVisibility(View.VISIBLE);
		tvProvince.setVisibility(View.VISIBLE);
		tvCity.setVisibility(View.VISIBLE);
		tvArea.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Resets all four rows to white with gray text, then highlights only the row matching level;
	 * any other value leaves all four reset.
	 */
	private void setBackground(String level) {
		llytQuanguo.setBackgroundResource(R.color.white);
		llytSheng.setBackgroundResource(R.color.white);
		llytShi.setBackgroundResource(R.color.white);
		llytXian.setBackgroundResource(R.color.white);
		
		tvQuanguoT.setTextColor(getResources().getColor(R.color.gray));
		tvShengT.setTextColor(getResources().getColor(R.color.gray));
		tvShiT.setTextColor(getResources().getColor(R.color.gray));
		tvXianT.setTextColor(getResources().getColor(R.color.gray));
		
		tvQuanguo.setTextColor(getResources().getColor(R.color.gray));
		tvSheng.setTextColor(getResources().getColor(R.color.gray));
		tvShi.setTextColor(getResources().getColor(R.color.gray));
		tvXian.setTextColor(getResources().getColor(R.color.gray));
		
		
		if (level.equals("1")) {
			llytQuanguo.setBackgroundResource(R.color.defualt_gold_bg);
			tvQuanguo.setTextColor(getResources().getColor(R.color.white));
			tvQuanguoT.setTextColor(getResources().getColor(R.color.white));
		} else if (level.equals("2")) {
			llytSheng.setBackgroundResource(R.color.defualt_gold_bg);
			tvSheng.setTextColor(getResources().getColor(R.color.white));
			tvShengT.setTextColor(getResources().getColor(R.color.white));
			
		} else if (level.equals("3")) {
			llytShi.setBackgroundResource(R.color.defualt_gold_bg);
			tvShi.setTextColor(getResources().getColor(R.color.white));
			tvShiT.setTextColor(getResources().getColor(R.color.white));
			
		}  else if (level.equals("4")) {
			llytXian.setBackgroundResource(R.color.defualt_gold_bg);
			tvXian.setTextColor(getResources().getColor(R.color.white));
			tvXianT.setTextColor(getResources().getColor(R.color.white));
		} 
	}
	
	@OnClick(R.id.tv_choose_provice)
	public void chooseProvince(View v) {
		// Province lists always load under the fixed parent id in pid.
		getCityInfoList(0, pid);
	}
	
	@OnClick(R.id.tv_choose_city)
	public void chooseCity(View v) {
		// Cities are loaded under the chosen province's id, so a province must be picked first;
		// area works the same way with the city id.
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

	@OnClick(R.id.tv_sure)
	public void sure(View v) {
		
		// For each level, clears the ids below it so the request carries only what that level
		// uses. Level "2" with province id "10" sends ("2", "10", "", ""). Level "1" also resets
		// all picker texts to their hints.
		if(mParterlevel.equals("")) {
			showShortToast("请选择合伙人等级");
		} else {
			if(mParterlevel.equals("1")) {
				tvProvince.setText(defaultHint[0]);
				tvCity.setText(defaultHint[1]);
				tvArea.setText(defaultHint[2]);
				tvProvinceStrId = "";
				tvCityStrId = "";
				tvAreaStrId = "";
			}
			if(mParterlevel.equals("2")) {
				if (TextUtils.isEmpty(tvProvinceStrId)) {
					showShortToast("请先选择省份");
					return;
				}
				tvCity.setText(defaultHint[1]);
				tvArea.setText(defaultHint[2]);
				tvCityStrId = "";
				tvAreaStrId = "";
			}
			if(mParterlevel.equals("3")) {
				if (TextUtils.isEmpty(tvCityStrId)) {
					showShortToast("请先选择市");
					return;
				}
				tvArea.setText(defaultHint[2]);
				tvAreaStrId = "";
			}
			if(mParterlevel.equals("4")) {
				// An area id can only exist after a city was picked, and a city only after a
				// province, so this one check covers all three for level "4".
				if (TextUtils.isEmpty(tvAreaStrId)) {
					showShortToast("请先选择县区");
					return;
				}
			}
			
			showWaitingDialog();
			BecomePartnerOpearation operation = new BecomePartnerOpearation(mParterlevel, tvProvinceStrId, tvCityStrId, tvAreaStrId);
			operation.startPostRequest(this);
 		}
	}

	/**
	 * Only two operations are started here, so anything other than BecomePartnerOpearation is cast
	 * to ParterInfolOperation. A successful application posts Type.USER's value on the default
	 * EventBus before closing.
	 */
	@Override
	public void didSucceed(BaseOperation operation) {
		dismissDialog();
		if(operation.getClass().equals(BecomePartnerOpearation.class)) {
			EventBus.getDefault().post(Type.USER.getValue());
			showShortToast("提交成功");
			finish();
		} else {
			ParterInfolOperation parterInfolOperation = (ParterInfolOperation) operation;
			mResult = parterInfolOperation.mResult;
			// A null result keeps whatever the cache already showed and leaves the rows in their
			// current state.
			if (mResult != null) {
				mACache.put("ParterResult", mResult);
				setParterInfol(mResult);
			}
		}
	}

	/**
	 * 请求区域数据
	 * 
	 * @param position 区域位置
	 * @param pid id
	 */
	private void getCityInfoList(final int position, String pid) {
		// position (0 province, 1 city, 2 area) is carried through to the choice dialog to decide
		// which widget and id it updates. Both callbacks dismiss the waiting dialog first.
		showWaitingDialog();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("act", "get_area");
		requestParams.addBodyParameter("pid", pid);

		httpUtils.send(HttpRequest.HttpMethod.POST, BaseOperation.ROOT_URL, requestParams,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						dismissDialog();
						showShortToast("网络异常，请稍后重试");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						dismissDialog();
						// A response that does not parse into a CityInfoResult is reported as a
						// data failure, not a network failure.
						CityInfoResult cityInfoResult = JsonUtil.getObjectFromString(arg0.result, CityInfoResult.class);
						if (MyConstans.objectNotNull(cityInfoResult)) {
							showDialog(position, cityInfoResult);
						} else {
							showShortToast("获取数据失败");
						}
					}
				});
	}

	/**
	 * Names are copied in list order, so the index the dialog reports maps straight back to
	 * cityInfoList. A null or empty list shows no dialog at all.
	 */
	private void showDialog(int position, CityInfoResult cityInfoResult) {
		List<CityInfo> cityInfoList = cityInfoResult.getInfo();
		if (MyConstans.listNotNull(cityInfoList)) {
			String[] items = new String[cityInfoList.size()];
			int count = cityInfoList.size();
			for (int i = 0; i < count; i++) {
				items[i] = cityInfoList.get(i).getName();
			}
			dialogCityInfoChoice(position, items, cityInfoList);
		}
	}

	/**
	 * 单选对话框，选择地址
	 * 
	 * @param position
	 *            数据加载地址，TextView
	 */
	private void dialogCityInfoChoice(final int position,
			final String[] items, final List<CityInfo> cityInfoList) {
		// Indexed by position, so position + 1 and position + 2 address the pickers below the one
		// being set.
		final TextView[] cityInfoWidget = { tvProvince, tvCity, tvArea };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Item 0 starts checked, but nothing is stored until an item is tapped; each tap stores
		// the choice and closes the dialog.
		builder.setSingleChoiceItems(items, 0,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 设置对应的地址，并切换数据地址
						cityInfoWidget[position].setText(items[which]);
						switch (position) {
						case 0:// 省
							String tvProvinceStrIdNew = cityInfoList.get(which)
									.getId();// 省ID
							// Only a different province clears the city and area ids and hints.
							// Re-picking the same province keeps the existing city and area.
							if (!tvProvinceStrId.equals(tvProvinceStrIdNew)) {
								tvProvinceStrId = tvProvinceStrIdNew;
								tvCityStrId = "";
								tvAreaStrId = "";
								cityInfoWidget[position + 1]
										.setText(defaultHint[position + 1]);
								cityInfoWidget[position + 2]
										.setText(defaultHint[position + 2]);
							}
							break;
						case 1:// 市
							String tvCiStrIdNew = cityInfoList.get(which).getId();// 市ID
							// Likewise, only a different city clears the area id and hint;
							// re-picking the same city keeps the area.
							if (!tvCityStrId.equals(tvCiStrIdNew)) {
								tvCityStrId = tvCiStrIdNew;
								tvAreaStrId = "";

								cityInfoWidget[position + 1]
										.setText(defaultHint[position + 1]);
							}
							pidCity = cityInfoList.get(which).getId();
							break;
						case 2:// 区
							// Area is the last level, so there is nothing below it to clear.
							tvAreaStrId = cityInfoList.get(which).getId();// 区ID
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
}
