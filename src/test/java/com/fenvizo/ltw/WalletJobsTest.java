/*
 * Exercises the wallet screens against the server's store: each test logs in through the UI, runs
 * recharges, withdrawals, bank cards, transfers, merchant payments, offline codes or consumption
 * records, and checks the toasts and dialogs shown as well as balances, payments and cards in
 * server.store(). toastAfter catches the checks a screen makes before any request, while submit
 * and confirm wait until no progress dialog shows and an answer appears. Screens started for a
 * result are built by hand from forResult and their result handed back through receiveResult.
 */
package com.fenvizo.ltw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.fenvizo.pay.activity.BaoDanListActivity;
import com.fenvizo.pay.activity.CaptureActivity;
import com.fenvizo.pay.activity.PayAccountActivity;
import com.fenvizo.pay.activity.PayCodeActivity;
import com.fenvizo.pay.activity.PayShopActivity;
import com.fenvizo.pay.activity.PayShopDetailActivity;
import com.fenvizo.pay.activity.PayShopXXActivity;
import com.fenvizo.pay.activity.PeoplePayActivity;
import com.fenvizo.pay.activity.PeoplePayTwoActivity;
import com.fenvizo.pay.activity.ZhuanZhangActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.io.FileOutputStream;

import org.robolectric.shadows.ShadowAlertDialog;
import pic.camera.CropImageActivity;

import com.fenvizo.pay.activity.AddBankCardActivity;
import com.fenvizo.pay.activity.BankCardListActivity;
import com.fenvizo.pay.activity.BaseActivity;
import com.fenvizo.pay.activity.JDWebViewActivity;
import com.fenvizo.pay.activity.RechargeActivity;
import com.fenvizo.pay.activity.SafeSettingActivity;
import com.fenvizo.pay.activity.TiXianListActivity;
import com.fenvizo.pay.activity.TiXianRechargeListActivity;
import com.fenvizo.pay.activity.UserInfoActivity;
import com.fenvizo.pay.activity.WeiXinTXActivity;
import com.fenvizo.pay.activity.YWShopActivity;
import com.fenvizo.pay.operation.BaseOperation;
import com.hyphenate.chatuidemo.ui.MainActivity;

import cn.sharesdk.wechat.friends.Wechat;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.Store;
import tools.CustomerProgress;

/** Recharge, withdraw, bank cards, transfer, paying merchants, offline bills, self-reported consumption. */
public class WalletJobsTest extends AppTestBase {

	/** Logs in through the login screen and taps a button of the home tab (首页, shown first); the screen it starts. */
	static <T extends Activity> T home(String phone, int button, Class<T> type) {
		// Every account in these tests logs in with the same password, 123456; the pay password
		// used on success is 666666.
		MainActivity main = logIn(phone, "123456");
		settle();
		click(main, button);
		return next(main, type);
	}

	/** Logs in through the login screen and taps a button of the 我的 tab; the screen it starts. */
	static <T extends Activity> T mine(String phone, int button, Class<T> type) {
		MainActivity main = logIn(phone, "123456");
		click(main, R.id.tv_main_tab_user);
		// The button belongs to the 我的 tab's views, so the wait holds the click until the tab has
		// put it in the window.
		waitFor(() -> main.findViewById(button) != null);
		settle();
		click(main, button);
		return next(main, type);
	}

	/** 我的 -> 提现: the wallet overview. */
	static TiXianRechargeListActivity wallet(String phone) {
		return mine(phone, R.id.llyt_user_center_tixian, TiXianRechargeListActivity.class);
	}

	/**
	 * Every tap helper in this class goes through pause() before click.
	 */
	static void tap(Activity a, int id) {
		pause();
		click(a, id);
	}

	/** The screen started for a result, as the system would start it. */
	static Intent forResult(Activity a) {
		// startActivityForResult is recorded both as a plain start and as a start for a result;
		// popping the plain one first keeps a later getNextStartedActivity on the same screen from
		// returning this intent again.
		shadowOf(a).getNextStartedActivity();
		return shadowOf(a).getNextStartedActivityForResult().intent;
	}

	/** Taps and waits for the server's answer: a toast, a dialog or a started screen. */
	static void submit(Activity a, int id) {
		// Clearing old toasts and noting the current dialog means only a new toast, or a different
		// dialog object, counts as the answer.
		ShadowToast.reset();
		Dialog before = ShadowDialog.getLatestDialog();
		tap(a, id);
		// The progress dialog must be gone as well, otherwise a toast or dialog from before the
		// reply could end the wait early.
		waitFor(() -> !busy() && (ShadowToast.getLatestToast() != null || ShadowDialog.getLatestDialog() != before
				|| shadowOf(a).peekNextStartedActivity() != null || a.isFinishing()));
	}

