// Stand-in of the app's shop server: membership (VIP / salesman prices, partner levels and applications,
// salesman's and partner's merchants and earnings, referred members, level progress, statistics).
package shopserver;

import static shopserver.ShopServer.map;
import static shopserver.Store.money;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import shopserver.ShopServer.Fail;
import shopserver.ShopServer.Req;
import shopserver.Store.Account;
import shopserver.Store.Entry;
import shopserver.Store.Merchant;
import shopserver.Store.Order;

class Membership {

	private final ShopServer s;
	private final Store st;

	Membership(ShopServer server) {
		s = server;
		st = server.st;
		s.on("uc_getupvipgold", this::vipPrices);
		s.on("parterinfo", this::partnerInfo);
		s.on("parter", this::applyPartner);
		s.on("agentprofit", this::agentProfit);
		s.on("parterprofit", this::partnerProfit);
		s.on("parter_mlist", this::partnerShops);
		s.on("uc_getrecperson", this::referred);
		s.on("getuserlevel", this::levels);
		s.on("getuinfo", this::statistics);
	}

	Map<String, Object> vipPrices(Req r) {
		String vip = st.config.upvip, gold = st.config.upgold;
		Map<String, Object> out = ShopServer.ok();
		out.put("list", map("upvip", vip, "upgold", gold, "token", Accounts.md5(vip + gold + "wyjzlnmlm")));
		return out;
	}

	Map<String, Object> partnerInfo(Req r) {
		Map<String, Object> out = ShopServer.ok();
		out.put("list", map("quanguo", st.config.quanguo, "sheng", st.config.sheng, "shi", st.config.shi, "xian",
				st.config.xian));
		return out;
	}

	Map<String, Object> applyPartner(Req r) {
		Account a = s.auth(r);
		if (!a.level.equals("vip") && !a.level.equals("gold")) {
			throw new Fail("VIP会员或业务员才能申请合伙人");
		}
		if (a.parterlevel.equals("5")) {
			throw new Fail("合伙人申请正在审核中");
		}
		if (a.parterlevel.matches("[1-4]")) {
			throw new Fail("您已经是合伙人");
		}
		String level = r.p("parterlevel");
		if (!level.matches("[1-4]")) {
			throw new Fail("请选择合伙人级别");
		}
		String[] ids = { r.p("province"), r.p("city"), r.p("area") };
		int need = Integer.parseInt(level) - 1;
		String region = "", label = "全国";
		for (int i = 0; i < need; i++) {
			Store.Region g = st.region(ids[i]);
			if (g == null || (i > 0 && !g.pid.equals(ids[i - 1]))) {
				throw new Fail("请选择地区");
			}
			region = g.id;
			label = g.name;
		}
		a.parter_apply = level;
		a.partner_region = region;
		a.hz = label;
		a.parterlevel = "5";
		return ShopServer.ok();
	}

	/** a shop's turnover and rebate from its offline orders */
	private double[] sums(Merchant m) {
		double turnover = 0, rangli = 0, unpaid = 0;
		for (Order o : st.orders) {
			if (o.supplier_id.equals(m.id) && o.online.equals("0")) {
				turnover += o.total;
				rangli += o.ranglipay;
				unpaid += o.rangli_paid ? 0 : o.ranglipay;
			}
		}
		return new double[] { turnover, rangli, unpaid };
	}

	Map<String, Object> agentProfit(Req r) {
		Account a = s.auth(r);
		if (!a.level.equals("gold")) {
			throw new Fail("您还不是业务员");
		}
		List<Merchant> found = new ArrayList<Merchant>();
		for (Merchant m : st.merchants) {
			if (a.user_name.equals(m.recperson) && m.status.equals("1") && (r.p("type").equals("") || r.p("type").equals(m.ranglitype))) {
				found.add(m);
			}
		}
		double all = 0;
		for (Merchant m : found) {
			all += sums(m)[1];
		}
		Map<String, Object> out = ShopServer.ok();
		List<Object> rows = new ArrayList<Object>();
		for (Merchant m : ShopServer.page(found, r, out)) {
			double[] v = sums(m);
			rows.add(map("user_name", m.name, "money", money(v[0]), "rangli", money(v[1]), "is_paid", v[2] > 0 ? "0" : "1"));
		}
		out.put("allrangli", money(all));
		out.put("merchant_list", rows);
		return out;
	}

	/** the approved shops in a partner's region with the series of tab type */
	private List<Merchant> region(Account a, Req r) {
		if (!a.parterlevel.matches("[1-4]")) {
			throw new Fail("您还不是合伙人");
		}
		List<Merchant> found = new ArrayList<Merchant>();
		for (Merchant m : st.merchants) {
			boolean in = a.parterlevel.equals("1") || a.partner_region.equals(m.province) || a.partner_region.equals(m.city)
					|| a.partner_region.equals(m.area);
			if (in && m.status.equals("1") && !m.platform && (r.p("type").equals("") || r.p("type").equals(m.ranglitype))) {
				found.add(m);
			}
		}
		return found;
	}

