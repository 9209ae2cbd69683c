// Stand-in of the app's shop server: bank cards, withdrawals, recharge, transfers, paying merchants,
// offline bills, self-reported consumption, the member ledgers, and the settling of outside payments.
package shopserver;

import static shopserver.ShopServer.map;
import static shopserver.Store.money;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import shopserver.ShopServer.Fail;
import shopserver.ShopServer.Req;
import shopserver.Store.Account;
import shopserver.Store.Entry;
import shopserver.Store.Merchant;
import shopserver.Store.Order;
import shopserver.Store.Payment;

class Wallet {

	private final ShopServer s;
	private final Store st;

	Wallet(ShopServer server) {
		s = server;
		st = server.st;
		s.on("uc_bank_list", this::bankList);
		s.on("uc_save_bank", this::saveCard);
		s.on("uc_carry_bank", this::cardList);
		s.on("uc_del_bank", this::deleteCard);
		s.on("uc_withdraw", this::withdraw);
		s.on("uc_wxwithdraw", this::withdraw);
		s.on("uc_uniwithdraw_list", this::withdrawList);
		s.on("uc_save_incharge", this::recharge);
		s.on("go_pay_transfer", this::payByBalance);
		s.on("go_alipay", this::payOutside);
		s.on("uc_offlineinfo", this::offlineInfo);
		s.on("go_offline", this::offlineBill);
		s.on("uc_returninfo", this::returnInfo);
		s.on("go_allreturn", this::selfReport);
		s.on("bills", r -> ledger(r, "cloud"));
		s.on("heartlist", r -> ledger(r, "heart"));
		s.on("consumelist", r -> ledger(r, "consume"));
		s.on("couponslist", r -> ledger(r, "coupon"));
		s.on("fxlist", r -> ledger(r, "fx"));
		s.on("yueprofit", r -> ledger(r, "yue"));
	}

	// ---- bank cards ----

	private Store.Bank bank(String id) {
		for (Store.Bank b : st.banks) {
			if (b.id.equals(id)) {
				return b;
			}
		}
		return null;
	}

	Map<String, Object> bankList(Req r) {
		List<Object> rows = new ArrayList<Object>();
		for (Store.Bank b : st.banks) {
			rows.add(map("id", b.id, "name", b.name, "img", s.abs(b.img)));
		}
		Map<String, Object> out = ShopServer.ok();
		out.put("item", rows);
		return out;
	}

	Map<String, Object> saveCard(Req r) {
		Account a = s.auth(r);
		if (bank(r.p("bank_id")) == null) {
			throw new Fail("请选择银行");
		}
		if (!r.p("bankcard").matches("\\d{9,21}")) {
			throw new Fail("银行卡号不正确");
		}
		if (r.p("identify_name").trim().equals("") || r.p("identify_number").trim().equals("")) {
			throw new Fail("请填写持卡人姓名和身份证号");
		}
		if (a.identify.equals("1") && !a.identify_name.equals(r.p("identify_name").trim())) {
			throw new Fail("持卡人须与实名认证姓名一致");
		}
		for (Store.Card c : a.cards) {
			if (c.bankcard.equals(r.p("bankcard"))) {
				throw new Fail("该银行卡已绑定");
			}
		}
		Store.Card c = new Store.Card();
		c.id = st.next();
		c.bank_id = r.p("bank_id");
		c.bankcard = r.p("bankcard");
		c.real_name = r.p("identify_name").trim();
		c.identify_number = r.p("identify_number").trim();
		c.mobile = r.p("mobile");
		a.cards.add(c);
		return ShopServer.ok();
	}

	Map<String, Object> cardList(Req r) {
		Account a = s.auth(r);
		List<Object> rows = new ArrayList<Object>();
		for (Store.Card c : a.cards) {
			Store.Bank b = bank(c.bank_id);
			rows.add(map("id", c.id, "name", b.name, "bank_name", b.name, "bankcard", c.bankcard, "bankcode", c.bankcard,
					"real_name", c.real_name, "img", s.abs(b.img)));
		}
		Map<String, Object> out = ShopServer.ok();
		out.put("item", rows);
		return out;
	}

	private Store.Card card(Account a, String id) {
		for (Store.Card c : a.cards) {
			if (c.id.equals(id)) {
				return c;
			}
		}
		throw new Fail("请选择银行卡");
	}

	Map<String, Object> deleteCard(Req r) {
		Account a = s.auth(r);
		a.cards.remove(card(a, r.p("id")));
		return ShopServer.ok();
	}

	// ---- withdrawals ----

	private double amount(Req r) {
		double m = r.num("money");
		if (m <= 0) {
			throw new Fail("请输入正确的金额");
		}
		return m;
	}

