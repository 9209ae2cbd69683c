/*
 * Builds the user's personal center page: a pull-to-refresh list whose header view carries the
 * avatar, role labels, balances, verification icons, a grid of shortcut entries and a three-page
 * slide view of consumption-series levels. onCreateView inflates and wires everything once, then
 * getUserInfo logs in again with the stored credentials. didSucceed handles that reply by storing
 * and painting the user through setUserInfo, then requests the level data, whose reply fills the
 * slide pages through setUserLevelInfo and ends the refresh. Pull-to-refresh and EventBus string
 * events rerun the same chain, and onResume repaints from the cached current user without a
 * request. onClick routes each registered header view by id to an activity, a dialog or a login
 * screen.
 */
package com.fenvizo.pay.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.fenvizo.ltw.R;
import com.fenvizo.pay.activity.BecomePartnerActivity;
import com.fenvizo.pay.activity.BecomeTraderActivity;
import com.fenvizo.pay.activity.BecomeVipActivity;
import com.fenvizo.pay.activity.CaptureActivity;
import com.fenvizo.pay.activity.ChatActivity;
import com.fenvizo.pay.activity.CollectGoodsActivity;
import com.fenvizo.pay.activity.HHRGuLiListActivity;
import com.fenvizo.pay.activity.LoginActivity;
import com.fenvizo.pay.activity.MoreActivity;
import com.fenvizo.pay.activity.MyCodeActivity;
import com.fenvizo.pay.activity.MyConsumeListActivity;
import com.fenvizo.pay.activity.MyHeartListActivity;
import com.fenvizo.pay.activity.OrderListTwoActivity;
import com.fenvizo.pay.activity.PayShopXXActivity;
import com.fenvizo.pay.activity.PeoplePayActivity;
import com.fenvizo.pay.activity.SafeSettingActivity;
import com.fenvizo.pay.activity.TiXianRechargeListActivity;
import com.fenvizo.pay.activity.TuiJianGuLiListActivity;
import com.fenvizo.pay.activity.UserInfoActivity;
import com.fenvizo.pay.activity.YWDaiLiActivity;
import com.fenvizo.pay.activity.YWShopActivity;
import com.fenvizo.pay.activity.YWYuanActivity;
import com.fenvizo.pay.activity.YesterDayIncomeListActivity;
import com.fenvizo.pay.activity.YuEGuLiListActivity;
import com.fenvizo.pay.enums.Type;
import com.fenvizo.pay.operation.BaseOperation;
import com.fenvizo.pay.operation.LoginOperation;
import com.fenvizo.pay.operation.UserLevelOperation;
import com.hyphenate.chatuidemo.ui.MainActivity;
import com.hyphenate.chatuidemo.ui.SplashActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import model.User;

import tools.CircleImageView;
import tools.ImageUtils;
import tools.SlideView;

/**
 * Describe: 我的
 */

public class UserNewCenterFragment extends BaseFragment {

