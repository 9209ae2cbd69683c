/*
 * Robolectric tests that drive the account screens through their own fields and buttons, then
 * check validation toasts, field shakes and what the test server stored. Each test starts either
 * from a freshly built LoginActivity or from settingsOf or logIn, moves to the next screen with
 * next, and waits around server round trips with waitFor and waitForToast. expectShake exists
 * because the shake animation has to be checked right after the click, before idling ends it.
 * Refused submissions are proven by asserting that the server record and the current user did not
 * change.
 */
package com.fenvizo.ltw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.fenvizo.ltw.app.MyApplication;
import com.fenvizo.pay.activity.ChangeLoginPwdActivity;
import com.fenvizo.pay.activity.ChangePayPwdActivity;
import com.fenvizo.pay.activity.ForgetPassordActivity;
import com.fenvizo.pay.activity.LoginActivity;
import com.fenvizo.pay.activity.MoreActivity;
import com.fenvizo.pay.activity.RegisterOneActivity;
import com.fenvizo.pay.activity.RegisterTwoActivity;
import com.fenvizo.pay.activity.SafeSettingActivity;
import com.fenvizo.pay.activity.TraderdescActivity;
import com.fenvizo.pay.activity.UserInfoActivity;
import com.fenvizo.pay.activity.WeiXinTXActivity;
import com.hyphenate.chatuidemo.ui.MainActivity;
import com.lc.lock.widget.GestureSettingActivity;
import com.lc.lock.widget.GestureVerifyActivity;

import java.time.Duration;

import model.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The input checks, branches and error paths the account jobs rest on. */
public class AccountChecksTest extends AccountScreens {

	/**
	 * Clicks and expects the toast and the field shaking (its animation is started by the click). Taps as tap() does,
	 * but looks at the field before idling: idling plays the 1 s shake to its end, which clears it.
	 */
	private static void expectShake(Activity a, int button, int field, String toast) {
		// Clearing first means a shake left over from an earlier click cannot satisfy the
		// assertNotNull below.
		a.findViewById(field).clearAnimation();
		// Resetting means that if this click shows no toast, an older toast text cannot match.
		ShadowToast.reset();
		View b = seen(a.findViewById(button));
		pause();
		b.performClick();
		// Checked right after the click, while the shake is still attached to the field.
		assertNotNull(a.findViewById(field).getAnimation());
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		// This trailing wait is the idling step, placed after both assertions on purpose.
		waitFor(() -> true);
	}

	/** Empty name or password shakes the field; protocol off; the eye shows the password; wrong password: server's message. */
	@Test
	public void loginChecks() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The user name is checked before the password, so this shake lands on the user name
		// field.
		type(login, R.id.et_username, "");
		expectShake(login, R.id.btn_login, R.id.et_username, "请输入手机号或者会员名");
		type(login, R.id.et_username, "13800000001");
		expectShake(login, R.id.btn_login, R.id.et_password, "请输入登录密码");
		type(login, R.id.et_password, "12345x");
		EditText pwd = (EditText) login.findViewById(R.id.et_password);
		// Two taps on the eye icon switch the field from masked to plain text and back.
		click(login, R.id.iv_login_pwd_show);
		assertFalse(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
		click(login, R.id.iv_login_pwd_show);
		assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
		// The agreement box starts ticked: the first tap unticks it and blocks login, and the
		// second tap ticks it again.
		click(login, R.id.llyt_xieyi_seleted);
		expectToast(login, R.id.btn_login, "请先同意协议");
		click(login, R.id.llyt_xieyi_seleted);
		click(login, R.id.btn_login);
		// The typed password is wrong for this account, so the server's message appears, no screen
		// opens and no user is stored.
		waitForToast("未登录或密码错误");
		assertNull(shadowOf(login).peekNextStartedActivity());
		assertNull(User.getCurrentUser());
	}

