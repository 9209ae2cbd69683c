// Stand-in of the app's shop server: merchant jobs (application, publishing and managing goods,
// the shop's orders, paying rebates of offline orders, bulk declarations, records, turnover).
package shopserver;

import static shopserver.ShopServer.map;
import static shopserver.Store.money;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import shopserver.ShopServer.Fail;
import shopserver.ShopServer.Req;
import shopserver.Store.Account;
import shopserver.Store.Entry;
import shopserver.Store.Goods;
import shopserver.Store.Merchant;
import shopserver.Store.Order;
import shopserver.Store.Payment;

class Merchants {

	private final ShopServer s;
	private final Store st;

	Merchants(ShopServer server) {
		s = server;
		st = server.st;
		s.on("apply_mer", this::apply);
		s.on("mall_mer_goods/publish", this::publishForm);
		s.on("mall_mer_goods/get_goods_type", this::goodsTypes);
		s.on("mall_mer_goods/do_save_goods_type", this::saveGoodsType);
		s.on("mall_mer_goods/clientupload", this::upload);
		s.on("mall_mer_goods/do_save_publish", this::publish);
		s.on("mall_mer_goods/no_online_index", this::goodsList);
		s.on("mall_mer_goods/down_line", r -> move(r, "0", "2"));
		s.on("mall_mer_goods/up_line", r -> move(r, "2", "0"));
		s.on("mall_mer_goods/del", this::deleteGoods);
		s.on("mall_mer_goods/edit", this::editGoods);
		s.on("mall_mer_goodso/index", this::orders);
		s.on("mall_mer_offpay/offpay", this::offPay);
		s.on("selfdeal_check", this::declareCheck);
		s.on("selfdeal_yue", this::declareByBalance);
		s.on("selfdeal", this::declareOutside);
		s.on("selfdeal_token", this::declareOffline);
		s.on("biding", this::bidList);
		s.on("sj_profit", this::turnover);
	}

	private Merchant myShop(Account a) {
		Merchant m = st.shopOf(a);
		if (m == null) {
			throw new Fail("您还不是商家");
		}
		return m;
	}

	// ---- application ----

	Map<String, Object> apply(Req r) {
		Account a = s.auth(r);
		if (a.is_merchant.equals("1")) {
			throw new Fail("您已经是商家");
		}
		if (a.is_merchant.equals("2")) {
			throw new Fail("商户正在审核中");
		}
		if (r.p("merchant_name").trim().equals("") || r.p("address").trim().equals("") || r.p("mobile").trim().equals("")) {
			throw new Fail("请填写完整的商家信息");
		}
		Store.Category c = st.category(r.p("category"));
		if (c == null) {
			throw new Fail("请选择商户经营类型");
		}
		Store.Region p = st.region(r.p("location_p")), ci = st.region(r.p("location_c")), ar = st.region(r.p("location_a"));
		if (p == null || ci == null || ar == null || !ci.pid.equals(p.id) || !ar.pid.equals(ci.id)) {
			throw new Fail("请选择商铺所在地区");
		}
		if (!r.p("recperson").equals("") && st.user(r.p("recperson")) == null) {
			throw new Fail("推荐人不存在");
		}
		if (!r.p("rlitype").matches("[123]")) {
			throw new Fail("请选择商户让利类型");
		}
		if (!r.files.containsKey("idcard_a") || !r.files.containsKey("idcard_b") || !r.files.containsKey("certificate")) {
			throw new Fail("请上传身份证和营业执照");
		}
		Merchant m = new Merchant();
		m.id = st.next();
		m.owner = a.user_name;
		m.name = r.p("merchant_name").trim();
		m.trader_desc = r.p("trader_desc");
		m.province = p.id;
		m.city = ci.id;
		m.area = ar.id;
		m.category = c.id;
		m.longitude = r.p("longitude");
		m.latitude = r.p("latitude");
		m.address = r.p("address");
		m.mobile = r.p("mobile");
		m.ranglitype = r.p("rlitype");
		m.recperson = st.user(r.p("recperson")) == null ? "" : st.user(r.p("recperson")).user_name;
		m.facebook = r.files.containsKey("facebook") ? "/public/shop/" + m.id + ".jpg" : "";
		m.manage_item = c.name;
		m.status = "0";
		st.merchants.add(m);
		a.is_merchant = "2";
		return ShopServer.ok();
	}

