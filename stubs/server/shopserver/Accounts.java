// Stand-in of the app's shop server: accounts (login, register, SMS codes, passwords, real name,
// profile, version check, announcements, rebate type) and the token based /mcenter, /mcommon calls.
package shopserver;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import shopserver.ShopServer.Fail;
import shopserver.ShopServer.Req;
import shopserver.Store.Account;

class Accounts {

	private final ShopServer s;
	private final Store st;
	private final Random random = new Random();

	Accounts(ShopServer server) {
		s = server;
		st = server.st;
		s.on("login", this::login);
		s.on("register", this::register);
		s.on("send_register_code_strong", this::registerCode);
		s.on("security_send_verify_code", this::verifyCode);
		s.on("uc_findpass", this::findPass);
		s.on("modify_passwd", this::modifyPass);
		s.on("security", this::security);
		s.on("mall_personal/goamerica", this::profile);
		s.on("checknew", this::checkNew);
		s.on("uc_anounce", this::announce);
		s.on("pullmsg", this::pullMsg);
		s.on("appendlist", this::rangliList);
		s.on("appendfix", this::rangliFix);
		s.on("/mcenter/idcard", this::idCard);
		s.on("/mcommon/edituserpass", this::tokenLoginPass);
		s.on("/mcommon/editpinpass", this::tokenPayPass);
		s.on("/mcenter/readmsg", this::readMsg);
		s.on("/mcenter/uphead", this::upHead);
	}

	static String md5(String text) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			return String.format("%032x", new BigInteger(1, d));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	Map<String, Object> login(Req r) {
		Account a = s.auth(r);
		a.user_token = md5(a.user_name + ":" + a.pwd);
		Map<String, Object> m = ShopServer.ok();
		m.putAll(userMap(a));
		m.put("user_login_status", 1);
		return m;
	}

