package com.fenvizo.ltw;

import static com.fenvizo.ltw.MembershipJobsTest.has;
import static com.fenvizo.ltw.MembershipJobsTest.me;
import static com.fenvizo.ltw.MembershipJobsTest.scrollShows;
import static com.fenvizo.ltw.MembershipJobsTest.shows;
import static com.fenvizo.ltw.MembershipJobsTest.waitShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvizo.pay.activity.HHRGuLiListActivity;
import com.fenvizo.pay.activity.HHRRewardListActivity;
import com.fenvizo.pay.activity.MessageCenterListActivity;
import com.fenvizo.pay.activity.MessageDetailActivity;
import com.fenvizo.pay.activity.MyConsumeListActivity;
import com.fenvizo.pay.activity.MyHeartListActivity;
import com.fenvizo.pay.activity.MyStarListActivity;
import com.fenvizo.pay.activity.TiXianRechargeListActivity;
import com.fenvizo.pay.activity.TrendActivity;
import com.fenvizo.pay.activity.TuiJianGuLiListActivity;
import com.fenvizo.pay.activity.VIPCenterActivity;
import com.fenvizo.pay.activity.YesterDayCouponListActivity;
import com.fenvizo.pay.activity.YesterDayIncomeListActivity;
import com.fenvizo.pay.activity.YesterDayJiLiActivity;
import com.fenvizo.pay.activity.YuEGuLiListActivity;
import com.fenvizo.pay.activity.YuEListActivity;
import com.hyphenate.chatuidemo.ui.MainActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import shopserver.Store;

/** Reward, income, coupon, points and consumption statements, statistics chart, announcements. */
public class StatementJobsTest extends AppTestBase {

