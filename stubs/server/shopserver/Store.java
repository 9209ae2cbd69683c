// Stand-in of the app's shop server (BaseOperation.ROOT_URL, /mapi/index.php): the in-memory state,
// loaded from stubs/server/shop-data.json and changed by the requests.
package shopserver;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;

public class Store {

	public static class Config {
		public int version;
		public String upvip, upgold, scale, quanguo, sheng, shi, xian, aux_upgrade, platform_supplier;
		public double levelstep;
		public LinkedHashMap<String, String> yuemap = new LinkedHashMap<String, String>();
	}

	public static class Account {
		public String id, user_name, mobile, pwd, paypwd = "", nickname = "", marker = "", usericon = "";
		public String level = "", is_merchant = "0", parterlevel = "0", hz = "", partner_region = "";
		public String identify = "0", identify_name = "", identify_number = "", sex = "1";
		public String referee = "", rectime = "", rlitype = "", user_token = "", parter_apply = "";
		public double user_money, cloud_money, hearts, coupons, recprofit, parterprofit, cashback_money;
		public double merchant_nums, merchant_checked, agent_froze, agent_free, block_froze, block_free;
		public List<Address> addresses = new ArrayList<Address>();
		public List<Card> cards = new ArrayList<Card>();
		public List<CartLine> cart = new ArrayList<CartLine>();
		public List<String> favs = new ArrayList<String>();
		public List<String> liked = new ArrayList<String>();
		public List<Entry> ledger = new ArrayList<Entry>();
		public List<Withdraw> withdrawals = new ArrayList<Withdraw>();
	}

	public static class Address {
		public String id, consignee, mobile, zip, address, region_lv2, region_lv3, region_lv4, is_default = "0";
	}

	public static class Card {
		public String id, bank_id, bankcard, real_name, identify_number, mobile;
	}

	public static class CartLine {
		public String id, goods_id;
		public int number;
	}

	/** One line of a user's ledgers: kind cloud|heart|consume|coupon|fx|yue|sj|bid. */
	public static class Entry {
		public String kind, type = "", series = "", memo = "", who = "", time, status = "1", ref = "";
		public double money, ordermoney;
	}

	public static class Withdraw {
		public String id, content, create_time, paymsg, reply = "";
		public double money;
	}

	public static class Region {
		public String id, pid, name, first = "";
	}

	public static class Category {
		public String id, pid, name, icon = "";
	}

	public static class Rangli {
		public String mid, value;
	}

	public static class Merchant {
		public String id, owner, name, address, province, city, area, category, latitude, longitude, mobile;
		public String manage_item = "", ranglitype = "1", facebook = "", current_price = "0", status = "1";
		public String trader_desc = "", recperson = "";
		public int likes, buy_count;
		public boolean black, platform;
	}

	public static class ShopCate {
		public String id, supplier_id, name;
	}

	public static class Tag {
		public String id, name;
	}

	public static class GoodsType {
		public String id, supplier_id, name;
		public List<String> attrs = new ArrayList<String>();
	}

	public static class Goods {
		public String id, supplier_id, name, icon = "", shop_cate_id = "", platform_self = "0", free_delivery = "0";
		public String description = "", status = "0", check_status = "0", begin_time = "", end_time = "";
		public List<String> img_list = new ArrayList<String>();
		public double current_price, origin_price;
		public int stock, buy_count, colectnums;
	}

	public static class Bank {
		public String id, name, img;
	}

	public static class Notice {
		public String content, time;
	}

	public static class Banner {
		public String picurl, linkurl, title;
	}

	public static class Line {
		public String goods_id, name, icon, platform_self;
		public int number;
		public double price;
	}

	public static class Order {
		public String id, order_sn, buyer, supplier_id, online, pay_status = "0", payment_id = "", content = "";
		public String create_time, platform_self = "0", dealing = "0";
		public double total, ranglipay;
		public boolean rangli_paid, cancelled, received;
		public Address consignee;
		public List<Line> lines = new ArrayList<Line>();
	}

