// Stand-in of the app's shop server: regions, categories, merchants, goods, favourites, cart,
// buyer's orders and delivery addresses.
package shopserver;

import static shopserver.ShopServer.map;
import static shopserver.Store.money;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import shopserver.ShopServer.Fail;
import shopserver.ShopServer.Req;
import shopserver.Store.Account;
import shopserver.Store.Address;
import shopserver.Store.CartLine;
import shopserver.Store.Goods;
import shopserver.Store.Line;
import shopserver.Store.Merchant;
import shopserver.Store.Order;

class Shopping {

	private final ShopServer s;
	private final Store st;

	Shopping(ShopServer server) {
		s = server;
		st = server.st;
		s.on("get_area", this::area);
		s.on("get_merchant_category", this::merchantCategory);
		s.on("shop_list", this::shopList);
		s.on("shop_details", this::shopDetails);
		s.on("shop_likes", this::shopLike);
		s.on("blacklist", this::blackList);
		s.on("checkmer", this::checkMer);
		s.on("mall_cata/index", this::cataList);
		s.on("mall_goods/catagory", this::goodsList);
		s.on("mall_goods/goods_detail", this::goodsDetail);
		s.on("mall_deal/add_collect", this::collect);
		s.on("mall_collect/index", this::collectList);
		s.on("mall_genius", this::genius);
		s.on("mall_cart/addcart", this::addCart);
		s.on("mall_cart/index", this::cart);
		s.on("mall_cart/check_cart", this::changeCart);
		s.on("mall_cart/del", this::deleteCart);
		s.on("mall_cart/check", this::confirm);
		s.on("mall_cart/order", this::confirm);
		s.on("mall_cart/done", this::pay);
		s.on("mall_cart/order_done", this::pay);
		s.on("mall_order/index", this::orderList);
		s.on("mall_order/detail", this::orderDetail);
		s.on("mall_order/cancel", this::cancelOrder);
		s.on("mall_order/verify_delivery", this::receiveOrder);
		s.on("mall_address/index", this::addressList);
		s.on("mall_address/save", this::saveAddress);
		s.on("mall_address/set_default", this::defaultAddress);
		s.on("mall_address/del", this::deleteAddress);
	}

	// ---- regions and categories ----