	// ---- goods ----

	Map<String, Object> publishForm(Req r) {
		Merchant m = myShop(s.auth(r));
		List<Object> cates = new ArrayList<Object>();
		for (Store.ShopCate c : st.shop_cates) {
			if (c.supplier_id.equals(m.id)) {
				cates.add(map("id", c.id, "name", c.name));
			}
		}
		List<Object> tags = new ArrayList<Object>();
		for (Store.Tag t : st.tags) {
			tags.add(map("id", t.id, "name", t.name, "is_favorite", false));
		}
		Map<String, Object> out = ShopServer.ok();
		out.put("shop_cate_tree", cates);
		out.put("tags", tags);
		return out;
	}

	Map<String, Object> goodsTypes(Req r) {
		Merchant m = myShop(s.auth(r));
		List<Object> rows = new ArrayList<Object>();
		for (Store.GoodsType t : st.goods_types) {
			if (t.supplier_id.equals(m.id)) {
				List<Object> attrs = new ArrayList<Object>();
				for (int i = 0; i < t.attrs.size(); i++) {
					attrs.add(map("id", t.id + "-" + i, "name", t.attrs.get(i)));
				}
				rows.add(map("id", t.id, "name", t.name, "list", attrs));
			}
		}
		Map<String, Object> out = ShopServer.ok();
		out.put("data", rows);
		return out;
	}

	Map<String, Object> saveGoodsType(Req r) {
		Merchant m = myShop(s.auth(r));
		Store.GoodsType t = new Store.GoodsType();
		t.name = r.p("goods_type_name").trim();
		for (String x : r.p("goods_attr").split(",")) {
			if (!x.trim().equals("")) {
				t.attrs.add(x.trim());
			}
		}
		if (t.name.equals("") || t.attrs.isEmpty()) {
			throw new Fail("请输入商品属性名称和属性");
		}
		if (t.attrs.size() > 4) {
			throw new Fail("属性不能超过4个");
		}
		t.id = st.next();
		t.supplier_id = m.id;
		st.goods_types.add(t);
		return ShopServer.ok();
	}

	Map<String, Object> upload(Req r) {
		myShop(s.auth(r));
		if (!r.files.containsKey("images")) {
			throw new Fail("请选择图片");
		}
		Map<String, Object> out = ShopServer.ok();
		out.put("img_url", s.abs("/public/upload/" + st.next() + ".jpg"));
		return out;
	}

	Map<String, Object> publish(Req r) {
		Merchant m = myShop(s.auth(r));
		if (r.p("name").trim().equals("")) {
			throw new Fail("请输入商品名称");
		}
		boolean cate = false;
		for (Store.ShopCate c : st.shop_cates) {
			cate |= c.supplier_id.equals(m.id) && c.id.equals(r.p("shop_cate_id"));
		}
		if (!cate) {
			throw new Fail("请选择商品分类");
		}
		if (r.num("current_price") <= 0 || r.num("origin_price") <= 0) {
			throw new Fail("请输入商品价格");
		}
		List<String> pics = new ArrayList<String>();
		for (int i = 0; r.files.containsKey("focus_imgs[" + i + "]"); i++) {
			pics.add("/public/upload/" + st.next() + ".jpg");
		}
		if (pics.isEmpty()) {
			throw new Fail("至少上传一张图片");
		}
		Goods g = r.p("id").equals("") ? new Goods() : mine(m, r.p("id"));
		if (g.id == null) {
			g.id = st.next();
			g.supplier_id = m.id;
			st.goods.add(g);
		}
		g.name = r.p("name").trim();
		g.shop_cate_id = r.p("shop_cate_id");
		g.description = r.p("description");
		g.begin_time = r.p("begin_time");
		g.end_time = r.p("end_time");
		g.origin_price = r.num("origin_price");
		g.current_price = r.num("current_price");
		g.stock = (int) r.num("stock_cfg_num");
		g.icon = pics.get(0);
		g.img_list = pics.subList(1, pics.size());
		g.status = "1";
		g.check_status = "0";
		return ShopServer.ok();
	}

	private Goods mine(Merchant m, String id) {
		Goods g = st.goods(id);
		if (g == null || !g.supplier_id.equals(m.id)) {
			throw new Fail("商品不存在");
		}
		return g;
	}

