package com.fenvizo.ltw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenvizo.pay.activity.BecomePartnerActivity;
import com.fenvizo.pay.activity.DaiLiShopListActivity;
import com.fenvizo.pay.activity.GoldYeJiListActivity;
import com.fenvizo.pay.activity.HHRListActivity;
import com.fenvizo.pay.activity.UserShopListActivity;
import com.fenvizo.pay.activity.YWDaiLiActivity;
import com.fenvizo.pay.activity.YWYuanActivity;
import com.fenvizo.pay.activity.BecomeVipActivity;
import com.fenvizo.pay.activity.LoginActivity;
import com.hyphenate.chatuidemo.ui.MainActivity;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import model.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.Store;

/**
 * VIP/salesperson upgrade, partner application, salesperson and partner dashboards, level progress.
 */
public class MembershipJobsTest extends AppTestBase {

	/** Logs in through the login screen and opens the "me" tab once it shows the level series. */
	static MainActivity me(String phone) {
		MainActivity main = logIn(phone, "123456");
		click(main, R.id.tv_main_tab_user);
		// The tab fills from the server, and the series title shows only once it has loaded.
		waitShows(main, "10%系列");
		return main;
	}

	static boolean shows(Activity a, String text) {
		return texts(a.getWindow().getDecorView()).contains(text);
	}

	static void waitShows(Activity a, String text) {
		try {
			waitFor(() -> shows(a, text));
		} catch (AssertionError e) {
			// Rethrown with every text on screen, to see what showed instead.
			throw new AssertionError(text + " not in " + texts(a.getWindow().getDecorView()));
		}
	}

	/** Waits for the text, swiping up the list of the page shown, as a person does to see the rows below the fold. */
	static void scrollShows(Activity a, String text) {
		try {
			waitFor(() -> {
				if (shows(a, text)) {
					return true;
				}
				// Each failed poll scrolls the shown list by half its height. Throws
				// NullPointerException when the page shows no list.
				AbsListView list = shownList(a.findViewById(R.id.v_msg));
				list.scrollListBy(list.getHeight() / 2);
				return false;
			});
		} catch (AssertionError e) {
			throw new AssertionError(text + " not in " + texts(a.getWindow().getDecorView()));
		}
	}

