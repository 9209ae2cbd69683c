/*
 * Exercises the screens that reach outside the shop flow: chat lists, share sheets, QR codes,
 * camera scanning, the customer-service call and web pages. Each test drives real activities under
 * Robolectric against the test server. Text is found by walking the view tree as a user would,
 * skipping views that are not visible, and taps go to the nearest clickable ancestor. QR codes are
 * checked both ways: shown codes are decoded from the ImageView bitmap with ZXing, and scans are
 * made by encoding a URL and feeding it to the camera as a luminance frame. Share sheets are
 * answered by tapping the named platform and reading back what the share code recorded. Web pages
 * are answered by invoking their JavaScript bridge by reflection.
 */
package com.fenvizo.ltw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvizo.pay.activity.BaseActivity;
import com.fenvizo.pay.activity.CaptureActivity;
import com.fenvizo.pay.activity.ChatActivity;
import com.fenvizo.pay.activity.ChatFriendListActivity;
import com.fenvizo.pay.activity.ChatFriendsActivity;
import com.fenvizo.pay.activity.CouponShopActivity;
import com.fenvizo.pay.activity.DoubaoWebViewActivity;
import com.fenvizo.pay.activity.GoodsDetailActivity;
import com.fenvizo.pay.activity.JDWebViewActivity;
import com.fenvizo.pay.activity.LoginActivity;
import com.fenvizo.pay.activity.MoreActivity;
import com.fenvizo.pay.activity.MyCodeActivity;
import com.fenvizo.pay.activity.MyShopCodeActivity;
import com.fenvizo.pay.activity.PayShopDetailActivity;
import com.fenvizo.pay.activity.RechargeActivity;
import com.fenvizo.pay.activity.RegisterOneActivity;
import com.fenvizo.pay.activity.RegisterTwoActivity;
import com.fenvizo.pay.activity.TiXianRechargeListActivity;
import com.fenvizo.pay.activity.TuiJianListActivity;
import com.fenvizo.pay.activity.WebViewActivity;
import com.fenvizo.pay.activity.ZhuanZhangActivity;
import com.fenvizo.pay.enums.Type;
import com.fenvizo.pay.operation.BaseOperation;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.hyphenate.chatuidemo.ui.MainActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import camera.CameraManager;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder;
import org.robolectric.shadows.ShadowToast;

/** Chat, share and invite, customer-service call, QR scan, web pages; on a phone-sized screen. */
@Config(qualifiers = "w360dp-h640dp")
public class ChatShareScanJobsTest extends AppTestBase {

	private static List<String> texts(Activity a) {
		return texts(a.getWindow().getDecorView());
	}

