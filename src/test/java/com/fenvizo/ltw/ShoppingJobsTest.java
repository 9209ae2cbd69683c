/*
 * Robolectric tests drive the app's shopping screens: merchant square, nearby tab, categories,
 * search, city choice, merchant and goods pages, addresses, orders, collections and the coupon
 * mall. Each test seeds or edits the test base's server store, logs in, moves between activities
 * with next(), and polls with waitFor until asynchronous loads show. It then asserts both what the
 * screens show and what the store now holds. The helpers read list rows as text from freshly built
 * adapter views, find views by their exact text and tap them or their clickable ancestor. Location
 * comes from JVM system properties that locateIn sets and leaveCity clears after each test.
 */
package com.fenvizo.ltw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.fenvizo.pay.activity.LoginActivity;
import com.hyphenate.chatuidemo.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import shopserver.Store;

/** Shopping jobs: merchants, goods, addresses, orders, collections, coupon mall. */
public class ShoppingJobsTest extends AppTestBase {

	/** Shows a tab of the main screen and returns the view of its fragment. */
	static View tab(MainActivity main, int tabId) {
		click(main, tabId);
		answered(); // a list loads again once its location fix comes
		// Picks the first child of the content container that is VISIBLE, so this relies on the
		// other tabs' views being hidden or absent.
		ViewGroup content = (ViewGroup) main.findViewById(R.id.flyt_main_content);
		for (int i = 0; i < content.getChildCount(); i++) {
			if (content.getChildAt(i).getVisibility() == View.VISIBLE) {
				return content.getChildAt(i);
			}
		}
		// Reached when the container has no children or none of them is visible.
		throw new AssertionError("no tab shown");
	}

	/** The texts of each row of a list (headers and footers left out), as the rows show them. */
	static List<List<String>> rows(ListView list) {
		// Each row is built afresh with getView(i, null, list), so its texts can be read even when
		// the row is scrolled off screen.
		ListAdapter a = list.getAdapter();
		List<List<String>> out = new ArrayList<List<String>>();
		int from = list.getHeaderViewsCount();
		// Positions run from the header count up to the count minus the footers. For example, with
		// 1 header, 1 footer and an adapter count of 12, this reads positions 1 to 10, which is
		// ten rows. A null adapter gives an empty result.
		for (int i = from; a != null && i < a.getCount() - list.getFooterViewsCount(); i++) {
			out.add(texts(a.getView(i, null, list)));
		}
		return out;
	}

	/** The first text of each row. */
	static List<String> names(ListView list) {
		List<String> out = new ArrayList<String>();
		for (List<String> row : rows(list)) {
			// An empty row yields "", so the indexes here line up with those of rows().
			out.add(row.isEmpty() ? "" : row.get(0));
		}
		return out;
	}

	/** Taps row i of a list (0 = first row after the headers). */
	static void tapRow(ListView list, int i) {
		// Converts a data index to an absolute list position; calling AppTestBase.tapRow directly
		// skips this offset, which is how the square test taps a header.
		int pos = list.getHeaderViewsCount() + i;
		AppTestBase.tapRow(list, pos);
	}