	/** The list on the page that the pager shows (or slides to). */
	static AbsListView shownList(View v) {
		if (v instanceof AbsListView) {
			return (AbsListView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View child = ((ViewGroup) v).getChildAt(i);
			// A pager child is off screen unless its left edge is at currentItem × width. Item 1
			// at width 360 sits at left 360, and other pages are skipped.
			boolean away = v instanceof ViewPager && child.getLeft() != ((ViewPager) v).getCurrentItem() * v.getWidth();
			AbsListView list = away ? null : shownList(child);
			if (list != null) {
				return list;
			}
		}
		return null;
	}

	static void has(Activity a, String text) {
		assertTrue(text + " not in " + texts(a.getWindow().getDecorView()), shows(a, text));
	}

	static boolean shows(Dialog d, String text) {
		return texts(d.getWindow().getDecorView()).contains(text);
	}

	static void tap(Dialog d, int id) {
		tap(d.findViewById(id));
		waitFor(() -> true);
	}

	static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** A VIP pays the salesperson price from the balance; the "me" tab then shows the new level and balance. */
	@Test
	public void vipUpgradesToSalespersonByBalance() {
		MainActivity main = me("13800000001");
		has(main, "立即升级业务员");
		click(main, R.id.tv_center_activity_user_open_vip);
		BecomeVipActivity vip = next(main, BecomeVipActivity.class);
		// The salesperson price of 5000.00 equals this user's balance, so paying it leaves ¥0.00.
		waitFor(() -> text(vip, R.id.tv_become_gold).equals("5000.00"));
		click(vip, R.id.rlyt_gold_money);
		tap(ShadowDialog.getLatestDialog(), R.id.llyt_pay_way_dialog_yue);
		Dialog sure = ShadowDialog.getLatestDialog();
		assertTrue(shows(sure, "升级业务员"));
		((TextView) sure.findViewById(R.id.et_vip_pay_pwd)).setText("666666");
		tap(sure, R.id.tv_dialog_sure);
		waitFor(vip::isFinishing);
		assertEquals("支付成功", toast());
		waitShows(main, "¥0.00");
		has(main, "业务员");
		has(main, "我的客户");
	}

	/** Protocol tick, empty and wrong pay password, too small a balance; the level stays. */
	@Test
	public void upgradeChecks() {
		MainActivity main = me("13800000004");
		click(main, R.id.llyt_user_center_become_agent);
		BecomeVipActivity vip = next(main, BecomeVipActivity.class);
		waitFor(() -> text(vip, R.id.tv_become_vip).equals("1000.00"));
		// The first tap on the bottom bar unticks the protocol, so paying is refused. The second
		// tap ticks it again.
		click(vip, R.id.rlyt_bottom);
		click(vip, R.id.rlyt_vip_money);
		assertEquals(string(R.string.check_protocol_info), toast());
		click(vip, R.id.rlyt_bottom);
		click(vip, R.id.rlyt_vip_money);
		tap(ShadowDialog.getLatestDialog(), R.id.llyt_pay_way_dialog_yue);
		Dialog sure = ShadowDialog.getLatestDialog();
		// With nothing typed, only a toast answers and no request is made.
		tap(sure, R.id.tv_dialog_sure);
		assertEquals(string(R.string.input_pay_pwd), toast());
		((TextView) sure.findViewById(R.id.et_vip_pay_pwd)).setText("111111");
		tap(sure, R.id.tv_dialog_sure);
		waitFor(() -> "支付密码错误".equals(toast()));
		((TextView) sure.findViewById(R.id.et_vip_pay_pwd)).setText("666666");
		tap(sure, R.id.tv_dialog_sure);
		waitFor(() -> "余额不足".equals(toast()));
		// The level stays "" after every refused attempt, and the screen stays open.
		assertEquals("", server.store().user("13800000004").level);
		assertTrue(!vip.isFinishing());
	}

	/** A salesperson applies as county partner with the region pickers; the "me" tab then shows it pending. */
	@Test
	public void salespersonAppliesAsCountyPartner() {
		MainActivity plain = me("13800000004");
		// A member below gold gets a dialog instead of the application screen.
		click(plain, R.id.llyt_user_center_become_panter);
		assertTrue(shows(ShadowDialog.getLatestDialog(), string(R.string.partner_gold_toast)));

		// Raised in the store before logging in, so the app reads gold from the server.
		server.store().user("13800000001").level = "gold";
		MainActivity main = me("13800000001");
		click(main, R.id.llyt_user_center_become_panter);
		BecomePartnerActivity partner = next(main, BecomePartnerActivity.class);
		waitFor(() -> text(partner, R.id.tv_become_parter_xian).equals("(县级合伙人: 加盟费1万元)"));
		click(partner, R.id.tv_sure);
		assertEquals("请选择合伙人等级", toast());
		click(partner, R.id.llyt_choose_partner_country);
		assertTrue(!shows(partner, "--选择省--")); // no region for a country partner
		click(partner, R.id.llyt_choose_partner_xian);
		assertEquals(Arrays.asList("县级合伙人", "(县级合伙人: 加盟费1万元)"), texts(partner.findViewById(R.id.llyt_choose_partner_xian)));
		click(partner, R.id.tv_sure);
		assertEquals("请先选择县区", toast());
		// Choosing a city before a province is refused.
		click(partner, R.id.tv_choose_city);
		assertEquals("请先选择省份", toast());
		// Pickers go in order province, city, area. Each list comes from the server after the
		// choice before it.
		pick(partner, R.id.tv_choose_provice, "广东省");
		pick(partner, R.id.tv_choose_city, "广州市");
		pick(partner, R.id.tv_choose_area, "越秀区");
		click(partner, R.id.tv_sure);
		waitFor(partner::isFinishing);
		assertEquals("提交成功", toast());
		waitShows(main, "申请中");
		// The stored region is the id of the chosen area.
		assertEquals("212", server.store().user("13800000001").partner_region);
		click(main, R.id.llyt_user_center_become_panter);
		assertTrue(shows(ShadowDialog.getLatestDialog(), string(R.string.applying)));
	}

	/** an offline order of 好味餐厅 (10% series, referred by the salesperson 13800000003, in his city 广州) */
	void offlineOrderOfHaoWei() {
		Store.Order o = new Store.Order();
		o.id = "900";
		o.supplier_id = "1";
		o.online = "0";
		o.total = 200;
		// A rebate of 20 on 200 is 10%, the shop's series.
		o.ranglipay = 20;
		server.store().orders.add(o);
	}

	/** The salesperson's dashboard, his referred members and his merchants' turnover and rebate. */
	@Test
	public void salespersonDashboard() {
		offlineOrderOfHaoWei();
		MainActivity main = me("13800000003");
		click(main, R.id.llyt_user_center_become_agent);
		YWYuanActivity yw = next(main, YWYuanActivity.class);
		waitFor(() -> text(yw, R.id.tv_jiesuan_money).equals("0.00"));
		assertEquals("13800000003", text(yw, R.id.tv_yewuyuan_name));
		assertEquals("广州市", text(yw, R.id.tv_yewuyuan_address));
		click(yw, R.id.shangjia);
		UserShopListActivity members = next(yw, UserShopListActivity.class);
		waitShows(members, "会员号:13800000002");
		has(members, "姓名:张三");
		click(yw, R.id.jiaoyi);
		GoldYeJiListActivity sales = next(yw, GoldYeJiListActivity.class);
		scrollShows(sales, "好味餐厅");
		assertTrue(texts(sales.getWindow().getDecorView()).containsAll(Arrays.asList("200.00", "20.00", "未支付")));
		click(yw, R.id.shengji);
		next(yw, BecomeVipActivity.class);
	}

	/** The city partner's dashboard: the shops of his city and their turnover; 升级 leads to the application. */
	@Test
	public void partnerDashboard() {
		offlineOrderOfHaoWei();
		MainActivity main = me("13800000003");
		click(main, R.id.llyt_user_center_become_panter);
		YWDaiLiActivity dl = next(main, YWDaiLiActivity.class);
		waitFor(() -> text(dl, R.id.tv_jiesuan_money).equals("0.00"));
		assertEquals("广州市", text(dl, R.id.tv_yewuyuan_address));
		click(dl, R.id.llyt_yewuyuan_shop);
		DaiLiShopListActivity shops = next(dl, DaiLiShopListActivity.class);
		scrollShows(shops, "好味餐厅");
		has(shops, "天河路100号");
		// Only shops of the partner's own city are listed.
		assertTrue(!shows(shops, "悦来酒店"));
		click(dl, R.id.llyt_yewuyuan_jiaoyi);
		HHRListActivity deals = next(dl, HHRListActivity.class);
		scrollShows(deals, "好味餐厅");
		assertTrue(texts(deals.getWindow().getDecorView()).containsAll(Arrays.asList("200.00", "20.00")));
		click(deals, R.id.linear_head_view_rigth);
		next(deals, BecomePartnerActivity.class);
	}

	/** The level series of the "me" tab from the user's consumption; 攻略 and go shopping. */
	@Test
	public void levelProgressAndGoShopping() {
		// Two purchases of 3250 in series "1" sum to 6500.00.
		for (long daysAgo : new long[] { 12, 3 }) { // bought 12 days ago, then 3 days ago
			Store.Entry e = new Store.Entry();
			e.kind = "consume";
			e.series = "1";
			e.money = 3250;
			// daysAgo is long, so the millisecond product is computed in long.
			e.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - daysAgo * 24 * 3600 * 1000));
			server.store().user("13800000001").ledger.add(e);
		}
		MainActivity main = me("13800000001");
		// At 1000 per level, 6500 reaches level 6 with 500 toward the next, which is 50%.
		has(main, "50%");
		has(main, "10%系列 累计消费6500.00元");
		has(main, "3天"); // since the latest purchase
		ProgressBar bar = seen(main.findViewById(R.id.progressbar_leve_one)); // of the 10% series, the first slide
		waitFor(() -> bar.getProgress() == 50);
		ImageView star = seen(main.findViewById(R.id.iv_vip_center_level16)); // level 6, lit
		assertEquals(R.drawable.group_level6_enable, shadowOf(star.getDrawable()).getCreatedFromResId());
		click(main, R.id.tv_vip_center_gonglue_one);
		assertTrue(shows(ShadowDialog.getLatestDialog(), "每累计消费1000.00元升一级，最高7级"));
		click(main, R.id.tv_vip_go_shopping);
		assertTrue(main.findViewById(R.id.tv_main_tab_shop).isSelected());
		assertTrue(main.findViewById(R.id.lv_shop_comment_list).isShown());
	}

	/** taps a region picker and chooses the named item of the list the server sent */
	static void pick(Activity a, int picker, String name) {
		// The previous dialog is remembered so the wait is for a new one, not the last picker's.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		click(a, picker);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog() != before);
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		CharSequence[] items = dialog.getItems();
		// If no item has the name, nothing is tapped and the check below fails.
		for (int i = 0; i < items.length; i++) {
			if (items[i].toString().equals(name)) {
				tapRow(ShadowAlertDialog.getLatestAlertDialog().getListView(), i);
			}
		}
		waitFor(() -> true);
		assertEquals(name, text(a, picker));
	}
}
