/*
 * Shows a member's account summary and three tier panels, all inside one header view of a
 * pull-to-refresh list that has no item adapter. onCreate sets the content view, injects the list
 * view, binds every header widget in initViews, shows a waiting dialog and sends a
 * UserLevelOperation request with this activity passed in. didSucceed copies the operation's three
 * User tier records and total balance into fields, then setUserInfo fills the texts, lights one
 * level icon per tier and animates each tier's progress bar on its own thread. Pulling to refresh
 * sends the same request again. Clicks on header rows open list screens, and each tier's strategy
 * link opens a dialog showing that tier's note.
 */
package com.fenvizo.pay.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.fenvizo.ltw.R;
import com.fenvizo.pay.operation.BaseOperation;
import com.fenvizo.pay.operation.UserLevelOperation;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import model.User;

/**
 * 会员中心
 */
public class VIPCenterActivity extends BaseActivity {

	/**
	 * Filled by ViewUtils.inject in onCreate and null before that call, so initViews must run
	 * after the injection.
	 */
	@ViewInject(R.id.lv_comment_list)
	private AbPullListView mAbPullListView;

	/**
	 * Inflated from vip_center in initViews. Every other view field is looked up in this header,
	 * not in the activity's own layout.
	 */
	private View mHeadView;

	private TextView mTvXingXing, mTvXingYuan, mTvPhone;

	private TextView mTvYesYue, mTvYuE, mTvTuijinMoney, mTvHHRMoney;

	private ProgressBar mProgressBar1, mProgressBar2, mProgressBar3;

	private TextView mTvPer1, mTvPer2, mTvPer3;

	private TextView mTvTime1, mTvTime2, mTvTime3;

	private TextView mTvStuta1, mTvStuta2, mTvStuta3;

	/**
	 * Nine icons for tier one, where the suffix 0 to 8 matches the level strings handled by
	 * setImage1. setLevel sets all of them to disabled, and setImage1 then enables exactly one.
	 */
	private ImageView mImage10, mImage11, mImage12, mImage13, mImage14,
			mImage15, mImage16, mImage17, mImage18;

	/**
	 * Tier two's nine level icons, reset by setLevel and lit by setImage2.
	 */
	private ImageView mImage20, mImage21, mImage22, mImage23, mImage24,
			mImage25, mImage26, mImage27, mImage28;

	/**
	 * Tier three's nine level icons, reset by setLevel and lit by setImage3.
	 */
	private ImageView mImage30, mImage31, mImage32, mImage33, mImage34,
			mImage35, mImage36, mImage37, mImage38;

	/**
	 * Each tier has one label for the minimum upgrade amount and one for the minimum retain
	 * amount.
	 */
	private TextView mTvMinShengjiMoney1, mTvMinBaoZMoney1,
			mTvMinShengjiMoney2, mTvMinBaoZMoney2, mTvMinShengjiMoney3,
			mTvMinBaoZMoney3;

	/**
	 * The toast text is gray unless the tier's parsed progress is exactly 100, in which case it
	 * uses the gold color.
	 */
	private TextView mTvToast1, mTvToast2, mTvToast3;

	/**
	 * Parsed from each tier's scale string in setUserInfo. The animation threads read these fields
	 * as their loop bounds.
	 */
	private int mProgress1, mProgress2, mProgress3;

	/**
	 * Copied from the operation in didSucceed and null until the first successful response. The
	 * click handler checks them for null for that reason.
	 */
	private User mUser1, mUser2, mUser3;

	/**
	 * The total balance shown in mTvYuE. It stays an empty string until a response arrives.
	 */
	private String mMoney = "";

