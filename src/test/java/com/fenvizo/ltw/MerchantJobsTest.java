/*
 * Robolectric tests for the merchant side: applying to become one, the dashboard, publishing and
 * managing goods, online and offline orders, declarations and turnover. Each test first creates
 * customer activity by posting straight to the server's API through call() (buy, payShop,
 * declare). It then logs in as the merchant through the screens and checks what they show against
 * the server's Store. Rows are read by asking a list's adapter for fresh views (rows, row,
 * inList), but taps go through shownRow, so only rows on the screen are clicked. forResult and
 * back carry results between screens, which the tests build one at a time.
 */
package com.fenvizo.ltw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ab.view.wheel.AbWheelView;
import com.fenvizo.pay.activity.AddDesActivity;
import com.fenvizo.pay.activity.AddGoodsActivity;
import com.fenvizo.pay.activity.AddGoodsAttrActivity;
import com.fenvizo.pay.activity.AddGoodsTypeActivity;
import com.fenvizo.pay.activity.BaoDanListActivity;
import com.fenvizo.pay.activity.BaoDanXXDetailActivity;
import com.fenvizo.pay.activity.GoodsMangeListActivity;
import com.fenvizo.pay.activity.OnLineOrderListActivity;
import com.fenvizo.pay.activity.OrderDetailActivity;
import com.fenvizo.pay.activity.ShopBaoDanListActivity;
import com.fenvizo.pay.activity.ShopDealRecordListActivity;
import com.fenvizo.pay.activity.ShopXianXiaListActivity;
import com.fenvizo.pay.activity.XXOrderBaoDanActivity;
import com.fenvizo.pay.activity.YWShopActivity;
import com.fenvizo.pay.gridImg.AlbumActivity;

import com.fenvizo.pay.activity.BecomeTraderActivity;
import com.fenvizo.pay.activity.CheckLocationActivity;
import com.fenvizo.pay.activity.LoginActivity;
import com.fenvizo.pay.activity.TraderdescActivity;
import com.hyphenate.chatuidemo.ui.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** Merchant jobs: apply, dashboard, goods, orders, declarations, records, turnover. */
public class MerchantJobsTest extends AppTestBase {

	// ---- apply to become a merchant ----

	@Test
	public void plainMemberAppliesAndIsThenPendingReview() throws Exception {
		Activity main = mine("13800000004");
		// For a member who is not a merchant, this entry opens the application form.
		click(main, R.id.llyt_user_center_shop_manger);
		BecomeTraderActivity a = next(main, BecomeTraderActivity.class);
		// The first referrer is a number the server does not know, so the first submit gets the
		// unknown-referrer toast; the known one is typed afterwards.
		type(a, R.id.et_shanghu_tuijian_name, "13900000000");
		type(a, R.id.et_shanghu_name, "小李面馆");
		type(a, R.id.et_phone, "020-8888");
		// Item 1 of the server-supplied business-type list is the one shown as 中餐.
		pick(a, R.id.tv_business_type, 1);
		assertEquals("中餐", text(a, R.id.tv_business_type));
		click(a, R.id.tv_business_rangli_type);
		// The list dialog appears only after the server answers, so the wait checks for its list
		// view inside the latest dialog.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.lv_list) != null);
		ListView rangli = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_list);
		tapRow(rangli, 1);
		assertEquals("20%系列", text(a, R.id.tv_business_rangli_type));
		// Province, city and area are picked in that order, because each list needs the one before
		// it, as the next test shows.
		pick(a, R.id.tv_provice, 0);
		pick(a, R.id.tv_city, 0);
		pick(a, R.id.tv_area, 0);
		assertEquals("广东省 广州市 天河区", text(a, R.id.tv_provice) + " " + text(a, R.id.tv_city) + " " + text(a, R.id.tv_area));

		click(a, R.id.tv_xiangmu_desc);
		TraderdescActivity desc = forResult(a, TraderdescActivity.class);
		type(desc, R.id.et_trader_desc, "手工拉面");
		click(desc, R.id.btn_trader_desc_save);
		// back() hands the description screen's result to the form, which then shows the saved
		// text.
		back(a, desc);
		assertEquals("手工拉面", text(a, R.id.tv_xiangmu_desc));

		click(a, R.id.et_address);
		CheckLocationActivity map = forResult(a, CheckLocationActivity.class);
		type(map, R.id.et_seach, "体育中心");
		// Search results arrive asynchronously, so the list is empty until the server answers.
		waitFor(() -> ((ListView) map.findViewById(R.id.lv)).getCount() > 0);
		ListView places = map.findViewById(R.id.lv);
		tapRow(places, 0);
		click(map, R.id.btn_sure);
		back(a, map);
		// Returning from the map toasts the current-location text that the map screen showed.
		assertEquals(text(map, R.id.tv_current_location), ShadowToast.getTextOfLatestToast());
		assertTrue(text(a, R.id.et_address).endsWith("体育中心"));

