/*
 * Runs the home screen: each tapped entry opens an activity or a share panel. It sends the user to
 * LoginActivity when User.getCurrentUser() is null, and shows an explaining dialog when the
 * merchant or identify flag blocks the action. On first view creation it registers with EventBus
 * and logs in again with the stored user name and password. didSucceed then makes the returned
 * user current and keeps the password, and a MAINUSER string event repeats that login. The user
 * name captured in onResume is appended to every share link built by showShare and
 * showDefaultShare.
 */
package com.fenvizo.pay.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.fenvizo.ltw.R;
import com.fenvizo.pay.activity.BaoDanListActivity;
import com.fenvizo.pay.activity.BaseActivity;
import com.fenvizo.pay.activity.BecomeTraderActivity;
import com.fenvizo.pay.activity.CaptureActivity;
import com.fenvizo.pay.activity.LoginActivity;
import com.fenvizo.pay.activity.MessageCenterListActivity;
import com.fenvizo.pay.activity.MyShopCodeActivity;
import com.fenvizo.pay.activity.PeoplePayActivity;
import com.fenvizo.pay.activity.SafeSettingActivity;
import com.fenvizo.pay.activity.WeiXinTXActivity;
import com.fenvizo.pay.activity.ZhuanZhangActivity;
import com.fenvizo.pay.enums.Type;
import com.fenvizo.pay.operation.BaseOperation;
import com.fenvizo.pay.operation.LoginOperation;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

import model.User;

public class HomeFragment extends BaseFragment {
	// 开启Dialog
	private Dialog mDialogGold;
	// 开启Dialog
	private Dialog mDialogShop;
	// 认证Dialog
	private Dialog mDialogAuth;
	protected long mLastTime = 0;
	/**
	 * Share image address built from the request base URL in BaseOperation.
	 */
	private String mShareImgUrl = BaseOperation.URL + "/mapi/image/logo.png";