	/**
	 * Filled by ViewUtils.inject in onCreateView and null before that, so initViews, which
	 * configures this list, can only run after injection.
	 */
	@ViewInject(R.id.lv_comment_list)
	private AbPullListView mAbPullListView;
	/**
	 * Header inflated in initViews; the list shows it as its content, and nearly every view field
	 * below is looked up inside it.
	 */
	private View mHeadView;
	/**
	 * Shown only while MainActivity.mChatCount is above zero; onResume and the chat-count event
	 * both refresh it.
	 */
	private TextView mTvChatNum;//未读消息数
	/**
	 * These three labels get their text and colour in setUserInfo: the first from the user level,
	 * the second from is_merchant, the third from parterlevel.
	 */
	private TextView mTvMyVip;
	private TextView mTvMyShop;
	private TextView mTvMyHHR;
	private ImageView mIvMyVip,mIvMyShop,mIvMyHHR;
	private CircleImageView mRIHead;
	/**
	 * setUserInfo fills the balance, hearts, recommendation-profit and partner-profit views from
	 * the user; mTvYesYue receives yesterday's date string rather than an amount.
	 */
	private TextView mTvYuE,mTvXingXing,mTvXingYuan,mTvYesYue,mTvYesYueTol,mTvTuijinMoney,mTvHHRMoney;
	/**
	 * Written up to three times in setUserInfo, so the last match wins: a partner label replaces a
	 * merchant label, which replaces the level label.
	 */
	private TextView mTvRole;
	private TextView mTvSign;
	private TextView mTvAuthIdCard,mTvVipStuta;
	private ImageView mIvIdCard,mIvBankCard;
	/**
	 * mDialogGold is reassigned by three different dialog builders, so it always refers to the
	 * most recently created of those dialogs.
	 */
	private Dialog mDialogBank,mDialogGold,mDialogAuth,mDialogAply,mDialogShop;
	/**
	 * Read by showToastAppleDialog to pick its message; the partner flag is tested before the shop
	 * flag.
	 */
	private boolean isShopChange;
	private boolean isHHRChange;
	//获得数据部分
	private SlideView mSlideView ;
	/**
	 * Created in initAdView, which must run before initViews adds the three level pages to it.
	 */
	private ArrayList<View> mSlidePages;
	//会员等级数据
	private User mUser1,mUser2,mUser3 ;
	//会员等级视图定义
	private ProgressBar mProgressBar1,mProgressBar2,mProgressBar3;
	/**
	 * Nine level icons per page, suffix 0 to 8 matching level "0" to "8"; setLevel greys all of
	 * them and setImage1/2/3 lights one per page.
	 */
	private ImageView mImage10,mImage11,mImage12,mImage13,mImage14,mImage15,mImage16,mImage17,mImage18;
	private ImageView mImage20,mImage21,mImage22,mImage23,mImage24,mImage25,mImage26,mImage27,mImage28;
	private ImageView mImage30,mImage31,mImage32,mImage33,mImage34,mImage35,mImage36,mImage37,mImage38;
	/**
	 * Each of these groups holds one view per slide page, taken from three separate inflations of
	 * the same view_vip layout.
	 */
	private TextView mTvToast1,mTvToast2,mTvToast3;
	private TextView mTvShopping1,mTvShopping2,mTvShopping3;
	private TextView mTvXL1,mTvXL2,mTvXL3;
	private TextView mTvPer1,mTvPer2,mTvPer3;
	private TextView mTvTime1,mTvTime2,mTvTime3;
	private TextView mTvStuta1,mTvStuta2,mTvStuta3;
	/**
	 * mTvPhone shows the nickname, or the mobile number when the nickname is empty; mTvBcVip is
	 * the upgrade action whose text follows the level.
	 */
	private TextView mTvBcVip,mTvPhone,mTvTuijian;
	/**
	 * Customer-service number that showTelDialog both displays and dials.
	 */
	private final String mRelPhone = "0000-0000000";
	/**
	 * Target progress per page, parsed from the scale string in setUserLevelInfo; each animation
	 * counts from 0 up to it.
	 */
	private int mProgress1 ,mProgress2 ,mProgress3 ;
	/**
	 * Progress animation threads, one per slide page, started only when the matching isStop flag
	 * is true.
	 */
	Thread tr1,tr2,tr3;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { 
		// mRootView is kept across calls, so inflation, injection, EventBus registration, view
		// setup and the first request happen only once per fragment instance; later calls return
		// the same view tree.
		if(mRootView==null){
			mRootView = inflater.inflate(R.layout.user_center_fragment_comment_list,container, false);
			// initViews uses the injected list, so this injection has to come before it.
			ViewUtils.inject(this, mRootView);  //注意：这句代码必须有，否则注解无效
			// Registration makes onEventMainThread receive posted String events; the matching
			// unregister is in onDestroy, which pairs with this once-per-instance registration.
			EventBus.getDefault().register(this);
		    initViews();
		    getUserInfo();
		}
	    // A reused root view may still be attached to the container of an earlier view creation;
	    // detaching it first avoids the IllegalStateException Android throws when a child that
	    // already has a parent is added again.
	    ViewGroup mViewGroup = (ViewGroup)mRootView.getParent();
		if(mViewGroup!=null){
			 mViewGroup.removeView(mRootView);
		}
		return mRootView;
	}
	@Override
	public void onResume() {
		super.onResume();
		// Repaints from the cached current user without any request, so changes made on other
		// screens show up when the page returns; a user object without a user name is skipped.
		if(User.getCurrentUser()!=null && User.getCurrentUser().getUser_name()!=null){
			setUserInfo(User.getCurrentUser());
		}
		// Same badge rule as the chat-count event: a positive count is shown as a number, zero or
		// less hides the badge but keeps its space.
		if(MainActivity.mChatCount>0){
			mTvChatNum.setVisibility(View.VISIBLE);
			mTvChatNum.setText(String.valueOf(MainActivity.mChatCount));
		}else{
			mTvChatNum.setVisibility(View.INVISIBLE);
		}
	}
	/**
	 * Without a current user nothing is sent; otherwise the result comes back asynchronously
	 * through didSucceed, and this fragment is the callback target.
	 */
	private void getUserInfo() {
		if(User.getCurrentUser()!=null){
			// The login request is used as a profile fetch: it sends the stored user name and
			// password and its reply carries the full User.
			LoginOperation mLoginOperation = new LoginOperation(User.getCurrentUser().getUser_name(), User.getCurrentUser().getPwd());
			mLoginOperation.startPostRequest(this);
		}
	}
	private void setUserInfo(User user) {
		// A failure inside the image loader is swallowed, leaving the avatar as it was; a null or
		// empty icon URL falls back to the app logo.
		try {
			if(user.getUsericon()!=null && !user.getUsericon().equals("")){
				ImageUtils.imgLoader(getActivity()).displayImage(user.getUsericon(),mRIHead,ImageUtils.options);
			}else {
				mRIHead.setImageResource(R.drawable.logo);
			}
		} catch (Exception e) {}
		// The signature is only overwritten when non-empty, so an empty marker keeps whatever text
		// the view already had.
		if(user.getMarker()!=null && !user.getMarker().equals("")){
			mTvSign.setText(user.getMarker());
		}
		// Identify "1" means identity is verified: the lit icon is shown and the "verify" hint is
		// hidden; any other value, null included, shows the grey icon and the hint.
		if(user.getIdentify()!=null && user.getIdentify().equals("1")){
			mIvIdCard.setImageResource(R.drawable.autn_idcard);
			mTvAuthIdCard.setVisibility(View.GONE);
		}else {
			mIvIdCard.setImageResource(R.drawable.autn_idcard_off);
			mTvAuthIdCard.setVisibility(View.VISIBLE);
		}
		// Exist_bankcard "1" selects the bound-card icon; every other value, null included, shows
		// the grey one.
		if(user.getExist_bankcard()!=null && user.getExist_bankcard().equals("1")){
			mIvBankCard.setImageResource(R.drawable.auth_bank_card);
		}else {
			mIvBankCard.setImageResource(R.drawable.bank_off);
		}
		if(user.getNickname()!=null && !user.getNickname().equals("")){
			mTvPhone.setText(user.getNickname());
		}else {
			mTvPhone.setText(user.getMobile());
		}
		//判断是否是金牌会员  
		if(user.getLevel()!=null){
			if(user.getLevel().equals(Type.Gold.getValue())){
				mTvMyVip.setText("我的客户");
				mTvMyVip.setTextColor(getResources().getColor(R.color.defualt_gold_bg));
				mTvBcVip.setVisibility(View.GONE);
				mTvVipStuta.setText("业务员");
				mTvRole.setText("业务员");
			}else if(user.getLevel().equals(Type.VIP.getValue())){
				mTvMyVip.setText("未申请");
				mTvMyVip.setTextColor(getResources().getColor(R.color.defualt_gray));
				mTvBcVip.setVisibility(View.VISIBLE);
				mTvBcVip.setText("立即升级业务员");
				mTvVipStuta.setText("VIP会员");
				mTvRole.setText("VIP会员");
			}else{
				mTvMyVip.setText("未申请");
				mTvMyVip.setTextColor(getResources().getColor(R.color.defualt_gray));
				mTvBcVip.setVisibility(View.VISIBLE);
				mTvBcVip.setText("立即开通VIP");
				mTvVipStuta.setText("您还不是VIP会员");
				mTvRole.setText("普通会员");
			}
		}else {
			mTvMyVip.setText("未申请");
			mTvMyVip.setTextColor(getResources().getColor(R.color.defualt_gray));
			mTvBcVip.setVisibility(View.VISIBLE);
			mTvBcVip.setText("立即开通VIP");
			mTvVipStuta.setText("您还不是VIP会员");
			mTvRole.setText("普通会员");
		}
		//店铺是否申请通过
		if(user.getIs_merchant()!=null && user.getIs_merchant().equals("1")){
			mTvMyShop.setText("产品管理");
			mTvMyShop.setTextColor(getResources().getColor(R.color.defualt_gold_bg));
			mTvRole.setText("商家会员");
		}else if(user.getIs_merchant()!=null&&user.getIs_merchant().equals("2")){
			mTvMyShop.setText("申请中");
			mTvMyShop.setTextColor(getResources().getColor(R.color.defualt_orange));
		}else{
			mTvMyShop.setText("未申请");
			mTvMyShop.setTextColor(getResources().getColor(R.color.defualt_gray));
		}
		//合伙人是否申请通过
		if(user.getParterlevel()!=null){
			if(user.getParterlevel().equals("1")||user.getParterlevel().equals("2")||user.getParterlevel().equals("3")||user.getParterlevel().equals("4")){
				mTvMyHHR.setText("商家管理");
				mTvMyHHR.setTextColor(getResources().getColor(R.color.defualt_gold_bg));
				mTvRole.setText("合伙人");
			}else if(user.getParterlevel().equals("5")){
				mTvMyHHR.setText("申请中");
				mTvMyHHR.setTextColor(getResources().getColor(R.color.defualt_orange));
			}else{
				mTvMyHHR.setText("未申请");
				mTvMyHHR.setTextColor(getResources().getColor(R.color.defualt_gray));
			}
		}else{
			mTvMyHHR.setText("未申请");
			mTvMyHHR.setTextColor(getResources().getColor(R.color.defualt_gray));
		}
		mTvYuE.setText(user.getUser_money_format());
		mTvXingXing.setText(user.getHearts());
		mTvTuijinMoney.setText(user.getRecprofit());
		mTvHHRMoney.setText(user.getParterprofit());
		//设置昨日收益的日期
		Date date = new Date();  
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(date);    //把当前时间赋给日历
		// calendar.DATE reaches the static Calendar.DATE through the instance; the result is the
		// same constant.
		calendar.add(calendar.DATE,-1);  //当前日期减一
		date = calendar.getTime();
		// The pattern gives a zero-padded year-month-day string in the device's default time zone.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		String dateString = formatter.format(date);   //dateString 为昨天日期字符串
		mTvYesYue.setText(dateString);
	}
	@Override
	public void onClick(View v) { 
		super.onClick(v);
		// Each case matches a view id registered in initViews; ids with no case fall through and
		// do nothing.
		switch (v.getId()) {
			case R.id.llyt_user_center_yesterday:  //昨日收入
				intentActivity(YesterDayIncomeListActivity.class);
			break;
			case R.id.llyt_user_center_yue:  //余额
				intentActivity(YuEGuLiListActivity.class);
			break;
			case R.id.llyt_user_my_aixin:  //爱心
				intentActivity(MyHeartListActivity.class);
			break;
			// The star entry opens the same heart list as the heart entry above.
			case R.id.llyt_user_my_star:  //星元
				intentActivity(MyHeartListActivity.class);
			break;
			case R.id.llyt_user_vip_tuijian:  //VIP推荐
				intentActivity(TuiJianGuLiListActivity.class);
			break;
			case R.id.llyt_user_hehuoren_income:  //合伙人推荐
				intentActivity(HHRGuLiListActivity.class);
			break;
			case R.id.llyt_user_center_quanfan:  //圈人买单
				intentActivity(PeoplePayActivity.class);
			break;
			case R.id.llyt_user_center_scan:  //扫一扫 
				// Scanning requires login; a logged-in user opens the capture screen with Lable
				// "scan", otherwise the login screen opens instead.
				Intent intent ;
		        if(User.getCurrentUser()==null){  //判断是否登录
		        	intent = new Intent(getActivity(), LoginActivity.class);
				}else {
					intent = new Intent(getActivity(), CaptureActivity.class);
					intent.putExtra("Lable", "scan");
				}
		        startActivity(intent);
			break;
			case R.id.llyt_user_center_tixian:   //提现
				intentActivity(TiXianRechargeListActivity.class);
			break;
			case R.id.llyt_user_center_zhuangzhang: //转帐 
				intentActivity(PayShopXXActivity.class);
			break;
			case R.id.llyt_user_center_my_code:   //分享会员
				intentActivity(MyCodeActivity.class);
			break;
			// Logged out goes to login; a Gold user opens the salesman screen; any other level, or
			// a null level, opens the VIP application. The open-VIP button below uses the same
			// rule.
			case R.id.llyt_user_center_become_agent:  //开通VIP
				if(User.getCurrentUser()==null){  //判断是否登录
					intentActivity(LoginActivity.class);
				}else if(User.getCurrentUser().getLevel()!=null){
					if(User.getCurrentUser().getLevel().equals(Type.Gold.getValue())){//检查是否为常规会员、VIP、业务员
						intentActivity(YWYuanActivity.class);//业务员
					}else{
						intentActivity(BecomeVipActivity.class);//申领VIP
					}
				}else{
					intentActivity(BecomeVipActivity.class);
				}
			break;
			case R.id.llyt_user_center_shop_manger: //我的店铺
				// A logged-out tap does nothing here; an approved merchant opens shop management,
				// and every other state goes through becomeShopActivity, which decides between a
				// status dialog and the application screen.
				if(User.getCurrentUser()!=null){
					if(User.getCurrentUser().getIs_merchant()!=null&&User.getCurrentUser().getIs_merchant().equals("1")){
						intentActivity(YWShopActivity.class);//商家管理后台
					}else{
						becomeShopActivity(BecomeTraderActivity.class); //非商家会员
					}
				}
			break;
			case R.id.llyt_user_center_become_panter: //成为合伙人
				// Logged out goes to login; partner levels "1" to "4" open partner management;
				// every other value, null included, goes through intentPartnerActivity with type
				// "partner", which may show a dialog instead.
				if(User.getCurrentUser()==null){  //判断是否登录
					intentActivity(LoginActivity.class);
				}else if(User.getCurrentUser().getParterlevel()!=null){
					//判断是否已是合伙人
					if(User.getCurrentUser().getParterlevel().equals("1")||User.getCurrentUser().getParterlevel().equals("2")||User.getCurrentUser().getParterlevel().equals("3")||User.getCurrentUser().getParterlevel().equals("4")){
						intentActivity(YWDaiLiActivity.class);
					}else{
						intentPartnerActivity(BecomePartnerActivity.class,"partner");
					}
				}else {
					intentPartnerActivity(BecomePartnerActivity.class,"partner");
				}
			break;
			case R.id.llyt_user_head_setting://设置
				intentActivity(MoreActivity.class);
			break;
			case R.id.rlyt_user_head_message://消息 
				intentActivity(ChatActivity.class);
			break;
			case R.id.tv_center_activity_user_open_vip: //开通会员
				if(User.getCurrentUser()==null){  //判断是否登录
					intentActivity(LoginActivity.class);
				}else if(User.getCurrentUser().getLevel()!=null){
					if(User.getCurrentUser().getLevel().equals(Type.Gold.getValue())){//检查是否为常规会员、VIP、业务员
						intentActivity(YWYuanActivity.class);//业务员
					}else{
						intentActivity(BecomeVipActivity.class);//申领VIP
					}
				}else{
					intentActivity(BecomeVipActivity.class);
				}
			break;
			case R.id.llyt_auth_idcard: //身份证认证
				if(User.getCurrentUser()==null){  //判断是否登录
					intentActivity(LoginActivity.class);
				}else if(!"1".equals(User.getCurrentUser().getIdentify())){
					Intent intentAuth = new Intent(getActivity(), SafeSettingActivity.class);
					intentAuth.putExtra("Lable", "user");
					startActivity(intentAuth);
				}
				
			break; 
			case R.id.llyt_user_center_user_info://资料
				intentActivity(UserInfoActivity.class);
				break; 
			case R.id.llyt_user_center_order_all: //商城-全部
				// The two extras are isOnLine and type as strings; the all-orders and
				// pending-payment entries send the same pair ("1","0").
				intentOrderTwo("1","0");
			break;
			case R.id.llyt_user_center_order_daifukuan:  //商城-代付款
				intentOrderTwo("1","0");
			break;
			case R.id.llyt_user_center_order_daixiaofei:  //商城-代消费
				intentOrderTwo("0","0");
			break; 
			case R.id.llyt_user_center_order_yixiaofei:  //商城-已消费
				intentOrderTwo("0","1");
			break;
			case R.id.llyt_user_center_order_yiwancheng:  //商城-已完成
				intentOrderTwo("1","1");
			break;
			case R.id.llyt_user_center_order:  //商城-我的收藏
				intentActivity(CollectGoodsActivity.class);
			break;
			case R.id.llyt_user_center_xiaofei:  //消费
				intentActivity(MyConsumeListActivity.class);
			break;
			case R.id.llyt_user_center:  //客服
				// Shows the customer-service dialog instead of dialling straight away.
				showTelDialog();
			break;
		}
	}
	
	
	/**
	 * Opens the two-tab order list, passing both flags as String extras under the keys isOnLine
	 * and type.
	 */
	private void intentOrderTwo(String online,String type) {
		Intent intent = new Intent(getActivity(),OrderListTwoActivity.class);
		intent.putExtra("isOnLine", online);
		intent.putExtra("type", type);
		startActivity(intent);
	}
	/**
	 * Asks the user to complete real-name verification; confirming opens SafeSettingActivity with
	 * Lable "NoSetting", unlike the "user" label the identity-card entry sends.
	 */
	private void showToastAuthDialog() {
		mDialogAuth = new Dialog(getActivity(),R.style.dialog_toast);
		mDialogAuth.setContentView(R.layout.auth_name_dialog);
		mDialogAuth.show();
		final TextView name = (TextView) mDialogAuth.findViewById(R.id.tv_auth_name_text);
		name.setText("您尚未实名认证,是否去认证？");
		Button btnDialogCancel = (Button) mDialogAuth.findViewById(R.id.btn_auth_name_calcle);
		Button btnDialogAuth = (Button) mDialogAuth.findViewById(R.id.btn_auth_name_sure);
		btnDialogAuth.setText("确定");
		btnDialogCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mDialogAuth.dismiss();
			}
		});
		btnDialogAuth.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mDialogAuth.dismiss();
				Intent intent = new Intent(getActivity(), SafeSettingActivity.class);
				intent.putExtra("Lable", "NoSetting");
				startActivity(intent);
			}
		});
	}
	/**
	 * Starts the given activity with no extras, using the hosting activity as context.
	 */
	private void intentActivity(Class<?> myclass) {
		Intent intent = new Intent(getActivity(),myclass);
		startActivity(intent);
	}
	          
	/**
	 * 功能描述：初始化列表视图.
	 */
	private void initViews() {
		// Refresh is enabled and load-more disabled, so only onRefresh of the listener below ever
		// does work.
		mAbPullListView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullListView.setDividerHeight(0);
		mAbPullListView.setPullRefreshEnable(true);
		mAbPullListView.setPullLoadEnable(false);
		// Inflated with a null parent, so its root layout parameters come from the list once it is
		// added as a header.
		mHeadView = LayoutInflater.from(getActivity()).inflate(R.layout.user_center_newst, null);
		mSlideView = (SlideView) mHeadView.findViewById(R.id.show_view_vip); 
		//会员等级规划视图
		View mViewOne = LayoutInflater.from(getActivity()).inflate(R.layout.view_vip, null);
		mProgressBar1 = (ProgressBar) mViewOne.findViewById(R.id.progressbar_leve_one);
		mTvToast1 = (TextView) mViewOne.findViewById(R.id.tv_vip_center_gonglue_one);
		mTvShopping1 = (TextView) mViewOne.findViewById(R.id.tv_vip_go_shopping);
		mTvXL1 = (TextView) mViewOne.findViewById(R.id.tv_vip_xilei);
		mTvPer1 = (TextView) mViewOne.findViewById(R.id.tv_vip_center_zi_one);
		mTvTime1 = (TextView) mViewOne.findViewById(R.id.tv_vip_shopping_status);
		mTvStuta1 = (TextView) mViewOne.findViewById(R.id.tv_vip_status);
		mImage10 = (ImageView) mViewOne.findViewById(R.id.iv_vip_center_level10);
		mImage11 = (ImageView) mViewOne.findViewById(R.id.iv_vip_center_level11);
		mImage12 = (ImageView) mViewOne.findViewById(R.id.iv_vip_center_level12);
		mImage13 = (ImageView) mViewOne.findViewById(R.id.iv_vip_center_level13);
		mImage14 = (ImageView) mViewOne.findViewById(R.id.iv_vip_center_level14);
		mImage15 = (ImageView) mViewOne.findViewById(R.id.iv_vip_center_level15);
		mImage16 = (ImageView) mViewOne.findViewById(R.id.iv_vip_center_level16);
		mImage17 = (ImageView) mViewOne.findViewById(R.id.iv_vip_center_level17);
		mImage18 = (ImageView) mViewOne.findViewById(R.id.iv_vip_center_level18);
		
		View mViewTwo = LayoutInflater.from(getActivity()).inflate(R.layout.view_vip, null);
		mProgressBar2 = (ProgressBar) mViewTwo.findViewById(R.id.progressbar_leve_one);
		mTvToast2 = (TextView) mViewTwo.findViewById(R.id.tv_vip_center_gonglue_one);
		mTvShopping2 = (TextView) mViewTwo.findViewById(R.id.tv_vip_go_shopping);
		mTvXL2 = (TextView) mViewTwo.findViewById(R.id.tv_vip_xilei);
		mTvPer2 = (TextView) mViewTwo.findViewById(R.id.tv_vip_center_zi_one);
		mTvTime2 = (TextView) mViewTwo.findViewById(R.id.tv_vip_shopping_status);
		mTvStuta2 = (TextView) mViewTwo.findViewById(R.id.tv_vip_status);
		mImage20 = (ImageView) mViewTwo.findViewById(R.id.iv_vip_center_level10);
		mImage21 = (ImageView) mViewTwo.findViewById(R.id.iv_vip_center_level11);
		mImage22 = (ImageView) mViewTwo.findViewById(R.id.iv_vip_center_level12);
		mImage23 = (ImageView) mViewTwo.findViewById(R.id.iv_vip_center_level13);
		mImage24 = (ImageView) mViewTwo.findViewById(R.id.iv_vip_center_level14);
		mImage25 = (ImageView) mViewTwo.findViewById(R.id.iv_vip_center_level15);
		mImage26 = (ImageView) mViewTwo.findViewById(R.id.iv_vip_center_level16);
		mImage27 = (ImageView) mViewTwo.findViewById(R.id.iv_vip_center_level17);
		mImage28 = (ImageView) mViewTwo.findViewById(R.id.iv_vip_center_level18);
		
		View mViewThree = LayoutInflater.from(getActivity()).inflate(R.layout.view_vip, null);
		mProgressBar3 = (ProgressBar) mViewThree.findViewById(R.id.progressbar_leve_one);
		mTvToast3 = (TextView) mViewThree.findViewById(R.id.tv_vip_center_gonglue_one);
		mTvShopping3 = (TextView) mViewThree.findViewById(R.id.tv_vip_go_shopping);
		mTvXL3 = (TextView) mViewThree.findViewById(R.id.tv_vip_xilei);
		mTvPer3 = (TextView) mViewThree.findViewById(R.id.tv_vip_center_zi_one);
		mTvTime3 = (TextView) mViewThree.findViewById(R.id.tv_vip_shopping_status);
		mTvStuta3 = (TextView) mViewThree.findViewById(R.id.tv_vip_status);
		mImage30 = (ImageView) mViewThree.findViewById(R.id.iv_vip_center_level10);
		mImage31 = (ImageView) mViewThree.findViewById(R.id.iv_vip_center_level11);
		mImage32 = (ImageView) mViewThree.findViewById(R.id.iv_vip_center_level12);
		mImage33 = (ImageView) mViewThree.findViewById(R.id.iv_vip_center_level13);
		mImage34 = (ImageView) mViewThree.findViewById(R.id.iv_vip_center_level14);
		mImage35 = (ImageView) mViewThree.findViewById(R.id.iv_vip_center_level15);
		mImage36 = (ImageView) mViewThree.findViewById(R.id.iv_vip_center_level16);
		mImage37 = (ImageView) mViewThree.findViewById(R.id.iv_vip_center_level17);
		mImage38 = (ImageView) mViewThree.findViewById(R.id.iv_vip_center_level18);
		
		//滑动视图
		initAdView();
		mSlidePages.add(mViewOne);
		mSlidePages.add(mViewTwo);
		mSlidePages.add(mViewThree);
		// The page list has to be handed over before initData, which builds the slide pages from
		// it.
		mSlideView.setmListView(mSlidePages); 
		mSlideView.initData();
		
		
		// Every view given this fragment as listener reports to onClick, which dispatches on the
		// view id.
		RelativeLayout rlytMessage = (RelativeLayout) mHeadView.findViewById(R.id.rlyt_user_head_message); 
		rlytMessage.setOnClickListener(this);
		mTvChatNum = (TextView) mHeadView.findViewById(R.id.tv_user_unread_msg_number);
		LinearLayout setting = (LinearLayout) mHeadView.findViewById(R.id.llyt_user_head_setting);
		setting.setOnClickListener(this);
		LinearLayout info = (LinearLayout) mHeadView.findViewById(R.id.llyt_user_center_user_info);
		info.setOnClickListener(this);
		mTvSign = (TextView) mHeadView.findViewById(R.id.tv_user_sign);
		mIvIdCard = (ImageView) mHeadView.findViewById(R.id.iv_auth_idcard);
		mIvBankCard = (ImageView) mHeadView.findViewById(R.id.iv_auth_card);
		mTvRole = (TextView) mHeadView.findViewById(R.id.tv_user_center_role_user);
		mTvAuthIdCard = (TextView) mHeadView.findViewById(R.id.tv_shop_auth);
		mTvBcVip = (TextView) mHeadView.findViewById(R.id.tv_center_activity_user_open_vip);
		mTvVipStuta = (TextView) mHeadView.findViewById(R.id.tv_center_activity_user_status);
		mTvBcVip.setOnClickListener(this);//申领VIP
		mTvTuijinMoney = (TextView) mHeadView.findViewById(R.id.tv_user_center_vip_tuijian);
		mTvHHRMoney = (TextView) mHeadView.findViewById(R.id.tv_my_hehuoren_income);
		mTvMyVip = (TextView) mHeadView.findViewById(R.id.tv_user_center_my_vip);
		mTvMyShop = (TextView) mHeadView.findViewById(R.id.tv_user_center_my_shop);
		mTvMyHHR = (TextView) mHeadView.findViewById(R.id.tv_user_center_my_hhr);
		mIvMyVip = (ImageView) mHeadView.findViewById(R.id.iv_user_center_my_vip);
		mIvMyShop = (ImageView) mHeadView.findViewById(R.id.iv_user_center_my_shop);
		mIvMyHHR = (ImageView) mHeadView.findViewById(R.id.iv_user_center_my_hhr);
		mTvPhone = (TextView) mHeadView.findViewById(R.id.tv_center_activity_phone);
		mTvTuijian = (TextView) mHeadView.findViewById(R.id.tv_center_activity_tuijian);
		mTvYuE = (TextView) mHeadView.findViewById(R.id.tv_user_center_yue);
		mTvXingXing = (TextView) mHeadView.findViewById(R.id.tv_user_center_yunb);
		mTvXingYuan = (TextView) mHeadView.findViewById(R.id.tv_user_center_xingyuan);
		mTvYesYue = (TextView) mHeadView.findViewById(R.id.tv_user_center_yesterday_yue);
		mTvYesYueTol = (TextView) mHeadView.findViewById(R.id.tv_user_center_yesterday_yue_tol);
		mRIHead = (CircleImageView) mHeadView.findViewById(R.id.iv_my_head);
		LinearLayout quanfan = (LinearLayout) mHeadView.findViewById(R.id.llyt_user_center_quanfan);
		LinearLayout scan = (LinearLayout) mHeadView.findViewById(R.id.llyt_user_center_scan);
		LinearLayout tixian = (LinearLayout) mHeadView.findViewById(R.id.llyt_user_center_tixian);
		LinearLayout zhuangzhang = (LinearLayout) mHeadView.findViewById(R.id.llyt_user_center_zhuangzhang);
		LinearLayout mycode = (LinearLayout) mHeadView.findViewById(R.id.llyt_user_center_my_code);
		LinearLayout agent = (LinearLayout) mHeadView.findViewById(R.id.llyt_user_center_become_agent);
		LinearLayout shaopManger = (LinearLayout) mHeadView.findViewById(R.id.llyt_user_center_shop_manger);
		LinearLayout partner = (LinearLayout) mHeadView.findViewById(R.id.llyt_user_center_become_panter);
		LinearLayout aixin = (LinearLayout) mHeadView.findViewById(R.id.llyt_user_my_aixin); 
		LinearLayout star = (LinearLayout) mHeadView.findViewById(R.id.llyt_user_my_star); 
		LinearLayout yesterday = (LinearLayout) mHeadView.findViewById(R.id.llyt_user_center_yesterday);
		LinearLayout tuijian = (LinearLayout) mHeadView.findViewById(R.id.llyt_user_vip_tuijian);
		tuijian.setOnClickListener(this);
		LinearLayout yue = (LinearLayout) mHeadView.findViewById(R.id.llyt_user_center_yue);
		LinearLayout hhr = (LinearLayout) mHeadView.findViewById(R.id.llyt_user_hehuoren_income);
		LinearLayout center = (LinearLayout) mHeadView.findViewById(R.id.llyt_user_center);
		LinearLayout auth = (LinearLayout) mHeadView.findViewById(R.id.llyt_auth_idcard);
		LinearLayout xiaofei = (LinearLayout) mHeadView.findViewById(R.id.llyt_user_center_xiaofei);
		LinearLayout order = (LinearLayout) mHeadView.findViewById(R.id.llyt_user_center_order);
		LinearLayout allOrder = (LinearLayout) mHeadView.findViewById(R.id.llyt_user_center_order_all);
		LinearLayout order1 = (LinearLayout) mHeadView.findViewById(R.id.llyt_user_center_order_daifukuan);
		LinearLayout order2 = (LinearLayout) mHeadView.findViewById(R.id.llyt_user_center_order_daixiaofei);
		LinearLayout order3 = (LinearLayout) mHeadView.findViewById(R.id.llyt_user_center_order_yixiaofei);
		LinearLayout order4 = (LinearLayout) mHeadView.findViewById(R.id.llyt_user_center_order_yiwancheng);
		LinearLayout order5 = (LinearLayout) mHeadView.findViewById(R.id.llyt_user_center_order_daipingjia);
		order1.setOnClickListener(this);
		order2.setOnClickListener(this);
		order3.setOnClickListener(this);
		order4.setOnClickListener(this);
		order5.setOnClickListener(this);
		allOrder.setOnClickListener(this);
		order.setOnClickListener(this);
		xiaofei.setOnClickListener(this);
		auth.setOnClickListener(this);
		center.setOnClickListener(this);
		hhr.setOnClickListener(this);
		yue.setOnClickListener(this);
		yesterday.setOnClickListener(this);
		
		mycode.setOnClickListener(this);  
		partner.setOnClickListener(this);
		agent.setOnClickListener(this);
		
		quanfan.setOnClickListener(this);
		scan.setOnClickListener(this);
		tixian.setOnClickListener(this);
		zhuangzhang.setOnClickListener(this);
		shaopManger.setOnClickListener(this);
		aixin.setOnClickListener(this);
		star.setOnClickListener(this);
		// The header is added before setAdapter, which older ListView versions require; with a
		// null adapter the header is the list's only content.
		mAbPullListView.addHeaderView(mHeadView, null, true);
		
		mAbPullListView.setAdapter(null);
		// 下拉刷新时重新获取用户信息
		mAbPullListView.setAbOnListViewListener(new AbOnListViewListener() {
			@Override
			public void onRefresh() {
				getUserInfo();
			}
			@Override
			public void onLoadMore() {}
		});
	}
	
	/*
	 * 函数说明:请求成功响应.
	 * @param operation 任务对象
	 */
	@Override
	public void didSucceed(BaseOperation operation) {
		// Dispatch uses the exact runtime class, so only LoginOperation and UserLevelOperation
		// themselves are handled, not subclasses.
		if(operation.getClass().equals(LoginOperation.class)){
			LoginOperation mOperation = (LoginOperation) operation;
			User mUser = mOperation.mUser;
			// The password is copied onto the returned user before it becomes current, so later
			// getUserInfo calls can log in again with it.
			mUser.setPwd(mOperation.mPwd);
			User.setCurrentUser(mUser);
			setUserInfo(mUser);
			// The level request starts only after a successful login, so level data is always
			// fetched for the freshly stored user.
			UserLevelOperation mLevelOperation = new UserLevelOperation();
			mLevelOperation.startPostRequest(this);
		}else if(operation.getClass().equals(UserLevelOperation.class)){
			UserLevelOperation mOperation = (UserLevelOperation) operation;
			// The three records map in order to the three slide pages filled by setUserLevelInfo.
			mUser1 = mOperation.mUser1;
			mUser2 = mOperation.mUser2;
			mUser3 = mOperation.mUser3;
			setUserLevelInfo();
			dismissDialog();
			try {
				// Failures from stopping the refresh are ignored so the rest of the success
				// handling is not affected.
				mAbPullListView.stopRefresh();
			} catch (Exception e) { }
		}
	}
	/**
	 * EventBus delivers String posts to this method on the main thread; the USER and MAINUSER
	 * values both reload the profile, CHATCOUNT only refreshes the badge, and any other string is
	 * ignored.
	 */
	public void onEventMainThread(String operType) { 
		if(operType.equals(Type.USER.getValue())){
			getUserInfo();
		}else if(operType.equals(Type.MAINUSER.getValue())){
			getUserInfo();
		}else if(operType.equals(Type.CHATCOUNT.getValue())){
			if(MainActivity.mChatCount>0){
				mTvChatNum.setVisibility(View.VISIBLE);
				mTvChatNum.setText(String.valueOf(MainActivity.mChatCount));
			}else{
				mTvChatNum.setVisibility(View.INVISIBLE);
			}
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the single registration made in onCreateView.
		EventBus.getDefault().unregister(this);
	}
	
	/**
	  * 成为商家
	 */
	private void becomeShopActivity(Class<?> activityClass) {
		// Is_merchant "1" or "2" shows the shop status dialog; any other value, null included,
		// opens the given activity. Needs a current user.
		if(User.getCurrentUser().getIs_merchant()!=null&&User.getCurrentUser().getIs_merchant().equals("1")){
			showToastGoldDialog();
		}else if(User.getCurrentUser().getIs_merchant()!=null&&User.getCurrentUser().getIs_merchant().equals("2")){
			showToastGoldDialog();
		}else{
			Intent intent = new Intent(getActivity(),activityClass);
			startActivity(intent);
		}
	}
	/**
	  * 弹出店铺申请状态的提示框
	 */
	private void showToastGoldDialog() {
		// Builds a fresh dialog each call; the content text follows is_merchant, and tapping the
		// title view is the only close action wired here.
		mDialogGold = new Dialog(getActivity(),R.style.dialog_toast);
		mDialogGold.setContentView(R.layout.auth_shop_dialog);
		mDialogGold.show();
		TextView title = (TextView) mDialogGold.findViewById(R.id.tv_auth_shop);
		TextView content = (TextView) mDialogGold.findViewById(R.id.tv_auth_shop_content);
		if(User.getCurrentUser().getIs_merchant()!=null&&User.getCurrentUser().getIs_merchant().equals("1")){
			content.setText(R.string.isshop_gold_toast);
		}else if(User.getCurrentUser().getIs_merchant()!=null&&User.getCurrentUser().getIs_merchant().equals("2")){
			content.setText("商户正在审核中");
		}else{
			content.setText(R.string.shop_gold_toast);
		}
		title.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) { 
				mDialogGold.dismiss();
			}
		});
	}
	/**
	  * 成为合伙人
	 */
	private void intentPartnerActivity(Class<?> activityClass,String type) {
		// Only Gold users can move on: for type "partner", a Gold user with parterlevel "5" sees
		// the applying message, other Gold users open the activity, and non-Gold users get the
		// dialog with partner_gold_toast. Type "shop" with is_merchant "1" or "2" also stops at
		// the dialog.
		if(User.getCurrentUser().getLevel()!=null&&User.getCurrentUser().getLevel().equals(Type.Gold.getValue())){
			if(type.equals("shop")&&User.getCurrentUser().getIs_merchant()!=null&&User.getCurrentUser().getIs_merchant().equals("1")){
				showToastGoldDialog(type);
			}else if(type.equals("shop")&&User.getCurrentUser().getIs_merchant()!=null&&User.getCurrentUser().getIs_merchant().equals("2")){
				showToastGoldDialog(type);
			}else if(type.equals("partner")&&User.getCurrentUser().getParterlevel()!=null&&User.getCurrentUser().getParterlevel().equals("5")){
				showToastGoldDialog(type);
			}else{
				Intent intent = new Intent(getActivity(),activityClass);
				startActivity(intent);
			}
		}else {
			showToastGoldDialog(type);
		}
	}
	/**
	 * Same dialog as the no-argument version, with content chosen by type: "shop" follows
	 * is_merchant, "partner" with parterlevel "5" shows the applying text, and anything else shows
	 * partner_gold_toast.
	 */
	private void showToastGoldDialog(String type) {
		mDialogGold = new Dialog(getActivity(),R.style.dialog_toast);
		mDialogGold.setContentView(R.layout.auth_shop_dialog);
		mDialogGold.show();
		TextView title = (TextView) mDialogGold.findViewById(R.id.tv_auth_shop);
		TextView content = (TextView) mDialogGold.findViewById(R.id.tv_auth_shop_content);
		
		if(type.equals("shop")){
			if(User.getCurrentUser().getIs_merchant()!=null&&User.getCurrentUser().getIs_merchant().equals("1")){//是否商家
				content.setText(R.string.isshop_gold_toast);
			}else if(User.getCurrentUser().getIs_merchant()!=null&&User.getCurrentUser().getIs_merchant().equals("2")){//是否商家
				content.setText("商户正在审核中");
			}else{
				content.setText(R.string.shop_gold_toast);
			}
		}else if(type.equals("partner")&&User.getCurrentUser().getParterlevel()!=null&&User.getCurrentUser().getParterlevel().equals("5")){
			content.setText(R.string.applying);
		}else{
			content.setText(R.string.partner_gold_toast);
		}
		title.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) { 
				mDialogGold.dismiss();
			}
		});
	}
	/**
	  * 弹出升级成功的提示框
	 */
	private void showToastAppleDialog() {
		// Cannot be cancelled with back or an outside tap; tapping the title dismisses it, opens
		// SplashActivity and posts the MAIN event.
		mDialogAply = new Dialog(getActivity(),R.style.dialog_toast);
		mDialogAply.setContentView(R.layout.auth_shop_dialog);
		mDialogAply.setCancelable(false);
		mDialogAply.show();
		TextView title = (TextView) mDialogAply.findViewById(R.id.tv_auth_shop);
		TextView content = (TextView) mDialogAply.findViewById(R.id.tv_auth_shop_content);
		if(isHHRChange){
			content.setText("您已升级成为合伙人");
		}else if(isShopChange){
			content.setText("您已升级成为商家");
		}
		title.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mDialogAply.dismiss();
				Intent intente = new Intent(getActivity(),SplashActivity.class);
				startActivity(intente);
				EventBus.getDefault().post(Type.MAIN.getValue());
			}
		});
	}
	/*
	 * 函数说明:请求失败响应.
	 * @param operation 任务对象
	 */
	@Override
	public void didFail(BaseOperation operation) { 
		
	}
	//滑动初始化
	private void initAdView() {	
		// A new list every call; initViews adds the pages right after, so this must not run again
		// later or the pages would be lost.
		mSlidePages = new ArrayList<View>();
		
		// Reset opening on, auto-play off, and page indicator dots shown.
		mSlideView.setIsOpenReset(true);
		mSlideView.setAutoPlay(false); // 不自动播放
		mSlideView.setIsDisplaySign(true); // 显示小点
		
		// Slide view messages are delivered to handlerview below.
		mSlideView.setHandler(handlerview);
	}
	@SuppressLint("NewApi")
	private void setUserLevelInfo() {
		// All level icons are greyed first so that, after this refresh, each page lights only its
		// current level.
		setLevel();
		mTvXL1.setText("10%系列");
		if(mUser1.getLevel()!=null){
			setImage1(mUser1.getLevel());
		}
		// The scale string is parsed up to any percent sign: "35%" splits to "35" and gives 35,
		// "35" alone gives 35; a value that is not a whole number, such as "35.5", makes
		// Integer.valueOf throw NumberFormatException.
		String pro1 = mUser1.getScale();
		if(pro1.contains("%")){
			String[] proarry = pro1.split("%");
			mProgress1 = Integer.valueOf(proarry[0]);
		}else {
			mProgress1 = Integer.valueOf(pro1);
		}
		    
		// The bar animates to the parsed number while the text shows the scale string unchanged.
		mTvPer1.setText(pro1);
		// Sleep days shown with the 天 suffix.
		mTvTime1.setText(String.valueOf(mUser1.getSleepdays())+"天");
		mTvStuta1.setText(mUser1.getDescribe());
		//进度效果
		if(isStop1){
			tr1  = new Thread(new Runnable() {
				 @Override
				public void run() {
					 // One step every 40 ms, so a target of 35 takes 36 steps, about 1.44 seconds.
					 for(int i = 0 ; i <= mProgress1; i++){
						 isStop1 = false;
						 try {
							mProgressBar1.setProgress(i);
							Thread.sleep(40);
						 } catch (InterruptedException e) {
							e.printStackTrace();
						 }
					 }
					 // Set only after the loop ends, so the next setUserLevelInfo call can start a
					 // new animation.
					 isStop1 = true;
				 }
			 });
			 tr1.start();
		}
		
		
		
		// Second page, same steps as the first using mUser2 and its own views and flag.
		mTvXL2.setText("20%系列");
		if(mUser2.getLevel()!=null){
			setImage2(mUser2.getLevel());
		}
		String pro2 = mUser2.getScale();
		if(pro2.contains("%")){
			String[] proarry = pro2.split("%");
			mProgress2 = Integer.valueOf(proarry[0]);
		}else{
			mProgress2 = Integer.valueOf(pro2);
		}
		mTvPer2.setText(pro2);
		mTvTime2.setText(String.valueOf(mUser2.getSleepdays())+"天");
		mTvStuta2.setText(mUser2.getDescribe());
		//进度效果
		if(isStop2){
			 tr2  = new Thread(new Runnable() {
				 @Override
				public void run() {
					 for(int i = 0 ; i <= mProgress2; i++){
						 isStop2 = false;
						 try {
							mProgressBar2.setProgress(i);
							Thread.sleep(40);
						 } catch (InterruptedException e) {
							e.printStackTrace();
						 }
					 }
					 isStop2 = true;
				 }
			});
			tr2.start();
		}
		
		
		
		// Third page, same steps using mUser3.
		mTvXL3.setText("30%系列");
		if(mUser3.getLevel()!=null){
			setImage3(mUser3.getLevel());
		}
		String pro3 = mUser3.getScale();
		if(pro3.contains("%")){
			String[] proarry = pro3.split("%");
			mProgress3 = Integer.valueOf(proarry[0]);
		}else{
			mProgress3 = Integer.valueOf(pro3);
		}
		mTvPer3.setText(pro3);
		mTvTime3.setText(String.valueOf(mUser3.getSleepdays())+"天");
		mTvStuta3.setText(mUser3.getDescribe());
		//进度效果
		if(isStop3){
			 tr3  = new Thread(new Runnable() {
				 @Override
				public void run() {
					 for(int i = 0 ; i <= mProgress3; i++){
						 isStop3 = false;
						 try {
							mProgressBar3.setProgress(i);
							Thread.sleep(40);
						 } catch (InterruptedException e) {
							e.printStackTrace();
						 }
					 }
					 isStop3 = true;
				 }
			});
			tr3.start();
		}
		
		// Listeners are replaced on every refresh and read the current mUser notes at click time,
		// so the dialog always shows the latest data.
		mTvToast1.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) {
				showToastDialog("10系列消费鼓励攻略",mUser1.getNote());
			}
		});
		mTvToast2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showToastDialog("15系列消费鼓励攻略", mUser2.getNote());
			}
		});
		mTvToast3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showToastDialog("20系列消费鼓励攻略", mUser3.getNote());
			}
		});
		
		// These buttons only post GOSHOPPING; whichever subscriber handles that value performs the
		// navigation.
		mTvShopping1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EventBus.getDefault().post(Type.GOSHOPPING.getValue());
			}
		});
		mTvShopping2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EventBus.getDefault().post(Type.GOSHOPPING.getValue());
			}
		});
		mTvShopping3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EventBus.getDefault().post(Type.GOSHOPPING.getValue());
			}
		});
		
	}
	/**
	 * True while no animation thread runs for that page; each thread clears it inside its loop and
	 * sets it again when done.
	 */
	boolean isStop1 = true,isStop2 = true,isStop3 = true;
	/**
	 * Greys all nine icons on all three pages so the setImage methods can light exactly one per
	 * page.
	 */
	private void setLevel() {
		mImage10.setImageResource(R.drawable.group_level0_disable);
		mImage11.setImageResource(R.drawable.group_level1_disable);
		mImage12.setImageResource(R.drawable.group_level2_disable);
		mImage13.setImageResource(R.drawable.group_level3_disable);
		mImage14.setImageResource(R.drawable.group_level4_disable);
		mImage15.setImageResource(R.drawable.group_level5_disable);
		mImage16.setImageResource(R.drawable.group_level6_disable);
		mImage17.setImageResource(R.drawable.group_level7_disable);
		mImage18.setImageResource(R.drawable.group_level8_disable);
		mImage20.setImageResource(R.drawable.group_level0_disable);
		mImage21.setImageResource(R.drawable.group_level1_disable);
		mImage22.setImageResource(R.drawable.group_level2_disable);
		mImage23.setImageResource(R.drawable.group_level3_disable);
		mImage24.setImageResource(R.drawable.group_level4_disable);
		mImage25.setImageResource(R.drawable.group_level5_disable);
		mImage26.setImageResource(R.drawable.group_level6_disable);
		mImage27.setImageResource(R.drawable.group_level7_disable);
		mImage28.setImageResource(R.drawable.group_level8_disable);
		mImage30.setImageResource(R.drawable.group_level0_disable);
		mImage31.setImageResource(R.drawable.group_level1_disable);
		mImage32.setImageResource(R.drawable.group_level2_disable);
		mImage33.setImageResource(R.drawable.group_level3_disable);
		mImage34.setImageResource(R.drawable.group_level4_disable);
		mImage35.setImageResource(R.drawable.group_level5_disable);
		mImage36.setImageResource(R.drawable.group_level6_disable);
		mImage37.setImageResource(R.drawable.group_level7_disable);
		mImage38.setImageResource(R.drawable.group_level8_disable);
	}
	
	private void setImage1(String level) {
		// Levels "0" to "7" light the matching icon and any other string, "8" included, lights the
		// ninth; for example "3" lights mImage13. The two methods below apply the same mapping to
		// pages two and three.
		if(level.equals("0")){
			mImage10.setImageResource(R.drawable.group_level0_enable);
		}else if(level.equals("1")){
			mImage11.setImageResource(R.drawable.group_level1_enable);
		}else if(level.equals("2")){
			mImage12.setImageResource(R.drawable.group_level2_enable);
		}else if(level.equals("3")){
			mImage13.setImageResource(R.drawable.group_level3_enable);
		}else if(level.equals("4")){
			mImage14.setImageResource(R.drawable.group_level4_enable);
		}else if(level.equals("5")){
			mImage15.setImageResource(R.drawable.group_level5_enable);
		}else if(level.equals("6")){
			mImage16.setImageResource(R.drawable.group_level6_enable);
		}else if(level.equals("7")){
			mImage17.setImageResource(R.drawable.group_level7_enable);
		}else{
			mImage18.setImageResource(R.drawable.group_level8_enable);
		}
	}
	
	private void setImage2(String level) {
		if(level.equals("0")){
			mImage20.setImageResource(R.drawable.group_level0_enable);
		}else if(level.equals("1")){
			mImage21.setImageResource(R.drawable.group_level1_enable);
		}else if(level.equals("2")){
			mImage22.setImageResource(R.drawable.group_level2_enable);
		}else if(level.equals("3")){
			mImage23.setImageResource(R.drawable.group_level3_enable);
		}else if(level.equals("4")){
			mImage24.setImageResource(R.drawable.group_level4_enable);
		}else if(level.equals("5")){
			mImage25.setImageResource(R.drawable.group_level5_enable);
		}else if(level.equals("6")){
			mImage26.setImageResource(R.drawable.group_level6_enable);
		}else if(level.equals("7")){
			mImage27.setImageResource(R.drawable.group_level7_enable);
		}else{
			mImage28.setImageResource(R.drawable.group_level8_enable);
		}
	}
	private void setImage3(String level) {
		if(level.equals("0")){
			mImage30.setImageResource(R.drawable.group_level0_enable);
		}else if(level.equals("1")){
			mImage31.setImageResource(R.drawable.group_level1_enable);
		}else if(level.equals("2")){
			mImage32.setImageResource(R.drawable.group_level2_enable);
		}else if(level.equals("3")){
			mImage33.setImageResource(R.drawable.group_level3_enable);
		}else if(level.equals("4")){
			mImage34.setImageResource(R.drawable.group_level4_enable);
		}else if(level.equals("5")){
			mImage35.setImageResource(R.drawable.group_level5_enable);
		}else if(level.equals("6")){
			mImage36.setImageResource(R.drawable.group_level6_enable);
		}else if(level.equals("7")){
			mImage37.setImageResource(R.drawable.group_level7_enable);
		}else{
			mImage38.setImageResource(R.drawable.group_level8_enable);
		}
	}
	
	/**
	 * Strategy guide dialog with a title and note text; it reuses the mDialogGold field, replacing
	 * whatever dialog it held.
	 */
	private void showToastDialog(String title,String content) {
		mDialogGold = new Dialog(getActivity(),R.style.dialog_toast);
		mDialogGold.setContentView(R.layout.vip_strategy_dialog);
		mDialogGold.show();
		TextView tvTitle = (TextView) mDialogGold.findViewById(R.id.tv_vip_strategy_title);
		TextView tvContent = (TextView) mDialogGold.findViewById(R.id.tv_vip_strategy_content);
		TextView tvClose = (TextView) mDialogGold.findViewById(R.id.tv_vip_strategy_close);
		tvTitle.setText(title);
		tvContent.setText(content);
		tvClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) { 
				mDialogGold.dismiss();
			}
		});
	}
	
	/**
	  * 客服电话
	 */
	private void showTelDialog(){
		// A local dialog, so each tap builds a new one that is independent of the dialog fields.
		final Dialog dialog = new Dialog(getActivity(),R.style.dialog_toast);
		dialog.setContentView(R.layout.action_dialog);
		dialog.show(); 
		TextView  content= (TextView) dialog.findViewById(R.id.tv_dialog_content);
		content.setText("客服电话:"+mRelPhone);
		TextView tvCall = (TextView) dialog.findViewById(R.id.tv_dialog_cancel);
		TextView tvClose = (TextView) dialog.findViewById(R.id.tv_dialog_sure);
		// The view with the cancel id becomes the call button and the view with the sure id
		// becomes cancel, so the ids' names and their roles are reversed.
		tvCall.setText("拨打");
		tvClose.setText("取消");
		tvCall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) 
			{
				// ACTION_CALL starts dialling without a confirmation step and needs the CALL_PHONE
				// permission; without it startActivity throws SecurityException before the dialog
				// is dismissed.
				Intent phoneIntent = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:"+mRelPhone));
				startActivity(phoneIntent);
				dialog.dismiss();
			}
		});
		tvClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) 
			{
				dialog.dismiss();
			}
		});
	}
	/**
	 * Handler given to the slide view in initAdView to receive its messages on the main thread.
	 */
	private Handler handlerview = new Handler() {
		@Override
		public void handleMessage(Message msg) { 
			int what = msg.what;
		}
	};
}