	/** A payment waiting for billing outside the shop (JD/UnionPay/WeChat) or for a review. */
	public static class Payment {
		public String out_trade_no, user, kind, payment_id, subject;
		public double money;
		public Map<String, String> data = new HashMap<String, String>();
		public boolean paid;
	}

	public Config config;
	public List<Account> users = new ArrayList<Account>();
	public List<Region> regions = new ArrayList<Region>();
	public List<Category> categories = new ArrayList<Category>();
	public List<Rangli> rangli = new ArrayList<Rangli>();
	public List<Merchant> merchants = new ArrayList<Merchant>();
	public List<ShopCate> shop_cates = new ArrayList<ShopCate>();
	public List<Tag> tags = new ArrayList<Tag>();
	public List<GoodsType> goods_types = new ArrayList<GoodsType>();
	public List<Goods> goods = new ArrayList<Goods>();
	public List<Bank> banks = new ArrayList<Bank>();
	public List<Notice> announcements = new ArrayList<Notice>();
	public List<Banner> banners = new ArrayList<Banner>();
	public List<Order> orders = new ArrayList<Order>();
	public List<Payment> payments = new ArrayList<Payment>();
	/** last SMS code issued per mobile */
	public Map<String, String> sms = new HashMap<String, String>();
	public int seq = 1000;

	public static Store load(String path) throws IOException {
		Reader in = new FileReader(path, java.nio.charset.StandardCharsets.UTF_8);
		try {
			return new Gson().fromJson(in, Store.class);
		} finally {
			in.close();
		}
	}

	public String next() {
		return String.valueOf(++seq);
	}

	public Account user(String name) {
		if (name == null || name.equals("")) {
			return null;
		}
		for (Account a : users) {
			if (name.equals(a.user_name) || name.equals(a.mobile)) {
				return a;
			}
		}
		return null;
	}

	public Account userById(String id) {
		for (Account a : users) {
			if (a.id.equals(id)) {
				return a;
			}
		}
		return null;
	}

	public Region region(String id) {
		for (Region r : regions) {
			if (r.id.equals(id)) {
				return r;
			}
		}
		return null;
	}

	public String regionName(String id) {
		Region r = region(id);
		return r == null ? "" : r.name;
	}

	public Category category(String id) {
		for (Category c : categories) {
			if (c.id.equals(id)) {
				return c;
			}
		}
		return null;
	}

	public Merchant merchant(String id) {
		for (Merchant m : merchants) {
			if (m.id.equals(id)) {
				return m;
			}
		}
		return null;
	}

	/** the approved shop of a user, or null */
	public Merchant shopOf(Account a) {
		for (Merchant m : merchants) {
			if (a.user_name.equals(m.owner) && m.status.equals("1") && !m.platform) {
				return m;
			}
		}
		for (Merchant m : merchants) {
			if (a.user_name.equals(m.owner) && m.status.equals("1")) {
				return m;
			}
		}
		return null;
	}

	public Goods goods(String id) {
		for (Goods g : goods) {
			if (g.id.equals(id)) {
				return g;
			}
		}
		return null;
	}

	public Order order(String id) {
		for (Order o : orders) {
			if (o.id.equals(id) || o.order_sn.equals(id)) {
				return o;
			}
		}
		return null;
	}

	public Payment payment(String no) {
		for (Payment p : payments) {
			if (p.out_trade_no.equals(no)) {
				return p;
			}
		}
		return null;
	}

	/** the rebate ratio of a series: "1" 10%, "2" 20%, "3" 30% */
	public static double rate(String series) {
		if ("2".equals(series)) {
			return 0.2;
		}
		if ("3".equals(series)) {
			return 0.3;
		}
		return 0.1;
	}

	public Entry log(Account a, String kind, String type, String series, String memo, String who, double money) {
		Entry e = new Entry();
		e.kind = kind;
		e.type = type;
		e.series = series;
		e.memo = memo;
		e.who = who;
		e.money = money;
		e.time = now();
		a.ledger.add(0, e);
		return e;
	}

	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	public static String money(double d) {
		return String.format("%.2f", d);
	}
}