	Map<String, Object> withdraw(Req r) {
		Account a = s.auth(r);
		double m = amount(r);
		String to;
		if (r.p("act").equals("uc_wxwithdraw")) {
			if (r.p("openid").equals("")) {
				throw new Fail("请绑定微信账号");
			}
			to = "微信 " + r.p("nickname");
		} else {
			Store.Card c = card(a, r.p("user_bank_id"));
			to = bank(c.bank_id).name + " 尾号" + c.bankcard.substring(c.bankcard.length() - 4);
		}
		s.checkPayPwd(a, r);
		if (m > a.user_money) {
			throw new Fail("超出可兑换金额");
		}
		a.user_money -= m;
		Store.Withdraw w = new Store.Withdraw();
		w.id = st.next();
		w.money = m;
		w.content = "兑换" + money(m) + "元到" + to + (r.p("memo").equals("") ? "" : " (" + r.p("memo") + ")");
		w.create_time = Store.now();
		w.paymsg = "审核中";
		a.withdrawals.add(0, w);
		return ShopServer.ok();
	}

	Map<String, Object> withdrawList(Req r) {
		Account a = s.auth(r);
		Map<String, Object> out = ShopServer.ok();
		List<Object> rows = new ArrayList<Object>();
		for (Store.Withdraw w : ShopServer.page(a.withdrawals, r, out)) {
			rows.add(map("id", w.id, "nickname", w.content, "money", money(w.money), "create_time", w.create_time,
					"reply", w.reply, "paymsg", w.paymsg));
		}
		out.put("withdraw_list", rows);
		return out;
	}

	// ---- payments ----

	/** a payment left to billing outside the shop (or to a review); markPaid settles it */
	static Payment payment(Store st, Account a, String kind, String way, double amount, String subject) {
		Payment p = new Payment();
		p.out_trade_no = "P" + System.currentTimeMillis() % 100000000 + st.next();
		p.user = a.user_name;
		p.kind = kind;
		p.payment_id = way;
		p.money = amount;
		p.subject = subject;
		st.payments.add(p);
		return p;
	}

	private static Map<String, Object> bill(Payment p) {
		Map<String, Object> out = ShopServer.ok();
		out.put("out_trade_no", p.out_trade_no);
		out.put("subject", p.subject);
		out.put("total_fee", money(p.money));
		return out;
	}

	private static void outside(String way) {
		if (!way.matches("31|32|33")) {
			throw new Fail("请选择支付方式");
		}
	}

	/** what a settled payment does */
	static void settle(ShopServer s, Payment p) {
		Store st = s.st;
		Account a = st.user(p.user);
		switch (p.kind) {
		case "recharge":
			a.user_money += p.money;
			break;
		case "order":
			for (String id : ShopServer.ids(p.data.get("orders"))) {
				Order o = st.order(id);
				if (o != null && !o.cancelled && !o.pay_status.equals("1")) {
					Shopping.paid(st, o);
				}
			}
			break;
		case "transfer":
			st.user(p.data.get("to")).user_money += p.money;
			break;
		case "vip":
			a.level = p.data.get("level");
			break;
		case "shoppay":
			payMerchant(st, a, st.merchant(p.data.get("shop")), p.money);
			break;
		case "offline":
			offline(st, st.user(p.data.get("member")), st.merchant(p.data.get("shop")), Double.parseDouble(p.data.get("total")));
			break;
		case "allreturn":
			st.log(a, "consume", "", "1", p.data.get("memo"), "个人记录", Double.parseDouble(p.data.get("total")));
			break;
		default:
			s.merchants.settle(p);
		}
	}

	/** a member pays a shop: the owner gets the money, the shop gets an offline order whose rebate is due */
	static Order payMerchant(Store st, Account payer, Merchant m, double amount) {
		Account owner = st.user(m.owner);
		owner.user_money += amount;
		Order o = offlineOrder(st, payer, m, amount);
		st.log(payer, "consume", "", m.ranglitype, "", m.name, amount);
		st.log(owner, "sj", "", m.ranglitype, "", payer.user_name, amount);
		return o;
	}

	static Order offlineOrder(Store st, Account buyer, Merchant m, double amount) {
		Order o = new Order();
		o.id = st.next();
		o.order_sn = "X" + System.currentTimeMillis() % 100000000 + o.id;
		o.buyer = buyer.user_name;
		o.supplier_id = m.id;
		o.online = "0";
		o.pay_status = "1";
		o.create_time = Store.now();
		o.total = amount;
		o.ranglipay = Math.round(amount * Store.rate(m.ranglitype) * 100) / 100.0;
		Store.Line l = new Store.Line();
		l.goods_id = "";
		l.name = "线下消费";
		l.icon = m.facebook;
		l.number = 1;
		l.price = amount;
		l.platform_self = "0";
		o.lines.add(l);
		st.orders.add(o);
		m.buy_count++;
		return o;
	}

