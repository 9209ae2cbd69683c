package com.fenvizo.ltw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.fenvizo.pay.activity.BecomePartnerActivity;
import com.fenvizo.pay.activity.BecomeVipActivity;
import com.fenvizo.pay.activity.LoginActivity;
import com.hyphenate.chatuidemo.ui.MainActivity;

import model.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 45-49: VIP/salesperson upgrade, partner application, salesperson and partner dashboards, level progress. */
public class MembershipJobsTest extends AppTestBase {

	/** Logs in through the login screen and opens the "me" tab once it shows the level series. */
	static MainActivity me(String phone) {
		User.logoutCurrentUser();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.et_username, phone);
		type(login, R.id.et_password, "123456");
		click(login, R.id.btn_login);
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		MainActivity main = next(login, MainActivity.class);
		click(main, R.id.tv_main_tab_user);
		waitFor(() -> shows(main, "10%系列"));
		return main;
	}

	static boolean shows(Activity a, String text) {
		return texts(a.getWindow().getDecorView()).contains(text);
	}

	static boolean shows(Dialog d, String text) {
		return texts(d.getWindow().getDecorView()).contains(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void tap(Dialog d, int id) {
		d.findViewById(id).performClick();
		waitFor(() -> true);
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** 45: a VIP pays the salesperson price from the balance; the "me" tab then shows the new level and balance. */
	@Test
	public void vipUpgradesToSalespersonByBalance() {
		MainActivity main = me("13800000001");
		assertTrue(shows(main, "立即升级业务员"));
		click(main, R.id.tv_center_activity_user_open_vip);
		BecomeVipActivity vip = next(main, BecomeVipActivity.class);
		waitFor(() -> text(vip, R.id.tv_become_gold).equals("5000.00"));
		click(vip, R.id.rlyt_gold_money);
		tap(ShadowDialog.getLatestDialog(), R.id.llyt_pay_way_dialog_yue);
		Dialog sure = ShadowDialog.getLatestDialog();
		assertTrue(shows(sure, "升级业务员"));
		((TextView) sure.findViewById(R.id.et_vip_pay_pwd)).setText("666666");
		tap(sure, R.id.tv_dialog_sure);
		waitFor(vip::isFinishing);
		assertEquals("支付成功", toast());
		waitFor(() -> shows(main, "¥0.00"));
		assertTrue(shows(main, "业务员"));
		assertTrue(shows(main, "我的客户"));
	}

	/** 45: protocol tick, empty and wrong pay password, too small a balance; the level stays. */
	@Test
	public void upgradeChecks() {
		MainActivity main = me("13800000004");
		click(main, R.id.llyt_user_center_become_agent);
		BecomeVipActivity vip = next(main, BecomeVipActivity.class);
		waitFor(() -> text(vip, R.id.tv_become_vip).equals("1000.00"));
		click(vip, R.id.rlyt_bottom);
		click(vip, R.id.rlyt_vip_money);
		assertEquals(string(R.string.check_protocol_info), toast());
		click(vip, R.id.rlyt_bottom);
		click(vip, R.id.rlyt_vip_money);
		tap(ShadowDialog.getLatestDialog(), R.id.llyt_pay_way_dialog_yue);
		Dialog sure = ShadowDialog.getLatestDialog();
		tap(sure, R.id.tv_dialog_sure);
		assertEquals(string(R.string.input_pay_pwd), toast());
		((TextView) sure.findViewById(R.id.et_vip_pay_pwd)).setText("111111");
		tap(sure, R.id.tv_dialog_sure);
		waitFor(() -> "支付密码错误".equals(toast()));
		((TextView) sure.findViewById(R.id.et_vip_pay_pwd)).setText("666666");
		tap(sure, R.id.tv_dialog_sure);
		waitFor(() -> "余额不足".equals(toast()));
		assertEquals("", server.store().user("13800000004").level);
		assertTrue(!vip.isFinishing());
	}

	/** 46: a salesperson applies as county partner with the region pickers; the "me" tab then shows it pending. */
	@Test
	public void salespersonAppliesAsCountyPartner() {
		MainActivity plain = me("13800000004");
		click(plain, R.id.llyt_user_center_become_panter);
		assertTrue(shows(ShadowDialog.getLatestDialog(), string(R.string.partner_gold_toast)));

		server.store().user("13800000001").level = "gold";
		MainActivity main = me("13800000001");
		click(main, R.id.llyt_user_center_become_panter);
		BecomePartnerActivity partner = next(main, BecomePartnerActivity.class);
		waitFor(() -> text(partner, R.id.tv_become_parter_xian).equals("(县级合伙人: 加盟费1万元)"));
		click(partner, R.id.tv_sure);
		assertEquals("请选择合伙人等级", toast());
		click(partner, R.id.llyt_choose_partner_xian);
		click(partner, R.id.tv_sure);
		assertEquals("请先选择县区", toast());
		click(partner, R.id.tv_choose_city);
		assertEquals("请先选择省份", toast());
		pick(partner, R.id.tv_choose_provice, "广东省");
		pick(partner, R.id.tv_choose_city, "广州市");
		pick(partner, R.id.tv_choose_area, "越秀区");
		click(partner, R.id.tv_sure);
		waitFor(partner::isFinishing);
		assertEquals("提交成功", toast());
		waitFor(() -> shows(main, "申请中"));
		assertEquals("212", server.store().user("13800000001").partner_region);
		click(main, R.id.llyt_user_center_become_panter);
		assertTrue(shows(ShadowDialog.getLatestDialog(), string(R.string.applying)));
	}

	/** taps a region picker and chooses the named item of the list the server sent */
	static void pick(Activity a, int picker, String name) {
		Dialog before = ShadowDialog.getLatestDialog();
		click(a, picker);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog() != before);
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		CharSequence[] items = dialog.getItems();
		for (int i = 0; i < items.length; i++) {
			if (items[i].toString().equals(name)) {
				dialog.clickOnItem(i);
			}
		}
		waitFor(() -> true);
		assertEquals(name, text(a, picker));
	}
}