	Map<String, Object> goodsList(Req r) {
		Merchant m = myShop(s.auth(r));
		List<Goods> found = new ArrayList<Goods>();
		for (Goods g : st.goods) {
			if (g.supplier_id.equals(m.id) && g.status.equals(r.p("type"))) {
				found.add(g);
			}
		}
		Map<String, Object> out = ShopServer.ok();
		List<Object> rows = new ArrayList<Object>();
		for (Goods g : ShopServer.page(found, r, out)) {
			rows.add(map("id", g.id, "name", g.name, "stock", String.valueOf(g.stock), "current_price",
					money(g.current_price), "img_icon", s.abs(g.icon), "icon", s.abs(g.icon), "check_status", g.check_status));
		}
		out.put("list", rows);
		return out;
	}

	private Map<String, Object> move(Req r, String from, String to) {
		Goods g = mine(myShop(s.auth(r)), r.p("id"));
		if (!g.status.equals(from)) {
			throw new Fail(from.equals("0") ? "商品不在出售中" : "商品未下架");
		}
		g.status = to;
		return ShopServer.ok();
	}

	Map<String, Object> deleteGoods(Req r) {
		Goods g = mine(myShop(s.auth(r)), r.p("id"));
		st.goods.remove(g);
		return ShopServer.ok();
	}

	Map<String, Object> editGoods(Req r) {
		Goods g = mine(myShop(s.auth(r)), r.p("id"));
		List<String> imgs = new ArrayList<String>();
		for (String img : g.img_list) {
			imgs.add(s.abs(img));
		}
		Map<String, Object> out = ShopServer.ok();
		out.putAll(map("id", g.id, "name", g.name, "icon", s.abs(g.icon), "img_list", imgs, "shop_cate_id", g.shop_cate_id,
				"description", g.description, "origin_price", money(g.origin_price), "current_price", money(g.current_price),
				"stock_cfg_num", String.valueOf(g.stock), "begin_time", g.begin_time, "end_time", g.end_time));
		return out;
	}

	// ---- the shop's orders ----

	Map<String, Object> orders(Req r) {
		Merchant m = myShop(s.auth(r));
		boolean online = r.p("isonline").equals("1");
		boolean done = r.p("status").equals("1");
		List<Order> found = new ArrayList<Order>();
		double unpaid = 0, paid = 0;
		for (int i = st.orders.size() - 1; i >= 0; i--) {
			Order o = st.orders.get(i);
			if (!o.supplier_id.equals(m.id) || o.cancelled) {
				continue;
			}
			if (o.online.equals("0")) {
				if (o.rangli_paid) {
					paid += o.ranglipay;
				} else {
					unpaid += o.ranglipay;
				}
			}
			if (o.online.equals(online ? "1" : "0")
					&& (online ? o.pay_status.equals("1") == done : o.rangli_paid == done)) {
				found.add(o);
			}
		}
		Map<String, Object> out = ShopServer.ok();
		List<Object> rows = new ArrayList<Object>();
		for (Order o : ShopServer.page(found, r, out)) {
			rows.add(s.shopping.orderRow(o));
		}
		out.put("unpaymoney", money(unpaid));
		out.put("paidmoney", money(paid));
		out.put("list", rows);
		return out;
	}

	Map<String, Object> offPay(Req r) {
		Account a = s.auth(r);
		Merchant m = myShop(a);
		Order o = st.order(r.p("order_id"));
		if (o == null || !o.supplier_id.equals(m.id) || !o.online.equals("0")) {
			throw new Fail("订单不存在");
		}
		if (o.rangli_paid) {
			throw new Fail("该订单已报单");
		}
		if (o.dealing.equals("1")) {
			throw new Fail("该订单正在审核中");
		}
		String way = r.p("payment_id");
		Payment p;
		if (way.equals("-1")) {
			s.checkPayPwd(a, r);
			if (o.ranglipay > a.user_money) {
				throw new Fail("余额不足");
			}
			a.user_money -= o.ranglipay;
			p = Wallet.payment(st, a, "offpay", way, o.ranglipay, "线下订单让利");
			p.paid = true;
			p.data.put("order", o.id);
			settle(p);
		} else {
			if (way.equals("41")) {
				if (r.p("waterno").equals("") || !r.files.containsKey("cashpaper")) {
					throw new Fail("请填写流水号并上传支付凭证");
				}
				o.dealing = "1";
			} else if (!way.matches("31|32|33")) {
				throw new Fail("请选择支付方式");
			}
			p = Wallet.payment(st, a, "offpay", way, o.ranglipay, "线下订单让利");
			p.data.put("order", o.id);
			p.data.put("waterno", r.p("waterno"));
			if (way.equals("41")) {
				Entry bid = st.log(a, "bid", "", m.ranglitype, r.p("content"), o.buyer, o.ranglipay);
				bid.ordermoney = o.total;
				bid.status = "0";
				bid.ref = p.out_trade_no;
			}
		}
		Map<String, Object> out = ShopServer.ok();
		out.put("out_trade_no", p.out_trade_no);
		out.put("subject", p.subject);
		out.put("total_fee", money(p.money));
		return out;
	}