	/** Taps the row of a list that shows the text. */
	static void tapRow(ListView list, String text) {
		List<List<String>> rows = rows(list);
		for (int i = 0; i < rows.size(); i++) {
			// Matches any one text of the row exactly, and the first matching row wins.
			if (rows.get(i).contains(text)) {
				tapRow(list, i);
				// Runs the work the click posted to the main looper before returning.
				shadowOf(android.os.Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError("no row " + text + " in " + rows);
	}

	/** Scrolls the list to its top, drags it down from there and lets go. */
	static void pullDown(ListView list) {
		// Scrolls back at most 100 screens, so a list that never reaches position 0 cannot loop
		// forever.
		for (int i = 0; i < 100 && list.getFirstVisiblePosition() > 0; i++) {
			list.scrollListBy(-list.getHeight());
			shadowOf(android.os.Looper.getMainLooper()).idle();
		}
		// The gesture presses at y=10, moves through 200 and 300 to 500, and lifts at 500. That is
		// a drag of 490 pixels down over 150 ms. All events share the down time t.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 200, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 75, MotionEvent.ACTION_MOVE, 10, 300, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, 500, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 10, 500, 0));
	}

	/** Scrolls to the end of the list and taps 查看更多 there (the pull-up). */
	static void pullUp(ListView list) {
		// Scrolls a screen at a time until the last adapter position is visible, or for at most
		// 100 screens.
		for (int i = 0; i < 100 && list.getLastVisiblePosition() < list.getAdapter().getCount() - 1; i++) {
			list.scrollListBy(list.getHeight());
			shadowOf(android.os.Looper.getMainLooper()).idle();
		}
		// The link must be shown: if more() returns null, getParent fails with a
		// NullPointerException. The tap goes to the link's parent, not the text view itself.
		View more = more(list);
		tap((View) more.getParent());
	}

	/** The 查看更多 link at the end of the list, or null when it is hidden. */
	static View more(ListView list) {
		ListAdapter a = list.getAdapter();
		// Builds the last adapter position afresh, which is the footer when the list has one.
		// Because find() prunes hidden views, a hidden link or a hidden parent gives null.
		return find(a.getView(a.getCount() - 1, null, list), "查看更多");
	}

	/** The visible view that shows the text. */
	static View find(View v, String text) {
		// A view that is not VISIBLE hides its whole subtree from the search.
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		// Compares the whole text for equality, not containment. The search is depth-first, so the
		// first match in child order is returned.
		if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().toString().equals(text)) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	/** The view showing the text, looking also into the rows of lists (as they are shown when scrolled to). */
	static View findDeep(View v, String text) {
		// A plain find() comes first; lists are searched only when that fails and v is a visible
		// group.
		View f = find(v, text);
		if (f != null || !(v instanceof ViewGroup) || v.getVisibility() != View.VISIBLE) {
			return f;
		}
		// Each adapter position is built detached and checked with holds(). The first position
		// that holds the text is brought on screen by shownRow, then searched again so the
		// returned view is attached and tappable. If shownRow gives null, the result is null and
		// the children are not scanned.
		if (v instanceof android.widget.AdapterView) {
			android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v;
			android.widget.Adapter a = list.getAdapter();
			for (int i = 0; a != null && i < a.getCount(); i++) {
				if (holds(a.getView(i, null, list), text)) {
					View row = shownRow(list, i);
					return row == null ? null : findDeep(row, text);
				}
			}
		}
		// The children are searched otherwise, which covers attached rows and lists nested deeper.
		for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
			f = findDeep(((ViewGroup) v).getChildAt(i), text);
			if (f != null) {
				return f;
			}
		}
		return null;
	}

	/** Whether the view, or a row that one of its lists would show, holds the text. */
	static boolean holds(View v, String text) {
		// Unlike find(), an invisible v does not end the search. Its adapter rows and children are
		// still checked, each against its own visibility.
		if (find(v, text) != null) {
			return true;
		}
		android.widget.Adapter a = v instanceof android.widget.AdapterView ? ((android.widget.AdapterView<?>) v).getAdapter() : null;
		for (int i = 0; a != null && i < a.getCount(); i++) {
			// Recurses into each freshly built row, so lists nested inside rows are searched too.
			if (holds(a.getView(i, null, (ViewGroup) v), text)) {
				return true;
			}
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (holds(((ViewGroup) v).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	/** Taps the text where it is shown: the view, or the nearest one around it that takes taps. */
	static void tapText(View root, String text) {
		View v = findDeep(root, text);
		if (v == null) {
			throw new AssertionError("not shown: " + text);
		}
		// Climbs until a view has a click listener or the parent is no longer a View, that is, at
		// the root. In the second case the root is tapped even though it has no listener.
		while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
			v = (View) v.getParent();
		}
		tap(v);
	}

	/** Swipes the category icons of the merchant square to a page (0: 景区 to 房产, 1: 保险 to 全部). */
	static void iconPage(View shop, int page) {
		((android.support.v4.view.ViewPager) shop.findViewById(R.id.show_view_goods_detail).findViewById(R.id.viewPager)).setCurrentItem(page);
		// Runs the work posted by the page change before the caller looks for an icon.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** Taps the view with the id. */
	static void tapId(View root, int id) {
		tap(root.findViewById(id));
	}

	/** Puts the device in a city (the location stand-in reads these settings). */
	static void locateIn(String city, String lat, String lng) {
		// System properties are JVM-wide and would outlive the test, so leaveCity clears them.
		System.setProperty("fenvizo.city", city);
		System.setProperty("fenvizo.lat", lat);
		System.setProperty("fenvizo.lng", lng);
	}

	/**
	 * Runs after every test, including failed ones, so a city set by one test never reaches the
	 * next test's location fix.
	 */
	@After
	public void leaveCity() {
		System.clearProperty("fenvizo.city");
		System.clearProperty("fenvizo.lat");
		System.clearProperty("fenvizo.lng");
	}

	/** Adds merchants to the server's list, in the city of 好味餐厅. */
	void addShops(int n) {
		// Ids start at 100 and names at 小店0. For example, n=3 adds ids 100, 101 and 102 named 小店0
		// to 小店2, which byCategorySorted then edits by id. All the added merchants share the same
		// province, city, category and coordinates.
		for (int i = 0; i < n; i++) {
			Store.Merchant m = new Store.Merchant();
			m.id = String.valueOf(100 + i);
			m.name = "小店" + i;
			m.address = "天河路" + i + "号";
			m.province = "2";
			m.city = "21";
			m.category = "901";
			m.latitude = "23.2";
			m.longitude = "113.4";
			m.mobile = "13900000000";
			// Appended after the merchants the store already holds, so the list sizes the tests
			// wait for count those too.
			server.store().merchants.add(m);
		}
	}

	@Test
	public void merchantSquareAndNearbyTabs() {
		// Set before logIn so the first location fix already reads this city.
		locateIn("广州市", "23.135", "113.327");
		{
			addShops(9);
			MainActivity main = logIn("13800000001", "123456");
			View shop = tab(main, R.id.tv_main_tab_shop);
			final ListView list = (ListView) shop.findViewById(R.id.lv_shop_comment_list);
			waitFor(() -> rows(list).size() == 10);
			AppTestBase.tapRow(list, 1); // the head above the rows opens no shop
			// The header tap started no activity.
			assertEquals(null, shadowOf(main).getNextStartedActivity());
			assertEquals("广州市", ((android.widget.TextView) shop.findViewById(R.id.tv_shop_list_city_name)).getText().toString());
			assertEquals("好味餐厅", names(list).get(0));
			pullUp(list);
			waitFor(() -> rows(list).size() == 12);
			// After the second page the load-more link is hidden: with 9 shops added, the list
			// ends at 12 rows.
			assertTrue(more(list) == null);
			// Renamed on the server only; the pull-down refresh must reload the first page for the
			// new name to show.
			server.store().merchant("1").name = "好味餐厅新店";
			pullDown(list);
			waitFor(() -> rows(list).size() == 10 && names(list).contains("好味餐厅新店"));
			// The refreshed row also shows its distance text.
			assertTrue(rows(list).get(names(list).indexOf("好味餐厅新店")).contains("0.0km"));
			tapRow(list, 0);
			// The started screen receives the tapped shop as the serializable extra "shop".
			assertEquals("好味餐厅新店", ((model.Shop) shadowOf(main).getNextStartedActivity().getSerializableExtra("shop")).getName());

			View near = tab(main, R.id.tv_main_tab_near);
			final ListView nearList = (ListView) near.findViewById(R.id.lv_near_shop_comment_list);
			waitFor(() -> rows(nearList).size() == 10);
			// The nearby tab's label shows a place text, not the city set by locateIn.
			assertEquals("洛龙区开元大道", text(near, R.id.tv_shop_list_city_name));
			pullUp(nearList);
			waitFor(() -> rows(nearList).size() == 12);
			// Row 11 is the last of 12, and it holds 小店8, the last shop added.
			tapRow(nearList, 11);
			assertEquals("小店8", ((model.Shop) shadowOf(main).getNextStartedActivity().getSerializableExtra("shop")).getName());
		}
	}

	@Test
	public void byCategorySorted() {
		locateIn("广州市", "23.135", "113.327");
		// The prices set here are 30, 5 and 20 for 小店0, 小店1 and 小店2. 小店2 is the only one given a
		// buy count, 9.
		addShops(3);
		server.store().merchant("100").current_price = "30";
		server.store().merchant("101").current_price = "5";
		server.store().merchant("102").current_price = "20";
		server.store().merchant("102").buy_count = 9;
		MainActivity main = logIn("13800000001", "123456");
		View shop = tab(main, R.id.tv_main_tab_shop);
		// The 6 rows are the 3 added shops plus the store's own merchants in this city.
		waitFor(() -> rows((ListView) shop.findViewById(R.id.lv_shop_comment_list)).size() == 6);
		pause();
		// Page 1 of the icon pager holds 全部; page 0 holds 汽车 and 酒店.
		iconPage(shop, 1);
		tapText(shop, "全部");
		final Activity all = next(main, com.fenvizo.pay.activity.AllTypeActivity.class);
		waitFor(() -> findDeep(all.getWindow().getDecorView(), "超市") != null);
		tapText(all.getWindow().getDecorView(), "超市");
		final Activity list = next(all, com.fenvizo.pay.activity.ShopListActivity.class);
		final ListView lv = (ListView) list.findViewById(R.id.lv_comment_list);
		waitFor(() -> rows(lv).size() == 4);
		assertEquals("超市", text(list, R.id.tv_head_view_title));
		// In the default order 小店2, the shop given a buy count, comes first.
		assertEquals(java.util.Arrays.asList("小店2", "精品券商城", "小店0", "小店1"), names(lv));
		click(list, R.id.tv_type_price);
		waitFor(() -> names(lv).get(0).equals("小店1"));
		// Sorting by price puts 小店1 (price 5) first and 小店0 (price 30) last, with 小店2 (price 20)
		// before it.
		assertEquals(java.util.Arrays.asList("小店1", "精品券商城", "小店2", "小店0"), names(lv));
		click(list, R.id.tv_type_distance);
		waitFor(() -> names(lv).get(0).equals("精品券商城"));
		// This overload adds the header count, so 0 is the first shop row.
		tapRow(lv, 0);
		assertEquals("精品券商城", ((model.Shop) shadowOf(list).getNextStartedActivity().getSerializableExtra("shop")).getName());

		// a category with no shops shows the empty view
		pause();
		iconPage(shop, 0);
		tapText(shop, "汽车");
		final Activity cars = next(main, com.fenvizo.pay.activity.ShopListActivity.class);
		// An empty category hides the list (GONE) rather than showing zero rows.
		waitFor(() -> cars.findViewById(R.id.lv_comment_list).getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, cars.findViewById(R.id.rlyt_no_shop).getVisibility());
		// 酒店 lists the hotels
		pause();
		// The square's view in main is reused; each pause() comes before the next category is
		// opened from it.
		tapText(shop, "酒店");
		final Activity hotels = next(main, com.fenvizo.pay.activity.ShopListActivity.class);
		final ListView hotelList = (ListView) hotels.findViewById(R.id.lv_comment_list);
		waitFor(() -> rows(hotelList).size() == 1);
		assertEquals(java.util.Arrays.asList("悦来酒店"), names(hotelList));
	}

	@Test
	public void searchByKeyword() {
		MainActivity main = logIn("13800000001", "123456");
		View shop = tab(main, R.id.tv_main_tab_shop);
		click(main, R.id.ivbtn_search_shop);
		// With an empty box, both the search button and the keyboard's search action only show a
		// toast and start nothing.
		assertEquals("请输入关键字", toast());
		android.widget.EditText box = (android.widget.EditText) shop.findViewById(R.id.et_search_goods);
		box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
		assertEquals("请输入关键字", toast());
		assertEquals(null, shadowOf(main).getNextStartedActivity());

		type(main, R.id.et_search_goods, "天河");
		click(main, R.id.ivbtn_search_shop);
		final Activity found = next(main, com.fenvizo.pay.activity.ShopKeyListActivity.class);
		final ListView lv = (ListView) found.findViewById(R.id.lv_comment_list);
		waitFor(() -> rows(lv).size() == 2);
		assertEquals(java.util.Arrays.asList("好味餐厅", "精品券商城"), names(lv));
		// The box is cleared once a search has started.
		assertEquals("", box.getText().toString());
		tapRow(lv, 1);
		assertEquals("精品券商城", ((model.Shop) shadowOf(found).getNextStartedActivity().getSerializableExtra("shop")).getName());

		type(main, R.id.et_search_goods, "火星");
		box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
		final Activity none = next(main, com.fenvizo.pay.activity.ShopKeyListActivity.class);
		// A keyword that matches nothing leaves the result list GONE.
		waitFor(() -> none.findViewById(R.id.lv_comment_list).getVisibility() == View.GONE);
	}

	@Test
	public void chooseCity() {
		MainActivity main = logIn("13800000001", "123456");
		View shop = tab(main, R.id.tv_main_tab_shop);
		final ListView list = (ListView) shop.findViewById(R.id.lv_shop_comment_list);
		// With no city set by locateIn, the square shows 3 merchants, and the city screen reports
		// 洛阳市 as the current position.
		waitFor(() -> rows(list).size() == 3);
		pause();
		click(main, R.id.tv_shop_list_city_name);
		final Activity city = next(main, com.widget.pinnedheaderlistview.SelectCityActivity.class);
		waitFor(() -> findDeep(city.findViewById(R.id.citys_list), "深圳市") != null);
		assertEquals("当前位置: 洛阳市", text(city, R.id.tv_select_now_city));
		tapRow((ListView) city.findViewById(R.id.citys_list), "深圳市");
		// Choosing a city closes the picker, and the square reloads for that city without any
		// back() call.
		assertTrue(city.isFinishing());
		waitFor(() -> rows(list).size() == 1);
		assertEquals("悦来酒店", names(list).get(0));
		assertEquals("深圳市", text(shop, R.id.tv_shop_list_city_name));

		pause();
		click(main, R.id.tv_shop_list_city_name);
		final Activity again = next(main, com.widget.pinnedheaderlistview.SelectCityActivity.class);
		waitFor(() -> text(again, R.id.tv_select_now_city).equals("当前位置: 洛阳市"));
		// Tapping the current-position text switches the square back to its 3 merchants.
		click(again, R.id.tv_select_now_city);
		waitFor(() -> rows(list).size() == 3);
		assertEquals("洛阳市", text(shop, R.id.tv_shop_list_city_name));
	}

	/** Logs in and opens the merchant page of the shop in row i of the merchant square. */
	static Activity shopPage(String phone, int i) {
		MainActivity main = logIn(phone, "123456");
		View shop = tab(main, R.id.tv_main_tab_shop);
		final ListView list = (ListView) shop.findViewById(R.id.lv_shop_comment_list);
		// The wait ends as soon as row i exists, with i counted after the headers.
		waitFor(() -> rows(list).size() > i);
		tapRow(list, i);
		return next(main, com.fenvizo.pay.activity.ShopDetailTwoActivity.class);
	}

	static int imageOf(Activity a, int id) {
		// Gives the resource id the ImageView's drawable was created from, so assertions can
		// compare it with R.drawable ids.
		return shadowOf(((android.widget.ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void merchantPageGoodsAndLike() {
		final Activity page = shopPage("13800000001", 0);
		final ListView goods = (ListView) page.findViewById(R.id.lv_comment_list);
		waitFor(() -> rows(goods).size() == 1);
		assertEquals("好味餐厅", text(page, R.id.tv_shop_detail_name));
		assertEquals("13800000002", text(page, R.id.tv_shop_detail_phone));
		// One row lays out two goods, each shown as name, price and paid count.
		assertEquals(java.util.Arrays.asList("白切鸡", "￥68.00", "10人已付款", "虾饺", "￥28.00", "30人已付款"), rows(goods).get(0));
		tapId(page.getWindow().getDecorView(), R.id.llyt_shop_head_new);
		// Tapping the head switches the order so that 虾饺 leads.
		waitFor(() -> rows(goods).get(0).get(0).equals("虾饺"));

		tapId(page.getWindow().getDecorView(), R.id.llyt_shop_detail_zan);
		waitFor(() -> text(page, R.id.tv_shop_detail_zan).equals("赞4")); // the shop's 3 likes and this one
		settle(); // the waiting dialog closes with the answer
		// The like reached the store as well as the label.
		assertEquals(4, server.store().merchant("1").likes);
		// a second like is refused by the server: its message in a dialog, the count stays
		tapId(page.getWindow().getDecorView(), R.id.llyt_shop_detail_zan);
		waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
				&& org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_auth_shop_content) != null);
		assertEquals("您已经点过赞了", ((android.widget.TextView) org.robolectric.shadows.ShadowDialog.getLatestDialog()
				.findViewById(R.id.tv_auth_shop_content)).getText().toString());
		assertEquals(4, server.store().merchant("1").likes);
		assertEquals("赞4", text(page, R.id.tv_shop_detail_zan));

		// The tapped goods item opens with its id in the extra "goodsId".
		tapText(goods, "虾饺");
		assertEquals("2", shadowOf(page).getNextStartedActivity().getStringExtra("goodsId"));
	}

	@Test
	public void merchantCredit() {
		MainActivity main = logIn("13800000001", "123456");
		tab(main, R.id.tv_main_tab_shop);
		pause();
		click(main, R.id.iv_fra_credit);
		final Activity credit = next(main, com.fenvizo.pay.activity.ShopBlackListActivity.class);
		final ListView list = (ListView) credit.findViewById(R.id.lv_comment_shop_black_list);
		waitFor(() -> rows(list).size() == 1);
		// The count label matches the single blacklisted shop.
		assertEquals("1", text(credit, R.id.tv_black_shop_num));
		assertEquals(java.util.Arrays.asList("失信小店", "朝阳路5号", "北京 北京市"), rows(list).get(0));

		click(credit, R.id.btn_search_address);
		// Searching with an empty area only shows a toast.
		assertEquals("请输入查询的地区", toast());
		type(credit, R.id.et_search_address, "天河");
		click(credit, R.id.btn_search_address);
		// No blacklisted shop matches the area, so the list empties and the count reads 0.
		waitFor(() -> rows(list).isEmpty());
		assertEquals("0", text(credit, R.id.tv_black_shop_num));
	}

	@Test
	public void goodsDetailCollectAndAddToCart() {
		final Activity page = shopPage("13800000001", 0);
		final ListView goods = (ListView) page.findViewById(R.id.lv_comment_list);
		waitFor(() -> rows(goods).size() == 1);
		tapText(goods, "白切鸡");
		final Activity detail = next(page, com.fenvizo.pay.activity.GoodsDetailActivity.class);
		waitFor(() -> text(detail, R.id.tv_goods_name).equals("白切鸡"));
		assertEquals("￥68.00", text(detail, R.id.tv_goods_new_money));
		assertEquals("￥88.00", text(detail, R.id.tv_goods_old_money));
		assertEquals("还剩50件", text(detail, R.id.tv_goods_shengyu_num));
		assertEquals("免运费", text(detail, R.id.tv_goods_isyou));
		assertEquals("好味餐厅", text(detail, R.id.tv_goods_shop_detail_name));
		// The heart starts in its off state because the user has no favourites yet.
		assertEquals(R.drawable.aixin_detail_off, imageOf(detail, R.id.iv_collect));

		pause();
		click(detail, R.id.iv_goods_photo_collect);
		waitFor(() -> imageOf(detail, R.id.iv_collect) == R.drawable.aixin_detail_on);
		// The first tap stores goods 1 in the user's favs; the second tap removes it.
		assertEquals(java.util.Arrays.asList("1"), server.store().user("13800000001").favs);
		pause();
		click(detail, R.id.iv_goods_photo_collect);
		waitFor(() -> imageOf(detail, R.id.iv_collect) == R.drawable.aixin_detail_off);
		assertTrue(server.store().user("13800000001").favs.isEmpty());

		click(detail, R.id.tv_goods_detail_buy);
		// The cart screen is started asynchronously, so the test waits for it before calling
		// next().
		waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
		final Activity car = next(detail, com.fenvizo.pay.activity.ShopCarActivity.class);
		waitFor(() -> findDeep(car.getWindow().getDecorView(), "白切鸡") != null);
		// The buy tap added one line to the user's cart on the server.
		assertEquals(1, server.store().user("13800000001").cart.size());
	}

	/** Logs in and opens 我的地址 from the personal centre's profile page. */
	static Activity myAddresses(String phone) {
		MainActivity main = logIn(phone, "123456");
		tab(main, R.id.tv_main_tab_user);
		tapId(main.getWindow().getDecorView(), R.id.llyt_user_center_user_info);
		Activity info = next(main, com.fenvizo.pay.activity.UserInfoActivity.class);
		click(info, R.id.rlyt_my_address);
		return next(info, com.fenvizo.pay.activity.MyAddressActivity.class);
	}

	/** Picks an item of the region picker that opened last. */
	static void pick(Activity a, int pickerId, String name) {
		// Remembers the dialog shown before, so the wait below reacts only to the picker this
		// click opens.
		android.app.AlertDialog before = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		click(a, pickerId);
		waitFor(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != before
				&& org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
		android.app.AlertDialog d = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		android.widget.ListView items = d.getListView();
		for (int i = 0; i < items.getAdapter().getCount(); i++) {
			// Matches the item's toString() exactly.
			if (items.getAdapter().getItem(i).toString().equals(name)) {
				tapRow(items, i);
				// After the pick, the picker's TextView shows the chosen name.
				assertEquals(name, text(a, pickerId));
				return;
			}
		}
		throw new AssertionError("no " + name);
	}

	/** Sends the result of the form back to the screen that opened it, as the system does. */
	static void back(Activity from, Activity to) {
		// The form must already have finished itself with a result.
		assertTrue(from.isFinishing());
		// Robolectric does not deliver results itself. The request the opener made is taken,
		// consuming it, and the form's result code and intent are fed back to the opener.
		Intent asked = shadowOf(to).getNextStartedActivityForResult().intent;
		shadowOf(to).receiveResult(asked, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	/** The row of the list that shows the text, as the list shows it (scrolled to if off the screen). */
	static View rowWith(ListView list, String text) {
		// Runs pending work first, so the rows read below reflect the latest adapter data.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		List<List<String>> rows = rows(list);
		for (int i = 0; i < rows.size(); i++) {
			if (rows.get(i).contains(text)) {
				// shownRow gets the absolute position, headers included, and scrolls the row into
				// view.
				return shownRow(list, list.getHeaderViewsCount() + i);
			}
		}
		throw new AssertionError("no row " + text + " in " + rows);
	}

	@Test
	public void deliveryAddresses() {
		final Activity mine = myAddresses("13800000004");
		final ListView list = (ListView) mine.findViewById(R.id.lv_comment_list);
		// Runs pending work once; this user starts with no addresses.
		waitFor(() -> true);
		assertEquals(0, rows(list).size());
		pause();
		click(mine, R.id.tv_head_view_rigth_title);
		Activity form = next(mine, com.fenvizo.pay.activity.AddOrChangeAdressActivity.class);
		type(form, R.id.add_user, "赵六");
		type(form, R.id.add_tel, "13800000004");
		pick(form, R.id.tv_choose_provice, "广东省");
		pick(form, R.id.tv_choose_city, "深圳市");
		pick(form, R.id.tv_choose_area, "南山区");
		type(form, R.id.add_code, "518000");
		type(form, R.id.add_desctwo, "科技园1号");
		click(form, R.id.submit);
		final Activity added = form;
		waitFor(() -> added.isFinishing());
		assertEquals("添加成功", toast());
		back(form, mine);
		waitFor(() -> rows(list).size() == 1);
		// A new address shows as the default, and its region parts are joined with commas before
		// the street.
		assertEquals(java.util.Arrays.asList("赵六", "13800000004", "广东省,深圳市,南山区 科技园1号", "默认地址", "编辑", "删除"), rows(list).get(0));

		tap(rowWith(list, "赵六").findViewById(R.id.llyt_address_item_edit));
		form = next(mine, com.fenvizo.pay.activity.AddOrChangeAdressActivity.class);
		assertEquals("南山区", text(form, R.id.tv_choose_area));
		type(form, R.id.add_user, "赵六六");
		pick(form, R.id.tv_choose_area, "福田区");
		click(form, R.id.submit);
		final Activity changed = form;
		waitFor(() -> changed.isFinishing());
		assertEquals("修改成功", toast());
		back(form, mine);
		settle(); // the list's reload: here the form edited the list's own Address (extras are not parcelled), old district
		waitFor(() -> rows(list).size() == 1 && rows(list).get(0).contains("赵六六"));
		assertEquals("广东省,深圳市,福田区 科技园1号", rows(list).get(0).get(2));

		// Added straight to the store, so only the pull-down refresh makes it appear.
		Store.Address second = new Store.Address();
		second.id = "900";
		second.consignee = "钱七";
		second.mobile = "13900000000";
		second.zip = "100000";
		second.address = "朝阳路1号";
		second.region_lv2 = "3";
		second.region_lv3 = "31";
		second.region_lv4 = "311";
		server.store().user("13800000004").addresses.add(second);
		pullDown(list);
		waitFor(() -> rows(list).size() == 2);
		tap(rowWith(list, "钱七").findViewById(R.id.llyt_address_item_moren));
		// Waits until the rebuilt row of 钱七 shows its default marker.
		waitFor(() -> rowWith(list, "钱七").findViewById(R.id.tv_address_item_moren) != null
				&& rows(list).get(names(list).indexOf("钱七")).contains("默认地址"));
		// Setting a new default turns the old one back into 设为默认.
		assertTrue(rows(list).get(names(list).indexOf("赵六六")).contains("设为默认"));

		tap(rowWith(list, "赵六六").findViewById(R.id.llyt_address_item_delete));
		android.app.AlertDialog ask = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否确定删除？", ((android.widget.TextView) ask.findViewById(R.id.tv_title)).getText().toString());
		// tv_two confirms the delete; the row and the server address both go.
		tap(ask.findViewById(R.id.tv_two));
		waitFor(() -> rows(list).size() == 1);
		assertEquals("钱七", names(list).get(0));
		assertEquals(1, server.store().user("13800000004").addresses.size());
	}

	@Test
	public void addressFormChecks() {
		logIn("13800000004", "123456");
		// Built directly with no opener, so only the form's own checks are exercised.
		Activity form = Robolectric.buildActivity(com.fenvizo.pay.activity.AddOrChangeAdressActivity.class).setup().get();
		click(form, R.id.submit);
		assertEquals("请输入收货人姓名", toast());
		type(form, R.id.add_user, "赵六");
		// A 7-digit number fails the phone check.
		type(form, R.id.add_tel, "1380000");
		click(form, R.id.submit);
		assertEquals("请输入手机号", toast());
		type(form, R.id.add_tel, "13800000004");
		click(form, R.id.submit);
		assertEquals("请先选择完整地区", toast());
		click(form, R.id.tv_choose_city);
		// Each region picker refuses to open until its parent level is chosen.
		assertEquals("请先选择省份", toast());
		pick(form, R.id.tv_choose_provice, "北京");
		click(form, R.id.tv_choose_area);
		assertEquals("请先选择城市", toast());
		pick(form, R.id.tv_choose_city, "北京市");
		pick(form, R.id.tv_choose_area, "海淀区");
		click(form, R.id.submit);
		assertEquals("请输入邮政编码", toast());
		type(form, R.id.add_code, "100000");
		click(form, R.id.submit);
		assertEquals("请输入详细地址", toast());
		// a new province clears the city and area chosen under the old one
		pick(form, R.id.tv_choose_provice, "广东省");
		// A new province resets the city to its placeholder, so the region is incomplete again.
		assertEquals("--选择市--", text(form, R.id.tv_choose_city));
		type(form, R.id.add_desctwo, "中关村1号");
		click(form, R.id.submit);
		assertEquals("请先选择完整地区", toast());
		// None of the failed submits saved an address.
		assertTrue(server.store().user("13800000004").addresses.isEmpty());
	}

	/** All lists with the id, in the order they are drawn (the pages of a pager). */
	static List<ListView> lists(View v, int id, List<ListView> out) {
		// Searches pre-order and depth-first; each match is appended to out, so the caller passes
		// an empty list.
		if (v.getId() == id && v instanceof ListView) {
			out.add((ListView) v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				lists(((ViewGroup) v).getChildAt(i), id, out);
			}
		}
		return out;
	}

	/** An online order of the user at 好味餐厅, as checkout leaves it on the server. */
	Store.Order order(String buyer, String payStatus, int chickens) {
		Store.Order o = new Store.Order();
		// The id comes from the store's counter, and the order number is "S" followed by that id.
		o.id = server.store().next();
		o.order_sn = "S" + o.id;
		o.buyer = buyer;
		o.supplier_id = "1";
		o.online = "1";
		o.pay_status = payStatus;
		o.create_time = "2024-03-05 12:00:00";
		// The buyer must already have at least one address, or get(0) throws.
		o.consignee = server.store().user(buyer).addresses.get(0);
		Store.Line l = new Store.Line();
		l.goods_id = "1";
		l.name = "白切鸡";
		l.icon = "";
		l.platform_self = "0";
		l.number = chickens;
		l.price = 68;
		o.lines.add(l);
		// The total is 68 per chicken, so 2 chickens give 136, shown as ￥136.00 in the detail.
		o.total = 68 * chickens;
		server.store().orders.add(o);
		return o;
	}

	@Test
	public void myOrdersListDetailCancel() {
		Store.Order unpaid = order("13800000001", "0", 2);
		order("13800000001", "1", 1);
		MainActivity main = logIn("13800000001", "123456");
		tab(main, R.id.tv_main_tab_user);
		tapId(main.getWindow().getDecorView(), R.id.llyt_user_center_order_daifukuan);
		final Activity orders = next(main, com.fenvizo.pay.activity.OrderListTwoActivity.class);
		// The pager holds two order lists with the same id, one per tab: unpaid orders first, paid
		// ones second.
		final List<ListView> tabs = lists(orders.getWindow().getDecorView(), R.id.lv_comment_list, new ArrayList<ListView>());
		assertEquals(2, tabs.size());
		waitFor(() -> rows(tabs.get(0)).size() == 1 && rows(tabs.get(1)).size() == 1);
		assertEquals("待付款", text(orders, R.id.tv_item_one));
		List<String> row = rows(tabs.get(0)).get(0);
		assertTrue(row.toString(), row.containsAll(java.util.Arrays.asList("订单编号:" + unpaid.order_sn, "白切鸡", "X2", "取消订单", "付款")));
		assertTrue(rows(tabs.get(1)).get(0).contains("已完成"));

		tapRow(tabs.get(0), 0);
		final Activity detail = next(orders, com.fenvizo.pay.activity.OrderDetailActivity.class);
		waitFor(() -> text(detail, R.id.tv_order_num).equals(unpaid.order_sn));
		assertEquals("好味餐厅", text(detail, R.id.tv_order_shop_name));
		assertEquals("张三", text(detail, R.id.tv_order_user));
		assertEquals("￥136.00", text(detail, R.id.tv_order_total_price));

		tapText(tabs.get(0), "付款");
		Intent pay = shadowOf(orders).getNextStartedActivity();
		// The pay screen gets the order id and isOrder "1".
		assertEquals(unpaid.id, pay.getStringExtra("id"));
		assertEquals("1", pay.getStringExtra("isOrder"));

		tapText(tabs.get(0), "取消订单");
		android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertEquals("是否删除该订单？", text(ask.getWindow().getDecorView(), R.id.tv_dialog_content));
		tap(ask.findViewById(R.id.tv_dialog_sure));
		waitFor(() -> rows(tabs.get(0)).isEmpty());
		// The confirmed cancel removes the row and marks the order cancelled on the server.
		assertTrue(unpaid.cancelled);
	}

	@Test
	public void collectedGoods() {
		server.store().user("13800000001").favs.add("2");
		server.store().user("13800000001").favs.add("3");
		MainActivity main = logIn("13800000001", "123456");
		tab(main, R.id.tv_main_tab_user);
		tapId(main.getWindow().getDecorView(), R.id.llyt_user_center_order);
		final Activity collected = next(main, com.fenvizo.pay.activity.CollectGoodsActivity.class);
		final ListView grid = (ListView) collected.findViewById(R.id.lv_comment_list);
		// Both collected goods share one row; its texts 0 and 2 are the two names.
		waitFor(() -> rows(grid).size() == 1);
		assertEquals("商品收藏", text(collected, R.id.tv_head_view_title));
		assertEquals(java.util.Arrays.asList("虾饺", "标准间一晚"), java.util.Arrays.asList(rows(grid).get(0).get(0), rows(grid).get(0).get(2)));
		tapText(grid, "标准间一晚");
		Activity goods = next(collected, com.fenvizo.pay.activity.GoodsDetailActivity.class);
		assertEquals("3", goods.getIntent().getStringExtra("goodsId"));
		// the goods page's see-through head bar leaves the other head bars orange, their white title readable
		assertEquals(255, ((View) collected.findViewById(R.id.tv_head_view_title).getParent()).getBackground().getAlpha());
	}

	@Test
	public void couponMall() {
		logIn("13800000001", "123456");
		// Built directly after logIn, with no opener screen.
		final Activity mall = Robolectric.buildActivity(com.fenvizo.pay.activity.CouponShopActivity.class).setup().get();
		waitFor(() -> text(mall, R.id.tv_coupon_shop_name).equals("精品券商城"));
		assertEquals("200.00", text(mall, R.id.tv_coupon_shop_taotal_coupon));
		final android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) mall.findViewById(R.id.pager);
		assertEquals("生活用品", pager.getAdapter().getPageTitle(0).toString());
		final List<ListView> pages = new ArrayList<ListView>();
		// The pager creates its pages lazily, so the lists are collected again on every poll.
		waitFor(() -> {
			pages.clear();
			lists(pager, R.id.lv_comment_list, pages);
			return pages.size() == 2 && rows(pages.get(0)).size() == 1 && rows(pages.get(1)).size() == 1;
		});
		assertEquals("保温杯", rows(pages.get(0)).get(0).get(0));
		tapText(mall.findViewById(R.id.tabs), "数码");
		// Tapping the 数码 tab moves the pager to page 1.
		assertEquals(1, pager.getCurrentItem());
		swiped(pager);
		tapText(pages.get(1), "蓝牙耳机");
		assertEquals("5", shadowOf(mall).getNextStartedActivity().getStringExtra("goodsId"));
		pause();
		click(mall, R.id.rl_my_coupon);
		// The my-coupon button opens the coupon list screen.
		assertEquals(com.fenvizo.pay.activity.YesterDayCouponListActivity.class.getName(),
				shadowOf(mall).getNextStartedActivity().getComponent().getClassName());
	}
}