	/** a line of the ledger of 13800000001 */
	void entry(String kind, String type, String series, String who, double money, String time) {
		Store.Entry e = new Store.Entry();
		e.kind = kind;
		e.type = type;
		e.series = series;
		e.who = e.memo = who;
		e.money = money;
		e.time = time;
		server.store().user("13800000001").ledger.add(e);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static int rows(Activity a) {
		return ((ListView) a.findViewById(R.id.lv_yue_list)).getAdapter().getCount();
	}

	/** The balance rewards by page, then filtered by the type the server lists. */
	@Test
	public void rewardStatementsPagedAndFiltered() {
		for (int i = 1; i <= 10; i++) {
			entry("yue", "m14", "1", "", i, "2024-04-" + (10 + i) + " 09:00:00");
		}
		MainActivity main = me("13800000001");
		click(main, R.id.llyt_user_center_yue);
		YuEGuLiListActivity list = next(main, YuEGuLiListActivity.class);
		waitShows(list, "117.50");
		scrollShows(list, "2024-03-03 09:00:00");
		int firstPage = rows(list);
		ListView lv = (ListView) list.findViewById(R.id.lv_yue_list);
		lv.setSelection(0); // back at the top
		// the user swipes up to the end of the list, which loads the next page
		long t = SystemClock.uptimeMillis();
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 600, 0));
		for (int y = 580; y == 580 || lv.canScrollList(1); y -= 20) {
			lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 600 - y, MotionEvent.ACTION_MOVE, 100, y, 0));
			lv.scrollListBy(200);
		}
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 0, 0));
		waitFor(() -> rows(list) == firstPage + 1);
		scrollShows(list, "10.00");

		click(list, R.id.linear_head_view_rigth);
		ListView types = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.lv_sort_area);
		assertEquals("推荐鼓励金", types.getAdapter().getItem(2));
		tapRow(types, 2);
		waitFor(() -> rows(list) == firstPage - 9);
		assertEquals("推荐鼓励金", text(list, R.id.tv_head_view_title));
		has(list, "50.00");
	}

	/** Recommendation and partner rewards from their rows of the "me" tab. */
	@Test
	public void recommendAndPartnerRewards() {
		entry("yue", "m81", "2", "", 8.8, "2024-04-01 09:00:00");
		MainActivity main = me("13800000001");
		click(main, R.id.llyt_user_vip_tuijian);
		TuiJianGuLiListActivity tuijian = next(main, TuiJianGuLiListActivity.class);
		scrollShows(tuijian, "2024-03-04 09:00:00");
		has(tuijian, "推荐鼓励金");
		click(main, R.id.llyt_user_hehuoren_income);
		HHRGuLiListActivity partner = next(main, HHRGuLiListActivity.class);
		waitShows(partner, "8.80");
		click(partner, R.id.rlyt_item_two); // the 20% series, of the new entry
		scrollShows(partner, "合伙人业绩");
	}

	/** Yesterday's rewards from the "me" tab, the merchant coupons from the withdrawal screen. */
	@Test
	public void yesterdaysRewardsAndCoupons() {
		MainActivity main = me("13800000001");
		click(main, R.id.llyt_user_center_yesterday);
		YesterDayIncomeListActivity income = next(main, YesterDayIncomeListActivity.class);
		waitShows(income, "昨日奖励");
		waitShows(income, "12.50");
		click(main, R.id.llyt_user_center_tixian);
		TiXianRechargeListActivity wallet = next(main, TiXianRechargeListActivity.class);
		click(wallet, R.id.ly_user_coupon);
		YesterDayCouponListActivity coupons = next(wallet, YesterDayCouponListActivity.class);
		waitShows(coupons, "商家返券");
		waitShows(coupons, "200.00");
	}

	/** Hearts, then points, then consumption, each from the header of the one before. */
	@Test
	public void pointsCreditAndConsumption() {
		entry("consume", "", "1", "好味餐厅", 58, now());
		for (int i = 0; i < 10; i++) { // a second page of points
			entry("cloud", "", "1", "积分" + i, 1, now());
		}
		MainActivity main = me("13800000001");
		click(main, R.id.llyt_user_my_aixin);
		MyHeartListActivity hearts = next(main, MyHeartListActivity.class);
		scrollShows(hearts, "消费奖励");
		has(hearts, "30.00");
		// turned, the screen is made anew from its saved state: its pages come back with their list
		MyHeartListActivity turned = Robolectric.buildActivity(MyHeartListActivity.class).setup().recreate().get();
		scrollShows(turned, "消费奖励");
		click(hearts, R.id.tv_head_view_rigth_title);
		MyStarListActivity points = next(hearts, MyStarListActivity.class);
		scrollShows(points, "商家让利 好味餐厅");
		has(points, "120.00");
		// the next page, asked for without a network, can be asked for again once it is back
		android.net.ConnectivityManager net = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo on = net.getActiveNetworkInfo();
		scrollShows(points, "查看更多");
		shadowOf(net).setActiveNetworkInfo(null);
		ShoppingJobsTest.tapText(MembershipJobsTest.shownList(points.findViewById(R.id.v_msg)), "查看更多");
		shadowOf(net).setActiveNetworkInfo(on);
		scrollShows(points, "查看更多");
		ShoppingJobsTest.tapText(MembershipJobsTest.shownList(points.findViewById(R.id.v_msg)), "查看更多");
		scrollShows(points, "积分9");
		click(points, R.id.linear_head_view_rigth);
		MyConsumeListActivity consume = next(points, MyConsumeListActivity.class);
		scrollShows(consume, "好味餐厅");
		has(consume, "58.00");
	}

	/** The announcements from the home tab, and one of them in full. */
	@Test
	public void announcements() {
		MainActivity main = me("13800000001");
		click(main, R.id.tv_main_tab_home);
		click(main, R.id.msg);
		MessageCenterListActivity list = next(main, MessageCenterListActivity.class);
		waitShows(list, "春节期间提现于节后统一处理。");
		ListView lv = (ListView) list.findViewById(R.id.lv_comment_list);
		tapRow(lv, 2);
		MessageDetailActivity detail = next(list, MessageDetailActivity.class);
		assertEquals("春节期间提现于节后统一处理。", text(detail, R.id.tv_message_center_detail_content));
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(1706745600000L)),
				text(detail, R.id.tv_message_center_detail_time));
	}

	/** The statistics chart and the screens nothing starts: each opens and shows what the server computed. */
	@Test
	public void screensTheSystemStarts() {
		entry("consume", "", "1", "好味餐厅", 58, now());
		entry("yue", "m81", "2", "", 8.8, "2024-04-01 09:00:00");
		me("13800000001");
		TrendActivity trend = Robolectric.buildActivity(TrendActivity.class).setup().get();
		// the pager's first page, once made: the 10% series' totals, then its trend below them
		waitShows(trend, "￥100.00");
		assertEquals("￥100.00", ((TextView) seen(trend.findViewById(R.id.tv_hongbao_one))).getText().toString());
		assertEquals("￥1000.00", ((TextView) seen(trend.findViewById(R.id.tv_hongbao_two))).getText().toString());
		Object chart = seen(trend.findViewById(R.id.chart));
		assertEquals("58.00", ReflectionHelpers.getField(chart, "mSevenValue"));
		click(trend, R.id.btn_head_back); // the head bar's back
		assertTrue(trend.isFinishing());

		VIPCenterActivity vip = Robolectric.buildActivity(VIPCenterActivity.class).setup().get();
		waitShows(vip, "10%系列 累计消费58.00元");
		YuEListActivity yue = Robolectric.buildActivity(YuEListActivity.class).setup().get();
		waitShows(yue, "12.50");
		has(yue, "71.30");
		HHRRewardListActivity hhr = Robolectric.buildActivity(HHRRewardListActivity.class).setup().get();
		waitShows(hhr, "8.80");
		YesterDayJiLiActivity jili = Robolectric.buildActivity(YesterDayJiLiActivity.class).setup().get();
		waitShows(jili, "12.50");
	}
}