	// ---- bulk declaration (报单): the list param carries the identity ----

	private static class Declaration {
		Account owner;
		Merchant shop;
		JsonObject json;
		List<Account> members = new ArrayList<Account>();
		List<Double> amounts = new ArrayList<Double>();
		double fee;
	}

	private Declaration declaration(String listJson) {
		Declaration d = new Declaration();
		try {
			d.json = JsonParser.parseString(listJson).getAsJsonObject();
		} catch (RuntimeException e) {
			throw new Fail("参数错误");
		}
		Req identity = new Req();
		identity.params.put("email", str(d.json, "email"));
		identity.params.put("pwd", str(d.json, "pwd"));
		d.owner = s.auth(identity);
		d.shop = myShop(d.owner);
		JsonArray msg = d.json.has("msg") && d.json.get("msg").isJsonArray() ? d.json.getAsJsonArray("msg") : new JsonArray();
		for (JsonElement e : msg) {
			JsonObject row = e.getAsJsonObject();
			Account member = st.user(str(row, "to_userid").trim());
			if (member == null) {
				throw new Fail("会员账号不存在: " + str(row, "to_userid"));
			}
			double money;
			try {
				money = Double.parseDouble(str(row, "money"));
			} catch (NumberFormatException x) {
				money = 0;
			}
			if (money <= 0) {
				throw new Fail("请输入正确的金额");
			}
			d.members.add(member);
			d.amounts.add(money);
			d.fee += Math.round(money * Store.rate(d.shop.ranglitype) * 100) / 100.0;
		}
		if (d.members.isEmpty()) {
			throw new Fail("请添加报单");
		}
		return d;
	}

	private static String str(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
	}

	Map<String, Object> declareCheck(Req r) {
		Declaration d = declaration(r.p("list"));
		Map<String, Object> out = ShopServer.ok();
		out.put("total_fee", money(d.fee));
		return out;
	}

	private void checkPayPwd(Declaration d) {
		Req q = new Req();
		q.params.put("paypassword", str(d.json, "paypassword"));
		s.checkPayPwd(d.owner, q);
	}

	private Payment pending(Declaration d, String way) {
		Payment p = Wallet.payment(st, d.owner, "selfdeal", way, d.fee, "商家报单");
		p.data.put("list", d.json.toString());
		return p;
	}

	Map<String, Object> declareByBalance(Req r) {
		Declaration d = declaration(r.p("list"));
		checkPayPwd(d);
		if (d.fee > d.owner.user_money) {
			throw new Fail("余额不足");
		}
		d.owner.user_money -= d.fee;
		Payment p = pending(d, "-1");
		p.paid = true;
		declared(d, p.out_trade_no);
		return ShopServer.ok();
	}

	Map<String, Object> declareOutside(Req r) {
		Declaration d = declaration(r.p("list"));
		String way = str(d.json, "payment_id");
		if (!way.matches("31|32|33")) {
			throw new Fail("请选择支付方式");
		}
		Payment p = pending(d, way);
		Map<String, Object> out = ShopServer.ok();
		out.put("out_trade_no", p.out_trade_no);
		out.put("subject", p.subject);
		out.put("total_fee", money(p.money));
		return out;
	}

