/*
 * Merchant home screen that shows the current user's name, avatar and two merchant amounts, and
 * sends button taps to other screens. onResume draws cached values from User.getCurrentUser().
 * onCreate starts a fresh login request whose didSucceed callback replaces the current user and
 * redraws the amounts. A String posted on EventBus that equals Type.USER's value repeats that
 * login, so other screens can ask this one to refresh.
 */
package com.fenvizo.pay.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenvizo.ltw.R;
import com.fenvizo.pay.enums.Type;
import com.fenvizo.pay.operation.BaseOperation;
import com.fenvizo.pay.operation.LoginOperation;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

import model.User;

import tools.ImageUtils;
import tools.RoundImageView;

public class YWShopActivity extends BaseActivity {
	@ViewInject(R.id.tv_dian_name)
	private TextView mTvName;	
	@ViewInject(R.id.tv_dongjie_money)
	private TextView mTvDongjieMoney;	
	@ViewInject(R.id.tv_jiesuan_money)
	private TextView mTvJieSuanMoney;
	@ViewInject(R.id.iv_my_head)
	private RoundImageView mIvHeadLogo;
	private Dialog mDialogAuth;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yewuyuan_shop);
		ViewUtils.inject(this);
		// Registered here and unregistered in onDestroy, so the bus stops delivering events to
		// this instance once it is destroyed.
		EventBus.getDefault().register(this);
		getUserInfo();
		
	}


	@Override
	protected void onResume() {
		// Shows the cached merchant amounts; when the user has no merchant record the two views
		// keep their layout text until didSucceed supplies one.
		if (User.getCurrentUser().getMerchant() != null) {
			mTvDongjieMoney.setText(User.getCurrentUser().getMerchant().getNums());
			mTvJieSuanMoney.setText(User.getCurrentUser().getMerchant().getCheckedmoney());
		}
		// Falls back to the bundled logo when the icon URL is null or an empty string.
		if (User.getCurrentUser().getUsericon() != null && !User.getCurrentUser().getUsericon().equals("")) {
			ImageUtils.imgLoader(this).displayImage(User.getCurrentUser().getUsericon(),mIvHeadLogo,ImageUtils.options);
		}else{
			mIvHeadLogo.setImageResource(R.drawable.logo);
		}
		mTvName.setText(User.getCurrentUser().getUser_name());
		super.onResume();
	}


	/**
	 * Logs in again with the stored name and password to fetch fresh account data; the result
	 * comes back through didSucceed.
	 */
	private void getUserInfo(){
		LoginOperation mLoginOperation = new LoginOperation(User.getCurrentUser().getUser_name(),
				User.getCurrentUser().getPwd());
		mLoginOperation.startPostRequest(this);
	}
	
	@OnClick(R.id.ib_fanhui)
	public void back(View view){
		finish();
	}
			
	@OnClick(R.id.shangjia)
	public void shop(View view){
		intentActivity(BaoDanListActivity.class);
	}
	
	@OnClick(R.id.jiaoyi)
	public void jiaoyi(View view){
		intentActivity(ShopDealRecordListActivity.class);
	}
	
	@OnClick(R.id.dingdan)
	public void order(View view){
		showShortToast("系统开发中");
	}
	
	@OnClick(R.id.tianjia)
	public void addGoods(View view){
		intentActivity(AddGoodsActivity.class);
	}
	
	@OnClick(R.id.zhuangxiu)
	public void zhuangxiu(View view){
		showShortToast("系统开发中");
	}
	
	@OnClick(R.id.pingjia)
	public void pinjia(View view){
		showShortToast("系统开发中");
	}
	
	@OnClick(R.id.shezhi)
	public void setting(View view){
		intentActivity(GoodsMangeListActivity.class);
	}
	
	@OnClick(R.id.online)
	public void onLine(View view){
		intentActivity(OnLineOrderListActivity.class);
	}
	
	@OnClick(R.id.xianxiia)
	public void xianxia(View view){
		intentActivity(ShopXianXiaListActivity.class);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
		
	@Override
	public void didSucceed(BaseOperation operation) {
		dismissDialog();
		// Compares exact classes, so a subclass of LoginOperation would not be handled here.
		if (operation.getClass().equals(LoginOperation.class)) {
			LoginOperation mOperation = (LoginOperation) operation;
			User mUser = mOperation.mUser;
			// Copies the password onto the returned user so the next getUserInfo call, which reads
			// getPwd from the current user, can log in again.
			mUser.setPwd(mOperation.mPwd);
			User.setCurrentUser(mUser);
			if (User.getCurrentUser().getMerchant() != null) {
				mTvDongjieMoney.setText(User.getCurrentUser().getMerchant().getNums());
				mTvJieSuanMoney.setText(User.getCurrentUser().getMerchant().getCheckedmoney());
			}
		}
	}

	/**
	 * EventBus calls this on the main thread for every posted String; only the Type.USER value
	 * triggers a new login.
	 */
	public void onEventMainThread(String operType){
		if (operType.equals(Type.USER.getValue())) {
			getUserInfo();
		}
	}
}