	Map<String, Object> partnerProfit(Req r) {
		Account a = s.auth(r);
		List<Merchant> found = region(a, r);
		double all = 0;
		for (Merchant m : found) {
			all += sums(m)[1];
		}
		Map<String, Object> out = ShopServer.ok();
		List<Object> rows = new ArrayList<Object>();
		for (Merchant m : ShopServer.page(found, r, out)) {
			double[] v = sums(m);
			rows.add(map("merchant_name", m.name, "singleprofit", money(v[1]), "money", money(v[0])));
		}
		out.put("allrangli", money(all));
		out.put("selfprofit", money(a.parterprofit));
		out.put("merchant_list", rows);
		return out;
	}

	Map<String, Object> partnerShops(Req r) {
		Account a = s.auth(r);
		List<Merchant> found = region(a, r);
		Map<String, Object> out = ShopServer.ok();
		List<Object> rows = new ArrayList<Object>();
		for (Merchant m : ShopServer.page(found, r, out)) {
			rows.add(map("id", m.id, "facebook", s.abs(m.facebook), "merchant_name", m.name, "address", m.address));
		}
		out.put("summer", String.valueOf(found.size()));
		out.put("merchant_list", rows);
		return out;
	}

	Map<String, Object> referred(Req r) {
		Account a = s.auth(r);
		List<Object> rows = new ArrayList<Object>();
		for (Account u : st.users) {
			if (a.user_name.equals(u.referee)) {
				rows.add(map("user_name", u.user_name, "identify_name", u.identify_name, "rectime", u.rectime));
			}
		}
		Map<String, Object> out = ShopServer.ok();
		out.put("user_list", rows);
		return out;
	}

	private static String day(long ms, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(ms));
	}

	/** consumption of a user in a series ("" = all) on a day (yyyy-MM-dd, "" = ever) */
	private static double consumed(Account a, String series, String day) {
		double sum = 0;
		for (Entry e : a.ledger) {
			if (e.kind.equals("consume") && (series.equals("") || series.equals(e.series))
					&& (day.equals("") || e.time.startsWith(day))) {
				sum += e.money;
			}
		}
		return sum;
	}

	/** Whole days since the latest consumption of the series, 0 with none. */
	private static int sleepDays(Account a, String series) {
		long latest = 0;
		for (Entry e : a.ledger) {
			if (e.kind.equals("consume") && (series.equals("") || series.equals(e.series))) {
				try {
					latest = Math.max(latest, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(e.time).getTime());
				} catch (java.text.ParseException x) {
					return 0;
				}
			}
		}
		return latest == 0 ? 0 : (int) ((System.currentTimeMillis() - latest) / (24L * 3600 * 1000));
	}

	Map<String, Object> levels(Req r) {
		Account a = s.auth(r);
		Map<String, Object> out = ShopServer.ok();
		out.put("allmoney", money(a.user_money));
		String[] keys = { "level10_info", "level15_info", "level20_info" };
		double step = st.config.levelstep;
		for (int i = 0; i < 3; i++) {
			String series = String.valueOf(i + 1);
			double total = consumed(a, series, "");
			int level = (int) Math.min(7, Math.floor(total / step));
			int pct = level >= 7 ? 100 : (int) ((total - level * step) * 100 / step);
			out.put(keys[i], map("level", String.valueOf(level), "scale", pct + "%",
					"sleepdays", String.valueOf(sleepDays(a, series)),
					"describe", (int) (Store.rate(series) * 100) + "%系列 累计消费" + money(total) + "元",
					"note", "每累计消费" + money(step) + "元升一级，最高7级",
					"minupmoney", money(level >= 7 ? 0 : (level + 1) * step - total),
					"minretainmoney", money(level * step), "text", "当前第" + level + "级"));
		}
		return out;
	}

	private Map<String, Object> consume(Account a, String series) {
		long now = System.currentTimeMillis(), dayMs = 24L * 3600 * 1000;
		List<Object> days = new ArrayList<Object>();
		for (int i = 6; i >= 0; i--) {
			double c = consumed(a, series, day(now - i * dayMs, "yyyy-MM-dd"));
			days.add(map("date", day(now - i * dayMs, "MM-dd"), "consume", c == 0 ? "0" : money(c)));
		}
		double rate = series.equals("") ? 0.1 : Store.rate(series);
		return map("consume", money(consumed(a, series, day(now - dayMs, "yyyy-MM-dd"))),
				"totalconsume", money(consumed(a, series, "")), "monneyperstar_customer", money(st.config.levelstep),
				"monneyperstar_merchant", money(st.config.levelstep * rate), "sleepdays", String.valueOf(sleepDays(a, series)),
				"unit", "元", "date", day(now, "yyyy-MM-dd"), "day7info", days);
	}

	Map<String, Object> statistics(Req r) {
		Account a = s.auth(r);
		int shops = 0;
		for (Merchant m : st.merchants) {
			shops += m.status.equals("1") ? 1 : 0;
		}
		Map<String, Object> out = ShopServer.ok();
		out.put("merchants", String.valueOf(shops));
		out.put("users", String.valueOf(st.users.size()));
		out.put("consumeinfo", consume(a, ""));
		out.put("series_10", consume(a, "1"));
		out.put("series_15", consume(a, "2"));
		out.put("series_20", consume(a, "3"));
		return out;
	}
}