	/** The view showing the text, found as a person finds it on the screen. */
	private static View find(View v, String text) {
		// INVISIBLE and GONE views are skipped together with their whole subtree, so text the user
		// cannot see is never found.
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		// Only the whole text matches. Children are searched depth-first in index order, so the
		// first match in that order wins.
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Whether the screen shows the text, after the next frame is drawn. */
	private static boolean shows(Activity a, String text) {
		// Runs main-looper tasks due within 20 ms first, so posted layout and adapter updates
		// reach the views before the search.
		ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
		return find(a.getWindow().getDecorView(), text) != null;
	}

	/** Taps the text, that is the nearest clickable view holding it. */
	private static void tap(Activity a, String text) {
		View v = find(a.getWindow().getDecorView(), text);
		// Climbs from the text to its first clickable ancestor, as a touch on a label reaches the
		// row that handles it. The text must be on screen for this to start.
		while (!v.isClickable()) {
			v = (View) v.getParent();
		}
		tap(v);
	}

	/** The coupon mall (started by the system only) shows the platform shop and its goods; a goods opens its detail. */
	private static GoodsDetailActivity openGoodsFromCouponShop() {
		CouponShopActivity shop = Robolectric.buildActivity(CouponShopActivity.class).setup().get();
		waitFor(() -> shows(shop, "保温杯"));
		// Besides the goods, the shop title, a price and two category names must be shown.
		assertTrue(texts(shop).containsAll(Arrays.asList("精品券商城", "200.00", "生活用品", "数码")));
		tap(shop, "保温杯");
		GoodsDetailActivity goods = next(shop, GoodsDetailActivity.class);
		waitFor(() -> shows(goods, "保温杯"));
		return goods;
	}

	/** Chooses a platform in the share sheet; the stand-in hands over what the code filled in. */
	private static Platform.ShareParams shareTo(String platformName) {
		// Waits until the sheet exists and has its item list, since it may appear only after an
		// asynchronous step.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems() != null);
		AlertDialog sheet = ShadowAlertDialog.getLatestAlertDialog();
		List<String> items = new ArrayList<String>();
		for (CharSequence item : shadowOf(sheet).getItems()) {
			items.add(item.toString());
		}
		// The sheet's rows follow its item array, so the platform's index among the labels is the
		// row to tap.
		tapRow(sheet.getListView(), items.indexOf(platformName));
		// Forgets this sheet, so a later call waits for a new one instead of reusing it.
		ShadowAlertDialog.reset();
		return OnekeyShare.lastShare;
	}

	/** The text of the QR code an ImageView shows, read by ZXing. */
	private static String qrText(Activity a, int id) throws Exception {
		// The drawable must be a BitmapDrawable, as it is when the code is rendered into a bitmap.
		Bitmap b = ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap();
		int[] pixels = new int[b.getWidth() * b.getHeight()];
		// Copies the pixels as ARGB ints with a stride equal to the width, the layout
		// RGBLuminanceSource expects.
		b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		// HybridBinarizer turns luminance into black and white. decode throws if no QR code is
		// found, which fails the test.
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(b.getWidth(), b.getHeight(), pixels)))).getText();
	}

	@Test
	public void chatScreensOpenOnTheChatServiceAndTheBadgeFollowsUnreadCount() throws Exception {
		MainActivity main = logIn("13800000001", "123456");
		click(main, R.id.tv_main_tab_user);
		TextView badge = (TextView) main.findViewById(R.id.tv_user_unread_msg_number);
		assertEquals(View.INVISIBLE, badge.getVisibility());
		// The badge reads the static count when the CHATCOUNT event arrives, so the count is set
		// before posting.
		MainActivity.mChatCount = 2;
		EventBus.getDefault().post(Type.CHATCOUNT.getValue());
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("2", badge.getText().toString());

		click(main, R.id.rlyt_user_head_message);
		ChatActivity chat = next(main, ChatActivity.class);
		// The screen's texts, in tree order, must be exactly these three: back, the title and the
		// empty-list note.
		assertEquals(Arrays.asList("返回", "信息", "暂无会话"), texts(chat));
		click(chat, R.id.btn_head_back);
		assertTrue(chat.isFinishing());

		click(main, R.id.tv_main_tab_home);
		click(main, R.id.money_rl);
		// The transfer screen's bank-card entry leads to the friends list, which shows only its
		// empty state.
		ZhuanZhangActivity transfer = next(main, ZhuanZhangActivity.class);
		click(transfer, R.id.llyt_zhuanzhang_bank_card);
		assertEquals(Arrays.asList("返回", "好友列表", "暂无好友"), texts(next(transfer, ChatFriendsActivity.class)));

		// started by the system only: the contacts page, without a title bar
		assertEquals(Arrays.asList("暂无联系人"), texts(Robolectric.buildActivity(ChatFriendListActivity.class).setup().get()));

		GoodsDetailActivity goods = openGoodsFromCouponShop();
		pause();
		// The goods page's chat entry opens a conversation titled with the shop's chat account.
		click(goods, R.id.tv_goods_detail_shop_chat);
		assertEquals(Arrays.asList("13800000003", "暂无消息"),
				texts(next(goods, com.hyphenate.chatuidemo.ui.ChatActivity.class)));
	}

	@Test
	public void shareSheetsAndInviteCodesCarryTheUsersLink() throws Exception {
		// The share link is the register page with the user's phone number as referral code.
		String link = server.url() + "/wap/index.php?ctl=user&act=register&code=13800000001";
		String slogan = "全额返现的支付宝！安全支付，交易全返，立即注册使用，开启消费革命！";
		MainActivity main = logIn("13800000001", "123456");
		click(main, R.id.more_tv);
		Platform.ShareParams moments = shareTo("微信朋友圈");
		assertEquals("WechatMoments", OnekeyShare.lastPlatform);
		assertEquals(main.getString(R.string.app_name) + ":" + slogan, moments.getTitle());
		assertEquals(slogan, moments.getText());
		assertEquals(link, moments.getUrl());
		click(main, R.id.more_tv);
		// The SMS channel sends link, app name and slogan run together as one text.
		assertEquals(link + main.getString(R.string.app_name) + ":" + slogan, shareTo("短信").getText());
		click(main, R.id.share); // the home tab's 分享
		// The home tab's share carries the same link as its title URL.
		assertEquals(link, shareTo("QQ").getTitleUrl());

		// a member who is no merchant gets no receive code
		click(main, R.id.shoukuan);
		// A member who is not a merchant gets a dialog instead of the receive-code screen.
		assertEquals(null, shadowOf(main).getNextStartedActivity());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		click(main, R.id.tv_main_tab_user);
		click(main, R.id.llyt_user_center_my_code);
		MyCodeActivity code = next(main, MyCodeActivity.class);
		assertTrue(texts(code).containsAll(Arrays.asList("分享会员", "会员号:13800000001")));
		// The QR code on the my-code page decodes to the same register link.
		assertEquals(link, qrText(code, R.id.w1_iv_qr_code));

		click(main, R.id.llyt_user_head_setting);
		MoreActivity more = next(main, MoreActivity.class);
		click(more, R.id.llyt_more_activity_jiang_li);
		TuiJianListActivity reward = next(more, TuiJianListActivity.class);
		waitFor(() -> shows(reward, "62.50"));
		ListView rows = (ListView) reward.findViewById(R.id.lv_comment_list);
		// Header rows hold the totals. Selecting the first data row scrolls the list so the rows
		// below the fold get bound.
		rows.setSelection(rows.getHeaderViewsCount()); // scrolls down to the rows below the totals
		waitFor(() -> shows(reward, "2024-03-04 09:00:00"));
		assertTrue(texts(reward).containsAll(Arrays.asList("推荐鼓励金", "62.50", "推荐鼓励金", "2024-03-04 09:00:00", "50.00")));

		GoodsDetailActivity goods = openGoodsFromCouponShop();
		click(goods, R.id.iv_share);
		Platform.ShareParams qq = shareTo("QQ");
		assertEquals("保温杯", qq.getText());
		// A goods share uses the goods name as its text and the goods' deal page as its link.
		assertEquals(server.url() + "/wap/index.php?ctl=deal&id=4", qq.getTitleUrl());
	}

	@Test
	public void merchantShowsReceiveCodeButCannotPayByScan() throws Exception {
		MainActivity main = logIn("13800000002", "123456");
		click(main, R.id.shoukuan);
		MyShopCodeActivity code = next(main, MyShopCodeActivity.class);
		assertTrue(texts(code).containsAll(Arrays.asList("收款", "商家号:13800000002")));
		String shown = qrText(code, R.id.w1_iv_qr_code);
		// A merchant's code is the same register URL, with the merchant number as the code.
		assertEquals(server.url() + "/wap/index.php?ctl=user&act=register&code=13800000002", shown);

		// a merchant cannot pay by scanning
		click(main, R.id.scan_rl);
		CaptureActivity capture = next(main, CaptureActivity.class);
		// A merchant scanning even his own code gets a toast, and the scanner closes.
		showToCamera(capture, shown);
		waitFor(capture::isFinishing);
		assertEquals("商家用户无法支付", ShadowToast.getTextOfLatestToast());
	}
	@Test
	public void customerServiceDialogCallsTheNumber() {
		MainActivity main = logIn("13800000004", "123456");
		click(main, R.id.tv_main_tab_user);
		click(main, R.id.llyt_user_center);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("客服电话:0000-0000000", ((TextView) dialog.findViewById(R.id.tv_dialog_content)).getText().toString());
		// Here the sure button is the cancel action: it closes the dialog and starts nothing.
		tap(dialog.findViewById(R.id.tv_dialog_sure)); // 取消
		assertFalse(dialog.isShowing());
		assertEquals(null, shadowOf(main).getNextStartedActivity());

		click(main, R.id.llyt_user_center);
		dialog = ShadowDialog.getLatestDialog();
		// The dialog's cancel button carries the call action.
		TextView call = (TextView) dialog.findViewById(R.id.tv_dialog_cancel);
		assertEquals("拨打", call.getText().toString());
		tap(call);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, intent.getAction());
		// ACTION_CALL dials directly, with the number from the dialog text as a tel: URI.
		assertEquals("tel:0000-0000000", intent.getDataString());
		assertFalse(dialog.isShowing());
	}

	/** Shows the text as a QR code to the camera: one preview frame (NV21, its luminance plane) of the QR on white. */
	private static void showToCamera(CaptureActivity capture, String text) throws Exception {
		// Reads the manager's private camera field by reflection. It is null until the preview
		// surface has been created.
		Field field = CameraManager.class.getDeclaredField("mCamera");
		field.setAccessible(true);
		if (field.get(capture.getCameraManager()) == null) {
			// the system creates the preview surface, the screen then opens the camera
			FakeSurfaceHolder holder = shadowOf((SurfaceView) capture.findViewById(R.id.surfaceview)).getFakeSurfaceHolder();
			// Copies the callback list before calling, so callbacks that register or remove
			// themselves do not break the loop.
			for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
				callback.surfaceCreated(holder);
			}
		}
		Camera camera = (Camera) field.get(capture.getCameraManager());
		// The frame size follows the camera's preview size, so the buffer has the length the
		// scanner expects.
		Camera.Size size = camera.getParameters().getPreviewSize();
		// A 240 × 240 matrix, drawn unscaled into the frame, so the preview must be at least that
		// large.
		BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
		// NV21 holds a full luminance plane of width × height bytes followed by a half-size chroma
		// plane, hence 3/2. For example, 640 × 480 gives 460800 bytes.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		// Filling with 0xff makes the luminance plane white, the quiet background around the code.
		Arrays.fill(frame, (byte) 0xff);
		// Centres the code: with 640 × 480, left = (640 − 240) / 2 = 200 and top = (480 − 240) / 2
		// = 120.
		int left = (size.width - qr.getWidth()) / 2, top = (size.height - qr.getHeight()) / 2;
		for (int y = 0; y < qr.getHeight(); y++) {
			for (int x = 0; x < qr.getWidth(); x++) {
				if (qr.get(x, y)) {
					// Dark modules become luminance 0. Indexes stay inside the first width ×
					// height bytes, so the chroma plane is untouched.
					frame[(top + y) * size.width + left + x] = 0;
				}
			}
		}
		// Delivers the frame through the preview callback the scanner registered, as the camera
		// would.
		shadowOf(camera).invokePreviewCallback(frame);
	}

	@Test
	public void scanningAReferrerCodeFillsTheRegistration() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.btn_register);
		RegisterOneActivity one = next(login, RegisterOneActivity.class);
		type(one, R.id.et_register_phone, "13900000009");
		pause();
		click(one, R.id.tv_register_code);
		// The server records the SMS code it sent, so the test reads it back instead of receiving
		// a message.
		waitFor(() -> server.lastSmsCode("13900000009") != null);
		settle();
		type(one, R.id.et_register_code, server.lastSmsCode("13900000009"));
		click(one, R.id.tv_next_step);
		RegisterTwoActivity two = next(one, RegisterTwoActivity.class);

		click(two, R.id.et_register_referee);
		CaptureActivity capture = next(two, CaptureActivity.class);
		showToCamera(capture, BaseOperation.URL + "/wap/index.php?ctl=user&act=register&code=13800000001");
		waitFor(capture::isFinishing);
		// Robolectric does not route a finished activity's result back by itself, so the scanner's
		// result code and intent are handed to the register screen here.
		shadowOf(two).receiveResult(capture.getIntent(), shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
		// Only the code parameter of the scanned URL lands in the referee field.
		assertEquals("13800000001", text(two, R.id.et_register_referee));

		type(two, R.id.et_register_password, "abc123");
		type(two, R.id.et_register_password_again, "abc123");
		click(two, R.id.tv_next_step);
		waitFor(() -> shadowOf(two).peekNextStartedActivity() != null);
		next(two, MainActivity.class);
		// Registration sends the referee to the server, which stores it on the new user.
		assertEquals("13800000001", server.store().user("13900000009").referee);
	}

	@Test
	public void scanningAMerchantCodeOpensItsPayment() throws Exception {
		MainActivity main = logIn("13800000001", "123456");
		click(main, R.id.scan_rl);
		CaptureActivity capture = next(main, CaptureActivity.class);
		ShadowAlertDialog.reset(); // forgets the login's progress dialog
		// An address on a foreign host counts as a bad scan, even with a code in it.
		showToCamera(capture, "http://example.org/?code=13800000002");
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("扫描有误，是否重新扫描", shadowOf(again).getTitle().toString());
		tap(again.getButton(AlertDialog.BUTTON_POSITIVE)); // 确定: scans on
		// Choosing to scan again keeps the scanner open.
		assertFalse(capture.isFinishing());
		// the app's own address, but no code in it
		ShadowAlertDialog.reset();
		showToCamera(capture, BaseOperation.URL + "/wap/index.php?ctl=user&act=register");
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("扫描有误，是否重新扫描", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));

		// A merchant's code on the app's own address opens that merchant's payment page and closes
		// the scanner.
		showToCamera(capture, BaseOperation.URL + "/wap/index.php?ctl=user&act=register&code=13800000002");
		waitFor(() -> shadowOf(capture).peekNextStartedActivity() != null);
		PayShopDetailActivity pay = next(capture, PayShopDetailActivity.class);
		assertTrue(texts(pay).containsAll(Arrays.asList("好味餐厅", "编号13800000002")));
		assertTrue(capture.isFinishing());

		// a member's code is no merchant's
		click(main, R.id.scan_rl);
		CaptureActivity other = next(main, CaptureActivity.class);
		// A member's code on the right address is still refused, with a toast and no next screen.
		showToCamera(other, BaseOperation.URL + "/wap/index.php?ctl=user&act=register&code=13800000004");
		waitFor(other::isFinishing);
		assertEquals(main.getString(R.string.input_true_shop_code), ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(other).getNextStartedActivity());
	}
	/** The page calls a method of the app's JS bridge "javaScript". */
	private static void pageCalls(Activity a, String method, String arg) throws Exception {
		Object bridge = shadowOf((WebView) a.findViewById(R.id.vb_all_webview)).getJavascriptInterface("javaScript");
		// Looks up a public method taking one String, the shape of the bridge methods called here.
		// setAccessible lets invoke reach it even when the bridge's class is not public.
		Method m = bridge.getClass().getMethod(method, String.class);
		m.setAccessible(true);
		m.invoke(bridge, arg);
		// Bridge calls may post UI work to the main thread, so the looper is idled before the test
		// checks the result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String loaded(Activity a) {
		// Robolectric records the last URL passed to the WebView for loading, which is what the
		// screen asked to open.
		return shadowOf((WebView) a.findViewById(R.id.vb_all_webview)).getLastLoadedUrl();
	}

	@Test
	public void webPagesOpenTheirAddressAndAnswerTheirBridge() throws Exception {
		MainActivity main = logIn("13800000004", "123456");
		click(main, R.id.tv_main_tab_user);
		click(main, R.id.llyt_user_head_setting);
		MoreActivity more = next(main, MoreActivity.class);
		click(more, R.id.llyt_more_activity_about_our);
		WebViewActivity about = next(more, WebViewActivity.class);
		assertEquals("关于我们", text(about, R.id.tv_head_view_title));
		// The about page loads help page type 1 from the server.
		assertEquals(server.url() + "/wap/index.php?ctl=gethelp&type=1", loaded(about));
		String goods = server.url() + "/wap/index.php?ctl=deal&id=4";
		// A page-driven share passes JSON. Title and brief are joined with a colon, and an empty
		// icon falls back to the server logo.
		pageCalls(about, "share", "{\"title\":\"保温杯\",\"brief\":\"精品券商城好物\",\"icon\":\"\",\"url\":\"" + goods + "\"}");
		Platform.ShareParams moments = shareTo("微信朋友圈");
		assertEquals("保温杯:精品券商城好物", moments.getTitle());
		assertEquals(goods, moments.getUrl());
		assertEquals(server.url() + "/mapi/image/logo.png", moments.getImageUrl());

		// JD pay page of a recharge: failed, then paid
		click(main, R.id.llyt_user_center_tixian);
		TiXianRechargeListActivity wallet = next(main, TiXianRechargeListActivity.class);
		click(wallet, R.id.bt_user_recher);
		RechargeActivity recharge = next(wallet, RechargeActivity.class);
		type(recharge, R.id.et_recharge_money, "100");
		click(recharge, R.id.llyt_choose_pay_way);
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.llyt_pay_way_dialog_jd));
		pause();
		click(recharge, R.id.btn_recharge_sure);
		waitFor(() -> shadowOf(recharge).peekNextStartedActivity() != null);
		JDWebViewActivity jd = next(recharge, JDWebViewActivity.class);
		assertEquals("京东支付", text(jd, R.id.tv_head_view_title));
		// Everything after out_trade_no=, which is 13 characters long, is the order number. The
		// next assertion confirms the whole URL is the pay base plus that number.
		String no = loaded(jd).substring(loaded(jd).indexOf("out_trade_no=") + 13);
		assertEquals(BaseOperation.JDPAYURL + no, loaded(jd));
		// A result of 1 reports failure: the pay page closes with a toast, but the recharge screen
		// stays for another try.
		pageCalls(jd, "jd", "1");
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertTrue(jd.isFinishing());
		assertFalse(recharge.isFinishing());

		pause();
		click(recharge, R.id.btn_recharge_sure);
		waitFor(() -> shadowOf(recharge).peekNextStartedActivity() != null);
		JDWebViewActivity paid = next(recharge, JDWebViewActivity.class);
		String no2 = loaded(paid).substring(loaded(paid).indexOf("out_trade_no=") + 13);
		double before = server.store().user("13800000004").user_money;
		// Marks the new order paid on the server first, so the balance rises when the page reports
		// success.
		assertTrue(server.markPaid(no2));
		// A result of 0 closes both screens and adds the 100 recharged, so the balance ends at
		// before + 100.
		pageCalls(paid, "jd", "0");
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertTrue(paid.isFinishing());
		assertTrue(recharge.isFinishing());
		assertEquals(before + 100, server.store().user("13800000004").user_money, 0.001);

		// the lottery page, started by the system only: no title bar; the page closes it with a message
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoubaoWebViewActivity.class)
				.putExtra("URL", server.url() + "/wap/index.php?ctl=duobao");
		DoubaoWebViewActivity duobao = Robolectric.buildActivity(DoubaoWebViewActivity.class, intent).setup().get();
		assertEquals(View.GONE, duobao.findViewById(R.id.rlty_comment_title).getVisibility());
		assertEquals(server.url() + "/wap/index.php?ctl=duobao", loaded(duobao));
		// An empty message leaves the page open; only a non-empty one is shown as a toast and
		// closes the page.
		pageCalls(duobao, "exclose", "");
		assertFalse(duobao.isFinishing());
		pageCalls(duobao, "exclose", "恭喜您获得一个夺宝号");
		assertEquals("恭喜您获得一个夺宝号", ShadowToast.getTextOfLatestToast());
		assertTrue(duobao.isFinishing());
	}
}