	private String mShareAppName = "";
	/**
	 * Appended to BaseActivity.SHARE_URL in every share link; reset to empty when no user or no
	 * user name is present.
	 */
	private String mUserName = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Registration and the startup login run only on first inflation, so the subscriber is
		// registered once, matching the single unregister in onDestroy.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.activity_main, container,
					false);
			ViewUtils.inject(this, mRootView);
			EventBus.getDefault().register(this);
			getUserInfo();
		}
		// A reused root may still be attached to its old container, and adding a view that already
		// has a parent throws.
		ViewGroup parent = (ViewGroup) mRootView.getParent();
		if (parent != null) {
			parent.removeView(mRootView);
		}

		return mRootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (User.getCurrentUser() != null && User.getCurrentUser().getUser_name() != null) {
			// The name is refreshed only when the current user has both a name and a level; a user
			// with no level leaves the previous name in place.
			if (User.getCurrentUser().getLevel() != null) {
				mUserName = User.getCurrentUser().getUser_name();
			}
		} else {
			mUserName = "";
		}
		initView();
	}

	protected void initView() {
		mShareAppName = getString(R.string.app_name);

	}

	// 个人头像
	@OnClick(R.id.user_head_pic)
	public void head(View v) {
		// Without a logged-in user the avatar tap does nothing; otherwise intentGoldActivity
		// chooses between a dialog and BecomeTraderActivity.
		if (User.getCurrentUser() != null) {
			intentGoldActivity(BecomeTraderActivity.class);
		}

	}

	// 更多
	@OnClick(R.id.more_tv)
	public void more(View v) {
		// Unlike the share button, this path sets the content per platform through showShare.
		showShare(
				getActivity(),
				getString(R.string.app_name)
						+ ":全额返现的支付宝！安全支付，交易全返，立即注册使用，开启消费革命！",
				"全额返现的支付宝！安全支付，交易全返，立即注册使用，开启消费革命！",
				mShareImgUrl, BaseActivity.SHARE_URL + mUserName);
	}

	// 付款
	@OnClick(R.id.scan_rl)
	public void scan(View v) {
		Intent intent;
		if (User.getCurrentUser() == null) {
			intent = new Intent(getActivity(), LoginActivity.class);
		} else {
			intent = new Intent(getActivity(), CaptureActivity.class);
			intent.putExtra("Lable", "scan");
		}
		startActivity(intent);
	}

	// 转账
	@OnClick(R.id.money_rl)
	public void zhaungzhang(View v) {
		intentActivity(ZhuanZhangActivity.class);
	}

	// 收款
	@OnClick(R.id.shoukuan)
	public void shoukuan(View v) {
		if (User.getCurrentUser() != null) {
			// Only an is_merchant value of exactly "1" opens the shop code; null, "2" or any other
			// value shows the shop dialog.
			if (User.getCurrentUser().getIs_merchant() != null
					&& User.getCurrentUser().getIs_merchant().equals("1")) {
				intentActivity(MyShopCodeActivity.class);
			} else {
				showToastShopDialog();
			}
		} else {
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			startActivity(intent);
		}
	}

	// 提现
	@OnClick(R.id.buy_rl)
	public void tixian(View v) {
		if (User.getCurrentUser() == null) {
			intentActivity(LoginActivity.class);
		} else {
			// An identify value of "1" allows withdrawal; any other value shows the dialog that
			// offers to open SafeSettingActivity.
			if (User.getCurrentUser().getIdentify().equals("1")) {
				intentActivity(WeiXinTXActivity.class);
			} else {
				showToastAuthDialog();
			}
		}

	}

	// 账单
	@OnClick(R.id.menber_rl)
	public void zhangdan(View v) {
		intentActivity(PeoplePayActivity.class);
	}

	// 报单
	@OnClick(R.id.bank_rl)
	public void bank(View v) {
		if (User.getCurrentUser() != null) {
			// Same merchant rule as shoukuan: only "1" opens the list.
			if (User.getCurrentUser().getIs_merchant() != null
					&& User.getCurrentUser().getIs_merchant().equals("1")) {
				intentActivity(BaoDanListActivity.class);
			} else {
				showToastShopDialog();
			}
		} else {
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			startActivity(intent);
		}

	}

	// 设置
	@OnClick(R.id.setting)
	public void setting(View v) {
		intentActivity(SafeSettingActivity.class);

	}

	// 信息
	@OnClick(R.id.msg)
	public void msg(View v) {
		// Opens the message center without the login check that intentActivity applies.
		Intent intentMsg = new Intent(getActivity(),
				MessageCenterListActivity.class);
		startActivity(intentMsg);
	}

	// 分享
	@OnClick(R.id.share)
	public void share(View v) {
		showDefaultShare();
	}

	private void showDefaultShare() {
		// Every platform receives the same title, text, image and link here, with SSO
		// authorization turned off.
		ShareSDK.initSDK(getActivity());
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		oks.setTitle(getString(R.string.app_name)
				+ ":全额返现的支付宝！安全支付，交易全返，立即注册使用，开启消费革命！");
		// 标题链接
		oks.setTitleUrl(BaseActivity.SHARE_URL + mUserName);
		// 分享文本
		oks.setText("全额返现的支付宝！安全支付，交易全返，立即注册使用，开启消费革命！");
		// 分享图片的网络地址
		oks.setImageUrl(mShareImgUrl);
		// 分享链接
		oks.setUrl(BaseActivity.SHARE_URL + mUserName);
		// 对这条分享的评论
		oks.setComment(getString(R.string.app_name));
		// 分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// 分享此内容的网站地址
		oks.setSiteUrl(BaseActivity.SHARE_URL + mUserName);

		// 启动分享GUI
		oks.show(getActivity());
	}

	/**
	 * Sets no base content and fills paramsToShare per platform in the callback; a platform not
	 * named there gets no content from this method.
	 */
	private void showShare(Context context, final String title,
			final String titleTXT, final String photoUrl, final String url) {
		ShareSDK.initSDK(context);
		OnekeyShare oks = new OnekeyShare();
		// 按平台分别设置分享内容
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

			@Override
			public void onShare(Platform platform,
					Platform.ShareParams paramsToShare) {

				// WeChat chat gets the app name as its title, while WechatMoments below gets the
				// full title text; both share as a web page.
				if ("Wechat".equals(platform.getName())) {
					paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
					paramsToShare.setText(titleTXT);
					paramsToShare.setTitle(getString(R.string.app_name));
					paramsToShare.setImageUrl(photoUrl);
					paramsToShare.setUrl(url);
				}

				if ("WechatMoments".equals(platform.getName())) {
					paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
					paramsToShare.setText(titleTXT);
					paramsToShare.setTitle(title);
					paramsToShare.setImageUrl(photoUrl);
					paramsToShare.setUrl(url);
				}

				// QZone and QQ carry the link through setTitleUrl rather than setUrl.
				if ("QZone".equals(platform.getName())) {
					paramsToShare.setText(titleTXT);
					paramsToShare.setTitle(getString(R.string.app_name));
					paramsToShare.setImageUrl(photoUrl);
					paramsToShare.setTitleUrl(url);
					paramsToShare.setSite(getString(R.string.app_name));
					paramsToShare.setSiteUrl(url);
				}

				if ("QQ".equals(platform.getName())) {
					paramsToShare.setText(titleTXT);
					paramsToShare.setTitle(getString(R.string.app_name));
					paramsToShare.setImageUrl(photoUrl);
					paramsToShare.setTitleUrl(url);
				}

				if ("ShortMessage".equals(platform.getName())) {
					// SMS gets a single text body: the link followed directly by the title.
					paramsToShare.setText(url + title);
				}

			}
		});

		oks.show(context);
	}

	/**
	 * Opens LoginActivity instead of the requested screen whenever no user is logged in.
	 */
	private void intentActivity(Class<?> myclass) {
		Intent intent;
		if (User.getCurrentUser() == null) {
			intent = new Intent(getActivity(), LoginActivity.class);
		} else {
			intent = new Intent(getActivity(), myclass);
		}

		startActivity(intent);
	}

	@Override
	public void didSucceed(BaseOperation operation) {
		if (operation.getClass().equals(LoginOperation.class)) {
			LoginOperation mOperation = (LoginOperation) operation;
			User mUser = mOperation.mUser;
			// The returned user gets the operation's mPwd, so getUserInfo can log in with it again
			// later.
			mUser.setPwd(mOperation.mPwd);
			User.setCurrentUser(mUser);

		}
	}

	@Override
	public void didFail(BaseOperation operation) {

	}

	/**
	 * EventBus calls this on the main thread for posted String events; only the MAINUSER value
	 * starts a fresh login.
	 */
	public void onEventMainThread(String operType) {
		if (operType.equals(Type.MAINUSER.getValue())) {
			getUserInfo();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the register in onCreateView, so the destroyed fragment stops receiving
		// events.
		EventBus.getDefault().unregister(this);
	}

	private void getUserInfo() {

		// With no current user nothing is sent, so didSucceed is not reached.
		if (User.getCurrentUser() != null) {
			LoginOperation mLoginOperation = new LoginOperation(User
					.getCurrentUser().getUser_name(), User.getCurrentUser()
					.getPwd());
			mLoginOperation.startPostRequest(this);
		}

	}

	private void showToastShopDialog() {
		// Each call builds a new dialog and replaces the field, which the click listener reads to
		// dismiss it.
		mDialogShop = new Dialog(getActivity(), R.style.dialog_toast);
		mDialogShop.setContentView(R.layout.auth_shop_dialog);
		mDialogShop.show();

		TextView title = (TextView) mDialogShop.findViewById(R.id.tv_auth_shop);
		title.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialogShop.dismiss();
			}
		});

	}

	private void showToastAuthDialog() {
		mDialogAuth = new Dialog(getActivity(), R.style.dialog_toast);
		mDialogAuth.setContentView(R.layout.auth_name_dialog);
		mDialogAuth.show();

		TextView tvMessage = (TextView) mDialogAuth
				.findViewById(R.id.tv_auth_name_text);
		tvMessage.setText("您尚未实名认证,是否去认证？");

		Button btnDialogCancel = (Button) mDialogAuth
				.findViewById(R.id.btn_auth_name_calcle);
		Button btnDialogAuth = (Button) mDialogAuth
				.findViewById(R.id.btn_auth_name_sure);
		btnDialogAuth.setText("确定");

		btnDialogCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialogAuth.dismiss();
			}
		});

		// Confirm closes the dialog and opens SafeSettingActivity with the Lable extra set to
		// NoSetting.
		btnDialogAuth.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialogAuth.dismiss();
				Intent intent = new Intent(getActivity(),
						SafeSettingActivity.class);
				intent.putExtra("Lable", "NoSetting");
				startActivity(intent);

			}
		});

	}

	private void intentGoldActivity(Class<?> myclass) {
		// Assumes a current user, which head checks first. is_merchant values "1" and "2" both
		// show the gold dialog, whose text then depends on the value; any other value, including
		// null, opens the requested activity.
		if (User.getCurrentUser().getIs_merchant() != null
				&& User.getCurrentUser().getIs_merchant().equals("1")) {
			showToastGoldDialog();
		} else if (User.getCurrentUser().getIs_merchant() != null
				&& User.getCurrentUser().getIs_merchant().equals("2")) {
			showToastGoldDialog();
		} else {
			Intent intent;

			intent = new Intent(getActivity(), myclass);

			startActivity(intent);

		}

	}

	private void showToastGoldDialog() {
		mDialogGold = new Dialog(getActivity(), R.style.dialog_toast);
		mDialogGold.setContentView(R.layout.auth_shop_dialog);
		mDialogGold.show();

		TextView title = (TextView) mDialogGold.findViewById(R.id.tv_auth_shop);
		TextView content = (TextView) mDialogGold
				.findViewById(R.id.tv_auth_shop_content);
		// "1" shows the isshop_gold_toast string and "2" a fixed message; any other value shows
		// shop_gold_toast.
		if (User.getCurrentUser().getIs_merchant() != null
				&& User.getCurrentUser().getIs_merchant().equals("1")) {
			content.setText(R.string.isshop_gold_toast);
		} else if (User.getCurrentUser().getIs_merchant() != null
				&& User.getCurrentUser().getIs_merchant().equals("2")) {
			content.setText("商户正在审核中");
		} else {
			content.setText(R.string.shop_gold_toast);
		}
		title.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialogGold.dismiss();
			}
		});

	}

}
