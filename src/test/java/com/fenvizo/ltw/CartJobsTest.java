/*
 * Robolectric tests that put goods into a user's cart directly in the server's Store, log in
 * through the real login screen, and then drive the cart tab and ConfirmOrderActivity. Each check
 * compares what the screen shows with what the server recorded: cart lines, orders, pay status and
 * balance. The row helpers find goods through the MyBaseExpandableListAdapter's data and convert
 * group and child indices to flat list positions, so shownRow can scroll to the row before it is
 * tapped. Screen text and tab switching come from ShoppingJobsTest's helpers.
 */
package com.fenvizo.ltw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.fenvizo.pay.activity.ConfirmOrderActivity;
import com.fenvizo.pay.adapter.MyBaseExpandableListAdapter;
import com.hyphenate.chatuidemo.ui.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import shopserver.Store;

/** The cart, and confirming and paying the order. */
public class CartJobsTest extends AppTestBase {

	/** Puts goods in the user's cart on the server, as earlier visits to goods pages did. */
	Store.CartLine inCart(String user, String goodsId, int number) {
		Store.CartLine l = new Store.CartLine();
		// Ids come from the store's counter, so every line is distinct; the checkout test later
		// compares the intent's id extra with this value.
		l.id = server.store().next();
		l.goods_id = goodsId;
		l.number = number;
		// The line goes straight into the server's data, so it has to be added before logIn for
		// the cart tab to load it.
		server.store().user(user).cart.add(l);
		return l;
	}

	/** The row of the cart that shows the goods, as the list shows it now. */
	static View row(View cart, String name) {
		ExpandableListView list = (ExpandableListView) cart.findViewById(R.id.id_elv_listview);
		MyBaseExpandableListAdapter a = (MyBaseExpandableListAdapter) list.getExpandableListAdapter();
		for (int g = 0; g < a.getGroupCount(); g++) {
			for (int c = 0; c < a.getChildrenCount(g); c++) {
				// Matching uses the adapter's goods names rather than view text, and the first
				// match across all groups wins.
				if (a.getChild(g, c).getName().equals(name)) {
					return shown(list, ExpandableListView.getPackedPositionForChild(g, c));
				}
			}
		}
		// Reached only when no child of any group has that name.
		throw new AssertionError("not in the cart: " + name);
	}

	static View group(View cart, int g) {
		ExpandableListView list = (ExpandableListView) cart.findViewById(R.id.id_elv_listview);
		return shown(list, ExpandableListView.getPackedPositionForGroup(g));
	}

	/** The list's row at the packed position, scrolled to if it is off the screen. */
	static View shown(ExpandableListView list, long packed) {
		// The flat position counts group header rows, so the same child gets a different flat
		// position depending on how many groups come before it.
		return shownRow(list, list.getFlatListPosition(packed));
	}

	static int groups(View cart) {
		ExpandableListView list = (ExpandableListView) cart.findViewById(R.id.id_elv_listview);
		// -1 means no adapter has been set yet, so a wait for 0 groups cannot pass before the cart
		// has loaded.
		return list.getExpandableListAdapter() == null ? -1 : list.getExpandableListAdapter().getGroupCount();
	}

	static void tap(View row, int id) {
		tap(row.findViewById(id));
		// With a condition that already holds, waitFor skips its loop and only idles the main
		// looper, which finishes work the tap posted.
		waitFor(() -> true);
	}

	static String total(View cart) {
		// The total and the checkout count are joined into one string so that each assertion
		// checks both.
		return ShoppingJobsTest.text(cart, R.id.id_tv_totalPrice) + " " + ShoppingJobsTest.text(cart, R.id.id_tv_totalCount_jiesuan);
	}