	Map<String, Object> declareOffline(Req r) {
		Declaration d = declaration(r.p("list"));
		if (str(d.json, "waterno").equals("") || !r.files.containsKey("cashpaper")) {
			throw new Fail("请填写流水号并上传支付凭证");
		}
		Payment p = pending(d, "41");
		for (int i = 0; i < d.members.size(); i++) {
			Entry bid = st.log(d.owner, "bid", "", d.shop.ranglitype, str(d.json, "memo"), d.members.get(i).user_name,
					Math.round(d.amounts.get(i) * Store.rate(d.shop.ranglitype) * 100) / 100.0);
			bid.ordermoney = d.amounts.get(i);
			bid.status = "0";
			bid.ref = p.out_trade_no;
		}
		Map<String, Object> out = ShopServer.ok();
		out.put("out_trade_no", p.out_trade_no);
		out.put("subject", p.subject);
		out.put("total_fee", money(p.money));
		return out;
	}

	/** a paid declaration: each member's consumption is recorded and the rebate is credited */
	private void declared(Declaration d, String ref) {
		for (int i = 0; i < d.members.size(); i++) {
			Account member = d.members.get(i);
			double total = d.amounts.get(i);
			double rangli = Math.round(total * Store.rate(d.shop.ranglitype) * 100) / 100.0;
			removePending(d.owner, ref, member.user_name);
			st.log(member, "consume", "", d.shop.ranglitype, str(d.json, "memo"), d.shop.name, total);
			st.log(d.owner, "sj", "", d.shop.ranglitype, "", member.user_name, total);
			Wallet.rebate(st, member, d.shop, d.owner, total, rangli, "1");
		}
	}

	private static void removePending(Account owner, String ref, String who) {
		for (Entry e : owner.ledger) {
			if (e.kind.equals("bid") && ref.equals(e.ref) && e.who.equals(who) && e.status.equals("0")) {
				owner.ledger.remove(e);
				return;
			}
		}
	}

	/** settles the merchant kinds of payments (selfdeal, offpay) */
	void settle(Payment p) {
		if (p.kind.equals("selfdeal")) {
			declared(declaration(p.data.get("list")), p.out_trade_no);
		} else if (p.kind.equals("offpay")) {
			Order o = s.st.order(p.data.get("order"));
			Merchant m = s.st.merchant(o.supplier_id);
			Account owner = s.st.user(m.owner);
			o.rangli_paid = true;
			o.dealing = "0";
			removePending(owner, p.out_trade_no, o.buyer);
			Wallet.rebate(s.st, s.st.user(o.buyer), m, owner, o.total, o.ranglipay, "1");
		}
	}

	// ---- records ----

	Map<String, Object> bidList(Req r) {
		Account a = s.auth(r);
		myShop(a);
		int months = r.p("timespan").equals("2") ? 1 : r.p("timespan").equals("3") ? 3 : 0;
		long since = System.currentTimeMillis() - months * 31L * 24 * 3600 * 1000;
		List<Entry> found = new ArrayList<Entry>();
		double waiting = 0, had = 0;
		for (Entry e : a.ledger) {
			if (!e.kind.equals("bid")) {
				continue;
			}
			if (e.status.equals("1")) {
				had += e.money;
			} else {
				waiting += e.money;
			}
			if ((r.p("type").equals("") || r.p("type").equals(e.status)) && (months == 0 || time(e.time) >= since)) {
				found.add(e);
			}
		}
		Map<String, Object> out = ShopServer.ok();
		List<Object> rows = new ArrayList<Object>();
		for (Entry e : ShopServer.page(found, r, out)) {
			rows.add(map("user_name", e.who, "time", e.time, "ordermoney", money(e.ordermoney), "money", money(e.money),
					"status", e.status, "memo", e.memo));
		}
		out.put("watingmoney", money(waiting));
		out.put("hadmoney", money(had));
		out.put("bid_list", rows);
		return out;
	}

	private static long time(String t) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(t).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	Map<String, Object> turnover(Req r) {
		Account a = s.auth(r);
		myShop(a);
		List<Entry> found = new ArrayList<Entry>();
		double sum = 0;
		for (Entry e : a.ledger) {
			if (e.kind.equals("sj") && (r.p("type").equals("") || r.p("type").equals(e.series))) {
				found.add(e);
				sum += e.money;
			}
		}
		Map<String, Object> out = ShopServer.ok();
		List<Object> rows = new ArrayList<Object>();
		for (Entry e : ShopServer.page(found, r, out)) {
			rows.add(map("user_name", e.who, "money", money(e.money), "pay_time", e.time));
		}
		out.put("allrangli", money(sum));
		out.put("d_list", rows);
		return out;
	}
}