	/**
	 * Holds the most recent strategy dialog. Every showToastDialog call replaces it with a new
	 * Dialog.
	 */
	private Dialog mDialogGold;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before ViewUtils.inject, because injection looks up
		// lv_comment_list in it.
		setContentView(R.layout.user_level_list);
		ViewUtils.inject(this);
		// initViews must bind the header widgets before the request starts, because setUserInfo
		// writes into all of them when the response arrives.
		this.initViews();
		showWaitingDialog();
		getUserInfo();
	}

	/**
	 * 获取用户个人信息
	 */
	private void getUserInfo() {
		// Each call builds a new operation, so both the first load and every refresh send a fresh
		// request. The activity is passed in, and its didSucceed and didFail overrides handle the
		// outcome.
		UserLevelOperation mOperation = new UserLevelOperation();
		mOperation.startPostRequest(VIPCenterActivity.this);
	}

	/**
	 * 设置数据
	 */
	@SuppressLint("NewApi")
	private void setUserInfo() {
		// All 27 icons are reset to disabled before the current levels are lit. Without this, a
		// refresh that changes a level would leave the old icon enabled too.
		setLevel();
		// These five header values come from User.getCurrentUser(), not from the three tier
		// records.
		mTvPhone.setText(User.getCurrentUser().getMobile());
		mTvXingXing.setText(User.getCurrentUser().getCloud_money());
		mTvXingYuan.setText(User.getCurrentUser().getHearts());
		mTvTuijinMoney.setText(User.getCurrentUser().getRecprofit());
		mTvHHRMoney.setText(User.getCurrentUser().getParterprofit());

		Date date = new Date();
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		// Calendar.add rolls across month and year boundaries, so the first day of a month becomes
		// the last day of the previous month.
		calendar.add(Calendar.DATE, -1); // 设置为前一天
		date = calendar.getTime(); // 得到前一天的时间
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		String dateString = formatter.format(date);

		// This label shows yesterday's date formatted as yyyy-MM-dd, not an amount.
		mTvYesYue.setText(dateString);
		mTvYuE.setText(mMoney);
		// If the level is null, setImage1 is skipped and all nine tier-one icons stay disabled
		// after setLevel.
		if (mUser1.getLevel() != null)
			setImage1(mUser1.getLevel());
		String pro1 = mUser1.getScale();
		// The scale may come with or without a percent sign. For "75%", split gives ["75"] and the
		// progress is 75; "75" is parsed directly. A value that is not an integer, such as "75.5",
		// makes Integer.valueOf throw NumberFormatException.
		if (pro1.contains("%")) {
			String[] proarry = pro1.split("%");
			mProgress1 = Integer.valueOf(proarry[0]);
		} else {
			mProgress1 = Integer.valueOf(pro1);
		}
		mTvMinShengjiMoney1.setText("" + "最小升级金额:"
				+ mUser1.getMinupmoney() + "元");
		mTvMinBaoZMoney1.setText("最小保级金额:" + mUser1.getMinretainmoney() + "元");
		mTvToast1.setText(mUser1.getText());
		// Only an exact 100 turns the text gold, so 99 stays gray.
		if (mProgress1 != 100) {
			mTvToast1.setTextColor(getResources().getColor(
					R.color.defualt_gray));
		} else {
			mTvToast1.setTextColor(getResources().getColor(
					R.color.defualt_gold_bg));
		}
		// The raw scale string is shown here, so any "%" sent by the server stays in the label.
		mTvPer1.setText(pro1);
		mTvTime1.setText("休眠周期:" + mUser1.getSleepdays() + "天");
		mTvStuta1.setText(mUser1.getDescribe());
		// isStop1 is true only while no tier-one animation is running. A refresh that arrives
		// mid-animation starts no second thread. The running loop re-reads mProgress1 on every
		// pass, so it still uses the new target.
		if (isStop1) {
			tr1 = new Thread(new Runnable() {
				@Override
				public void run() {
					// The bar steps from 0 up to mProgress1 inclusive with a 40 ms pause per step.
					// A target of 75 takes 76 steps, about three seconds.
					for (int i = 0; i <= mProgress1; i++) {
						// The flag is cleared inside the loop body. If mProgress1 is negative the
						// body never runs, and the flag stays true.
						isStop1 = false;
						try {
							mProgressBar1.setProgress(i);
							Thread.sleep(40);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					// Setting the flag back to true lets the next response start a new animation
					// from 0.
					isStop1 = true;
				}
			});
			tr1.start();
		}
		// Tier two repeats tier one's steps exactly, using its own icons, labels, progress field,
		// thread and flag.
		if (mUser2.getLevel() != null)
			setImage2(mUser2.getLevel());
		String pro2 = mUser2.getScale();
		if (pro2.contains("%")) {
			String[] proarry = pro2.split("%");
			mProgress2 = Integer.valueOf(proarry[0]);
		} else {
			mProgress2 = Integer.valueOf(pro2);
		}
		mTvMinShengjiMoney2.setText("" + "最小升级金额:"
				+ mUser2.getMinupmoney() + "元");
		mTvMinBaoZMoney2.setText("最小保级金额:" + mUser2.getMinretainmoney() + "元");
		mTvToast2.setText(mUser2.getText());
		if (mProgress2 != 100) {
			mTvToast2.setTextColor(getResources().getColor(
					R.color.defualt_gray));
		} else {
			mTvToast2.setTextColor(getResources().getColor(
					R.color.defualt_gold_bg));
		}
		mTvPer2.setText(pro2);
		mTvTime2.setText("休眠周期:" + mUser2.getSleepdays() + "天");
		mTvStuta2.setText(mUser2.getDescribe());
		if (isStop2) {
			tr2 = new Thread(new Runnable() {
				@Override
				public void run() {
					for (int i = 0; i <= mProgress2; i++) {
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
		// Tier three repeats the same steps with its own icons, labels, progress field, thread and
		// flag.
		if (mUser3.getLevel() != null)
			setImage3(mUser3.getLevel());
		String pro3 = mUser3.getScale();
		if (pro3.contains("%")) {
			String[] proarry = pro3.split("%");
			mProgress3 = Integer.valueOf(proarry[0]);
		} else {
			mProgress3 = Integer.valueOf(pro3);
		}
		mTvMinShengjiMoney3.setText("" + "最小升级金额:"
				+ mUser3.getMinupmoney() + "元");
		mTvMinBaoZMoney3.setText("最小保级金额:" + mUser3.getMinretainmoney() + "元");
		mTvToast3.setText(mUser3.getText());
		if (mProgress3 != 100) {
			mTvToast3.setTextColor(getResources().getColor(
					R.color.defualt_gray));
		} else {
			mTvToast3.setTextColor(getResources().getColor(
					R.color.defualt_gold_bg));
		}
		mTvPer3.setText(pro3);
		mTvTime3.setText("休眠周期:" + mUser3.getSleepdays() + "天");
		mTvStuta3.setText(mUser3.getDescribe());
		if (isStop3) {
			tr3 = new Thread(new Runnable() {
				@Override
				public void run() {
					for (int i = 0; i <= mProgress3; i++) {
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

	}

	/**
	 * One animation thread and one idle flag per tier. The flags start true, so the first
	 * successful response animates all three bars.
	 */
	Thread tr1, tr2, tr3;
	boolean isStop1 = true, isStop2 = true, isStop3 = true;

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Header rows open their list screens. Each strategy link shows a dialog only when its
		// tier has a non-empty note.
		switch (v.getId()) {
		case R.id.llyt_user_center_yesterday:// 昨日收入
			this.intentActivity(YesterDayIncomeListActivity.class);
			break;
		case R.id.llyt_user_my_aixin:// 我的爱心
			this.intentActivity(MyHeartListActivity.class);
			break;
		case R.id.llyt_user_my_star:// 我的星缘
			this.intentActivity(MyStarListActivity.class);
			break;
		case R.id.llyt_user_vip_tuijian:// 推荐估利
			this.intentActivity(TuiJianGuLiListActivity.class);
			break;
		case R.id.llyt_user_hehuoren_income:// 合伙人估利
			this.intentActivity(HHRGuLiListActivity.class);
			break;
		case R.id.tv_vip_center_gonglue_one:// 显示用户金额提升攻略
			// The null check covers taps that happen before the first successful response has set
			// mUser1.
			if (mUser1 != null && mUser1.getNote() != null
					&& !mUser1.getNote().equals("")) {
				// The dialog title is a fixed literal for each link, and the content is the tier's
				// note.
				showToastDialog("10系列消费鼓励攻略", mUser1.getNote());
			}
			break;
		case R.id.tv_vip_center_gonglue_two:// 显示用户金额提升攻略
			if (mUser2 != null && mUser2.getNote() != null
					&& !mUser2.getNote().equals("")) {
				// The second strategy link uses tier two's note and its own fixed title.
				showToastDialog("15系列消费鼓励攻略", mUser2.getNote());
			}
			break;
		case R.id.tv_vip_center_gonglue_three:// 显示用户金额提升攻略
			if (mUser3 != null && mUser3.getNote() != null
					&& !mUser3.getNote().equals("")) {
				// The third strategy link uses tier three's note and its own fixed title.
				showToastDialog("20系列消费鼓励攻略", mUser3.getNote());
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 设置组件
	 */
	private void initViews() {
		// The list's header view gets the circular progress drawable for its refresh indicator.
		mAbPullListView.getHeaderView().setHeaderProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		// A divider height of zero keeps a line from being drawn under the header, which is the
		// list's only content.
		mAbPullListView.setDividerHeight(0);
		// 设置允许刷新可用
		mAbPullListView.setPullRefreshEnable(true);
		// 设置不允许加载更多
		mAbPullListView.setPullLoadEnable(false);
		// Inflated with a null parent, so it gets the list's layout parameters when addHeaderView
		// attaches it.
		mHeadView = LayoutInflater.from(this).inflate(R.layout.vip_center, null);
		mTvTuijinMoney = (TextView) mHeadView
				.findViewById(R.id.tv_user_center_vip_tuijian);
		mTvHHRMoney = (TextView) mHeadView.findViewById(R.id.tv_my_hehuoren_income);
		// 云币
		mTvXingXing = (TextView) mHeadView.findViewById(R.id.tv_user_center_yunb);
		// 星缘额度
		mTvXingYuan = (TextView) mHeadView.findViewById(R.id.tv_user_center_xingyuan);
		// 昨日余额
		mTvYesYue = (TextView) mHeadView.findViewById(R.id.tv_user_center_yesterday_yue);
		// 手机号码
		mTvPhone = (TextView) mHeadView.findViewById(R.id.tv_center_activity_phone);
		// 总余额
		mTvYuE = (TextView) mHeadView.findViewById(R.id.tv_user_center_yesterday_yue_tol);

		// 进度条
		mProgressBar1 = (ProgressBar) mHeadView
				.findViewById(R.id.progressbar_leve_one);
		mTvPer1 = (TextView) mHeadView.findViewById(R.id.tv_vip_center_zi_one);
		mTvTime1 = (TextView) mHeadView.findViewById(R.id.tv_vip_center_time_one);
		mTvStuta1 = (TextView) mHeadView
				.findViewById(R.id.tv_vip_center_stauts_one);
		mImage10 = (ImageView) mHeadView
				.findViewById(R.id.iv_vip_center_level10);
		mImage11 = (ImageView) mHeadView
				.findViewById(R.id.iv_vip_center_level11);
		mImage12 = (ImageView) mHeadView
				.findViewById(R.id.iv_vip_center_level12);
		mImage13 = (ImageView) mHeadView
				.findViewById(R.id.iv_vip_center_level13);
		mImage14 = (ImageView) mHeadView
				.findViewById(R.id.iv_vip_center_level14);
		mImage15 = (ImageView) mHeadView
				.findViewById(R.id.iv_vip_center_level15);
		mImage16 = (ImageView) mHeadView
				.findViewById(R.id.iv_vip_center_level16);
		mImage17 = (ImageView) mHeadView
				.findViewById(R.id.iv_vip_center_level17);
		mImage18 = (ImageView) mHeadView
				.findViewById(R.id.iv_vip_center_level18);
		mProgressBar2 = (ProgressBar) mHeadView
				.findViewById(R.id.progressbar_leve_two);
		mTvPer2 = (TextView) mHeadView.findViewById(R.id.tv_vip_center_zi_two);
		mTvTime2 = (TextView) mHeadView.findViewById(R.id.tv_vip_center_time_two);
		mTvStuta2 = (TextView) mHeadView
				.findViewById(R.id.tv_vip_center_stauts_two);
		mImage20 = (ImageView) mHeadView
				.findViewById(R.id.iv_vip_center_level20);
		mImage21 = (ImageView) mHeadView
				.findViewById(R.id.iv_vip_center_level21);
		mImage22 = (ImageView) mHeadView
				.findViewById(R.id.iv_vip_center_level22);
		mImage23 = (ImageView) mHeadView
				.findViewById(R.id.iv_vip_center_level23);
		mImage24 = (ImageView) mHeadView
				.findViewById(R.id.iv_vip_center_level24);
		mImage25 = (ImageView) mHeadView
				.findViewById(R.id.iv_vip_center_level25);
		mImage26 = (ImageView) mHeadView
				.findViewById(R.id.iv_vip_center_level26);
		mImage27 = (ImageView) mHeadView
				.findViewById(R.id.iv_vip_center_level27);
		mImage28 = (ImageView) mHeadView
				.findViewById(R.id.iv_vip_center_level28);
		mProgressBar3 = (ProgressBar) mHeadView
				.findViewById(R.id.progressbar_leve_three);
		mTvPer3 = (TextView) mHeadView.findViewById(R.id.tv_vip_center_zi_three);
		mTvTime3 = (TextView) mHeadView.findViewById(R.id.tv_vip_center_time_three);
		mTvStuta3 = (TextView) mHeadView
				.findViewById(R.id.tv_vip_center_stauts_three);
		mImage30 = (ImageView) mHeadView
				.findViewById(R.id.iv_vip_center_level30);
		mImage31 = (ImageView) mHeadView
				.findViewById(R.id.iv_vip_center_level31);
		mImage32 = (ImageView) mHeadView
				.findViewById(R.id.iv_vip_center_level32);
		mImage33 = (ImageView) mHeadView
				.findViewById(R.id.iv_vip_center_level33);
		mImage34 = (ImageView) mHeadView
				.findViewById(R.id.iv_vip_center_level34);
		mImage35 = (ImageView) mHeadView
				.findViewById(R.id.iv_vip_center_level35);
		mImage36 = (ImageView) mHeadView
				.findViewById(R.id.iv_vip_center_level36);
		mImage37 = (ImageView) mHeadView
				.findViewById(R.id.iv_vip_center_level37);
		mImage38 = (ImageView) mHeadView
				.findViewById(R.id.iv_vip_center_level38);
		// 保级和升级所需金额
		mTvMinShengjiMoney1 = (TextView) mHeadView
				.findViewById(R.id.tv_shengji_min_money1);
		mTvMinBaoZMoney1 = (TextView) mHeadView
				.findViewById(R.id.tv_baozheng_min_money1);
		mTvMinShengjiMoney2 = (TextView) mHeadView
				.findViewById(R.id.tv_shengji_min_money2);
		mTvMinBaoZMoney2 = (TextView) mHeadView
				.findViewById(R.id.tv_baozheng_min_money2);
		mTvMinShengjiMoney3 = (TextView) mHeadView
				.findViewById(R.id.tv_shengji_min_money3);
		mTvMinBaoZMoney3 = (TextView) mHeadView
				.findViewById(R.id.tv_baozheng_min_money3);
		// 升级所需
		mTvToast1 = (TextView) mHeadView.findViewById(R.id.tv_vip_center_toast_one);
		mTvToast2 = (TextView) mHeadView.findViewById(R.id.tv_vip_center_toast_two);
		mTvToast3 = (TextView) mHeadView
				.findViewById(R.id.tv_vip_center_toast_three);

		// These strategy links are local variables because only their click listeners are needed.
		// Taps are routed to onClick by view id.
		TextView tvToast1 = (TextView) mHeadView
				.findViewById(R.id.tv_vip_center_gonglue_one);
		TextView tvToast2 = (TextView) mHeadView
				.findViewById(R.id.tv_vip_center_gonglue_two);
		TextView tvToast3 = (TextView) mHeadView
				.findViewById(R.id.tv_vip_center_gonglue_three);
		LinearLayout back = (LinearLayout) mHeadView
				.findViewById(R.id.linear_head_view_back);
		// The back row finishes the activity directly through its own listener instead of going
		// through the onClick switch.
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Registering this activity as the listener sends these taps into the onClick switch,
		// matched by view id.
		tvToast1.setOnClickListener(this);
		tvToast2.setOnClickListener(this);
		tvToast3.setOnClickListener(this);

		LinearLayout aixin = (LinearLayout) mHeadView
				.findViewById(R.id.llyt_user_my_aixin);
		LinearLayout star = (LinearLayout) mHeadView
				.findViewById(R.id.llyt_user_my_star);
		LinearLayout yesterday = (LinearLayout) mHeadView
				.findViewById(R.id.llyt_user_center_yesterday);
		LinearLayout tuijian = (LinearLayout) mHeadView
				.findViewById(R.id.llyt_user_vip_tuijian);
		LinearLayout hhr = (LinearLayout) mHeadView
				.findViewById(R.id.llyt_user_hehuoren_income);

		// The five summary rows also use the activity's onClick, where each id opens a different
		// list screen.
		aixin.setOnClickListener(this);
		star.setOnClickListener(this);
		yesterday.setOnClickListener(this);
		tuijian.setOnClickListener(this);
		hhr.setOnClickListener(this);
		// 页面刷新事件
		mAbPullListView.addHeaderView(mHeadView, null, true);
		// No item adapter is set, so the header added above is the whole visible content.
		mAbPullListView.setAdapter(null);
		mAbPullListView
				.setAbOnListViewListener(new AbOnListViewListener() {
					@Override
					public void onRefresh() {
						// A pull reruns the same request. didSucceed later calls stopRefresh to
						// end the indicator.
						getUserInfo();
					}

					// Left empty because load-more was disabled in initViews.
					@Override
					public void onLoadMore() {
					}
				});
	}

	@Override
	public void didSucceed(BaseOperation operation) {
		// Closes the waiting dialog opened in onCreate, whatever kind of operation succeeded.
		dismissDialog();
		// The exact class is compared, so only UserLevelOperation itself passes this test and a
		// subclass would not.
		if (operation.getClass().equals(UserLevelOperation.class)) {
			UserLevelOperation mOperation = (UserLevelOperation) operation;
			mUser1 = mOperation.mUser1;
			mUser2 = mOperation.mUser2;
			mUser3 = mOperation.mUser3;
			// mMoney must be assigned before setUserInfo runs, because that method writes mMoney
			// into the total balance label.
			mMoney = mOperation.mMoney;
			setUserInfo();
		}
		// stopRefresh is called after every success, and any exception it throws is ignored.
		try {
			mAbPullListView.stopRefresh();
		} catch (Exception e) {
		}
	}

	@Override
	public void didFail(BaseOperation operation) {
		// On failure only the dialog is dismissed. The fields and views keep the values from the
		// last successful response, or their defaults.
		dismissDialog();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 用于提示用户当前等级所需攻略
	 */
	private void showToastDialog(String title, String content) {
		// Each call builds a new dialog with the dialog_toast style and stores it in mDialogGold.
		mDialogGold = new Dialog(this, R.style.dialog_toast);
		mDialogGold.setContentView(R.layout.vip_strategy_dialog);
		mDialogGold.show();
		// The title, content and close views are found in the layout that setContentView gave the
		// dialog.
		TextView tvTitle = (TextView) mDialogGold
				.findViewById(R.id.tv_vip_strategy_title);
		TextView tvContent = (TextView) mDialogGold
				.findViewById(R.id.tv_vip_strategy_content);
		TextView tvClose = (TextView) mDialogGold
				.findViewById(R.id.tv_vip_strategy_close);
		tvTitle.setText(title);
		tvContent.setText(content);
		tvClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This dismisses whichever dialog mDialogGold refers to, which is the one most
				// recently created.
				mDialogGold.dismiss();
			}
		});
	}

	/**
	 * Resets all three rows of nine icons to their disabled drawables. setUserInfo calls it before
	 * the setImage methods light one icon per row.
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

	/**
	 * Lights exactly one tier-one icon. Any string other than "0" to "7", such as "8", "9" or an
	 * empty string, falls through to the last icon. A null level would throw here, which is why
	 * setUserInfo checks for null before calling.
	 */
	private void setImage1(String level) {
		if (level.equals("0")) {
			mImage10.setImageResource(R.drawable.group_level0_enable);
		} else if (level.equals("1")) {
			mImage11.setImageResource(R.drawable.group_level1_enable);
		} else if (level.equals("2")) {
			mImage12.setImageResource(R.drawable.group_level2_enable);
		} else if (level.equals("3")) {
			mImage13.setImageResource(R.drawable.group_level3_enable);
		} else if (level.equals("4")) {
			mImage14.setImageResource(R.drawable.group_level4_enable);
		} else if (level.equals("5")) {
			mImage15.setImageResource(R.drawable.group_level5_enable);
		} else if (level.equals("6")) {
			mImage16.setImageResource(R.drawable.group_level6_enable);
		} else if (level.equals("7")) {
			mImage17.setImageResource(R.drawable.group_level7_enable);
		} else {
			mImage18.setImageResource(R.drawable.group_level8_enable);
		}
	}

	/**
	 * Same mapping as setImage1, applied to tier two's icons: "0" to "7" light their own icon, and
	 * anything else lights mImage28.
	 */
	private void setImage2(String level) {
		if (level.equals("0")) {
			mImage20.setImageResource(R.drawable.group_level0_enable);
		} else if (level.equals("1")) {
			mImage21.setImageResource(R.drawable.group_level1_enable);
		} else if (level.equals("2")) {
			mImage22.setImageResource(R.drawable.group_level2_enable);
		} else if (level.equals("3")) {
			mImage23.setImageResource(R.drawable.group_level3_enable);
		} else if (level.equals("4")) {
			mImage24.setImageResource(R.drawable.group_level4_enable);
		} else if (level.equals("5")) {
			mImage25.setImageResource(R.drawable.group_level5_enable);
		} else if (level.equals("6")) {
			mImage26.setImageResource(R.drawable.group_level6_enable);
		} else if (level.equals("7")) {
			mImage27.setImageResource(R.drawable.group_level7_enable);
		} else {
			mImage28.setImageResource(R.drawable.group_level8_enable);
		}
	}

	/**
	 * Same mapping as setImage1, applied to tier three's icons: "0" to "7" light their own icon,
	 * and anything else lights mImage38.
	 */
	private void setImage3(String level) {
		if (level.equals("0")) {
			mImage30.setImageResource(R.drawable.group_level0_enable);
		} else if (level.equals("1")) {
			mImage31.setImageResource(R.drawable.group_level1_enable);
		} else if (level.equals("2")) {
			mImage32.setImageResource(R.drawable.group_level2_enable);
		} else if (level.equals("3")) {
			mImage33.setImageResource(R.drawable.group_level3_enable);
		} else if (level.equals("4")) {
			mImage34.setImageResource(R.drawable.group_level4_enable);
		} else if (level.equals("5")) {
			mImage35.setImageResource(R.drawable.group_level5_enable);
		} else if (level.equals("6")) {
			mImage36.setImageResource(R.drawable.group_level6_enable);
		} else if (level.equals("7")) {
			mImage37.setImageResource(R.drawable.group_level7_enable);
		} else {
			mImage38.setImageResource(R.drawable.group_level8_enable);
		}
	}

}