	@Test
	public void cartCheckCountDeleteTotalAndCheckOut() {
		final Store.CartLine chicken = inCart("13800000001", "1", 1);
		final Store.CartLine dumpling = inCart("13800000001", "2", 2);
		inCart("13800000001", "3", 1);
		MainActivity main = logIn("13800000001", "123456");
		final View cart = ShoppingJobsTest.tab(main, R.id.tv_main_tab_car);
		// The three lines load asynchronously and fall into two store groups; the third goods is
		// alone in the second group.
		waitFor(() -> groups(cart) == 2);
		// A freshly loaded cart has nothing selected.
		assertEquals("合计:￥0.00 结算(0)", total(cart));
		assertEquals("x2", ShoppingJobsTest.text(row(cart, "虾饺"), R.id.w1_tv_goods_count));

		click(main, R.id.id_tv_totalCount_jiesuan);
		assertEquals("请选择商品", ShoppingJobsTest.toast());

		tap(row(cart, "白切鸡"), R.id.w1_cb_goods);
		assertEquals("合计:￥68.00 结算(1)", total(cart));
		// The store's edit toggle comes before plus because tap() refuses hidden views, so the
		// plus button has to be showing by then.
		tap(group(cart, 0), R.id.w1_tv_store_edit);
		tap(row(cart, "虾饺"), R.id.w1_tv_goods_plus);
		// The app's request updates the server-side line, so the test waits on the Store and not
		// on the screen.
		waitFor(() -> dumpling.number == 3);
		tap(row(cart, "虾饺"), R.id.w1_cb_goods);
		// Worked total: chicken 68 × 1 plus dumpling 28 × 3 = 152, and 1 + 3 = 4 items.
		assertEquals("合计:￥152.00 结算(4)", total(cart));
		tap(row(cart, "虾饺"), R.id.w1_tv_goods_minus);
		waitFor(() -> dumpling.number == 2);
		// After minus: 68 + 28 × 2 = 124, with 3 items.
		assertEquals("合计:￥124.00 结算(3)", total(cart));
		tap(row(cart, "白切鸡"), R.id.w1_cb_goods);
		assertEquals("合计:￥56.00 结算(2)", total(cart));
		click(main, R.id.id_cb_select_all);
		// Select all adds the third goods: 68 + 56 + 199 = 323, with 1 + 2 + 1 = 4 items.
		assertEquals("合计:￥323.00 结算(4)", total(cart));
		assertTrue(((CheckBox) main.findViewById(R.id.id_cb_select_all)).isChecked());

		tap(group(cart, 1), R.id.w1_tv_store_edit);
		tap(row(cart, "标准间一晚"), R.id.w1_tv_goods_delete);
		// Deleting the only goods of the second group makes the cart reload with one group, and
		// the server keeps two lines.
		waitFor(() -> groups(cart) == 1);
		assertEquals(2, server.store().user("13800000001").cart.size());
		// the reloaded cart has nothing chosen, and checks out nothing
		assertEquals("合计:￥0.00 结算(0)", total(cart));
		click(main, R.id.id_tv_totalCount_jiesuan);
		// The reload clears the selection, so checkout starts no screen and only the toast path
		// runs.
		assertEquals(null, shadowOf(main).getNextStartedActivity());

		tap(row(cart, "白切鸡"), R.id.w1_cb_goods);
		click(main, R.id.id_tv_totalCount_jiesuan);
		Intent checkout = shadowOf(main).getNextStartedActivity();
		assertEquals(ConfirmOrderActivity.class.getName(), checkout.getComponent().getClassName());
		// With one line selected, the id extra is exactly that cart line's id.
		assertEquals(chicken.id, checkout.getStringExtra("id"));

		assertEquals("清空购物车", ShoppingJobsTest.text(main, R.id.id_tv_edit_all));
		click(main, R.id.id_tv_edit_all);
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("是否清空购物车？", ((TextView) ask.findViewById(R.id.tv_dialog_content)).getText().toString());
		tap(ask.findViewById(R.id.tv_dialog_sure));
		// Clearing empties the server cart, and the empty-state view becomes visible once the
		// reload shows no groups.
		waitFor(() -> groups(cart) == 0);
		assertTrue(server.store().user("13800000001").cart.isEmpty());
		assertEquals(View.VISIBLE, main.findViewById(R.id.id_rl_cart_is_empty).getVisibility());
	}

