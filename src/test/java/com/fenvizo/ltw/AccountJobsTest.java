/*
 * These tests drive account tasks end to end through the app's real activities under Robolectric,
 * against the local shop server that AppTestBase starts for each test. Each test builds the next
 * screen from the intent the current one started (next). It types into and taps views that must be
 * on screen, then runs the main looper until a server answer, toast or started activity arrives.
 * It then asserts on the app's state (User.getCurrentUser, MyApplication's gesture password) and
 * on the server's Store. settingsOf also keeps the MoreActivity controller in settings, so a test
 * can pause and resume that screen.
 */
package com.fenvizo.ltw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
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
import com.fenvizo.pay.activity.WebViewActivity;
import com.fenvizo.pay.operation.BaseOperation;
import com.hyphenate.chatuidemo.ui.MainActivity;
import com.hyphenate.chatuidemo.ui.SplashActivity;
import com.lc.lock.widget.GestureSettingActivity;
import com.lc.lock.widget.GestureVerifyActivity;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import model.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pic.camera.CropImageActivity;
import shopserver.Store;

/** Account jobs, each through its real screens against the shop-server stand-in. */
public class AccountJobsTest extends AccountScreens {

	/** Log in: a user of the data reaches the main screen, stored with the password it typed. */
	@Test
	public void logInReachesMainScreen() {
		// logIn waits for outstanding requests, logs out any stored user and starts from the
		// splash screen, returning the MainActivity that the login screen started.
		MainActivity main = logIn("13800000001", "123456");
		assertEquals("张三", User.getCurrentUser().getNickname());
		// The app keeps the password exactly as typed on the login form.
		assertEquals("123456", User.getCurrentUser().getPwd());
		click(main, R.id.tv_main_tab_user);
		// texts collects only visible TextViews, so a nickname in a hidden view does not end the
		// wait.
		waitFor(() -> texts(main.getWindow().getDecorView()).contains("张三"));
		// readableOnWhite requires 1.05 / (luminance + 0.05) >= 4.5; black text gives 21 and
		// passes, while a grey of luminance 0.2 gives 4.2 and fails.
		readableOnWhite(main.findViewById(R.id.tv_user_center_my_shop));
	}

	/** Register in two steps with the issued code; the new user is logged in and can log in again. */
	@Test
	public void registerWithSmsCodeThenLogInAgain() {
		// Built directly, so the registration path starts at the login form rather than going
		// through the splash screen.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.btn_register);
		RegisterOneActivity one = next(login, RegisterOneActivity.class);
		type(one, R.id.et_register_phone, "13900000009");
		assertEquals("获取验证码", text(one, R.id.tv_register_code));
		click(one, R.id.tv_register_code);
		// The code is read back from the server's records, so no SMS is needed; a non-null code
		// shows the request reached the server.
		waitFor(() -> server.lastSmsCode("13900000009") != null);
		// settle waits until no CustomerProgress dialog is showing, meaning the screen has handled
		// the answer.
		settle();
		// After the answer, the label becomes a countdown ending in "s"; only the suffix is
		// checked, not the number.
		waitFor(() -> text(one, R.id.tv_register_code).endsWith("s"));
		type(one, R.id.et_register_code, server.lastSmsCode("13900000009"));
		click(one, R.id.tv_next_step);
		RegisterTwoActivity two = next(one, RegisterTwoActivity.class);
		type(two, R.id.et_register_password, "abc123");
		type(two, R.id.et_register_password_again, "abc123");
		type(two, R.id.et_register_referee, "13800000001");
		click(two, R.id.tv_next_step);
		// Registration finishes on a server answer, so the test waits for a started activity; next
		// would throw on a null intent.
		waitFor(() -> shadowOf(two).peekNextStartedActivity() != null);
		next(two, MainActivity.class);
		assertEquals("13900000009", User.getCurrentUser().getUser_name());
		// The referee number typed on step two ends up on the new account in the server's store.
		assertEquals("13800000001", server.store().user("13900000009").referee);

		// This clears the user that registration stored before the fresh login below.
		User.logoutCurrentUser();
		logIn("13900000009", "abc123");
		assertEquals("13900000009", User.getCurrentUser().getMobile());
	}