	Map<String, Object> area(Req r) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		boolean all = r.p("type").equals("allcity");
		for (Store.Region g : st.regions) {
			Store.Region parent = st.region(g.pid);
			if (all ? parent != null && parent.pid.equals("1") : g.pid.equals(r.p("pid"))) {
				list.add(all ? map("id", g.id, "name", g.name, "first", g.first) : map("id", g.id, "name", g.name));
			}
		}
		Map<String, Object> out = ShopServer.ok();
		out.put("info", list);
		return out;
	}

	Map<String, Object> merchantCategory(Req r) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Store.Category c : st.categories) {
			if (!c.pid.equals("0")) {
				list.add(map("id", c.id, "name", c.name));
			}
		}
		Map<String, Object> out = ShopServer.ok();
		out.put("info", list);
		return out;
	}

	Map<String, Object> cataList(Req r) {
		s.auth(r);
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Store.Category c : st.categories) {
			if (c.pid.equals("0")) {
				List<Map<String, Object>> sub = new ArrayList<Map<String, Object>>();
				for (Store.Category d : st.categories) {
					if (d.pid.equals(c.id)) {
						sub.add(map("id", d.id, "name", d.name));
					}
				}
				list.add(map("id", c.id, "name", c.name, "icon", s.abs(c.icon), "bcate_type", sub));
			}
		}
		Map<String, Object> out = ShopServer.ok();
		out.put("cate_list", list);
		return out;
	}

	// ---- merchants ----

	private static double coord(String v) {
		try {
			return Double.parseDouble(v);
		} catch (Exception e) {
			return Double.NaN;
		}
	}

	/** km from the caller's location, or NaN */
	private static double distance(Merchant m, Req r) {
		double la1 = coord(r.p("lat")), lo1 = coord(r.p("lon")), la2 = coord(m.latitude), lo2 = coord(m.longitude);
		if (Double.isNaN(la1 + lo1 + la2 + lo2) || (la1 == 0 && lo1 == 0)) {
			return Double.NaN;
		}
		double dla = Math.toRadians(la2 - la1), dlo = Math.toRadians(lo2 - lo1);
		double h = Math.sin(dla / 2) * Math.sin(dla / 2) + Math.cos(Math.toRadians(la1)) * Math.cos(Math.toRadians(la2))
				* Math.sin(dlo / 2) * Math.sin(dlo / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
	}

	Map<String, Object> supplierInfo(Merchant m) {
		return map("id", m.id, "name", m.name, "address", m.address, "mobile", m.mobile, "facethumb", s.abs(m.facebook),
				"latitude", m.latitude, "longitude", m.longitude, "likes", String.valueOf(m.likes));
	}

	Map<String, Object> shopRow(Merchant m, Req r) {
		double d = distance(m, r);
		Map<String, Object> row = supplierInfo(m);
		row.put("merchant_name", m.name);
		row.put("province", st.regionName(m.province));
		row.put("city", st.regionName(m.city));
		row.put("manage_item", m.manage_item);
		row.put("buy_count", String.valueOf(m.buy_count));
		row.put("current_price", m.current_price);
		row.put("ranglitype", m.ranglitype);
		row.put("distance", Double.isNaN(d) ? "" : String.format("%.1fkm", d));
		row.put("facebook", m.facebook);
		row.put("supplier_info", supplierInfo(m));
		return row;
	}

	private boolean inCategory(Merchant m, String cat) {
		if (cat.equals("") || cat.equals(m.category)) {
			return true;
		}
		Store.Category c = st.category(m.category);
		return c != null && cat.equals(c.pid);
	}

	private static boolean hasWord(String key, String... texts) {
		for (String t : texts) {
			if (t != null && t.contains(key)) {
				return true;
			}
		}
		return key.equals("");
	}

	Map<String, Object> shopList(Req r) {
		s.auth(r);
		String city = r.p("city"), key = r.p("keyword").trim();
		List<Merchant> found = new ArrayList<Merchant>();
		for (Merchant m : st.merchants) {
			if (m.status.equals("1") && !m.black && inCategory(m, r.p("category"))
					&& (city.equals("") || city.equals(m.city) || city.equals(m.province))
					&& hasWord(key, m.name, m.manage_item, m.address)) {
				found.add(m);
			}
		}
		String order = r.p("order_type");
		if (order.equals("sales")) {
			found.sort(Comparator.comparingInt((Merchant m) -> -m.buy_count));
		} else if (order.equals("price")) {
			found.sort(Comparator.comparingDouble((Merchant m) -> coord(m.current_price)));
		} else if (order.equals("distance")) {
			found.sort(Comparator.comparingDouble((Merchant m) -> {
				double d = distance(m, r);
				return Double.isNaN(d) ? Double.MAX_VALUE : d;
			}));
		}
		Map<String, Object> out = ShopServer.ok();
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Merchant m : ShopServer.page(found, r, out)) {
			rows.add(shopRow(m, r));
		}
		out.put("bills_list", rows);
		List<Map<String, Object>> pics = new ArrayList<Map<String, Object>>();
		for (Store.Banner b : st.banners) {
			pics.add(map("picurl", s.abs(b.picurl), "linkurl", s.abs(b.linkurl), "title", b.title));
		}
		out.put("lunbolist", pics);
		List<Map<String, Object>> types = new ArrayList<Map<String, Object>>();
		for (Store.Category c : st.categories) {
			if (c.pid.equals("0") && types.size() < 4) {
				types.add(map("id", c.id, "name", c.name, "icon_img", s.abs(c.icon)));
			}
		}
		out.put("ppxia", types);
		return out;
	}

	private Merchant shop(String id) {
		Merchant m = st.merchant(id);
		if (m == null || !m.status.equals("1")) {
			throw new Fail("商家不存在");
		}
		return m;
	}

	Map<String, Object> shopDetails(Req r) {
		s.auth(r);
		List<Object> one = new ArrayList<Object>();
		one.add(shopRow(shop(r.p("id")), r));
		Map<String, Object> out = ShopServer.ok();
		out.put("bills_list", one);
		return out;
	}

	Map<String, Object> shopLike(Req r) {
		Account a = s.auth(r);
		Merchant m = shop(r.p("id"));
		Map<String, Object> out = ShopServer.ok();
		if (a.liked.contains(m.id)) {
			out.put("show_info", "您已经点过赞了");
		} else {
			a.liked.add(m.id);
			m.likes++;
			out.put("show_info", "点赞完成");
		}
		out.put("likes", String.valueOf(m.likes));
		return out;
	}

	Map<String, Object> blackList(Req r) {
		s.auth(r);
		String key = r.p("keyword").trim();
		List<Merchant> found = new ArrayList<Merchant>();
		for (Merchant m : st.merchants) {
			if (m.black && hasWord(key, m.name, m.address)) {
				found.add(m);
			}
		}
		Map<String, Object> out = ShopServer.ok();
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Merchant m : ShopServer.page(found, r, out)) {
			rows.add(map("id", m.id, "facebook", s.abs(m.facebook), "merchant_name", m.name, "address", m.address,
					"province", st.regionName(m.province), "city", st.regionName(m.city)));
		}
		out.put("count", String.valueOf(found.size()));
		out.put("merchant_list", rows);
		return out;
	}

	Map<String, Object> checkMer(Req r) {
		s.auth(r);
		Account owner = st.user(r.p("name").trim());
		Merchant m = owner == null ? null : st.shopOf(owner);
		Map<String, Object> out = ShopServer.ok();
		out.put("is_merchant", m != null && !m.black ? "1" : "0");
		out.put("merchant_name", m == null ? "" : m.name);
		return out;
	}

	// ---- goods ----

	Map<String, Object> goodsRow(Goods g) {
		return map("id", g.id, "name", g.name, "icon", s.abs(g.icon), "current_price", money(g.current_price),
				"buy_count", String.valueOf(g.buy_count), "platform_self", g.platform_self);
	}

	Map<String, Object> goodsList(Req r) {
		s.auth(r);
		List<Goods> found = new ArrayList<Goods>();
		for (Goods g : st.goods) {
			if (g.supplier_id.equals(r.p("supplier_id")) && g.status.equals("0")
					&& (r.p("catid").equals("") || r.p("catid").equals(g.shop_cate_id))) {
				found.add(g);
			}
		}
		if (r.p("order_type").equals("price_asc")) {
			found.sort(Comparator.comparingDouble((Goods g) -> g.current_price));
		} else if (r.p("order_type").equals("buy_count")) {
			found.sort(Comparator.comparingInt((Goods g) -> -g.buy_count));
		}
		Map<String, Object> out = ShopServer.ok();
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Goods g : ShopServer.page(found, r, out)) {
			rows.add(goodsRow(g));
		}
		out.put("item", rows);
		return out;
	}

	private Goods goods(String id) {
		Goods g = st.goods(id);
		if (g == null) {
			throw new Fail("商品不存在");
		}
		return g;
	}

	Map<String, Object> goodsDetail(Req r) {
		Account a = s.auth(r);
		Goods g = goods(r.p("data_id"));
		Merchant m = st.merchant(g.supplier_id);
		int online = 0, all = 0;
		for (Goods x : st.goods) {
			if (x.supplier_id.equals(g.supplier_id)) {
				all++;
				online += x.status.equals("0") ? 1 : 0;
			}
		}
		List<String> imgs = new ArrayList<String>();
		imgs.add(s.abs(g.icon));
		for (String img : g.img_list) {
			imgs.add(s.abs(img));
		}
		Map<String, Object> out = ShopServer.ok();
		out.putAll(goodsRow(g));
		out.put("origin_price", money(g.origin_price));
		out.put("stock", String.valueOf(g.stock));
		out.put("onlinegoodsnums", String.valueOf(online));
		out.put("goodsnums", String.valueOf(all));
		out.put("colectnums", String.valueOf(g.colectnums));
		out.put("ranglitype", m.ranglitype);
		out.put("free_delivery", g.free_delivery);
		out.put("iscolect", a.favs.contains(g.id) ? "1" : "0");
		out.put("img_list", imgs);
		out.put("description", g.description);
		out.put("share_url", s.abs("/wap/index.php?ctl=deal&id=" + g.id));
		out.put("supplier_info", supplierInfo(m));
		out.put("deal_attr", new ArrayList<Object>());
		return out;
	}

	Map<String, Object> collect(Req r) {
		Account a = s.auth(r);
		Goods g = goods(r.p("id"));
		Map<String, Object> out = ShopServer.ok();
		if (a.favs.remove(g.id)) {
			g.colectnums--;
			out.put("show_err", "已取消收藏");
		} else {
			a.favs.add(0, g.id);
			g.colectnums++;
			out.put("show_err", "收藏成功");
		}
		return out;
	}

	Map<String, Object> collectList(Req r) {
		Account a = s.auth(r);
		List<Goods> found = new ArrayList<Goods>();
		for (String id : a.favs) {
			if (st.goods(id) != null) {
				found.add(st.goods(id));
			}
		}
		Map<String, Object> out = ShopServer.ok();
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Goods g : ShopServer.page(found, r, out)) {
			rows.add(goodsRow(g));
		}
		out.put("page", map("page_total", out.remove("count_page")));
		out.put("goods_list", rows);
		return out;
	}

	Map<String, Object> genius(Req r) {
		Account a = s.auth(r);
		Merchant m = shop(st.config.platform_supplier);
		List<Map<String, Object>> cats = new ArrayList<Map<String, Object>>();
		for (Store.ShopCate c : st.shop_cates) {
			if (c.supplier_id.equals(m.id)) {
				cats.add(map("id", c.id, "name", c.name));
			}
		}
		Map<String, Object> out = ShopServer.ok();
		out.put("supplier_name", m.name);
		out.put("supplier_id", m.id);
		out.put("logo", s.abs(m.facebook));
		out.put("coupons", money(a.coupons));
		out.put("cats", cats);
		return out;
	}

	// ---- cart ----

	Map<String, Object> addCart(Req r) {
		Account a = s.auth(r);
		Goods g = goods(r.p("id"));
		if (!g.status.equals("0")) {
			throw new Fail("商品已下架");
		}
		for (CartLine l : a.cart) {
			if (l.goods_id.equals(g.id)) {
				if (l.number >= g.stock) {
					throw new Fail("库存不足");
				}
				l.number++;
				return ShopServer.ok();
			}
		}
		if (g.stock < 1) {
			throw new Fail("库存不足");
		}
		CartLine l = new CartLine();
		l.id = st.next();
		l.goods_id = g.id;
		l.number = 1;
		a.cart.add(l);
		return ShopServer.ok();
	}

	/** the cart lines of a user, grouped by shop, as cart_list_group */
	private List<Map<String, Object>> groups(List<Line> lines, List<String> lineIds, boolean cart) {
		Map<String, Map<String, Object>> bySupplier = new LinkedHashMap<String, Map<String, Object>>();
		for (int i = 0; i < lines.size(); i++) {
			Line l = lines.get(i);
			Goods g = st.goods(l.goods_id);
			String sid = g == null ? "" : g.supplier_id;
			Map<String, Object> grp = bySupplier.get(sid);
			if (grp == null) {
				Merchant m = st.merchant(sid);
				grp = map("supplier_id", sid, "supplier", m == null ? "" : m.name, "goods_list", new ArrayList<Object>());
				bySupplier.put(sid, grp);
			}
			Map<String, Object> row = map("id", cart ? lineIds.get(i) : l.goods_id, "name", l.name, "icon", s.abs(l.icon),
					"attr", "", "unit_price", money(l.price), "number", l.number, "total_price", money(l.price * l.number),
					"platform_self", l.platform_self, "deal_icon", s.abs(l.icon));
			if (cart) {
				row.put("max", g == null ? l.number : g.stock);
			}
			@SuppressWarnings("unchecked")
			List<Object> list = (List<Object>) grp.get("goods_list");
			list.add(row);
		}
		return new ArrayList<Map<String, Object>>(bySupplier.values());
	}

	private Line line(CartLine c) {
		Goods g = st.goods(c.goods_id);
		Line l = new Line();
		l.goods_id = c.goods_id;
		l.name = g.name;
		l.icon = g.icon;
		l.number = c.number;
		l.price = g.current_price;
		l.platform_self = g.platform_self;
		return l;
	}

	Map<String, Object> cart(Req r) {
		Account a = s.auth(r);
		List<Line> lines = new ArrayList<Line>();
		List<String> ids = new ArrayList<String>();
		double total = 0;
		int count = 0;
		for (CartLine c : a.cart) {
			if (st.goods(c.goods_id) != null) {
				Line l = line(c);
				lines.add(l);
				ids.add(c.id);
				total += l.price * l.number;
				count += l.number;
			}
		}
		Map<String, Object> out = ShopServer.ok();
		out.put("cart_list_group", groups(lines, ids, true));
		out.put("total_data", map("total_price", money(total), "total_num", count));
		return out;
	}

	private CartLine cartLine(Account a, String id) {
		for (CartLine c : a.cart) {
			if (c.id.equals(id)) {
				return c;
			}
		}
		throw new Fail("购物车中没有该商品");
	}

	Map<String, Object> changeCart(Req r) {
		Account a = s.auth(r);
		CartLine c = cartLine(a, r.p("id"));
		int n = (int) r.num("num[" + c.id + "]");
		Goods g = st.goods(c.goods_id);
		if (n < 1) {
			throw new Fail("数量不能小于1");
		}
		if (n > g.stock) {
			throw new Fail("库存不足");
		}
		c.number = n;
		return ShopServer.ok();
	}

	Map<String, Object> deleteCart(Req r) {
		Account a = s.auth(r);
		if (r.p("id").trim().equals("")) {
			a.cart.clear();
		} else {
			for (String id : ShopServer.ids(r.p("id"))) {
				a.cart.remove(cartLine(a, id));
			}
		}
		return ShopServer.ok();
	}

	// ---- checkout ----

	private List<CartLine> chosen(Account a, Req r) {
		List<CartLine> lines = new ArrayList<CartLine>();
		for (String id : ShopServer.ids(r.p("cartids"))) {
			lines.add(cartLine(a, id));
		}
		if (lines.isEmpty()) {
			throw new Fail("请选择商品");
		}
		return lines;
	}

	private Order unpaid(Account a, String id) {
		Order o = st.order(id);
		if (o == null || !o.buyer.equals(a.user_name) || o.cancelled) {
			throw new Fail("订单不存在");
		}
		if (o.pay_status.equals("1")) {
			throw new Fail("订单已支付");
		}
		return o;
	}

	private static String coupon(List<Line> lines) {
		int n = 0;
		for (Line l : lines) {
			n += "1".equals(l.platform_self) ? 1 : 0;
		}
		if (n > 0 && n < lines.size()) {
			throw new Fail("精品券商品请单独结算");
		}
		return n > 0 ? "1" : "0";
	}

	Map<String, Object> addressMap(Address d) {
		return map("id", d.id, "consignee", d.consignee, "mobile", d.mobile, "zip", d.zip, "address", d.address,
				"province", st.regionName(d.region_lv2), "city", st.regionName(d.region_lv3),
				"country", st.regionName(d.region_lv4), "region_lv2", d.region_lv2, "region_lv3", d.region_lv3,
				"region_lv4", d.region_lv4, "is_default", d.is_default);
	}

	Map<String, Object> confirm(Req r) {
		Account a = s.auth(r);
		List<Line> lines = new ArrayList<Line>();
		Address consignee = null;
		if (r.p("act_2").equals("order")) {
			Order o = unpaid(a, r.p("order_id"));
			lines.addAll(o.lines);
			consignee = o.consignee;
		} else {
			for (CartLine c : chosen(a, r)) {
				lines.add(line(c));
			}
		}
		if (consignee == null) {
			for (Address d : a.addresses) {
				if (d.is_default.equals("1")) {
					consignee = d;
				}
			}
		}
		double total = 0;
		for (Line l : lines) {
			total += l.price * l.number;
		}
		Map<String, Object> out = ShopServer.ok();
		out.put("consignee_info", consignee == null ? null : addressMap(consignee));
		out.put("account_money", money(total));
		out.put("platform_self", coupon(lines));
		out.put("cart_list_group", groups(lines, null, false));
		List<Object> delivery = new ArrayList<Object>();
		delivery.add(map("id", "1", "name", "到店消费"));
		out.put("delivery_list", delivery);
		return out;
	}

	private Address address(Account a, String id) {
		for (Address d : a.addresses) {
			if (d.id.equals(id)) {
				return d;
			}
		}
		throw new Fail("请选择收货地址");
	}

	Map<String, Object> pay(Req r) {
		Account a = s.auth(r);
		Address consignee = address(a, r.p("consignee_id"));
		String way = r.p("payment_id");
		if (!way.matches("-1|-2|31|32|33")) {
			throw new Fail("请选择支付方式");
		}
		List<Order> orders = new ArrayList<Order>();
		List<CartLine> used = new ArrayList<CartLine>();
		if (r.p("act_2").equals("order_done")) {
			orders.add(unpaid(a, r.p("order_id")));
		} else {
			used = chosen(a, r);
			Map<String, Order> bySupplier = new LinkedHashMap<String, Order>();
			for (CartLine c : used) {
				Goods g = st.goods(c.goods_id);
				if (g == null || !g.status.equals("0")) {
					throw new Fail("商品已下架");
				}
				if (c.number > g.stock) {
					throw new Fail(g.name + " 库存不足");
				}
				Order o = bySupplier.get(g.supplier_id);
				if (o == null) {
					o = new Order();
					o.id = st.next();
					o.order_sn = "S" + System.currentTimeMillis() % 100000000 + o.id;
					o.buyer = a.user_name;
					o.supplier_id = g.supplier_id;
					o.online = "1";
					o.create_time = Store.now();
					bySupplier.put(g.supplier_id, o);
				}
				o.lines.add(line(c));
			}
			orders.addAll(bySupplier.values());
		}
		List<Line> all = new ArrayList<Line>();
		double total = 0;
		for (Order o : orders) {
			all.addAll(o.lines);
			o.total = 0;
			for (Line l : o.lines) {
				o.total += l.price * l.number;
			}
			total += o.total;
		}
		String couponFlag = coupon(all);
		if (way.equals("-1")) {
			s.checkPayPwd(a, r);
			if (couponFlag.equals("1") ? a.coupons < total : a.user_money < total) {
				throw new Fail(couponFlag.equals("1") ? "精品券不足" : "余额不足");
			}
		} else if (way.equals("-2")) {
			s.checkPayPwd(a, r);
		}
		// the checks passed: the orders exist from here on
		for (Order o : orders) {
			o.platform_self = couponFlag;
			o.consignee = consignee;
			o.payment_id = way;
			o.content = r.p("content");
			if (!st.orders.contains(o)) {
				st.orders.add(o);
				for (Line l : o.lines) {
					st.goods(l.goods_id).stock -= l.number;
				}
			}
		}
		a.cart.removeAll(used);
		Map<String, Object> out = ShopServer.ok();
		out.put("order_sn", orders.get(0).order_sn);
		if (way.equals("-1")) {
			if (couponFlag.equals("1")) {
				a.coupons -= total;
			} else {
				a.user_money -= total;
			}
			for (Order o : orders) {
				paid(o);
			}
			out.put("out_trade_no", orders.get(0).order_sn);
		} else {
			StringBuilder ids = new StringBuilder();
			for (Order o : orders) {
				ids.append(ids.length() == 0 ? "" : ",").append(o.id);
			}
			Store.Payment p = Wallet.payment(st, a, "order", way, total, "商城订单");
			p.data.put("orders", ids.toString());
			out.put("out_trade_no", p.out_trade_no);
			out.put("subject", p.subject);
			out.put("total_fee", money(total));
		}
		return out;
	}

	/** an online order is paid: the shop's frozen money and sales go up, the buyer's consumption is logged */
	static void paid(Store st, Order o) {
		o.pay_status = "1";
		Merchant m = st.merchant(o.supplier_id);
		Account buyer = st.user(o.buyer);
		for (Line l : o.lines) {
			Goods g = st.goods(l.goods_id);
			if (g != null) {
				g.buy_count += l.number;
			}
		}
		if (m != null) {
			m.buy_count++;
			Account owner = st.user(m.owner);
			if (owner != null && !o.platform_self.equals("1")) {
				owner.merchant_nums += o.total;
			}
			if (buyer != null && !o.platform_self.equals("1")) {
				st.log(buyer, "consume", "", m.ranglitype, "", m.name, o.total);
			}
		}
	}

	private void paid(Order o) {
		paid(st, o);
	}

	// ---- buyer's orders ----

	Map<String, Object> orderRow(Order o) {
		int c = 0;
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		for (Line l : o.lines) {
			c += l.number;
			items.add(map("name", l.name, "number", String.valueOf(l.number), "total_price", money(l.price * l.number),
					"deal_icon", s.abs(l.icon), "icon", s.abs(l.icon), "platform_self", l.platform_self));
		}
		return map("id", o.id, "order_sn", o.order_sn, "c", String.valueOf(c), "number", String.valueOf(c),
				"total_price", money(o.total), "create_time", o.create_time, "platform_self", o.platform_self,
				"dealing", o.dealing, "ranglipay", money(o.ranglipay), "deal_order_item", items);
	}

	Map<String, Object> orderList(Req r) {
		Account a = s.auth(r);
		List<Order> found = new ArrayList<Order>();
		for (int i = st.orders.size() - 1; i >= 0; i--) {
			Order o = st.orders.get(i);
			if (o.buyer.equals(a.user_name) && !o.cancelled && o.online.equals(r.p("online"))
					&& o.pay_status.equals(r.p("pay_status"))) {
				found.add(o);
			}
		}
		Map<String, Object> out = ShopServer.ok();
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Order o : ShopServer.page(found, r, out)) {
			rows.add(orderRow(o));
		}
		out.put("item", rows);
		return out;
	}

	Map<String, Object> orderDetail(Req r) {
		Account a = s.auth(r);
		Order o = st.order(r.p("id"));
		Merchant m = o == null ? null : st.merchant(o.supplier_id);
		boolean mine = o != null && (o.buyer.equals(a.user_name) || (m != null && a.user_name.equals(m.owner)));
		if (!mine) {
			throw new Fail("订单不存在");
		}
		Account buyer = st.user(o.buyer);
		Map<String, Object> detail = orderRow(o);
		detail.put("supplier", m == null ? "" : m.name);
		detail.put("goods_list", detail.remove("deal_order_item"));
		Map<String, Object> out = ShopServer.ok();
		out.put("consignee_info", o.consignee != null ? addressMap(o.consignee)
				: map("consignee", buyer.nickname, "mobile", buyer.mobile));
		out.put("detail", detail);
		return out;
	}

	Map<String, Object> cancelOrder(Req r) {
		Account a = s.auth(r);
		Order o = unpaid(a, r.p("id"));
		if (!o.online.equals("1")) {
			throw new Fail("线下订单不能取消");
		}
		o.cancelled = true;
		for (Line l : o.lines) {
			Goods g = st.goods(l.goods_id);
			if (g != null) {
				g.stock += l.number;
			}
		}
		return ShopServer.ok();
	}

	Map<String, Object> receiveOrder(Req r) {
		Account a = s.auth(r);
		Order o = st.order(r.p("id"));
		if (o == null || !o.buyer.equals(a.user_name) || !o.pay_status.equals("1")) {
			throw new Fail("订单不存在或未支付");
		}
		o.received = true;
		return ShopServer.ok();
	}

	// ---- addresses ----

	Map<String, Object> addressList(Req r) {
		Account a = s.auth(r);
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Address d : a.addresses) {
			rows.add(addressMap(d));
		}
		Map<String, Object> out = ShopServer.ok();
		out.put("consignee_list", rows);
		return out;
	}

	Map<String, Object> saveAddress(Req r) {
		Account a = s.auth(r);
		if (r.p("consignee").trim().equals("") || r.p("mobile").trim().equals("") || r.p("address").trim().equals("")) {
			throw new Fail("请填写完整的收货信息");
		}
		Store.Region p = st.region(r.p("region_lv2")), c = st.region(r.p("region_lv3")), d = st.region(r.p("region_lv4"));
		if (p == null || c == null || d == null || !c.pid.equals(p.id) || !d.pid.equals(c.id)) {
			throw new Fail("请选择所在地区");
		}
		Address ad;
		if (!r.p("id").equals("")) {
			ad = address(a, r.p("id"));
		} else {
			ad = new Address();
			ad.id = st.next();
			ad.is_default = a.addresses.isEmpty() ? "1" : "0";
			a.addresses.add(ad);
		}
		ad.consignee = r.p("consignee");
		ad.mobile = r.p("mobile");
		ad.zip = r.p("zip");
		ad.address = r.p("address");
		ad.region_lv2 = p.id;
		ad.region_lv3 = c.id;
		ad.region_lv4 = d.id;
		return ShopServer.ok();
	}

	Map<String, Object> defaultAddress(Req r) {
		Account a = s.auth(r);
		Address chosen = address(a, r.p("id"));
		for (Address d : a.addresses) {
			d.is_default = d == chosen ? "1" : "0";
		}
		return ShopServer.ok();
	}

	Map<String, Object> deleteAddress(Req r) {
		Account a = s.auth(r);
		Address d = address(a, r.p("id"));
		a.addresses.remove(d);
		if (d.is_default.equals("1") && !a.addresses.isEmpty()) {
			a.addresses.get(0).is_default = "1";
		}
		return ShopServer.ok();
	}
}