	/** Register: phone, code and password checks; a taken phone and an unknown referrer refused. */
	@Test
	public void registerChecks() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.btn_register);
		RegisterOneActivity one = next(login, RegisterOneActivity.class);
		// A seven-digit number is rejected, and both the code button and the next-step button run
		// this check.
		type(one, R.id.et_register_phone, "1390000");
		expectShake(one, R.id.tv_register_code, R.id.et_register_phone, "请输入手机号");
		expectShake(one, R.id.tv_next_step, R.id.et_register_phone, "请输入手机号");
		type(one, R.id.et_register_phone, "13800000002");
		// A valid number without a requested code is stopped before the code field is looked at.
		expectToast(one, R.id.tv_next_step, "请先获取手机验证码");
		pause();
		click(one, R.id.tv_register_code);
		// The number already has an account on the test server, so the code request is refused.
		waitForToast("该手机号已注册");
		type(one, R.id.et_register_phone, "13900000008");
		pause();
		click(one, R.id.tv_register_code);
		// Waits until the server has issued a code for the new number, then types that exact code
		// below.
		waitFor(() -> server.lastSmsCode("13900000008") != null);
		settle();
		expectShake(one, R.id.tv_next_step, R.id.et_register_code, "请输入手机验证码");
		type(one, R.id.et_register_code, server.lastSmsCode("13900000008"));
		click(one, R.id.tv_next_step);
		RegisterTwoActivity two = next(one, RegisterTwoActivity.class);
		// Five characters fail the six-character minimum.
		type(two, R.id.et_register_password, "abc12");
		expectShake(two, R.id.tv_next_step, R.id.et_register_password, "密码不能少于6位");
		type(two, R.id.et_register_password, "abc123");
		expectShake(two, R.id.tv_next_step, R.id.et_register_password_again, "请再次输入密码");
		type(two, R.id.et_register_password_again, "abc124");
		expectShake(two, R.id.tv_next_step, R.id.et_register_password_again, "两次输入的密码不一致");
		type(two, R.id.et_register_password_again, "abc123");
		// A referrer number the server does not know makes the final submit fail.
		type(two, R.id.et_register_referee, "13999999999");
		click(two, R.id.tv_next_step);
		waitForToast("推荐人不存在");
		// Registration is not partly saved: the server holds no account for the new number.
		assertNull(server.store().user("13900000008"));
	}

	/** Forgotten password: phone, code, type and password checks; wrong code refused; the pay type resets the pay password only. */
	@Test
	public void forgetPasswordChecks() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.tv_forget_password);
		ForgetPassordActivity forget = next(login, ForgetPassordActivity.class);
		// With the phone field empty, the code button shakes the phone field.
		expectShake(forget, R.id.tv_forget_code, R.id.et_forget_phone, "请输入手机号");
		type(forget, R.id.et_forget_phone, "13900000007");
		expectToast(forget, R.id.btn_forget_sure, "请先获取手机验证码");
		click(forget, R.id.tv_forget_code);
		// A number with no account is refused when asking for a code.
		waitForToast("该手机号未注册");
		type(forget, R.id.et_forget_phone, "13800000004");
		click(forget, R.id.tv_forget_code);
		waitFor(() -> server.lastSmsCode("13800000004") != null);
		settle();
		expectShake(forget, R.id.btn_forget_sure, R.id.et_forget_your_code, "请输入手机验证码");
		String code = server.lastSmsCode("13800000004");
		// Picks whichever of two fixed strings differs from the issued code, so the wrong-code
		// path is hit for certain; an issued 000000 gives 111111.
		type(forget, R.id.et_forget_your_code, code.equals("000000") ? "111111" : "000000");
		// Once a code is entered, the password type is the next required choice.
		expectToast(forget, R.id.btn_forget_sure, "请选择密码类型");
		// Chooses the pay-password type, which the final assertions depend on.
		click(forget, R.id.rl_forget_pay);
		type(forget, R.id.et_forget_password, "12345");
		expectShake(forget, R.id.btn_forget_sure, R.id.et_forget_password, "密码不能少于6位");
		type(forget, R.id.et_forget_password, "999999");
		expectShake(forget, R.id.btn_forget_sure, R.id.et_forget_password_again, "请再次输入密码");
		type(forget, R.id.et_forget_password_again, "999998");
		expectShake(forget, R.id.btn_forget_sure, R.id.et_forget_password_again, "两次输入的密码不一致");
		type(forget, R.id.et_forget_password_again, "999999");
		click(forget, R.id.btn_forget_sure);
		waitForToast("验证码错误");
		// After the refusal the screen stays open so the code can be corrected.
		assertFalse(forget.isFinishing());
		type(forget, R.id.et_forget_your_code, code);
		click(forget, R.id.btn_forget_sure);
		waitForToast("修改成功");
		// Only the pay password changes; the login password keeps its earlier value.
		assertEquals("999999", server.store().user("13800000004").paypwd);
		assertEquals("123456", server.store().user("13800000004").pwd);
	}

	/** Change passwords (from the profile screen): field checks; a wrong old password refused and nothing stored. */
	@Test
	public void changePasswordChecks() {
		MoreActivity more = settingsOf("13800000004");
		click(more, R.id.llyt_more_activity_user_info);
		UserInfoActivity info = next(more, UserInfoActivity.class);
		click(info, R.id.rlyt_update_login_pwd);
		ChangeLoginPwdActivity login = next(info, ChangeLoginPwdActivity.class);
		int ok = R.id.btn_change_login_pwd_ok;
		// An empty old password is the first check.
		expectShake(login, ok, R.id.et_change_login_old_password, "请输入原密码");
		type(login, R.id.et_change_login_old_password, "123457");
		// A five-digit new password gets the generic new-password prompt, not a length message.
		type(login, R.id.et_change_login_new_password, "65432");
		expectShake(login, ok, R.id.et_change_login_new_password, "请输入新密码");
		type(login, R.id.et_change_login_new_password, "654321");
		expectShake(login, ok, R.id.et_change_login_new_password_again, "请再次输入密码");
		type(login, R.id.et_change_login_new_password_again, "654320");
		expectShake(login, ok, R.id.et_change_login_new_password_again, "两次输入的密码不一致");
		type(login, R.id.et_change_login_new_password_again, "654321");
		// The old password entered is wrong for this account, so the submit is refused.
		click(login, ok);
		waitForToast("原密码错误");
		// Both the in-memory user and the server record keep the old password.
		assertEquals("123456", User.getCurrentUser().getPwd());
		assertEquals("123456", server.store().user("13800000004").pwd);

		// The pay-password screen reuses the login-password screen's field ids and ok button id.
		click(info, R.id.rlyt_update_pay_pwd);
		ChangePayPwdActivity pay = next(info, ChangePayPwdActivity.class);
		assertEquals("修改支付密码", text(pay, R.id.tv_head_view_title));
		type(pay, R.id.et_change_login_old_password, "666667");
		type(pay, R.id.et_change_login_new_password, "888888");
		type(pay, R.id.et_change_login_new_password_again, "888888");
		click(pay, ok);
		// A wrong old pay password leaves the screen open and the stored pay password unchanged.
		waitForToast("原支付密码错误");
		assertFalse(pay.isFinishing());
		assertEquals("666666", server.store().user("13800000004").paypwd);
	}

	/** Real name: name, sex, ID (checkIdCard) and code checks, on both buttons; a wrong code refused. */
	@Test
	public void realNameChecks() {
		MoreActivity more = settingsOf("13800000004");
		click(more, R.id.llyt_more_activity_user_info);
		UserInfoActivity info = next(more, UserInfoActivity.class);
		click(info, R.id.rlyt_user_info_tuiguang);
		SafeSettingActivity safe = next(info, SafeSettingActivity.class);
		// Waits for the phone label to show the account's number before any check is run.
		waitFor(() -> text(safe, R.id.tv_safe_setting_phone).equals("13800000004"));
		int code = R.id.tv_safe_setting_code;
		int sure = R.id.btn_safe_setting_sure;
		// The code button and the save button run the same ordered checks: name, then sex, then ID
		// number.
		expectToast(safe, code, "请输入您的真实姓名");
		expectToast(safe, sure, "请输入您的真实姓名");
		type(safe, R.id.et_safe_setting_name, "赵六");
		expectToast(safe, code, "请选择性别");
		expectToast(safe, sure, "请选择性别");
		click(safe, R.id.llyt_safe_setting_choose_man);
		expectToast(safe, code, "请输入您的身份证号");
		expectToast(safe, sure, "请输入您的身份证号");
		// This ID fails the format check, while the next one, which differs only in its last
		// character, passes.
		type(safe, R.id.et_safe_setting_your_id, "110105194912310021");
		expectToast(safe, code, "身份证号格式不正确");
		expectToast(safe, sure, "身份证号格式不正确");
		type(safe, R.id.et_safe_setting_your_id, "11010519491231002X");
		// With every field valid, saving still needs a requested code.
		expectToast(safe, sure, "请先获取手机验证码");
		pause();
		click(safe, code);
		waitFor(() -> server.lastSmsCode("13800000004") != null);
		settle();
		// Waits until the code button shows a countdown ending in s.
		waitFor(() -> text(safe, code).endsWith("s"));
		expectShake(safe, sure, R.id.et_safe_setting_your_code, "请输入手机验证码");
		// Picks a value meant to differ from the issued code.
		type(safe, R.id.et_safe_setting_your_code, server.lastSmsCode("13800000004").equals("000000") ? "1" : "0");
		click(safe, sure);
		waitForToast("验证码错误");
		// The server's identity flag stays at 0.
		assertEquals("0", server.store().user("13800000004").identify);
	}

	/** Verified from the withdraw prompt (Lable=NoSetting): the app continues to the withdraw screen. */
	@Test
	public void realNameFromWithdrawPromptContinuesToWithdraw() {
		MainActivity main = logIn("13800000004", "123456");
		// Tapping withdraw on an account without real-name verification opens the verify prompt.
		click(main, R.id.buy_rl);
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(texts(ask.getWindow().getDecorView()).contains("您尚未实名认证,是否去认证？"));
		// Confirming the prompt opens the real-name screen from the main screen.
		tap(ask.findViewById(R.id.btn_auth_name_sure));
		SafeSettingActivity safe = next(main, SafeSettingActivity.class);
		waitFor(() -> text(safe, R.id.tv_safe_setting_phone).equals("13800000004"));
		type(safe, R.id.et_safe_setting_name, "赵六");
		click(safe, R.id.llyt_safe_setting_choose_man);
		type(safe, R.id.et_safe_setting_your_id, "11010519491231002X");
		pause();
		click(safe, R.id.tv_safe_setting_code);
		waitFor(() -> server.lastSmsCode("13800000004") != null);
		settle();
		type(safe, R.id.et_safe_setting_your_code, server.lastSmsCode("13800000004"));
		click(safe, R.id.btn_safe_setting_sure);
		waitForToast("保存成功");
		// After a successful save the flow goes on to the withdraw screen instead of just closing.
		next(safe, WeiXinTXActivity.class);
		// The man option is stored as sex 1.
		assertEquals("1", server.store().user("13800000004").sex);
	}

	/** Empty text is refused and not handed back; a cancelled crop uploads nothing. */
	@Test
	public void profileEditChecks() {
		MoreActivity more = settingsOf("13800000001");
		click(more, R.id.llyt_more_activity_user_info);
		UserInfoActivity info = next(more, UserInfoActivity.class);
		click(info, R.id.rlyt_user_info_qianming);
		TraderdescActivity sign = next(info, TraderdescActivity.class);
		assertEquals("请输入一个签名", ((EditText) sign.findViewById(R.id.et_trader_desc)).getHint().toString());
		// Whitespace-only text counts as empty.
		type(sign, R.id.et_trader_desc, "   ");
		expectToast(sign, R.id.btn_trader_desc_save, "请输入内容");
		// The screen stays open, so no text is handed back to the profile screen.
		assertFalse(sign.isFinishing());

		// The icon is saved before the photo dialog opens, to prove that closing it changes
		// nothing.
		String icon = server.store().user("13800000001").usericon;
		click(info, R.id.rlyt_user_info_head);
		Dialog photo = ShadowDialog.getLatestDialog();
		tap(photo.findViewById(R.id.btn_close));
		assertFalse(photo.isShowing());
		// Closing the dialog starts neither the camera nor the album.
		assertNull(shadowOf(info).getNextStartedActivity());
		assertEquals(icon, server.store().user("13800000001").usericon);
	}

	/** Gesture: fewer than 4 points, a second drawing that differs, reset; a wrong pattern shows 密码错误; forgot gesture logs out. */
	@Test
	public void gestureChecks() {
		MoreActivity more = settingsOf("13800000001");
		click(more, R.id.toggle);
		GestureSettingActivity set = next(more, GestureSettingActivity.class);
		int grid = R.id.flyt_gesture_setting_container;
		// Three points are below the four-point minimum.
		draw(set, grid, "123");
		assertEquals("最少连接4个点, 请重新绘制", text(set, R.id.tv_gesture_setting_tip));
		draw(set, grid, "1478");
		// This second drawing differs from the first only in its last point, so it is rejected.
		draw(set, grid, "1479");
		assertEquals("与上一次绘制不一致, 请重新绘制", text(set, R.id.tv_gesture_setting_tip));
		click(set, R.id.tv_gesture_setting_reset);
		assertEquals("绘制解锁图案", text(set, R.id.tv_gesture_setting_tip));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
		draw(set, grid, "1479");
		draw(set, grid, "1479");
		// Two matching drawings save the pattern, which MyApplication then returns.
		assertEquals("1479", MyApplication.getPassword(set));

		settings.pause().resume();
		click(more, R.id.llyt_more_activity_change_hand_pwd);
		GestureVerifyActivity verify = next(more, GestureVerifyActivity.class);
		// A pattern other than the saved one fails verification: the tip is shown and no screen
		// opens.
		draw(verify, R.id.gesture_container, "1478");
		assertEquals("密码错误", text(verify, R.id.text_tip));
		assertTrue(verify.findViewById(R.id.text_tip).isShown());
		assertNull(shadowOf(verify).getNextStartedActivity());

		// Forgot gesture asks the user to log in again; confirming goes back to login with no
		// current user and the saved pattern cleared.
		click(verify, R.id.text_forget_gesture);
		Dialog forgot = ShadowDialog.getLatestDialog();
		assertTrue(texts(forgot.getWindow().getDecorView()).contains("忘记手势密码,需重新登录"));
		readableOnWhite(forgot.findViewById(R.id.tv_auth_name_text));
		tap(forgot.findViewById(R.id.btn_auth_name_sure));
		waitFor(() -> shadowOf(verify).peekNextStartedActivity() != null);
		next(verify, LoginActivity.class);
		assertNull(User.getCurrentUser());
		assertTrue(MyApplication.isPasswordEmpty(verify));
	}

	/** Once chosen the type can't change (server refuses); a member who is no merchant is refused; cancel sends nothing. */
	@Test
	public void discountTypeChecks() {
		MoreActivity more = settingsOf("13800000004");
		click(more, R.id.llyt_more_activity_vip_member);
		// Picks the first type, then cancels the confirm dialog, which closes it.
		tapRow(typeList(), 0);
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_cancel));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		click(more, R.id.llyt_more_activity_vip_member);
		tapRow(typeList(), 0);
		// The second attempt confirms, but this account is not a merchant, so the server refuses.
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_sure));
		waitForToast("您还不是商家");

		// Gives the other account a stored type of 1 on the server before it logs in.
		server.store().user("13800000002").rlitype = "1";
		// Logs out the current account before the merchant's settings are opened.
		User.logoutCurrentUser();
		MoreActivity merchant = settingsOf("13800000002");
		click(merchant, R.id.llyt_more_activity_vip_member);
		tapRow(typeList(), 2);
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_sure));
		// Choosing a different row on an account that already has a type is refused, and the
		// stored type stays 1.
		waitForToast("让利类型已设置，无法修改");
		assertEquals("1", server.store().user("13800000002").rlitype);
	}

	/** the discount type list dialog, once the server's list is shown */
	private static ListView typeList() {
		// Looks up the latest dialog on every poll rather than keeping one reference, and stops
		// only when a showing dialog holds the list view.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.lv_list) != null);
		return (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_list);
	}
}