	/** Reset the forgotten login password with the issued code, then log in with the new one. */
	@Test
	public void resetForgottenPasswordWithCode() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.tv_forget_password);
		ForgetPassordActivity forget = next(login, ForgetPassordActivity.class);
		type(forget, R.id.et_forget_phone, "13800000004");
		// seen fails unless the choice image is shown with a non-zero size and some part of it on
		// screen.
		seen(forget.findViewById(R.id.img_forget_choose_login));
		assertEquals("获取验证码", text(forget, R.id.tv_forget_code));
		click(forget, R.id.tv_forget_code);
		waitFor(() -> server.lastSmsCode("13800000004") != null);
		settle();
		type(forget, R.id.et_forget_your_code, server.lastSmsCode("13800000004"));
		// This row chooses which password the form resets; logging in with the new password below
		// proves it was the login one.
		click(forget, R.id.rl_forget_login);
		type(forget, R.id.et_forget_password, "777777");
		type(forget, R.id.et_forget_password_again, "777777");
		click(forget, R.id.btn_forget_sure);
		// waitForToast polls until the latest toast's text equals the given text exactly.
		waitForToast("修改成功");
		// isFinishing shows the screen closed itself after the success answer.
		assertTrue(forget.isFinishing());
		logIn("13800000004", "777777");
		assertEquals("赵六", User.getCurrentUser().getNickname());
	}

	/** Change the login password from the settings; the app's stored and the server's password are the new one. */
	@Test
	public void changeLoginPassword() {
		// settingsOf always logs in with 123456, which is why that is the old password typed
		// below.
		MoreActivity more = settingsOf("13800000004");
		click(more, R.id.llyt_more_activity_change_login_pwd);
		ChangeLoginPwdActivity change = next(more, ChangeLoginPwdActivity.class);
		assertEquals("13800000004", text(change, R.id.tv_change_login_pwd_name));
		type(change, R.id.et_change_login_old_password, "123456");
		type(change, R.id.et_change_login_new_password, "654321");
		type(change, R.id.et_change_login_new_password_again, "654321");
		click(change, R.id.btn_change_login_pwd_ok);
		waitForToast("修改成功");
		// The stored user carries the new password as soon as the toast shows, before any new
		// login.
		assertEquals("654321", User.getCurrentUser().getPwd());
		User.logoutCurrentUser();
		// If the server kept the old password, this login would not reach MainActivity and the
		// test fails.
		logIn("13800000004", "654321");
	}

	/** Change the pay password; the server takes the new one. */
	@Test
	public void changePayPassword() {
		MoreActivity more = settingsOf("13800000004");
		click(more, R.id.llyt_more_activity_change_pay_pwd);
		ChangePayPwdActivity change = next(more, ChangePayPwdActivity.class);
		// This screen reuses the login-password screen's field ids; the old pay password comes
		// from the server's data for this user.
		type(change, R.id.et_change_login_old_password, "666666");
		type(change, R.id.et_change_login_new_password, "888888");
		type(change, R.id.et_change_login_new_password_again, "888888");
		click(change, R.id.btn_change_login_pwd_ok);
		waitForToast("修改成功");
		assertTrue(change.isFinishing());
		// Checked on the server's store, since the app keeps no pay password to compare.
		assertEquals("888888", server.store().user("13800000004").paypwd);
	}

	/** Real-name verification from the settings row (no Lable); shown locked when opened again. */
	@Test
	public void verifyRealNameThenShownLocked() {
		MoreActivity more = settingsOf("13800000004");
		click(more, R.id.llyt_more_activity_safe_setting);
		SafeSettingActivity safe = next(more, SafeSettingActivity.class);
		// The phone label is filled from the server's answer, so waiting for it ensures the form
		// is loaded before typing.
		waitFor(() -> text(safe, R.id.tv_safe_setting_phone).equals("13800000004"));
		type(safe, R.id.et_safe_setting_name, "赵六");
		seen(safe.findViewById(R.id.img_setting_choose_man));
		assertEquals("获取验证码", text(safe, R.id.tv_safe_setting_code));
		// Choosing the woman option is what makes the stored sex "0" below.
		click(safe, R.id.llyt_safe_setting_choose_woman);
		type(safe, R.id.et_safe_setting_your_id, "11010519491231002X");
		click(safe, R.id.tv_safe_setting_code);
		waitFor(() -> server.lastSmsCode("13800000004") != null);
		settle();
		type(safe, R.id.et_safe_setting_your_code, server.lastSmsCode("13800000004"));
		click(safe, R.id.btn_safe_setting_sure);
		waitForToast("保存成功");
		assertTrue(safe.isFinishing());

		click(more, R.id.llyt_more_activity_safe_setting);
		SafeSettingActivity again = next(more, SafeSettingActivity.class);
		// On reopening, the form loads the saved data and disables the name field; waiting for
		// that marks the locked state.
		waitFor(() -> !again.findViewById(R.id.et_safe_setting_name).isEnabled());
		assertEquals("赵六", text(again, R.id.et_safe_setting_name));
		assertEquals("11010519491231002X", text(again, R.id.et_safe_setting_your_id));
		assertEquals(View.GONE, again.findViewById(R.id.llyt_user_safe_bottom).getVisibility());
		assertFalse(again.findViewById(R.id.btn_safe_setting_sure).isShown());
		assertEquals("0", User.getCurrentUser().getSex());
	}

	/** Edit the avatar (album picture, crop), the nickname and the signature. */
	@Test
	public void editAvatarNicknameAndSignature() throws Exception {
		MoreActivity more = settingsOf("13800000004");
		click(more, R.id.llyt_more_activity_user_info);
		UserInfoActivity info = next(more, UserInfoActivity.class);

		// The nickname and signature rows both open TraderdescActivity for a result.
		click(info, R.id.rlyt_user_info_name);
		TraderdescActivity nick = next(info, TraderdescActivity.class);
		assertEquals("赵六", text(nick, R.id.et_trader_desc));
		type(nick, R.id.et_trader_desc, "小赵");
		click(nick, R.id.btn_trader_desc_save);
		// giveBack hands the edit screen's result code and intent to UserInfoActivity, as the
		// system does on return; without it the info screen never sees the new value.
		giveBack(info, nick);
		waitForToast("修改成功");
		assertEquals("小赵", text(info, R.id.tv_user_info_nick_name));

		click(info, R.id.rlyt_user_info_qianming);
		TraderdescActivity sign = next(info, TraderdescActivity.class);
		type(sign, R.id.et_trader_desc, "好好学习");
		// Clearing the toast log stops the earlier identical success toast from satisfying
		// waitForToast at once.
		ShadowToast.reset();
		click(sign, R.id.btn_trader_desc_save);
		giveBack(info, sign);
		waitForToast("修改成功");
		assertEquals("好好学习", text(info, R.id.tv_user_info_sign));

		// A real 120x80 PNG on disk gives the crop screen a picture it can decode.
		File picture = File.createTempFile("avatar", ".png");
		ImageIO.write(new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB), "png", picture);
		click(info, R.id.rlyt_user_info_head);
		Dialog photo = ShadowDialog.getLatestDialog();
		tap(photo.findViewById(R.id.btn_photos));
		Intent pick = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Simulates the album returning the temp file's URI to the info screen.
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		CropImageActivity crop = next(info, CropImageActivity.class);
		// Cleared again for the same reason, since the signature's success toast is still the
		// latest.
		ShadowToast.reset();
		click(crop, R.id.w1_tv_crop_sure);
		giveBack(info, crop);
		waitForToast("修改成功");
		Store.Account me = server.store().user("13800000004");
		// The server stores a relative path; the app keeps the full address, formed as the server
		// URL followed by that path.
		assertTrue(me.usericon.startsWith("/public/avatar/"));
		assertEquals(server.url() + me.usericon, User.getCurrentUser().getUsericon());
		assertFalse(photo.isShowing());
	}

	/** Gesture lock: set it, change it, unlock at start, turn it off. */
	@Test
	public void gestureLockSetChangeUnlockAndOff() {
		MoreActivity more = settingsOf("13800000001");
		click(more, R.id.toggle);
		GestureSettingActivity set = next(more, GestureSettingActivity.class);
		assertEquals("设置手势密码", text(set, R.id.tv_gesture_setting_title));
		// draw maps each digit d to cell d-1, with column (d-1)%3 and row (d-1)/3; for example '5'
		// gives index 4, which is the centre cell (1,1).
		draw(set, R.id.flyt_gesture_setting_container, "1235");
		assertEquals("请再次绘制解锁图案", text(set, R.id.tv_gesture_setting_tip));
		draw(set, R.id.flyt_gesture_setting_container, "1235");
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
		assertTrue(set.isFinishing());
		// Cycles the settings screen through pause and resume, as returning to it would, before
		// the change row is checked.
		settings.pause().resume();
		assertEquals(View.VISIBLE, more.findViewById(R.id.llyt_more_activity_change_hand_pwd).getVisibility());

		click(more, R.id.llyt_more_activity_change_hand_pwd);
		GestureVerifyActivity verify = next(more, GestureVerifyActivity.class);
		// The number shows its first three and last four digits, with the middle masked.
		assertEquals("138****0001", text(verify, R.id.text_phone_number));
		draw(verify, R.id.gesture_container, "1235");
		GestureSettingActivity change = next(verify, GestureSettingActivity.class);
		draw(change, R.id.flyt_gesture_setting_container, "7895");
		draw(change, R.id.flyt_gesture_setting_container, "7895");
		// The stored gesture is the new pattern's digit string.
		assertEquals("7895", MyApplication.getPassword(RuntimeEnvironment.getApplication()));

		// With a gesture stored, a fresh splash screen leads to the unlock screen instead of the
		// login form.
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		GestureVerifyActivity unlock = next(splash, GestureVerifyActivity.class);
		draw(unlock, R.id.gesture_container, "7895");
		next(unlock, MainActivity.class);

		// With the gesture on, the toggle first asks for the current pattern; drawing it turns the
		// lock off.
		click(more, R.id.toggle);
		GestureVerifyActivity off = next(more, GestureVerifyActivity.class);
		draw(off, R.id.gesture_container, "7895");
		assertTrue(off.isFinishing());
		assertTrue(MyApplication.isPasswordEmpty(RuntimeEnvironment.getApplication()));
		settings.pause().resume();
		assertEquals(View.GONE, more.findViewById(R.id.llyt_more_activity_change_hand_pwd).getVisibility());
	}

	/** Log out: back at the login form, the stored user and the gesture gone. */
	@Test
	public void logOut() {
		MoreActivity more = settingsOf("13800000001");
		// A gesture is set first so the test can check that logging out clears it.
		MyApplication.setPassWord(more, "1235");
		click(more, R.id.btn_more_activity_login_out);
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(texts(ask.getWindow().getDecorView()).contains("是否确定退出账号？"));
		tap(ask.findViewById(R.id.tv_dialog_sure));
		// Confirming starts the login screen only after the server answers, so the test waits for
		// the started activity.
		waitFor(() -> shadowOf(more).peekNextStartedActivity() != null);
		LoginActivity login = next(more, LoginActivity.class);
		assertTrue(login.findViewById(R.id.btn_login).isShown());
		assertNull(User.getCurrentUser());
		assertTrue(MyApplication.isPasswordEmpty(more));
	}

	/** Check for a new version: up to date shows V1.0; a newer one on the server opens the download page. */
	@Test
	public void checkForNewVersion() {
		MoreActivity more = settingsOf("13800000001");
		click(more, R.id.llyt_more_activity_updata);
		// The dialog's version view may appear after the answer, so the wait checks for both the
		// dialog and the view.
		waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.tv_more_updata_verson) != null);
		assertEquals("V1.0", ((android.widget.TextView) ShadowDialog.getLatestDialog()
				.findViewById(R.id.tv_more_updata_verson)).getText().toString());

		// Raising the server's version above the app's makes the second check find an update.
		server.store().config.version = 2;
		pause();
		click(more, R.id.llyt_more_activity_updata);
		waitFor(() -> shadowOf(more).peekNextStartedActivity() != null);
		Intent browse = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		// pointAppAt rewrote DOWNLOAD_URL to the server's address, so both sides compare the same
		// string.
		assertEquals(BaseOperation.DOWNLOAD_URL, browse.getDataString());
	}

	/** A merchant chooses the discount type from the server's list and submits it. */
	@Test
	public void chooseMerchantDiscountType() {
		MoreActivity more = settingsOf("13800000002");
		click(more, R.id.llyt_more_activity_vip_member);
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.lv_list) != null);
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_list);
		assertEquals(3, list.getAdapter().getCount());
		// Position 1 is the second row of three; the server records that choice as rlitype "2".
		tapRow(list, 1);
		Dialog sure = ShadowDialog.getLatestDialog();
		assertTrue(texts(sure.getWindow().getDecorView()).contains("您当前选择商户让利类型:20%系列,一旦提交无法修改!"));
		tap(sure.findViewById(R.id.tv_dialog_sure));
		waitForToast("提交成功");
		assertEquals("2", server.store().user("13800000002").rlitype);
	}

	/** Help, about and protocol pages open in WebViewActivity with their titles and addresses. */
	@Test
	public void helpAboutAndProtocolPages() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.tv_user_protocal);
		page(next(login, WebViewActivity.class), "用户注册协议", "3");
		MoreActivity more = settingsOf("13800000001");
		// rows and ids are parallel arrays: row i holds the title and help type for the button
		// ids[i].
		String[][] rows = { { "关于我们", "1" }, { "用户帮助", "2" } };
		int[] ids = { R.id.llyt_more_activity_about_our, R.id.llyt_more_activity_shop_help };
		for (int i = 0; i < ids.length; i++) {
			click(more, ids[i]);
			page(next(more, WebViewActivity.class), rows[i][0], rows[i][1]);
		}
	}

	/**
	 * The expected address is the server URL plus the gethelp path and type; for example, type "1"
	 * ends with "&type=1".
	 */
	private void page(WebViewActivity web, String title, String type) {
		assertEquals(title, text(web, R.id.tv_head_view_title));
		assertEquals(server.url() + "/wap/index.php?ctl=gethelp&type=" + type,
				shadowOf((WebView) web.findViewById(R.id.vb_all_webview)).getLastLoadedUrl());
	}
}