	/** a shop's rebate for a member's consumption is paid: the member earns it as points */
	static void rebate(Store st, Account member, Merchant m, Account owner, double total, double rangli, String status) {
		Entry bid = st.log(owner, "bid", "", m.ranglitype, "", member.user_name, rangli);
		bid.ordermoney = total;
		bid.status = status;
		if (status.equals("1")) {
			member.cloud_money += rangli;
			st.log(member, "cloud", "", m.ranglitype, "商家让利 " + m.name, owner.user_name, rangli);
		}
	}

	/** a shop paid the rebate of a member's offline bill (go_offline) */
	static void offline(Store st, Account member, Merchant m, double total) {
		Account owner = st.user(m.owner);
		Order o = offlineOrder(st, member, m, total);
		o.rangli_paid = true;
		st.log(member, "consume", "", m.ranglitype, "", m.name, total);
		st.log(owner, "sj", "", m.ranglitype, "", member.user_name, total);
		rebate(st, member, m, owner, total, o.ranglipay, "1");
	}

	Map<String, Object> recharge(Req r) {
		Account a = s.auth(r);
		double m = amount(r);
		outside(r.p("payment_id"));
		return bill(payment(st, a, "recharge", r.p("payment_id"), m, "余额充值"));
	}

	private double vipPrice(String level) {
		if (level.equals("vip")) {
			return Double.parseDouble(st.config.upvip);
		}
		if (level.equals("gold")) {
			return Double.parseDouble(st.config.upgold);
		}
		throw new Fail("升级类型不正确");
	}

	private void checkUpgrade(Account a, String level, double m) {
		if (a.level.equals(level) || (a.level.equals("gold") && level.equals("vip"))) {
			throw new Fail("您已是该等级");
		}
		if (Math.abs(m - vipPrice(level)) > 0.001) {
			throw new Fail("升级金额不正确");
		}
	}

	private Account recipient(Account a, Req r) {
		Account to = st.user(r.p("to_userid").trim());
		if (to == null) {
			throw new Fail("收款账号不存在");
		}
		if (to == a) {
			throw new Fail("不能向自己转账");
		}
		return to;
	}

	/** the shop a payment goes to, or null when the recipient has none */
	private Merchant shopOf(Account to) {
		Merchant m = st.shopOf(to);
		return m == null || m.black ? null : m;
	}

	Map<String, Object> payByBalance(Req r) {
		Account a = s.auth(r);
		double m = amount(r);
		if (!r.p("payment").equals("-1")) {
			throw new Fail("请选择支付方式");
		}
		s.checkPayPwd(a, r);
		if (m > a.user_money) {
			throw new Fail("余额不足");
		}
		if (!r.p("level").equals("")) {
			checkUpgrade(a, r.p("level"), m);
			a.user_money -= m;
			a.level = r.p("level");
			return ShopServer.ok();
		}
		Account to = recipient(a, r);
		Merchant shop = shopOf(to);
		a.user_money -= m;
		if (shop != null) {
			payMerchant(st, a, shop, m);
		} else {
			to.user_money += m;
		}
		return ShopServer.ok();
	}

	Map<String, Object> payOutside(Req r) {
		Account a = s.auth(r);
		double m = amount(r);
		outside(r.p("payment_id"));
		if (!r.p("level").equals("")) {
			checkUpgrade(a, r.p("level"), m);
			Payment p = payment(st, a, "vip", r.p("payment_id"), m, r.p("level").equals("vip") ? "升级VIP" : "升级业务员");
			p.data.put("level", r.p("level"));
			return bill(p);
		}
		Account to = recipient(a, r);
		Merchant shop = r.p("type").equals("1") ? null : shopOf(to);
		if (!r.p("type").equals("1") && shop == null) {
			throw new Fail("商家不存在");
		}
		Payment p = payment(st, a, shop == null ? "transfer" : "shoppay", r.p("payment_id"), m,
				shop == null ? "转账给" + to.user_name : "向" + shop.name + "付款");
		p.data.put("to", to.user_name);
		if (shop != null) {
			p.data.put("shop", shop.id);
		}
		return bill(p);
	}

	private Merchant myShop(Account a) {
		Merchant m = st.shopOf(a);
		if (m == null) {
			throw new Fail("您不是商家会员,无法识别");
		}
		return m;
	}

	Map<String, Object> offlineInfo(Req r) {
		Merchant m = myShop(s.auth(r));
		double total = amount(r);
		Map<String, Object> out = ShopServer.ok();
		out.put("paymoney", money(total * Store.rate(m.ranglitype)));
		return out;
	}