		// Each image field opens the photo dialog, and photo() then picks a file and confirms the
		// crop.
		click(a, R.id.iv_auth_name_idcard_qian);
		photo(a, "front");
		click(a, R.id.iv_auth_name_idcard_fan);
		photo(a, "back");
		click(a, R.id.iv_yingyezhizhao);
		photo(a, "licence");
		click(a, R.id.btn_submit);
		waitFor(() -> "推荐人不存在".equals(ShadowToast.getTextOfLatestToast()));
		type(a, R.id.et_shanghu_tuijian_name, "13800000003");
		click(a, R.id.btn_submit);
		// The form finishes only after the server accepts the application.
		waitFor(() -> a.isFinishing());
		assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast());
		assertEquals("小李面馆", server.store().merchants.get(server.store().merchants.size() - 1).name);

		// The app updates the stored user once the application is in; the entry then shows a
		// dialog instead of the form.
		waitFor(() -> "2".equals(model.User.getCurrentUser().getIs_merchant()));
		click(main, R.id.llyt_user_center_shop_manger);
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("商户正在审核中"));
	}

	@Test
	public void applicationChecksItsInputInOrder() {
		Activity main = mine("13800000004");
		click(main, R.id.llyt_user_center_shop_manger);
		BecomeTraderActivity a = next(main, BecomeTraderActivity.class);
		click(a, R.id.btn_submit);
		assertEquals("请输入推荐人手机号", ShadowToast.getTextOfLatestToast());
		type(a, R.id.et_shanghu_tuijian_name, "13800000003");
		click(a, R.id.btn_submit);
		assertEquals("请填写商家名称", ShadowToast.getTextOfLatestToast());
		type(a, R.id.et_shanghu_name, "小李面馆");
		click(a, R.id.btn_submit);
		assertEquals("请选择商户经营类型", ShadowToast.getTextOfLatestToast());
		click(a, R.id.tv_city);
		// City before province is refused with a toast, and no picker opens.
		assertEquals("请先选择省份", ShadowToast.getTextOfLatestToast());
		pick(a, R.id.tv_provice, 0);
		pick(a, R.id.tv_city, 1);
		// A new province resets city and area to their placeholder texts, even though a city was
		// already chosen.
		pick(a, R.id.tv_provice, 1);
		assertEquals("北京 --选择市-- --选择区--", text(a, R.id.tv_provice) + " " + text(a, R.id.tv_city) + " " + text(a, R.id.tv_area));
		click(a, R.id.tv_area);
		assertEquals("请先选择城市", ShadowToast.getTextOfLatestToast());
		click(a, R.id.tv_xiangmu_desc);
		TraderdescActivity desc = forResult(a, TraderdescActivity.class);
		click(desc, R.id.btn_trader_desc_save);
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		// An empty description is refused, and the screen stays open.
		assertTrue(!desc.isFinishing());
	}

	// ---- merchant dashboard ----

	@Test
	public void dashboardShowsTheShopsMoneyAndLeadsToEachScreen() throws Exception {
		// A paid customer order of 68 appears as the dashboard's frozen amount, while the settled
		// amount stays 0.00.
		buy("13800000001", "1", "-1");
		YWShopActivity shop = dashboard("13800000002");
		waitFor(() -> text(shop, R.id.tv_dongjie_money).equals("68.00"));
		assertEquals("0.00", text(shop, R.id.tv_jiesuan_money));
		assertEquals("13800000002", text(shop, R.id.tv_dian_name));
		// links and screens are matched by index, so both arrays must keep the same order and
		// length.
		int[] links = { R.id.shangjia, R.id.jiaoyi, R.id.tianjia, R.id.shezhi, R.id.online, R.id.xianxiia };
		Class<?>[] screens = { BaoDanListActivity.class, ShopDealRecordListActivity.class, AddGoodsActivity.class,
				GoodsMangeListActivity.class, OnLineOrderListActivity.class, ShopXianXiaListActivity.class };
		for (int i = 0; i < links.length; i++) {
			click(shop, links[i]);
			assertEquals(screens[i].getName(), shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
		}
		for (int id : new int[] { R.id.dingdan, R.id.zhuangxiu, R.id.pingjia }) {
			// Resetting first means each assertion sees this click's toast and not one left over
			// from the previous link.
			ShadowToast.reset();
			click(shop, id);
			assertEquals("系统开发中", ShadowToast.getTextOfLatestToast());
		}
	}

	// ---- publish a product ----

	@Test
	public void merchantPublishesAProductThatThenAwaitsReview() throws Exception {
		// Touch mode gives the focus behaviour that taps have on a phone.
		new android.app.Instrumentation().setInTouchMode(true); // a person's taps, as on a phone
		YWShopActivity shop = dashboard("13800000002");
		click(shop, R.id.tianjia);
		ActivityController<AddGoodsActivity> c = Robolectric.buildActivity(AddGoodsActivity.class,
				shadowOf(shop).getNextStartedActivity()).setup();
		AddGoodsActivity a = c.get();
		settle();
		type(a, R.id.et_input_goods_name, "叉烧包");
		// with focus and text in the name field the form comes to rest: its layout moves the focus no more
		long moment = android.os.SystemClock.uptimeMillis() + 1000;
		int tasks = 0;
		// Runs the main looper's tasks scheduled up to a second ahead, one at a time; a scheduled
		// time of 0 means the queue is empty and ends the loop.
		for (long t; (t = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis()) > 0 && t < moment && tasks < 100; tasks++) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		// A layout that keeps scheduling itself reaches the cap of 100 tasks, and this assertion
		// fails.
		assertTrue("the form lays itself out again and again: " + tasks + " tasks", tasks < 100);
		type(a, R.id.et_input_goods_old_price, "12");
		type(a, R.id.et_input_goods_now_price, "10");
		type(a, R.id.et_input_goods_kucun, "100");
		click(a, R.id.tv_add_goods_fenlei);
		// Position 1 of the category popup is the category shown as 点心.
		choose(popup().getContentView().findViewById(R.id.lv_sort_area), 1);
		assertEquals("点心", text(a, R.id.tv_add_goods_fenlei));

		// a new spec type, then its values
		click(a, R.id.tv_add_goods_choose_spec);
		settle();
		tap(popup().getContentView().findViewById(R.id.llyt_add_spec));
		AddGoodsTypeActivity type = next(a, AddGoodsTypeActivity.class);
		type(type, R.id.et_add_type_name, "口味");
		// Five space-separated values exceed the limit of four, so the screen toasts and stays
		// open.
		type(type, R.id.et_goods_attr_one, "甜 咸 辣 酸 苦");
		click(type, R.id.tv_submit_top);
		assertEquals("属性不能超过4个", ShadowToast.getTextOfLatestToast());
		type(type, R.id.et_goods_attr_one, "甜度");
		click(type, R.id.tv_submit_top);
		// The type screen finishes only after the server has added the type.
		waitFor(type::isFinishing); // once the server has added the type
		click(a, R.id.tv_add_goods_choose_spec);
		settle();
		waitFor(() -> popup().isShowing());
		ListView types = popup().getContentView().findViewById(R.id.lv_sort_area);
		// The spec popup now lists the existing type and the new one, in the server's order.
		assertEquals("份量 口味", String.join(" ", rows(types)));
		choose(types, 1);
		// Choosing a type opens the value screen for a result, and that screen is labelled with
		// the type's name.
		AddGoodsAttrActivity attr = forResult(a, AddGoodsAttrActivity.class);
		assertEquals("甜度", text(attr, R.id.tv_add_attr_one));
		click(attr, R.id.tv_submit_top);
		assertEquals("请输入甜度", ShadowToast.getTextOfLatestToast());
		// Space-separated values become separate rows in the form's spec list once the result is
		// handed back.
		type(attr, R.id.et_goods_attr_one, "微甜 全糖");
		click(attr, R.id.tv_submit_top);
		back(a, attr);
		assertTrue(rows(a.findViewById(R.id.lv_add_goods_list)).containsAll(java.util.Arrays.asList("微甜", "全糖")));

		click(a, R.id.tv_add_goods_kuaidi);
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_choose_kuaidi_shop));
		assertEquals("商家发货", text(a, R.id.tv_add_goods_kuaidi));
		// Start and end both at day offset 0 make them equal, so the first submit is refused; the
		// end is moved later on.
		time(a, R.id.tv_add_goods_begin_time, 0);
		time(a, R.id.tv_add_goods_end_time, 0);

		click(a, R.id.tv_add_goods_describe);
		AddDesActivity des = forResult(a, AddDesActivity.class);
		click(des, R.id.tv_choose_des_sure);
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		// The rich editor's first field has no id of its own, so it is reached through the first
		// child of the first child, and focus is set by hand as type() does.
		EditText first = (EditText) ((ViewGroup) ((ViewGroup) des.findViewById(R.id.richEditor)).getChildAt(0)).getChildAt(0);
		first.requestFocus();
		shadowOf(des).setCurrentFocus(first);
		first.setText("皮薄馅多");
		click(des, R.id.tv_inset_pic);
		// The inserted picture goes through the same album and crop steps as every other photo
		// field.
		photo(des, "inside");
		settle();
		click(des, R.id.tv_choose_des_sure);
		back(a, des);
		assertEquals("已编辑", text(a, R.id.tv_add_goods_describe));

		// Resets the double-tap guards, because the grid tap follows the last tap without any of
		// the helpers that call pause.
		pause();
		GridView grid = a.findViewById(R.id.gv_img_list);
		choose(grid, 0);
		tap(popup().getContentView().findViewById(R.id.btn_photos));
		// The album screen is built from the form's intent; it starts its own picker for a result
		// and finishes once it receives a file.
		Activity album = Robolectric.buildActivity(AlbumActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		IntentForResult pick = shadowOf(album).getNextStartedActivityForResult();
		shadowOf(album).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("goods1"))));
		assertTrue(album.isFinishing());
		c.pause().resume();
		// The adapter counts the photo and the add cell, and seen() also makes sure both are laid
		// out on the screen.
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("the photo and the add cell", 2, seen(grid).getChildCount());

		pause();
		click(a, R.id.button1);
		assertEquals("结束时间应大于开始时间", ShadowToast.getTextOfLatestToast());
		// Moving the end wheel 30 days puts the end after the start, and the submit then goes
		// through.
		time(a, R.id.tv_add_goods_end_time, 30);
		pause();
		click(a, R.id.button1);
		waitFor(() -> a.isFinishing());
		assertEquals("提交成功，等待管理员审核", ShadowToast.getTextOfLatestToast());

		click(shop, R.id.shezhi);
		GoodsMangeListActivity goods = next(shop, GoodsMangeListActivity.class);
		// The second tab lists goods awaiting review, and the new goods appears there with its
		// stock and price.
		click(goods, R.id.rlyt_item_two);
		settle();
		assertTrue(String.join("|", rows(page(goods, 1))).contains("叉烧包|库存:100|￥10.00"));
	}

	@Test
	public void productFormChecksItsInputInOrder() throws Exception {
		YWShopActivity shop = dashboard("13800000002");
		click(shop, R.id.tianjia);
		AddGoodsActivity a = next(shop, AddGoodsActivity.class);
		settle();
		pause();
		// An empty form is refused on its first field, the goods name.
		click(a, R.id.button1);
		assertEquals(a.getString(R.string.input_goods_name), ShadowToast.getTextOfLatestToast());
		type(a, R.id.et_input_goods_name, "叉烧包");
		pause();
		click(a, R.id.button1);
		// With a name but no images, the image check comes next.
		assertEquals("至少上传一张图片", ShadowToast.getTextOfLatestToast());
	}

	// ---- manage products ----

	@Test
	public void merchantTakesProductsOffAndOnAndDeletesOneUnderReview() {
		// The goods' status is changed in the Store before the screen loads, and it then appears
		// on the second page.
		server.store().goods(("2")).status = "1";
		YWShopActivity shop = dashboard("13800000002");
		click(shop, R.id.shezhi);
		GoodsMangeListActivity a = next(shop, GoodsMangeListActivity.class);
		settle();
		// only() filters out prices and other texts, leaving just the goods names and action words
		// in the order shown.
		assertEquals(java.util.Arrays.asList("白切鸡", "下架"), only(rows(page(a, 0)), "白切鸡", "虾饺", "下架", "上架"));
		// turned, the screen is made anew from its saved state: its pages come back with their own goods
		GoodsMangeListActivity turned = Robolectric.buildActivity(GoodsMangeListActivity.class).setup().recreate().get();
		settle();
		assertEquals(java.util.Arrays.asList("白切鸡", "下架"), only(rows(page(turned, 0)), "白切鸡", "虾饺", "下架", "上架"));
		// The action on the first page takes the chicken off sale, so the page no longer lists it.
		tap(row(page(a, 0), "白切鸡").findViewById(R.id.tv_item_order_delete));
		settle();
		assertEquals(java.util.Arrays.asList(), only(rows(page(a, 0)), "白切鸡", "虾饺"));
		tab(a, R.id.rlyt_item_three);
		settle();
		assertEquals(java.util.Arrays.asList("白切鸡", "上架"), only(rows(page(a, 2)), "白切鸡", "虾饺", "下架", "上架"));
		tap(row(page(a, 2), "白切鸡").findViewById(R.id.tv_item_order_delete));
		settle();
		assertEquals(java.util.Arrays.asList(), only(rows(page(a, 2)), "白切鸡", "虾饺"));
		// After the action on the third page, the server holds status "0" for the chicken.
		assertEquals("0", server.store().goods("1").status);
		tab(a, R.id.rlyt_item_two);
		assertEquals(java.util.Arrays.asList("虾饺"), only(rows(page(a, 1)), "白切鸡", "虾饺"));
		tap(row(page(a, 1), "虾饺").findViewById(R.id.tv_item_order_delete));
		settle();
		assertEquals(java.util.Arrays.asList(), only(rows(page(a, 1)), "白切鸡", "虾饺"));
		// Deleting the goods under review removes it from the server, not only from the screen.
		assertEquals(null, server.store().goods("2"));
	}

	// ---- online orders ----

	@Test
	public void merchantSeesCustomersOnlineOrdersAndTheirDetail() throws Exception {
		// One order paid from the balance (-1) and one left unpaid through payment 31, so each tab
		// has one order to show.
		String paid = buy("13800000001", "1", "-1");
		String unpaid = buy("13800000001", "2", "31");
		YWShopActivity shop = dashboard("13800000002");
		click(shop, R.id.online);
		OnLineOrderListActivity a = next(shop, OnLineOrderListActivity.class);
		settle();
		String open = String.join("|", rows(page(a, 0)));
		// The first tab holds only the unpaid order, and its row ends with the unfinished label.
		assertTrue(open, open.contains("订单编号:" + unpaid + "|共1件商品|￥28.00|虾饺|") && open.endsWith("|未完成"));
		assertTrue(!open.contains("白切鸡"));
		tab(a, R.id.rlyt_item_two);
		settle();
		ListView done = page(a, 1).findViewById(R.id.lv_comment_list);
		assertTrue(String.join("|", rows(done)).contains("订单编号:" + paid + "|共1件商品|￥68.00|白切鸡|"));
		tapRow(done, 1);
		OrderDetailActivity detail = next(a, OrderDetailActivity.class);
		settle();
		List<String> seen = texts(detail.getWindow().getDecorView());
		// The detail screen shows the shop, the contact, the phone, the order number, the price
		// and the goods.
		assertTrue(seen.toString(), seen.containsAll(java.util.Arrays.asList("好味餐厅", "张三", "13800000001", paid, "￥68.00", "白切鸡")));
	}

	// ---- offline orders and their declaration ----

	@Test
	public void merchantDeclaresAnOfflineOrderAndPaysTheDiscountFromTheBalance() throws Exception {
		// A 300 transfer to the shop creates an offline order, whose discount of 30.00, a tenth of
		// 300, is shown as owed.
		payShop("13800000001", "13800000002", "300");
		YWShopActivity shop = dashboard("13800000002");
		click(shop, R.id.xianxiia);
		ShopXianXiaListActivity a = next(shop, ShopXianXiaListActivity.class);
		settle();
		ListView list = a.findViewById(R.id.lv_comment_list);
		assertEquals("30.00 0.00", inList(list, R.id.tv_my_heart_num) + " " + inList(list, R.id.tv_my_heart_num_two));
		assertTrue(rows(list).containsAll(java.util.Arrays.asList("￥300.00", "线下消费", "让利报单")));
		tap(row(list, "让利报单").findViewById(R.id.tv_item_order_sure_bottom));
		XXOrderBaoDanActivity pay = next(a, XXOrderBaoDanActivity.class);
		assertEquals("30.00", text(pay, R.id.et_pay_account_money));
		type(pay, R.id.et_pay_account_remark, "三月让利");
		// WeChat pay, which cannot run here, is not reported as submitted for review
		click(pay, R.id.btn_pay_in_shop_detail);
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.llyt_pay_way_dialog_weixin));
		type(pay, R.id.et_pay_account_pwd, "666666");
		click(pay, R.id.btn_sure_pay_account);
		answered();
		// After the WeChat attempt no review dialog has appeared, so the declaration is not
		// treated as submitted.
		assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.tv_auth_shop_content));
		click(pay, R.id.btn_pay_in_shop_detail);
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.llyt_pay_way_dialog_yue));
		type(pay, R.id.et_pay_account_pwd, "111111");
		click(pay, R.id.btn_sure_pay_account);
		// The server rejects the wrong pay password, and the screen stays open for another try.
		waitFor(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
		type(pay, R.id.et_pay_account_pwd, "666666");
		click(pay, R.id.btn_sure_pay_account);
		waitFor(() -> pay.isFinishing());
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		// Once paid, the owed and done amounts swap: 0.00 owed and 30.00 done.
		waitFor(() -> "0.00 30.00".equals(inList(list, R.id.tv_my_heart_num) + " " + inList(list, R.id.tv_my_heart_num_two)));
		assertTrue(!String.join("|", rows(list)).contains("线下消费"));
		clickInList(list, R.id.tv_my_list_tile_two);
		settle();
		assertTrue(rows(list).containsAll(java.util.Arrays.asList("线下消费", "已完成")));
		// Merchant balance: the starting 20000, plus the 300 received, minus the 30 discount paid.
		assertEquals(20000 + 300 - 30, server.store().user("13800000002").user_money, 0.001);
	}

	@Test
	public void offlineDeclarationChecksItsInputAndAwaitsReviewWhenPaidOffline() throws Exception {
		payShop("13800000001", "13800000002", "300");
		YWShopActivity shop = dashboard("13800000002");
		click(shop, R.id.xianxiia);
		ShopXianXiaListActivity a = next(shop, ShopXianXiaListActivity.class);
		settle();
		ListView list = a.findViewById(R.id.lv_comment_list);
		tap(row(list, "让利报单").findViewById(R.id.tv_item_order_sure_bottom));
		XXOrderBaoDanActivity pay = next(a, XXOrderBaoDanActivity.class);
		// Submitting repeatedly shows the order of checks: remark, pay way, serial number, voucher
		// and then pay password.
		click(pay, R.id.btn_sure_pay_account);
		assertEquals(pay.getString(R.string.zhuanzhang_remark), ShadowToast.getTextOfLatestToast());
		type(pay, R.id.et_pay_account_remark, "三月让利");
		click(pay, R.id.btn_sure_pay_account);
		assertEquals(pay.getString(R.string.choose_pay_way), ShadowToast.getTextOfLatestToast());
		// The online way is chosen first, so the offline serial field is hidden until the offline
		// way is picked.
		assertTrue(!pay.findViewById(R.id.et_pay_account_ls).isShown()); // 线上 first: no offline fields
		click(pay, R.id.llyt_pay_way_choose_xianxia);
		click(pay, R.id.btn_sure_pay_account);
		assertEquals(pay.getString(R.string.input_pay_account), ShadowToast.getTextOfLatestToast());
		type(pay, R.id.et_pay_account_ls, "LS20240301");
		click(pay, R.id.btn_sure_pay_account);
		assertEquals("请点击上传支付凭证", ShadowToast.getTextOfLatestToast());
		click(pay, R.id.iv_choose_pay_type_xx_pz);
		photo(pay, "voucher");
		click(pay, R.id.btn_sure_pay_account);
		assertEquals(pay.getString(R.string.input_pay_pwd), ShadowToast.getTextOfLatestToast());
		type(pay, R.id.et_pay_account_pwd, "666666");
		click(pay, R.id.btn_sure_pay_account);
		// The offline way ends in a review dialog rather than a payment, and the row then shows
		// the pending-review label.
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_auth_shop_content) != null);
		assertEquals("提交成功,请等待后台审核。", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_auth_shop_content)).getText().toString());
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_auth_shop));
		assertTrue(pay.isFinishing());
		waitFor(() -> String.join("|", rows(list)).contains("让利审核"));
	}

	// ---- bulk declaration ----

	@Test
	public void merchantDeclaresForTwoCustomersAndPaysFromTheBalance() throws Exception {
		YWShopActivity shop = dashboard("13800000002");
		click(shop, R.id.shangjia);
		BaoDanListActivity a = next(shop, BaoDanListActivity.class);
		// The balance header comes from the server, so the test waits for it before filling rows.
		waitFor(() -> text(a, R.id.tv_add_goods_yue).equals("¥20000.00元"));
		ListView list = a.findViewById(R.id.lv_add_goods_list);
		fillRow(list, 0, "13800000001", "午餐", "200");
		click(a, R.id.tv_add_goods_add_itme);
		assertEquals("both rows", 2, seen(list).getChildCount());
		assertEquals("the first row has no 删除, nor its word", java.util.Arrays.asList("扫描"),
				only(texts(shownRow(list, 0)), "扫描", "删除"));
		assertEquals(java.util.Arrays.asList("扫描", "删除"), only(texts(shownRow(list, 1)), "扫描", "删除"));
		click(a, R.id.btn_add_goods_next);
		// The second, empty row makes the next step stop at the account check, and then at the
		// money check.
		assertEquals(a.getString(R.string.input_jiaoyi_account), ShadowToast.getTextOfLatestToast());
		fillRow(list, 1, "13800000004", "晚餐", "");
		click(a, R.id.btn_add_goods_next);
		assertEquals(a.getString(R.string.input_jiaoyi_money), ShadowToast.getTextOfLatestToast());
		fillRow(list, 1, "13800000004", "晚餐", "100");
		click(a, R.id.btn_add_goods_next);
		// The detail screen starts only after the server answers, hence waitNext rather than next.
		BaoDanXXDetailActivity pay = waitNext(a, BaoDanXXDetailActivity.class);
		assertEquals("报单数量:2单", text(pay, R.id.tv_pay_shop_detail_name));
		// The amount due is a tenth of the 200 + 100 declared.
		assertEquals("30.00", text(pay, R.id.et_pay_account_money));
		type(pay, R.id.et_pay_account_remark, "会员消费");
		click(pay, R.id.llyt_pay_way_choose_xianxia);
		// Choosing the offline way changes the button text and shows the serial field; the test
		// then switches back to online.
		assertEquals("提交凭证", text(pay, R.id.btn_sure_pay_account));
		seen(pay.findViewById(R.id.et_pay_account_ls));
		click(pay, R.id.llyt_pay_way_choose_xianshang);
		click(pay, R.id.tv_choose_pay_way);
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.llyt_pay_way_dialog_yue));
		type(pay, R.id.et_pay_account_pwd, "666666");
		click(pay, R.id.btn_sure_pay_account);
		waitFor(() -> pay.isFinishing());
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
		assertEquals(20000 - 30, server.store().user("13800000002").user_money, 0.001);
		// The customer's cloud money goes from 120 to 140, gaining 20, a tenth of the 200 declared
		// for them.
		assertEquals(120 + 20, server.store().user("13800000001").cloud_money, 0.001);
	}

	// ---- declaration records ----

	@Test
	public void declarationRecordsShowDoneAndPendingAndFilter() throws Exception {
		// Two declarations are posted straight to the server: one paid from the balance, one with
		// an offline voucher and serial number.
		declare("[{\"to_userid\":\"13800000001\",\"memo\":\"午餐\",\"money\":\"200\"}]", "selfdeal_yue", "");
		declare("[{\"to_userid\":\"13800000004\",\"memo\":\"晚餐\",\"money\":\"100\"}]", "selfdeal_token", "LS1");
		YWShopActivity shop = dashboard("13800000002");
		click(shop, R.id.shangjia);
		BaoDanListActivity baodan = next(shop, BaoDanListActivity.class);
		click(baodan, R.id.btn_add_goods_item_orderform);
		ShopBaoDanListActivity a = next(baodan, ShopBaoDanListActivity.class);
		settle();
		ListView list = a.findViewById(R.id.lv_comment_list);
		// The header shows 10.00 pending from the voucher row and 20.00 done from the balance row.
		assertEquals("10.00 20.00", inList(list, R.id.tv_my_heart_num) + " " + inList(list, R.id.tv_my_heart_num_two));
		String all = String.join("|", rows(list));
		assertTrue(all, all.contains("13800000001|") && all.contains("|200.00|20.00|已完成")
				&& all.contains("13800000004|") && all.contains("|100.00|10.00|待审核"));
		// The second header tab filters the list down to finished rows.
		clickInList(list, R.id.tv_my_list_tile_two);
		settle();
		all = String.join("|", rows(list));
		assertTrue(all.contains("已完成") && !all.contains("待审核"));
		click(a, R.id.linear_head_view_rigth);
		// The second date choice sets the one-month title, and the finished row is still listed.
		tap(popup().getContentView().findViewById(R.id.tv_choose_date_two));
		settle();
		assertEquals("让利捐赠(一个月)", text(a, R.id.tv_head_view_title));
		assertTrue(String.join("|", rows(list)).contains("已完成"));
	}

	// ---- turnover ----

	@Test
	public void turnoverListsWhatCustomersPaidTheShopBySeries() throws Exception {
		payShop("13800000001", "13800000002", "300");
		payShop("13800000004", "13800000002", "50");
		YWShopActivity shop = dashboard("13800000002");
		click(shop, R.id.jiaoyi);
		ShopDealRecordListActivity a = next(shop, ShopDealRecordListActivity.class);
		settle();
		assertEquals("商家营业额", text(a, R.id.tv_head_view_title));
		ListView one = page(a, 0).findViewById(R.id.lv_comment_list);
		// The first page totals both payments: 300 + 50 = 350.00.
		assertEquals("350.00", inList(one, R.id.tv_my_heart_num));
		String rows = String.join("|", rows(one));
		assertTrue(rows, rows.contains("13800000001|300.00|") && rows.contains("13800000004|50.00|"));
		click(a, R.id.rlyt_item_two);
		settle();
		// The second page holds a different series, and neither payment counts there.
		assertEquals("0.00", inList(page(a, 1).findViewById(R.id.lv_comment_list), R.id.tv_my_heart_num));
	}

	// ---- helpers ----

	/** logs in through LoginActivity and opens the 我的 tab of the main screen */
	private Activity mine(String phone) {
		MainActivity main = logIn(phone, "123456");
		click(main, R.id.tv_main_tab_user);
		// The tab's content is built after the click, so the test waits until the shop entry
		// exists.
		waitFor(() -> main.findViewById(R.id.llyt_user_center_shop_manger) != null);
		return main;
	}

	/** taps a picker field and chooses an item of the list the server gave */
	private static void pick(Activity a, int id, int item) {
		// The dialog shown before the click is recorded, so the wait notices a new one even when
		// its list comes late from the server.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		click(a, id);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
		tapRow(ShadowAlertDialog.getLatestAlertDialog().getListView(), item);
	}

	/** logs in and opens the merchant dashboard from the 我的 tab */
	private YWShopActivity dashboard(String phone) {
		Activity main = mine(phone);
		click(main, R.id.llyt_user_center_shop_manger);
		YWShopActivity shop = next(main, YWShopActivity.class);
		settle();
		return shop;
	}

	private static PopupWindow popup() {
		// The application's shadow tracks the popup shown last, whichever screen showed it.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static void choose(AbsListView list, int position) {
		tapRow(list, position);
		waitFor(() -> true);
	}

	private static <T extends Activity> T waitNext(Activity from, Class<T> type) {
		// Some screens start the next one only after a request answers, so the test waits until an
		// intent is there.
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		return next(from, type);
	}

	/** the texts of each row the list shows, in order (not its header's tabs and totals) */
	private static List<String> rows(View root) {
		// Accepts either the list itself or a root that contains the lv_comment_list list.
		ListView lv = root instanceof ListView ? (ListView) root : (ListView) root.findViewById(R.id.lv_comment_list);
		List<String> out = new ArrayList<String>();
		// A view built afresh for each adapter position includes rows that are off the screen;
		// header and footer positions at both ends are skipped.
		for (int i = lv.getHeaderViewsCount(); i < lv.getAdapter().getCount() - lv.getFooterViewsCount(); i++) {
			out.addAll(texts(lv.getAdapter().getView(i, null, lv)));
		}
		return out;
	}

	/** the row of a list that shows the text, as the list shows it */
	private static View row(View root, String text) {
		ListView lv = root instanceof ListView ? (ListView) root : (ListView) root.findViewById(R.id.lv_comment_list);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// The first row with exactly that text is chosen, then scrolled onto the screen so
			// that it can be tapped.
			if (texts(lv.getAdapter().getView(i, null, lv)).contains(text)) {
				return shownRow(lv, i);
			}
		}
		throw new AssertionError("no row with " + text + " in " + rows(lv));
	}

	private static String inList(ListView lv, int id) {
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// Scans every adapter row, headers included, and returns the first one that has the
			// view; this is how the header totals are read.
			View v = lv.getAdapter().getView(i, null, lv).findViewById(id);
			if (v != null) {
				return ((TextView) v).getText().toString();
			}
		}
		throw new AssertionError("not in list: " + id);
	}

	private static void clickInList(ListView lv, int id) {
		// Unlike inList, only rows attached to the list are searched, because a tap needs a view
		// that is on the screen.
		for (int i = 0; i < lv.getChildCount(); i++) {
			View v = lv.getChildAt(i).findViewById(id);
			if (v != null) {
				tap(v);
				return;
			}
		}
		throw new AssertionError("not in list: " + id);
	}

	/** the texts among the wanted ones, in the order shown */
	private static List<String> only(List<String> shown, String... wanted) {
		List<String> out = new ArrayList<String>();
		for (String s : shown) {
			// Keeps the shown order and any duplicates; the order of wanted does not matter.
			if (java.util.Arrays.asList(wanted).contains(s)) {
				out.add(s);
			}
		}
		return out;
	}

	/** taps a tab of a screen's ViewPager (v_msg) and waits until its page has slid into view, frame by frame */
	private static void tab(FragmentActivity a, int id) {
		click(a, id);
		swiped((ViewPager) a.findViewById(R.id.v_msg));
	}

	/** the view of page i of a screen's ViewPager (v_msg) */
	private static View page(FragmentActivity a, int i) {
		// The tag follows the form FragmentPagerAdapter gives its pages; a page the pager has not
		// created yet is not found, and getView then throws.
		return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.v_msg + ":" + i).getView();
	}

	/** types into the fields of row i of the declaration list */
	private static void fillRow(ListView list, int i, String account, String why, String money) {
		View row = shownRow(list, i);
		int[] fields = { R.id.et_add_goods_itme_account, R.id.et_add_goods_itme_des, R.id.et_add_goods_itme_money };
		String[] values = { account, why, money };
		for (int k = 0; k < fields.length; k++) {
			// seen() scrolls the row's field into view before it is focused and filled.
			TextView field = seen((TextView) row.findViewById(fields[k]));
			field.requestFocus();
			field.setText(values[k]);
		}
	}

	/** opens the time wheel of a field, turns the day wheel by days and confirms */
	private static void time(Activity a, int id, int days) {
		click(a, id);
		Dialog d = ShadowDialog.getLatestDialog();
		AbWheelView day = d.findViewById(R.id.wheelView1);
		// The day wheel's item index is the offset in days that the tests pass in.
		day.setCurrentItem(days);
		tap(d.findViewById(R.id.okBtn));
		// Whatever day is chosen, the field must show a full date with a time of 10:00:00.
		assertTrue(text(a, id).matches("\\d{4}-\\d\\d-\\d\\d 10:00:00"));
	}

	// ---- the customer's side, through the server's own requests ----

	/** a customer buys one of a goods: cart, then pay (-1 balance, 31 JD page left unpaid); the order number */
	private String buy(String phone, String goods, String payment) throws Exception {
		call("act", "mall_cart", "act_2", "addcart", "email", phone, "pwd", "123456", "id", goods);
		// The new line is assumed to be the first of the cart, so the customer's cart must be
		// empty beforehand.
		String line = server.store().user(phone).cart.get(0).id;
		// The consignee is the first stored address, or empty when the customer has none.
		call("act", "mall_cart", "act_2", "done", "email", phone, "pwd", "123456", "cartids", line, "payment_id", payment,
				"paypassword", "666666", "consignee_id", server.store().user(phone).addresses.isEmpty() ? ""
						: server.store().user(phone).addresses.get(0).id);
		// The newest order is the last one in the Store.
		return server.store().orders.get(server.store().orders.size() - 1).order_sn;
	}

	/** a member pays a shop's owner from the balance: the shop gets an offline order and turnover */
	private void payShop(String phone, String owner, String money) throws Exception {
		// Payment -1 takes the money from the customer's balance.
		call("act", "go_pay_transfer", "email", phone, "pwd", "123456", "payment", "-1", "paypassword", "666666",
				"money", money, "memo", "到店消费", "to_userid", owner);
	}

	/** the merchant 13800000002 declares rows by balance (selfdeal_yue) or by an offline voucher (selfdeal_token) */
	private void declare(String rows, String act, String waterno) throws Exception {
		// The list parameter is a JSON text with the rows embedded, and cashpaper "@" attaches a
		// small file as the voucher.
		call("act", act, "list", "{\"email\":\"13800000002\",\"pwd\":\"123456\",\"paypassword\":\"666666\",\"memo\":\"报单\","
				+ "\"waterno\":\"" + waterno + "\",\"msg\":" + rows + "}", "cashpaper", "@");
	}

	/** posts a multipart form to the server ("@" = a small file); fails unless it answers response_code 1 */
	private JSONObject call(String... kv) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(server.url() + ShopServer.API).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "multipart/form-data; boundary=XyZ");
		StringBuilder b = new StringBuilder();
		// Each key and value pair becomes one part; for example ("a", "1") gives a boundary line,
		// a name="a" header, a blank line and 1, followed by the closing --XyZ-- line. An odd
		// number of arguments throws.
		for (int i = 0; i < kv.length; i += 2) {
			// A value of "@" turns the part into a file named f.jpg whose body is the three
			// letters jpg.
			b.append("--XyZ\r\nContent-Disposition: form-data; name=\"").append(kv[i]).append('"')
					.append(kv[i + 1].equals("@") ? "; filename=\"f.jpg\"" : "").append("\r\n\r\n")
					.append(kv[i + 1].equals("@") ? "jpg" : kv[i + 1]).append("\r\n");
		}
		c.getOutputStream().write(b.append("--XyZ--\r\n").toString().getBytes(StandardCharsets.UTF_8));
		JSONObject o = new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
		// The whole reply is the failure message, so a refused request shows its error.
		assertEquals(o.toString(), 1, o.getInt("response_code"));
		return o;
	}

	/** starts the screen the given one started for a result */
	private static <T extends Activity> T forResult(Activity from, Class<T> type) {
		IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
		// Fails when the screen started for a result is of another class.
		assertEquals(type.getName(), started.intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, started.intent).setup().get();
	}

	/** hands a finished screen's result back to the screen that started it */
	private static void back(Activity to, Activity finished) {
		assertTrue(finished.isFinishing());
		// The finished screen's own intent is passed as the request, so the result is matched to
		// the call that started it.
		shadowOf(to).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
				shadowOf(finished).getResultIntent());
		waitFor(() -> true);
	}

	/** taps a photo field, picks a picture file from the album and confirms the crop */
	private static void photo(Activity a, String name) throws Exception {
		// Uses the dialog shown last, so the caller must tap the photo field just before this.
		Dialog dialog = ShadowDialog.getLatestDialog();
		tap(dialog.findViewById(R.id.btn_photos));
		IntentForResult album = shadowOf(a).getNextStartedActivityForResult();
		// The album is opened with ACTION_PICK, and the picked file leads to the crop screen,
		// which is started for a result.
		assertEquals(Intent.ACTION_PICK, album.intent.getAction());
		shadowOf(a).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(name))));
		Activity crop = forResult(a, pic.camera.CropImageActivity.class);
		click(crop, R.id.w1_tv_crop_sure);
		back(a, crop);
	}

	/** a picture file, as the album would give */
	private static File picture(String name) throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
		FileOutputStream out = new FileOutputStream(f);
		// A 40 × 30 PNG in the cache folder; calling again with the same name overwrites the file.
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return f;
	}
}