	/** Opens the order screen the way the cart's 结算 does. */
	static Activity confirm(String cartIds) {
		// Builds the same intent the cart's checkout would, so tests can open the order screen for
		// any single cart line.
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ConfirmOrderActivity.class);
		intent.putExtra("id", cartIds);
		intent.putExtra("isOrder", "0");
		final Activity a = Robolectric.buildActivity(ConfirmOrderActivity.class, intent).setup().get();
		// An empty price means the order data has not arrived yet.
		waitFor(() -> ShoppingJobsTest.text(a, R.id.tv_goods_price).length() > 0);
		return a;
	}

	/** 提交订单, choose the way in the dialog, type the pay password (null: the way asks for none) and confirm. */
	static void pay(Activity a, int way, String pwd) {
		click(a, R.id.btn_confirm);
		tap(ShadowDialog.getLatestDialog().findViewById(way));
		Dialog sure = ShadowDialog.getLatestDialog();
		if (pwd == null) {
			// A null password asserts that the chosen way asks for none; an empty string instead
			// types nothing, to trigger the validation.
			assertTrue(!sure.findViewById(R.id.et_vip_pay_pwd).isShown());
		} else {
			seen((TextView) sure.findViewById(R.id.et_vip_pay_pwd)).setText(pwd);
		}
		tap(sure.findViewById(R.id.tv_dialog_sure));
	}

	@Test
	public void confirmOrderAndPayFromBalance() {
		// Two chickens at 68 give the 136.00 price and the balance drop of 136 checked further on.
		Store.CartLine chicken = inCart("13800000001", "1", 2);
		MainActivity main = logIn("13800000001", "123456");
		final View cart = ShoppingJobsTest.tab(main, R.id.tv_main_tab_car);
		waitFor(() -> groups(cart) == 1);
		tap(row(cart, "白切鸡"), R.id.w1_cb_goods);
		click(main, R.id.id_tv_totalCount_jiesuan);
		final ConfirmOrderActivity order = next(main, ConfirmOrderActivity.class);
		waitFor(() -> ShoppingJobsTest.text(order, R.id.tv_goods_price).equals("￥136.00"));
		assertEquals("联系人: 张三", ShoppingJobsTest.text(order, R.id.tv_order_user));
		assertEquals("到店消费", ShoppingJobsTest.text(order, R.id.tv_choose_send_way));

		pay(order, R.id.llyt_pay_way_dialog_yue, "");
		// The toast is asserted without waiting, so the empty password is rejected before any
		// request is sent.
		assertEquals("请输入支付密码", ShoppingJobsTest.toast());
		pay(order, R.id.llyt_pay_way_dialog_yue, "111111");
		waitFor(() -> "支付密码错误".equals(ShoppingJobsTest.toast()));
		// The server rejects the wrong password without creating an order.
		assertTrue(server.store().orders.isEmpty());

		// The remark typed on the order screen is stored as the order's content.
		type(order, R.id.et_input_content, "不要辣");
		pay(order, R.id.llyt_pay_way_dialog_yue, "666666");
		waitFor(() -> "支付成功".equals(ShoppingJobsTest.toast()));
		assertTrue(order.isFinishing());
		Store.Order made = server.store().orders.get(0);
		assertEquals("1", made.pay_status);
		assertEquals("不要辣", made.content);
		assertEquals(5000 - 136, server.store().user("13800000001").user_money, 0.001);
		assertTrue(server.store().user("13800000001").cart.isEmpty());
		// After payment the cart tab reloads and shows no groups.
		waitFor(() -> groups(cart) == 0);
	}

	@Test
	public void otherWaysStayUnpaidAndAddressIsRequired() {
		Store.CartLine a = inCart("13800000001", "1", 1);
		Store.CartLine b = inCart("13800000001", "2", 1);
		logIn("13800000001", "123456");
		// Each way gets its own order screen, built straight from a cart line id rather than
		// through the cart tab.
		final Activity weixin = confirm(a.id);
		pay(weixin, R.id.llyt_pay_way_dialog_weixin, "");
		waitFor(() -> server.store().orders.size() == 1);
		// Waiting for every request and its answer keeps the isFinishing check from passing too
		// early.
		answered();
		assertTrue(!weixin.isFinishing()); // not reported as paid
		final Activity union = confirm(b.id);
		pay(union, R.id.llyt_pay_way_dialog_unionpay, null);
		waitFor(() -> shadowOf(union).peekNextStartedActivity() != null);
		// UnionPay leaves the app for a web page screen and does not mark the order as paid.
		assertEquals("com.fenvizo.pay.activity.JDWebViewActivity", shadowOf(union).getNextStartedActivity().getComponent().getClassName());
		assertEquals(2, server.store().orders.size());
		for (Store.Order o : server.store().orders) {
			assertEquals("0", o.pay_status);
		}
		// Neither way touches the balance, which stays at its starting 5000.
		assertEquals(5000, server.store().user("13800000001").user_money, 0.001);

		// Removing the addresses in the Store before the screen loads leaves the new order screen
		// with none to show.
		server.store().user("13800000001").addresses.clear();
		Activity order = confirm(inCart("13800000001", "2", 1).id);
		click(order, R.id.btn_confirm);
		// Asserted without waiting: the missing address is caught before any request is sent.
		assertEquals("请选择收货地址", ShoppingJobsTest.toast());
	}
}