	Map<String, Object> offlineBill(Req r) {
		Account a = s.auth(r);
		Merchant m = myShop(a);
		Account member = st.user(r.p("username").trim());
		if (member == null) {
			throw new Fail("会员不存在");
		}
		double total = amount(r);
		double due = Math.round(total * Store.rate(m.ranglitype) * 100) / 100.0;
		String way = r.p("payment_id");
		Payment p;
		if (way.equals("-1")) {
			s.checkPayPwd(a, r);
			if (due > a.user_money) {
				throw new Fail("余额不足");
			}
			a.user_money -= due;
			offline(st, member, m, total);
			p = payment(st, a, "offline", way, due, "线下订单让利");
			p.paid = true;
		} else {
			if (way.equals("41")) {
				if (r.p("waterno").equals("") || !r.files.containsKey("cashpaper")) {
					throw new Fail("请填写流水号并上传支付凭证");
				}
			} else {
				outside(way);
			}
			p = payment(st, a, "offline", way, due, "线下订单让利");
			p.data.put("waterno", r.p("waterno"));
		}
		p.data.put("member", member.user_name);
		p.data.put("shop", m.id);
		p.data.put("total", String.valueOf(total));
		return bill(p);
	}

	Map<String, Object> returnInfo(Req r) {
		Map<String, Object> out = ShopServer.ok();
		out.put("scale", st.config.scale);
		return out;
	}

	Map<String, Object> selfReport(Req r) {
		Account a = s.auth(r);
		double total = amount(r);
		if (st.region(r.p("location_a")) == null) {
			throw new Fail("请先选择你的地区");
		}
		if (!r.files.containsKey("billmenu")) {
			throw new Fail("请上传消费凭证");
		}
		double due = Math.round(total * Double.parseDouble(st.config.scale) * 100) / 100.0;
		String way = r.p("payment_id");
		Payment p;
		if (way.equals("-1")) {
			s.checkPayPwd(a, r);
			if (due > a.user_money) {
				throw new Fail("余额不足");
			}
			a.user_money -= due;
			p = payment(st, a, "allreturn", way, due, "个人记录");
			p.paid = true;
			st.log(a, "consume", "", "1", r.p("memo"), "个人记录", total);
		} else {
			if (way.equals("50") || way.equals("41")) {
				if (r.p("waterno").equals("") || !r.files.containsKey("cashpaper")) {
					throw new Fail("请填写流水号并上传支付凭证");
				}
			} else {
				outside(way);
			}
			p = payment(st, a, "allreturn", way, due, "个人记录");
			p.data.put("waterno", r.p("waterno"));
		}
		p.data.put("memo", r.p("memo"));
		p.data.put("total", String.valueOf(total));
		return bill(p);
	}

	// ---- ledgers ----

	Map<String, Object> ledger(Req r, String kind) {
		Account a = s.auth(r);
		String series = kind.equals("cloud") ? r.p("mtype") : r.p("type");
		String sub = r.p("subtype");
		List<Entry> found = new ArrayList<Entry>();
		double sum = 0;
		for (Entry e : a.ledger) {
			if (e.kind.equals(kind) && (series.equals("") || series.equals(e.series))
					&& (!kind.equals("yue") || sub.equals("") || sub.equals(e.type))) {
				found.add(e);
				sum += e.money;
			}
		}
		Map<String, Object> out = ShopServer.ok();
		List<Object> rows = new ArrayList<Object>();
		for (Entry e : ShopServer.page(found, r, out)) {
			String label = kind.equals("yue") && st.config.yuemap.containsKey(e.type) ? st.config.yuemap.get(e.type) : e.type;
			rows.add(map("type", label, "memo", e.memo, "merchant_name", e.who, "time", e.time, "log_time", e.time,
					"money", money(e.money), "cloud_money", money(e.money), "hearts", money(e.money)));
		}
		switch (kind) {
		case "cloud":
			out.put("cloud_money", money(a.cloud_money));
			out.put("rec_star", money(sum));
			out.put("bills_list", rows);
			break;
		case "heart":
			out.put("allhearts", money(a.hearts));
			out.put("bills_list", rows);
			break;
		case "consume":
			out.put("allmoney", money(sum));
			out.put("bills_list", rows);
			break;
		case "coupon":
		case "fx":
			out.put("allcashback", money(sum));
			out.put("bills_list", rows);
			break;
		default:
			out.put("allmoney", money(total(a, "")));
			out.put("allcashback", money(total(a, "m14")));
			out.put("agentprofit", money(total(a, "m80")));
			out.put("parterprofit", money(total(a, "m81")));
			out.put("map", st.config.yuemap);
			out.put("list", rows);
		}
		return out;
	}

	private static double total(Account a, String type) {
		double sum = 0;
		for (Entry e : a.ledger) {
			if (e.kind.equals("yue") && (type.equals("") || type.equals(e.type))) {
				sum += e.money;
			}
		}
		return sum;
	}
}