	/** the User bean of the app (model.User), as the profile screens read it */
	Map<String, Object> userMap(Account a) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("id", a.id);
		m.put("user_name", a.user_name);
		m.put("mobile", a.mobile);
		m.put("user_phone", a.mobile);
		m.put("nickname", a.nickname);
		m.put("marker", a.marker);
		m.put("usericon", s.abs(a.usericon));
		m.put("user_token", a.user_token);
		m.put("level", a.level);
		m.put("is_merchant", a.is_merchant);
		m.put("parterlevel", a.parterlevel);
		m.put("hz", a.hz);
		m.put("pid", a.referee);
		m.put("identify", a.identify);
		m.put("identify_name", a.identify_name);
		m.put("identify_number", a.identify_number);
		m.put("sex", a.sex);
		m.put("exist_bankcard", a.cards.isEmpty() ? "0" : "1");
		m.put("user_money", Store.money(a.user_money));
		m.put("user_money_format", "¥" + Store.money(a.user_money));
		m.put("cloud_money", Store.money(a.cloud_money));
		m.put("hearts", Store.money(a.hearts));
		m.put("recprofit", Store.money(a.recprofit));
		m.put("parterprofit", Store.money(a.parterprofit));
		m.put("cashback_money", Store.money(a.cashback_money));
		m.put("coupons", Store.money(a.coupons));
		m.put("aux_upgrade", st.config.aux_upgrade);
		Map<String, Object> mer = new LinkedHashMap<String, Object>();
		mer.put("nums", Store.money(a.merchant_nums));
		mer.put("checkedmoney", Store.money(a.merchant_checked));
		m.put("merchant", mer);
		Map<String, Object> pure = new LinkedHashMap<String, Object>();
		pure.put("frozemoney", Store.money(a.agent_froze));
		pure.put("freemoney", Store.money(a.agent_free));
		m.put("pureagent", pure);
		Map<String, Object> block = new LinkedHashMap<String, Object>();
		block.put("frozemoney", Store.money(a.block_froze));
		block.put("freemoney", Store.money(a.block_free));
		m.put("blockagent", block);
		return m;
	}

	private String issue(String mobile) {
		String code = String.format("%06d", random.nextInt(1000000));
		st.sms.put(mobile, code);
		return code;
	}

	private void checkCode(String mobile, String code) {
		String sent = st.sms.get(mobile);
		if (sent == null || !sent.equals(code)) {
			throw new Fail("验证码错误");
		}
	}

	Map<String, Object> registerCode(Req r) {
		String mobile = r.p("mobile");
		if (!mobile.matches("1\\d{10}")) {
			throw new Fail("手机号格式不正确");
		}
		if (!r.p("token").equals(md5(md5(mobile + "mlm") + "zln"))) {
			throw new Fail("非法请求");
		}
		if (st.user(mobile) != null) {
			throw new Fail("该手机号已注册");
		}
		issue(mobile);
		return ShopServer.ok();
	}

	Map<String, Object> verifyCode(Req r) {
		String mobile = r.p("mobile");
		if (!r.p("email").equals("")) {
			Account a = s.auth(r);
			if (!mobile.equals(a.mobile)) {
				throw new Fail("手机号与账号不符");
			}
		} else if (st.user(mobile) == null) {
			throw new Fail("该手机号未注册");
		}
		issue(mobile);
		return ShopServer.ok();
	}

	Map<String, Object> register(Req r) {
		String mobile = r.p("mobile");
		String name = r.p("user_name").equals("") ? mobile : r.p("user_name");
		if (!mobile.matches("1\\d{10}")) {
			throw new Fail("手机号格式不正确");
		}
		if (st.user(mobile) != null || st.user(name) != null) {
			throw new Fail("该手机号已注册");
		}
		checkCode(mobile, r.p("mobile_code"));
		if (r.p("user_pwd").equals("") || !r.p("user_pwd").equals(r.p("user_pwd_confirm"))) {
			throw new Fail("两次输入的密码不一致");
		}
		String referee = r.p("referee");
		if (!referee.equals("")) {
			Account ref = st.user(referee);
			if (ref == null) {
				throw new Fail("推荐人不存在");
			}
			referee = ref.user_name;
		}
		Account a = new Account();
		a.id = st.next();
		a.user_name = name;
		a.mobile = mobile;
		a.pwd = r.p("user_pwd");
		a.nickname = name;
		a.referee = referee;
		a.rectime = Store.now();
		st.users.add(a);
		st.sms.remove(mobile);
		return ShopServer.ok();
	}

	Map<String, Object> findPass(Req r) {
		Account a = st.user(r.p("mobile"));
		if (a == null) {
			throw new Fail("该手机号未注册");
		}
		checkCode(a.mobile, r.p("mobile_code"));
		if (r.p("pwd").equals("")) {
			throw new Fail("请输入新密码");
		}
		if (r.p("type").equals("2")) {
			a.paypwd = r.p("pwd");
		} else {
			a.pwd = r.p("pwd");
		}
		st.sms.remove(a.mobile);
		return ShopServer.ok();
	}

	Map<String, Object> modifyPass(Req r) {
		Account a = s.auth(r);
		String np = r.p("new_pwd");
		if (np.equals("") || !np.equals(r.p("new_pwd_confirm"))) {
			throw new Fail("两次输入的密码不一致");
		}
		if (r.p("type").equals("2")) {
			if (!a.paypwd.equals("") && !a.paypwd.equals(r.p("old_pwd"))) {
				throw new Fail("原支付密码错误");
			}
			a.paypwd = np;
		} else {
			if (!a.pwd.equals(r.p("old_pwd"))) {
				throw new Fail("原密码错误");
			}
			a.pwd = np;
		}
		return ShopServer.ok();
	}

	Map<String, Object> security(Req r) {
		Account a = s.auth(r);
		checkCode(a.mobile, r.p("verify_code"));
		if (r.p("identify_name").equals("") || r.p("identify_number").equals("")) {
			throw new Fail("请填写姓名和身份证号");
		}
		a.identify = "1";
		a.identify_name = r.p("identify_name");
		a.identify_number = r.p("identify_number");
		a.sex = r.p("sex").equals("1") ? "1" : "0";
		st.sms.remove(a.mobile);
		return ShopServer.ok();
	}

	Map<String, Object> profile(Req r) {
		Account a = s.auth(r);
		if (r.files.containsKey("image")) {
			a.usericon = "/public/avatar/" + a.id + "-" + st.next() + ".jpg";
		}
		if (r.params.containsKey("nickname")) {
			if (r.p("nickname").trim().equals("")) {
				throw new Fail("昵称不能为空");
			}
			a.nickname = r.p("nickname");
		}
		if (r.params.containsKey("marker")) {
			a.marker = r.p("marker");
		}
		return ShopServer.ok();
	}

	Map<String, Object> checkNew(Req r) {
		int have;
		try {
			have = Integer.parseInt(r.version.trim());
		} catch (NumberFormatException e) {
			have = 0;
		}
		Map<String, Object> m = ShopServer.ok();
		m.put("isold", st.config.version > have ? "1" : "0");
		return m;
	}

	Map<String, Object> announce(Req r) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Store.Notice n : st.announcements) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("content", n.content);
			m.put("time", n.time);
			list.add(m);
		}
		Map<String, Object> out = ShopServer.ok();
		out.put("info", list);
		return out;
	}

	Map<String, Object> pullMsg(Req r) {
		Map<String, Object> out = ShopServer.ok();
		out.put("enable", st.banners.isEmpty() ? "0" : "1");
		if (!st.banners.isEmpty()) {
			Store.Banner b = st.banners.get(0);
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("picurl", s.abs(b.picurl));
			m.put("linkurl", s.abs(b.linkurl));
			m.put("title", b.title);
			out.put("msg1", m);
		}
		return out;
	}

	Map<String, Object> rangliList(Req r) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Store.Rangli g : st.rangli) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("mid", g.mid);
			m.put("value", g.value);
			list.add(m);
		}
		Map<String, Object> out = ShopServer.ok();
		out.put("data", list);
		return out;
	}

	Map<String, Object> rangliFix(Req r) {
		Account a = s.auth(r);
		Store.Merchant m = st.shopOf(a);
		if (m == null) {
			throw new Fail("您还不是商家");
		}
		if (!a.rlitype.equals("")) {
			throw new Fail("让利类型已设置，无法修改");
		}
		boolean known = false;
		for (Store.Rangli g : st.rangli) {
			known |= g.mid.equals(r.p("rlitype"));
		}
		if (!known) {
			throw new Fail("请选择让利类型");
		}
		a.rlitype = r.p("rlitype");
		m.ranglitype = a.rlitype;
		return ShopServer.ok();
	}

	// ---- token based calls (/mcenter, /mcommon) ----

	private Account byToken(Req r) {
		for (Account a : st.users) {
			if (!a.user_token.equals("") && a.user_token.equals(r.p("token"))) {
				return a;
			}
		}
		throw new Fail("未登录");
	}

	Map<String, Object> idCard(Req r) {
		Account a = byToken(r);
		if (r.p("real_name").equals("") || r.p("idcard").equals("")) {
			throw new Fail("请填写姓名和身份证号");
		}
		a.identify = "1";
		a.identify_name = r.p("real_name");
		a.identify_number = r.p("idcard");
		return ShopServer.ok();
	}

	Map<String, Object> tokenLoginPass(Req r) {
		Account a = byToken(r);
		if (r.p("user_pass").equals("") || !r.p("user_pass").equals(r.p("con_userpass"))) {
			throw new Fail("两次输入的密码不一致");
		}
		a.pwd = r.p("user_pass");
		return ShopServer.ok();
	}

	Map<String, Object> tokenPayPass(Req r) {
		Account a = byToken(r);
		if (r.p("pin_pass").equals("") || !r.p("pin_pass").equals(r.p("con_pinpass"))) {
			throw new Fail("两次输入的密码不一致");
		}
		a.paypwd = r.p("pin_pass");
		return ShopServer.ok();
	}

	Map<String, Object> readMsg(Req r) {
		byToken(r);
		int i;
		try {
			i = Integer.parseInt(r.p("msg_id"));
		} catch (NumberFormatException e) {
			i = -1;
		}
		if (i < 0 || i >= st.announcements.size()) {
			throw new Fail("消息不存在");
		}
		Map<String, Object> out = ShopServer.ok();
		out.put("content", st.announcements.get(i).content);
		out.put("time", st.announcements.get(i).time);
		return out;
	}

	Map<String, Object> upHead(Req r) {
		Account a = byToken(r);
		if (!r.files.containsKey("imgfile")) {
			throw new Fail("请选择头像");
		}
		a.usericon = "/public/avatar/" + a.id + "-" + st.next() + ".jpg";
		Map<String, Object> out = ShopServer.ok();
		out.put("avatar", s.abs(a.usericon));
		return out;
	}
}