	/** the app's "进行中,请稍后" dialog is up: a request is under way */
	static boolean busy() {
		// Scans every dialog Robolectric has shown and counts only a CustomerProgress that is
		// still showing.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof CustomerProgress && d.isShowing()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Does not wait, so it fits checks a screen makes on its own before any request; with no toast
	 * it returns null and the assertion shows that.
	 */
	static String toastAfter(Activity a, int id) {
		ShadowToast.reset();
		tap(a, id);
		return ShadowToast.getTextOfLatestToast();
	}

	static void clickIn(Dialog d, int id) {
		tap(d.findViewById(id));
	}

	static String dialogText(int id) {
		// Reads from the latest dialog only, so a second dialog opened since would hide the first
		// one's text.
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
	}

	/** the rows of a pull list, without its header and footer */
	static int items(ListView list) {
		// Example: a list with one header, one footer and a count of 3 has 1 row.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** the texts of the rows as the list shows them, scrolling to each as a person would */
	static List<String> rows(ListView list) {
		// Texts of every row in order, flattened, so one row may give several strings; positions
		// run from after the headers to before the footers.
		List<String> out = new java.util.ArrayList<String>();
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
			out.addAll(texts(seen(shownRow(list, i))));
		}
		return out;
	}

	/**
	 * Returns the store's own account object: tests set fields on it before logging in and read
	 * balances back after.
	 */
	static Store.Account account(AppTestBase t, String name) {
		return t.server.store().user(name);
	}

	@Test
	public void rechargeCreatesAnOrderAndOpensTheUnpaidPayPage() throws Exception {
		TiXianRechargeListActivity wallet = wallet("13800000004");
		click(wallet, R.id.bt_user_recher);
		RechargeActivity recharge = next(wallet, RechargeActivity.class);

		// Client-side checks in order: empty amount, an amount with three decimals, then no
		// payment way chosen, since the VIP row only ticks and does not count as one.
		assertEquals("请输入充值金额", toastAfter(recharge, R.id.btn_recharge_sure));
		type(recharge, R.id.et_recharge_money, "12.345");
		assertEquals("金额格式不正确", toastAfter(recharge, R.id.btn_recharge_sure));
		type(recharge, R.id.et_recharge_money, "200");
		seen(recharge.findViewById(R.id.img_choose_recharge_quite_pay)); // the unchosen tick, before a tap
		click(recharge, R.id.llyt_choose_recharge_quite_pay); // the VIP row only ticks
		assertEquals("请选择支付方式", toastAfter(recharge, R.id.btn_recharge_sure));

		// With a payment way chosen the app creates an order and opens a web page whose URL is the
		// way's prefix followed by the payment key.
		click(recharge, R.id.llyt_choose_recharge_un_pay);
		submit(recharge, R.id.btn_recharge_sure);
		Intent page = shadowOf(recharge).getNextStartedActivity();
		assertEquals(JDWebViewActivity.class.getName(), page.getComponent().getClassName());
		String url = page.getStringExtra("URL");
		assertTrue(url, url.startsWith(BaseOperation.UNPAYURL));
		// The key after the prefix looks up the order in the store; being unpaid, it leaves the
		// 100 balance untouched.
		Store.Payment p = server.store().payment(url.substring(BaseOperation.UNPAYURL.length()));
		assertEquals("33", p.payment_id);
		assertEquals(200, p.money, 0.001);
		assertFalse(p.paid);
		assertEquals(100, account(this, "13800000004").user_money, 0.001);

		// The same screen can be resubmitted with another way; the new order gets that way's URL
		// prefix and its own payment id.
		click(recharge, R.id.llyt_choose_pay_way);
		View jd = seen(ShadowDialog.getLatestDialog().findViewById(R.id.llyt_pay_way_dialog_jd));
		assertTrue(jd.getWidth() >= 6 * ((TextView) ((ViewGroup) jd).getChildAt(0)).getTextSize()); // room for 京东快捷支付
		clickIn(ShadowDialog.getLatestDialog(), R.id.llyt_pay_way_dialog_jd);
		assertEquals("京东快捷支付", ((TextView) recharge.findViewById(R.id.tv_choose_pay_way)).getText().toString());
		submit(recharge, R.id.btn_recharge_sure);
		url = shadowOf(recharge).getNextStartedActivity().getStringExtra("URL");
		assertTrue(url, url.startsWith(BaseOperation.JDPAYURL));
		assertEquals("31", server.store().payment(url.substring(BaseOperation.JDPAYURL.length())).payment_id);
	}

	static void addCard(Store.Account a, String bankId, String number) {
		Store.Card c = new Store.Card();
		// Card id is "9" plus the last three digits: 6222020200001234 gives 9234. Holder name and
		// mobile are copied from the account.
		c.id = "9" + number.substring(number.length() - 3);
		c.bank_id = bankId;
		c.bankcard = number;
		c.real_name = a.identify_name;
		c.mobile = a.mobile;
		a.cards.add(c);
	}

	@Test
	public void withdrawToAChosenCardLowersTheBalanceAndShowsInTheHistory() throws Exception {
		addCard(account(this, "13800000001"), "1", "6222020200001234");
		WeiXinTXActivity tx = home("13800000001", R.id.buy_rl, WeiXinTXActivity.class);
		settle();
		assertEquals("¥5000.00", ((TextView) tx.findViewById(R.id.tv_tianxian_yue)).getText().toString());

		click(tx, R.id.rl_tx_bank_list);
		// The card list opens for a result, so it is built from that intent, a row tapped, and its
		// result handed back to the withdrawal screen by hand.
		Intent choose = forResult(tx);
		BankCardListActivity cards = Robolectric.buildActivity(BankCardListActivity.class, choose).setup().get();
		waitFor(() -> items((ListView) cards.findViewById(R.id.lv_comment_list)) > 0);
		ListView list = (ListView) cards.findViewById(R.id.lv_comment_list);
		tapRow(list, 1);
		shadowOf(tx).receiveResult(choose, Activity.RESULT_OK, shadowOf(cards).getResultIntent());
		// The card shows masked: the first two digits, ten asterisks and the last four,
		// 6222020200001234 giving 62**********1234, followed by the bank name.
		assertEquals("62**********1234中国工商银行", ((TextView) tx.findViewById(R.id.tv_tx_bank_name)).getText().toString());

		type(tx, R.id.et_tixian_money, "1000");
		type(tx, R.id.et_tixian_pwd, "666666");
		type(tx, R.id.et_tixian_remark, "房租");
		submit(tx, R.id.tv_tixian_ok1);
		assertEquals("申请成功,您提现的现金将于下一个工作日的24点前转到你62**********1234中国工商银行的银行卡里",
				dialogText(R.id.tv_auth_shop_content));
		// 5000 minus the 1000 withdrawn leaves 4000 on the server.
		assertEquals(4000, account(this, "13800000001").user_money, 0.001);

		tap(tx, R.id.tv_head_view_rigth_title);
		TiXianListActivity history = next(tx, TiXianListActivity.class);
		waitFor(() -> items((ListView) history.findViewById(R.id.lv_comment_list)) > 0);
		List<String> shown = rows((ListView) history.findViewById(R.id.lv_comment_list));
		// The history row joins amount, bank, last four digits and the remark typed above; the new
		// withdrawal is still under review.
		assertTrue(shown.toString(), shown.contains("兑换1000.00元到中国工商银行 尾号1234 (房租)"));
		assertTrue(shown.toString(), shown.contains("提现状态:审核中"));
	}

	@Test
	public void withdrawChecksAmountBalanceWayAndPasswordAndWithdrawsToWeChat() throws Exception {
		// Clears the Wechat class's static account so no WeChat login is available when the test
		// starts.
		Wechat.setAccount(null, null, null);
		WeiXinTXActivity tx = verifiedFirst("13800000004");
		// With the amount empty the first message is the multiple-of-100 rule. 1e2 is refused by
		// format though it equals 100, 150 is not a multiple, 200 exceeds this account's 100
		// balance, and 100 passes to the type check.
		assertEquals("提现金额须为100的整数倍", toastAfter(tx, R.id.tv_tixian_ok1));
		type(tx, R.id.et_tixian_money, "1e2");
		assertEquals("金额格式不正确", toastAfter(tx, R.id.tv_tixian_ok1));
		type(tx, R.id.et_tixian_money, "150");
		assertEquals("提现金额须为100的整数倍", toastAfter(tx, R.id.tv_tixian_ok1));
		type(tx, R.id.et_tixian_money, "200");
		assertEquals("超出可兑换", toastAfter(tx, R.id.tv_tixian_ok1));
		type(tx, R.id.et_tixian_money, "100");
		assertEquals("请选择兑换类型", toastAfter(tx, R.id.tv_tixian_ok1));

		assertFalse(tx.findViewById(R.id.llyt_auth_weixin).isShown()); // the screen starts with the bank card way
		click(tx, R.id.llyt_tixian_choose_weixin);
		// With no WeChat account set, the authorisation is cancelled and the name stays unbound.
		click(tx, R.id.llyt_auth_weixin); // nobody signed in to WeChat: cancelled
		assertEquals("请绑定微信账号", toastAfter(tx, R.id.tv_tixian_ok1));
		Wechat.setAccount("wx-open-4", "小赵", "");
		click(tx, R.id.llyt_auth_weixin);
		assertEquals("小赵", ((TextView) tx.findViewById(R.id.tv_tixian_weixin_name)).getText().toString());
		assertEquals("请输入支付密码", toastAfter(tx, R.id.tv_tixian_ok1));
		type(tx, R.id.et_tixian_pwd, "111111");
		submit(tx, R.id.tv_tixian_ok1);
		assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
		type(tx, R.id.et_tixian_pwd, "666666");
		submit(tx, R.id.tv_tixian_ok1);
		assertEquals("申请成功,您提现的现金将于下一个工作日的24点前转到您的微信账户", dialogText(R.id.tv_auth_shop_content));
		// The whole 100 balance is withdrawn, leaving 0, and the store's first withdrawal records
		// the WeChat name.
		assertEquals(0, account(this, "13800000004").user_money, 0.001);
		assertEquals("兑换100.00元到微信 小赵", account(this, "13800000004").withdrawals.get(0).content);
		// The Wechat account is static, so it is cleared again to keep it from reaching later
		// tests.
		Wechat.setAccount(null, null, null);
	}

	/** 首页 -> 提现 as an unverified user: the app asks for real-name verification first, then opens 兑换. */
	WeiXinTXActivity verifiedFirst(String phone) {
		// An unverified account tapping withdraw gets the real-name dialog; confirming it opens
		// the security screen instead of the withdrawal screen.
		MainActivity main = logIn(phone, "123456");
		settle();
		click(main, R.id.buy_rl);
		clickIn(ShadowDialog.getLatestDialog(), R.id.btn_auth_name_sure);
		SafeSettingActivity safe = next(main, SafeSettingActivity.class);
		// The phone field is filled once the screen has loaded the account, so typing waits for
		// it.
		waitFor(() -> text(safe, R.id.tv_safe_setting_phone).equals(phone));
		type(safe, R.id.et_safe_setting_name, "赵六");
		click(safe, R.id.llyt_safe_setting_choose_woman);
		type(safe, R.id.et_safe_setting_your_id, "11010519491231002X");
		click(safe, R.id.tv_safe_setting_code);
		// The SMS code is read back from the server once it has sent one, and typed as a user
		// would.
		waitFor(() -> server.lastSmsCode(phone) != null);
		settle();
		type(safe, R.id.et_safe_setting_your_code, server.lastSmsCode(phone));
		click(safe, R.id.btn_safe_setting_sure);
		// A successful verification starts the withdrawal screen straight from the security
		// screen.
		waitFor(() -> shadowOf(safe).peekNextStartedActivity() != null);
		return next(safe, WeiXinTXActivity.class);
	}

	@Test
	public void walletShowsBalanceAndCouponsFromTheServerAndAsksUnverifiedUsersToVerify() throws Exception {
		// Set before login so the wallet loads it: 4321.5 shows as ¥4321.50.
		account(this, "13800000001").user_money = 4321.5;
		TiXianRechargeListActivity wallet = wallet("13800000001");
		waitFor(() -> ((TextView) wallet.findViewById(R.id.tv_user_center_yesterday_yue_tol)).getText().toString()
				.equals("¥4321.50"));
		assertEquals("200.00", ((TextView) wallet.findViewById(R.id.tv_user_coupon)).getText().toString());
		click(wallet, R.id.bt_user_tixian);
		next(wallet, WeiXinTXActivity.class);
		assertEquals(null, wallet.findViewById(R.id.img_top_arrow_back)); // one back arrow, the one that works
		click(wallet, R.id.img_head_view_back);
		assertTrue(wallet.isFinishing());

		// An unverified account tapping withdraw gets the real-name dialog; confirming opens the
		// security screen with Lable NoSetting.
		TiXianRechargeListActivity other = wallet("13800000004");
		click(other, R.id.bt_user_tixian);
		assertEquals("您尚未实名认证,是否去认证？", dialogText(R.id.tv_auth_name_text));
		clickIn(ShadowDialog.getLatestDialog(), R.id.btn_auth_name_sure);
		assertEquals("NoSetting", next(other, SafeSettingActivity.class).getIntent().getStringExtra("Lable"));
	}

	@Test
	public void bankCardIsCheckedAddedListedAndDeletedByLongPress() throws Exception {
		UserInfoActivity info = mine("13800000004", R.id.llyt_user_center_user_info, UserInfoActivity.class);
		click(info, R.id.rlyt_unbundunging_card);
		BankCardListActivity cards = next(info, BankCardListActivity.class);
		// The add control shows only once the list has loaded, so the tap waits for it to be
		// visible.
		waitFor(() -> cards.findViewById(R.id.tv_head_view_rigth_title).getVisibility() == View.VISIBLE);
		tap(cards, R.id.tv_head_view_rigth_title);
		Intent addIntent = forResult(cards);
		AddBankCardActivity add = Robolectric.buildActivity(AddBankCardActivity.class, addIntent).setup().get();

		// Client-side checks in order: bank, holder, ID number present, ID number format, card
		// number, phone. An ID number is refused and one differing only in its last character
		// accepted; an 8-digit card number and a 7-digit phone are refused.
		assertEquals("请选择开户银行", toastAfter(add, R.id.tv_add_save));
		click(add, R.id.rl_add_bank_name);
		waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.lv_list) != null);
		ListView banks = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_list);
		tapRow(banks, 1);
		assertEquals("中国建设银行", ((TextView) add.findViewById(R.id.tv_add_bank_name)).getText().toString());
		assertEquals("请输入持卡人姓名", toastAfter(add, R.id.tv_add_save));
		type(add, R.id.et_add_bank_user_name, "赵六");
		assertEquals("请输入身份证号", toastAfter(add, R.id.tv_add_save));
		type(add, R.id.et_add_bank_id_card, "440106199001011234");
		assertEquals("身份证号格式不正确", toastAfter(add, R.id.tv_add_save));
		type(add, R.id.et_add_bank_id_card, "440106199001011235");
		type(add, R.id.et_add_bank_number, "62270000");
		assertEquals("请输入原银行卡号", toastAfter(add, R.id.tv_add_save));
		type(add, R.id.et_add_bank_number, "6227000012345678");
		type(add, R.id.et_add_bank_phone, "1380000");
		assertEquals("请输入银行预留手机号", toastAfter(add, R.id.tv_add_save));
		type(add, R.id.et_add_bank_phone, "13800000004");
		submit(add, R.id.tv_add_save);
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

		// The add screen's result goes back to the card list by hand, which then reloads and shows
		// the card masked.
		shadowOf(cards).receiveResult(addIntent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
		ListView list = (ListView) cards.findViewById(R.id.lv_comment_list);
		waitFor(() -> items(list) > 0);
		assertEquals(List.of("赵*", "62**********5678"), rows(list));

		pause();
		// The long press is made by calling the list's listener with position 1 and its shown
		// child.
		list.getOnItemLongClickListener().onItemLongClick(list, seen(list.getChildAt(1)), 1, 0); // a long press on the card
		assertEquals("是否删除银行卡？", dialogText(R.id.tv_title));
		// tv_two confirms the delete; the list empties and the store's card list with it.
		clickIn(ShadowDialog.getLatestDialog(), R.id.tv_two);
		waitFor(() -> items(list) == 0);
		assertTrue(account(this, "13800000004").cards.isEmpty());
	}

	/** Confirms the app's "是否…" dialog and waits for the server's answer. */
	static void confirm(Activity a) {
		ShadowToast.reset();
		Dialog ask = ShadowDialog.getLatestDialog();
		// Confirms the app's yes button; the wait conditions match submit apart from the dialog
		// check.
		clickIn(ask, R.id.btn_auth_name_sure);
		waitFor(() -> !busy() && (ShadowToast.getLatestToast() != null || a.isFinishing()
				|| shadowOf(a).peekNextStartedActivity() != null));
	}

	/** The decoded text handed to the scanner, where the camera would hand it. */
	static void scan(CaptureActivity capture, String text) {
		ShadowToast.reset();
		// The decoded text goes straight to handleDecode, the way the camera would hand it; the
		// main looper is then run so anything posted runs before the wait.
		capture.handleDecode(new Result(text, null, null, BarcodeFormat.QR_CODE), null);
		shadowOf(Looper.getMainLooper()).idle();
		waitFor(() -> !busy());
	}

	static CaptureActivity scanner(Intent intent) {
		return Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
	}

	@Test
	public void transferFromTheBalanceRaisesTheReceiversBalance() throws Exception {
		// Balance payment to another user, first with a wrong pay password, then with the right
		// one.
		ZhuanZhangActivity menu = home("13800000001", R.id.money_rl, ZhuanZhangActivity.class);
		click(menu, R.id.llyt_zhuanzhang_pay);
		PayAccountActivity pay = next(menu, PayAccountActivity.class);
		// Checks in order: account, amount, amount format, pay password, payment way; only then
		// does the confirmation dialog open.
		assertEquals("请输入账号", toastAfter(pay, R.id.btn_pay_account_sure));
		type(pay, R.id.et_pay_user_account, "13800000004");
		assertEquals("请输入转账金额", toastAfter(pay, R.id.btn_pay_account_sure));
		type(pay, R.id.et_pay_account_money, "5a");
		assertEquals("金额格式不正确", toastAfter(pay, R.id.btn_pay_account_sure));
		type(pay, R.id.et_pay_account_money, "50");
		assertEquals("请输入支付密码", toastAfter(pay, R.id.btn_pay_account_sure));
		type(pay, R.id.et_pay_account_pwd, "123456");
		assertEquals("请选择支付方式", toastAfter(pay, R.id.btn_pay_account_sure));
		seen(pay.findViewById(R.id.img_choose_pay_account_quite_pay)); // the unchosen tick, before a tap
		click(pay, R.id.ll_choose_pay_account_quite_pay); // the balance row
		tap(pay, R.id.btn_pay_account_sure);
		assertEquals("是否向13800000004转账50元?", dialogText(R.id.tv_auth_name_text));
		confirm(pay);
		// A wrong password fails on the server after the confirmation, and the screen stays open
		// for a retry.
		assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());

		type(pay, R.id.et_pay_account_pwd, "666666");
		tap(pay, R.id.btn_pay_account_sure);
		confirm(pay);
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertTrue(pay.isFinishing());
		// 5000 minus 50 leaves 4950 for the payer; the receiver's 100 becomes 150.
		assertEquals(4950, account(this, "13800000001").user_money, 0.001);
		assertEquals(150, account(this, "13800000004").user_money, 0.001);
	}

	@Test
	public void payAMerchantByItsNumberFromTheBalance() throws Exception {
		ZhuanZhangActivity menu = home("13800000001", R.id.money_rl, ZhuanZhangActivity.class);
		click(menu, R.id.llyt_zhuanzhang_shop);
		PayShopActivity shop = next(menu, PayShopActivity.class);
		assertEquals("请输入商家账号", toastAfter(shop, R.id.btn_pay_shop_sure));
		type(shop, R.id.et_pay_shop_account, "13800000004");
		assertEquals("请输入转账金额", toastAfter(shop, R.id.btn_pay_shop_sure));
		type(shop, R.id.et_pay_shop_money, "0");
		assertEquals("金额格式不正确", toastAfter(shop, R.id.btn_pay_shop_sure));
		type(shop, R.id.et_pay_shop_money, "30");
		submit(shop, R.id.btn_pay_shop_sure);
		// Account 13800000004 is not a merchant, so the server refuses it by number; 13800000002
		// is.
		assertEquals("请输入正确的商家编号", ShadowToast.getTextOfLatestToast());
		type(shop, R.id.et_pay_shop_account, "13800000002");
		submit(shop, R.id.btn_pay_shop_sure);
		assertEquals("您确认转账给:好味餐厅吗?", dialogText(R.id.tv_auth_name_text));
		clickIn(ShadowDialog.getLatestDialog(), R.id.btn_auth_name_sure);
		// The detail screen carries over the amount, and its amount field is disabled so it cannot
		// be changed.
		PayShopDetailActivity detail = next(shop, PayShopDetailActivity.class);
		assertTrue(texts(detail.getWindow().getDecorView()).containsAll(List.of("编号13800000002", "好味餐厅", "30")));
		assertFalse(detail.findViewById(R.id.et_pay_account_money).isEnabled());

		assertEquals("请选择支付方式", toastAfter(detail, R.id.tv_pay_account_button));
		seen(detail.findViewById(R.id.img_choose_pay_account_quite_pay)); // the unchosen tick, before a tap
		click(detail, R.id.llyt_pay_way_quite_pay); // the balance row
		assertEquals("请输入支付密码", toastAfter(detail, R.id.tv_pay_account_button));
		type(detail, R.id.et_pay_account_pwd, "666666");
		tap(detail, R.id.tv_pay_account_button);
		assertEquals("是否向好味餐厅转账30元?", dialogText(R.id.tv_auth_name_text));
		confirm(detail);
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		// 5000 minus 30 leaves 4970; the merchant's 20000 becomes 20030.
		assertEquals(4970, account(this, "13800000001").user_money, 0.001);
		assertEquals(20030, account(this, "13800000002").user_money, 0.001);
	}

	@Test
	public void payAMerchantByScanningItsCodeAndRefuseWrongCodesAndMerchants() throws Exception {
		CaptureActivity capture = home("13800000004", R.id.scan_rl, CaptureActivity.class);
		assertEquals("scan", capture.getIntent().getStringExtra("Lable"));
		// A code from another host is refused with an alert asking whether to scan again.
		scan(capture, "http://other.example/x?code=13800000002");
		assertEquals("扫描有误，是否重新扫描", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

		// A code built from SHARE_URL plus a merchant number opens that merchant's payment screen,
		// where the amount is typed.
		scan(capture, BaseActivity.SHARE_URL + "13800000002");
		PayShopDetailActivity detail = next(capture, PayShopDetailActivity.class);
		assertTrue(texts(detail.getWindow().getDecorView()).containsAll(List.of("编号13800000002", "好味餐厅")));
		type(detail, R.id.et_pay_account_money, "20");
		click(detail, R.id.llyt_pay_way_quite_pay);
		type(detail, R.id.et_pay_account_pwd, "666666");
		tap(detail, R.id.tv_pay_account_button);
		confirm(detail);
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		// 100 minus 20 leaves 80; the merchant's 20000 becomes 20020.
		assertEquals(80, account(this, "13800000004").user_money, 0.001);
		assertEquals(20020, account(this, "13800000002").user_money, 0.001);

		// A merchant account scanning another merchant's code is refused with a toast and the
		// scanner finishes.
		CaptureActivity merchant = home("13800000002", R.id.scan_rl, CaptureActivity.class);
		scan(merchant, BaseActivity.SHARE_URL + "13800000003");
		assertEquals("商家用户无法支付", ShadowToast.getTextOfLatestToast());
		assertTrue(merchant.isFinishing());
	}

	static String decode(Bitmap qr) throws Exception {
		// Copies the bitmap's ARGB pixels row by row, width as stride, so a w × h image gives w·h
		// ints; ZXing then binarises and decodes them, and throws if no QR code is found.
		int[] pixels = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
	}

	@Test
	public void offlinePurchaseAmountBecomesAPayCodeWithTheAmount() throws Exception {
		ZhuanZhangActivity menu = home("13800000004", R.id.money_rl, ZhuanZhangActivity.class);
		click(menu, R.id.llyt_zhuanzhang_shop2);
		PayShopXXActivity amount = next(menu, PayShopXXActivity.class);
		assertEquals("请输入转账金额", toastAfter(amount, R.id.btn_sure_pay_shop));
		type(amount, R.id.et_pay_shop_money, "1.234");
		assertEquals("金额格式不正确", toastAfter(amount, R.id.btn_sure_pay_shop));
		type(amount, R.id.et_pay_shop_money, "88");
		click(amount, R.id.btn_sure_pay_shop);
		PayCodeActivity code = next(amount, PayCodeActivity.class);
		assertTrue(texts(code.getWindow().getDecorView()).contains("付款金额:￥88"));
		Bitmap qr = ((BitmapDrawable) ((ImageView) code.findViewById(R.id.w1_iv_qr_code)).getDrawable()).getBitmap();
		// The code holds the register URL with the payer's number as code and the amount as
		// xianxiamoney.
		assertEquals(BaseOperation.URL + "/wap/index.php?ctl=user&act=register&code=13800000004&xianxiamoney=88", decode(qr));
	}

	@Test
	public void merchantScansAnOfflineOrderIntoTheDeclarationList() throws Exception {
		YWShopActivity shop = mine("13800000002", R.id.llyt_user_center_shop_manger, YWShopActivity.class);
		click(shop, R.id.shangjia);
		BaoDanListActivity baodan = next(shop, BaoDanListActivity.class);
		click(baodan, R.id.btn_add_goods_item_code);
		// The declaration list opens the scanner for a result, with Lable baodanscan.
		Intent scanIntent = forResult(baodan);
		assertEquals("baodanscan", scanIntent.getStringExtra("Lable"));

		CaptureActivity capture = scanner(scanIntent);
		scan(capture, BaseActivity.SHARE_URL + "13800000004");
		// A plain user code without an amount is refused with an alert.
		assertEquals("目前仅支持商家扫描线下订单", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

		capture = scanner(scanIntent);
		scan(capture, BaseActivity.SHARE_URL + "13800000004&xianxiamoney=88");
		assertTrue(capture.isFinishing());
		Intent result = shadowOf(capture).getResultIntent();
		// The code's xianxiamoney of 88 comes back as money 8.80, a tenth of it, while the list
		// row keeps the user number and 88.
		assertEquals("8.80", result.getStringExtra("money"));
		shadowOf(baodan).receiveResult(scanIntent, Activity.RESULT_OK, result);
		ListView list = (ListView) baodan.findViewById(R.id.lv_add_goods_list);
		assertTrue(rows(list).toString(), rows(list).containsAll(List.of("13800000004", "88")));
	}

	static void pickPhoto(Activity a, int imageId, String name) throws Exception {
		pause();
		// The photo dialog's album button starts a picker for a result; the picked file goes back
		// before the crop request exists, so the two results go back in this order.
		click(a, imageId);
		clickIn(ShadowDialog.getLatestDialog(), R.id.btn_photos);
		Intent pick = forResult(a);
		File file = new File(a.getCacheDir(), name);
		// A 60 × 40 red PNG written to the cache dir stands as the picked photo, handed back as a
		// file URI.
		Bitmap photo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(file)) {
			photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		Intent crop = forResult(a);
		// The crop screen is built from the intent the app started for a result; tapping its
		// confirm sets the result given back to a.
		CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
		tap(cropper.findViewById(R.id.w1_tv_crop_sure));
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
	}

	static void choose(Activity a, int id, String item) {
		// Resetting first means only an alert shown by this tap can satisfy the wait.
		ShadowAlertDialog.reset();
		tap(a, id);
		// The wait also needs the items filled in and no progress dialog, so the list is complete
		// before searching it.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems() != null
				&& !busy());
		ShadowAlertDialog list = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		for (int i = 0; i < list.getItems().length; i++) {
			if (list.getItems()[i].toString().equals(item)) {
				tapRow(ShadowAlertDialog.getLatestAlertDialog().getListView(), i);
				return;
			}
		}
		// The missing item is reported with every item the dialog offered.
		throw new AssertionError(item + " not in " + List.of(list.getItems()));
	}

	@Test
	public void consumptionRecordIsCheckedPaidOnlineOrSubmittedOfflineForReview() throws Exception {
		PeoplePayActivity record = home("13800000004", R.id.menber_rl, PeoplePayActivity.class);
		settle();
		assertTrue(texts(record.getWindow().getDecorView()).containsAll(List.of("线上", "线下")));
		// The online mode shows first, so the offline fields are hidden.
		assertFalse(record.findViewById(R.id.et_pay_account_pwd).isShown()); // 线上 first: no offline fields
		// Checks in order: description, amount, amount format, region, then the consumption proof
		// photo.
		assertEquals("请输入商品描述", toastAfter(record, R.id.btn_sure_pay_account));
		type(record, R.id.et_people_pay_goods_name, "晚餐");
		assertEquals("请输入金额", toastAfter(record, R.id.btn_sure_pay_account));
		type(record, R.id.et_people_pay_money, "abc");
		assertEquals("金额格式不正确", toastAfter(record, R.id.btn_sure_pay_account));
		type(record, R.id.et_people_pay_money, "500");
		assertEquals("请先选择你的地区", toastAfter(record, R.id.btn_sure_pay_account));
		choose(record, R.id.tv_choose_provice, "广东省");
		choose(record, R.id.tv_choose_city, "广州市");
		choose(record, R.id.tv_choose_area, "天河区");
		assertEquals("请点击上传消费凭证", toastAfter(record, R.id.btn_sure_pay_account));
		pickPhoto(record, R.id.iv_choose_pay_type_xx_pz, "bill.png");

		tap(record, R.id.btn_sure_pay_account);
		PeoplePayTwoActivity online = next(record, PeoplePayTwoActivity.class);
		// The 500 typed shows as 50.00, a tenth of it, on the online payment screen.
		assertEquals("50.00", ((TextView) online.findViewById(R.id.tv_people_pay_two)).getText().toString());
		type(online, R.id.et_people_pay_two_pwd, ""); // the field a device focuses first
		assertEquals("请选择支付方式", toastAfter(online, R.id.btn_recharge_sure));
		click(online, R.id.llyt_choose_pay_way);
		clickIn(ShadowDialog.getLatestDialog(), R.id.llyt_pay_way_dialog_unionpay);
		assertEquals("请输入支付密码", toastAfter(online, R.id.btn_recharge_sure));
		type(online, R.id.et_people_pay_two_pwd, "666666");
		submit(online, R.id.btn_recharge_sure);
		String url = shadowOf(online).getNextStartedActivity().getStringExtra("URL");
		// The web page's URL, minus UNPAYURL, is the key of an unpaid order of 50 in the store.
		Store.Payment web = server.store().payment(url.substring(BaseOperation.UNPAYURL.length()));
		assertEquals(50, web.money, 0.001);
		assertFalse(web.paid);

		// The record screen is still open, so the same record continues in offline mode; the
		// calculator dialog turns 300 into 30.00.
		click(record, R.id.iv_choose_pay_type_xx);
		Dialog calc = ShadowDialog.getLatestDialog();
		seen((TextView) calc.findViewById(R.id.et_people_pay_money_diolog)).setText("300");
		clickIn(calc, R.id.tv_dialog_sure);
		assertEquals("30.00", ((TextView) record.findViewById(R.id.et_people_pay_money)).getText().toString());
		// Offline checks in order: pay password, receiving account number, then the payment proof
		// photo.
		assertEquals("请输入支付密码", toastAfter(record, R.id.btn_sure_pay_account));
		type(record, R.id.et_pay_account_pwd, "666666");
		assertEquals("请输入收款账号", toastAfter(record, R.id.btn_sure_pay_account));
		type(record, R.id.et_pay_account_ls, "W20240301");
		assertEquals("请点击上传支付凭证", toastAfter(record, R.id.btn_sure_pay_account));
		pickPhoto(record, R.id.iv_choose_pay_type_xx_pz_two, "paid.png");
		submit(record, R.id.btn_sure_pay_account);
		assertEquals("提交成功,请等待后台审核。", dialogText(R.id.tv_auth_shop_content));
		// The newest store payment is the one just submitted: 30, with the account number typed as
		// waterno, unpaid until reviewed.
		Store.Payment review = server.store().payments.get(server.store().payments.size() - 1);
		assertEquals("50", review.payment_id);
		assertEquals(30, review.money, 0.001);
		assertEquals("W20240301", review.data.get("waterno"));
		assertFalse(review.paid);
	}
}
