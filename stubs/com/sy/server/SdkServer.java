// Stand-in for the 185SY SDK's HTTP server (not part of the SDK)
package com.sy.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * Answers the SDK's endpoints from plain in-memory state. start() points the JVM's HTTP proxy at it, so
 * every http:// URL the SDK calls comes here with its absolute URI; it dispatches on the query params g, m, a.
 */
public class SdkServer {
	// do_init settings (1 = on for the flags)
	public int mapStatus = 1, initStatus = 1, maxSpeed = 5;
	public boolean update, forceUpdate, showAd, showBuoy = true, allowSpeed = true, bindMobilePrompt = true,
			authPrompt = true, notice, platformMoney = true, registerEnabled = true, questionContract = true;
	/** Update download answers 404; pay_ready answers "maintenance"; gm do_init refuses; do_init answers 500. */
	public boolean refuseDownload, payClosed, gmClosed, initDown;
	public String adPic = "/ad/ad.png", adUrl = "", boxUrl = "", qq = "", discount = "", trackingKey = "",
			appName = "示例游戏";

	// state
	public final List<Map<String, Object>> accounts = new ArrayList<>(), orders = new ArrayList<>(),
			notices = new ArrayList<>(), gifts = new ArrayList<>(), gears = new ArrayList<>(),
			questions = new ArrayList<>(), questionTypes = new ArrayList<>(), reports = new ArrayList<>(),
			sentProps = new ArrayList<>();
	public final List<String> actions = new ArrayList<>(), images = new ArrayList<>();
	private final Map<String, String> codes = new HashMap<>(), phoneTokens = new HashMap<>(),
			resetTokens = new HashMap<>(), lastUser = new HashMap<>(), cards = new HashMap<>();
	private final Set<String> privileges = new HashSet<>();
	private final Random random = new Random();
	private int nextId = 10001, nextOrder = 1000001, nextItem = 1;
	private long clock;
	private HttpServer server;

	private static final String[] MAP = {"user_init", "user/do_init", "user_register_by_user", "user/register_by_user",
			"user_register_by_trial", "user/register_by_trial", "user_register_by_mobile", "user/register_by_mobile",
			"user_send_message", "user/send_message", "user_login", "user/login", "user_bind_mobile", "user/bind_mobile",
			"user_unbind_mobile", "user/unbind_mobile", "user_id_auth", "user/id_auth", "user_modify_pwd", "user/modify_password",
			"user_check_smscode", "user/check_smscode", "user_forget_pwd", "user/forget_password",
			"user_pay_list", "user/pay_list_by_user", "user_refresh_coin", "user/refresh_platmoney",
			"notice_list", "notice/notice_list", "notice_info", "notice/notice_info", "package_list", "package/package_list",
			"package_get_code", "package/get_package_code", "update_check_update", "update/check_update",
			"user_max_speed", "user/max_speed", "user_mobile_exists", "user/exsits_mobile", "pay_ready", "pay/payReady",
			"pay_start", "pay/payStart", "pay_query", "pay/payQuery", "gm_init", "gmpri/do_init", "gm_get_prop", "gmpri/get_prop",
			"gm_send_prop", "gmpri/send_prop", "questin_list", "question/get_list", "question_type", "question/get_type",
			"question_add", "question/add_question", "questin_info", "question/get_question_info",
			"question_comment", "question/add_comment", "MOBILE_LOGINV2", "user/mobile_login_v2",
			"CHECK_SWITCHUSER", "user/check_switch_user", "EDIT_BUNICKNAME", "user/edit_binduser_nickname",
			"REPORT_DATA", "user/report_data", "REPORT_SDK_ACT", "user/report_sdk_activity",
			"QUESTION_RATE", "question/do_rate_by_player", "FREE_SUB", "FreeSub/get_c"};

	public SdkServer() {
		addNotice("欢迎来到游戏", "开服公告", "新服已开启,祝您游戏愉快!");
		addGift("新手礼包", 100);
		addGift("VIP礼包", 10);
		gears.add(m("gear_id", "1", "gear_name", "初级GM权限", "gear_money", "6",
				"props", list(m("id", "101", "name", "元宝"), m("id", "102", "name", "金币"))));
		gears.add(m("gear_id", "2", "gear_name", "高级GM权限", "gear_money", "30",
				"props", list(m("id", "201", "name", "高级元宝"), m("id", "202", "name", "稀有装备"))));
		String[] types = {"充值问题", "账号问题", "游戏问题", "其他问题"};
		for (int i = 0; i < types.length; i++) {
			questionTypes.add(m("id", i + 1, "name", types[i]));
		}
	}

	public synchronized void start() {
		try {
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		server.createContext("/", this::handle);
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + port());
		System.setProperty("http.nonProxyHosts", "");
	}

	public int port() {
		return server.getAddress().getPort();
	}

	// ---- test accessors
	/** The last SMS code "sent" to the phone (null if none). */
	public synchronized String smsCode(String phone) {
		return codes.get(phone);
	}

	public synchronized String lastOrderId() {
		return orders.isEmpty() ? null : (String) orders.get(orders.size() - 1).get("orderID");
	}

	/** The billing service reports the order paid: coins are spent (pay type 10), a GM gear is opened (pay mode 2). */
	public synchronized void markPaid(String orderId) {
		Map<String, Object> o = find(orders, "orderID", orderId);
		if (o == null || (Boolean) o.get("paid")) {
			return;
		}
		o.put("paid", true);
		Map<String, Object> a = find(accounts, "id", s(o.get("uid")));
		if ("10".equals(o.get("payType"))) {
			a.put("coins", (Integer) a.get("coins") - Math.round(f(s(o.get("amount"))) * 10));
		}
		if ("2".equals(o.get("payMode"))) {
			privileges.add(a.get("username") + "|" + o.get("serverID") + "|" + o.get("productID"));
		}
	}

	public synchronized Map<String, Object> account(String username) {
		return find(accounts, "username", username);
	}

	public synchronized void addNotice(String title, String desc, String content) {
		notices.add(m("id", nextItem++, "title", title, "desc", desc, "content", content, "add_time", tick()));
	}

	public synchronized void addGift(String name, int counts) {
		gifts.add(m("id", nextItem++, "pack_name", name, "pack_counts", counts, "pack_get_counts", 0));
	}

	/** Customer service answers a question. */
	public synchronized void reply(int questionId, String text) {
		Map<String, Object> q = find(questions, "id", "" + questionId);
		comment(q, text, 2);
		q.put("status", 2);
	}

	// ---- HTTP
	private void handle(HttpExchange ex) throws IOException {
		int code = 200;
		String type = "application/json;charset=utf-8";
		byte[] out;
		try {
			URI uri = ex.getRequestURI();
			String path = uri.getPath();
			String base = "http://" + (uri.getRawAuthority() != null ? uri.getRawAuthority() : ex.getRequestHeaders().getFirst("Host"));
			Map<String, String> p = new HashMap<>();
			form(uri.getRawQuery(), p);
			form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
			if (path.startsWith("/download/")) {
				type = "application/vnd.android.package-archive";
				code = refuseDownload ? 404 : 200;
				out = new byte[refuseDownload ? 0 : 8192];
			} else if (path.startsWith("/pay/")) {
				type = "text/html;charset=utf-8";
				out = ("<html><body>订单 " + path.substring(5) + "</body></html>").getBytes(StandardCharsets.UTF_8);
			} else if (path.startsWith("/assets") || path.matches(".*\\.(png|jpe?g|gif)$")) {
				type = "image/png";
				out = image(path.contains("icon") ? "icon.png" : path.endsWith("ads.png") ? "ads.png" : "ad.png");
				synchronized (this) {
					images.add(path);
				}
			} else if ("api".equals(p.get("g"))) {
				StringBuilder sb = new StringBuilder();
				synchronized (this) {
					json(api(p.get("m") + "/" + p.get("a"), p, base), sb);
				}
				out = sb.toString().getBytes(StandardCharsets.UTF_8);
			} else {
				code = 404;
				out = new byte[0];
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			code = 500;
			out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	/** The placeholder pictures beside this class: ad.png (the game's ad), ads.png (the box's ad), icon.png (avatars). */
	private static byte[] image(String name) throws IOException {
		try (InputStream in = SdkServer.class.getResourceAsStream(name)) {
			return in.readAllBytes();
		}
	}

	private Object api(String action, Map<String, String> p, String base) {
		Map<String, Object> a = find(accounts, "id", p.get("uid"));
		String mobile = p.getOrDefault("mobile", "");
		switch (action) {
		case "index/map": {
			Map<String, Object> data = m("doamin", base + "/", "asset_url", base + "/assets");
			for (int i = 0; i < MAP.length; i += 2) {
				String[] ma = MAP[i + 1].split("/");
				data.put(MAP[i], base + "/index.php?g=api&m=" + ma[0] + "&a=" + ma[1]);
			}
			return m("status", mapStatus, "msg", mapStatus == 1 ? "" : "获取接口失败", "data", data);
		}
		case "user/do_init": {
			if (initDown) {
				throw new IllegalStateException("do_init is down");
			}
			String channel = !p.getOrDefault("channel", "").isEmpty() ? p.get("channel") : p.getOrDefault("ext", "");
			Map<String, Object> data = m("status", initStatus, "msg", initStatus == 1 ? "" : "初始化失败", "channel", channel,
					"static_type", trackingKey.isEmpty() ? list() : list(m("key", trackingKey, "type", "1")),
					"isdisplay_buoy", b(showBuoy), "is_accelerate", b(allowSpeed), "isdisplay_ad", b(showAd),
					"bind_mobile_enabled", b(bindMobilePrompt), "name_auth_enabled", b(authPrompt),
					"platform_money_enabled", b(platformMoney), "register_enabled", b(registerEnabled),
					"ad_pic", adPic, "ad_url", adUrl, "qq", qq, "username", lastUser.getOrDefault(p.get("machine_code"), ""),
					"discount", discount, "box_url", boxUrl, "box_pic_url", base + "/assets/box/ads.png",
					"box_icon", base + "/assets/box/icon.png", "update", update ? (forceUpdate ? 1 : 2) : 0,
					"udpate_url", base + "/download/game.apk");
			if (notice && !notices.isEmpty()) {
				Map<String, Object> n = notices.get(notices.size() - 1);
				data.put("notice_info", m("title", n.get("title"), "content", n.get("content")));
			}
			return m("status", initStatus, "msg", data.get("msg"), "data", data);
		}
		case "user/register_by_user":
		case "user/register_by_trial": {
			String name = p.getOrDefault("username", ""), pwd = p.getOrDefault("password", "");
			boolean trial = action.endsWith("trial");
			while (trial && (name.isEmpty() || find(accounts, "username", name) != null)) {
				name = "SY" + (100000 + random.nextInt(900000));
			}
			if (name.isEmpty()) {
				return fail("用户名不能为空");
			}
			if (find(accounts, "username", name) != null) {
				return fail("用户名已存在");
			}
			if (pwd.length() < 6) {
				return fail("密码长度不能少于6位");
			}
			Map<String, Object> n = newAccount(name, pwd, "");
			n.put("trial", trial);
			return ok("注册成功", m("username", name, "id", s(n.get("id"))));
		}
		case "user/register_by_mobile": {
			if (!codeOk(p)) {
				return fail("验证码错误");
			}
			if (p.getOrDefault("password", "").length() < 6) {
				return fail("密码长度不能少于6位");
			}
			String name = mobile;
			for (int i = 2; find(accounts, "username", name) != null; i++) {
				name = mobile + "_" + i;
			}
			Map<String, Object> n = newAccount(name, p.get("password"), mobile);
			return ok("注册成功", m("username", name, "id", s(n.get("id"))));
		}
		case "user/send_message": {
			if (!mobile.matches("1\\d{10}")) {
				return fail("手机号格式不正确");
			}
			if (("3".equals(p.get("type")) || "4".equals(p.get("type"))) && onPhone(mobile).isEmpty()) {
				return fail("手机号未绑定账号");
			}
			codes.put(mobile, "" + (100000 + random.nextInt(900000)));
			return ok("验证码发送成功", m("mobile", mobile));
		}
		case "user/login": {
			String name = p.getOrDefault("username", ""), pwd = p.getOrDefault("password", "");
			List<Map<String, Object>> found = "2".equals(p.get("type")) ? onPhone(name) : new ArrayList<>();
			if (!"2".equals(p.get("type")) && find(accounts, "username", name) != null) {
				found.add(find(accounts, "username", name));
			}
			if (found.isEmpty()) {
				return fail("账号不存在");
			}
			for (Map<String, Object> f : found) {
				if (pwd.equals(f.get("password"))) {
					return login(f, p, base);
				}
			}
			return fail("密码错误");
		}
		case "user/mobile_login_v2": {
			List<Map<String, Object>> found = onPhone(mobile);
			if (found.isEmpty()) {
				return fail("该手机号未注册");
			}
			if (found.stream().noneMatch(f -> f.get("password").equals(p.get("password")))) {
				return fail("密码错误");
			}
			if (found.size() == 1) {
				return login(found.get(0), p, base);
			}
			String token = UUID.randomUUID().toString().replace("-", "");
			phoneTokens.put(token, mobile);
			List<Object> rows = list();
			for (Map<String, Object> f : found) {
				rows.add(m("sdk_uid", s(f.get("id")), "sdk_username", f.get("username"), "nick_name", f.get("nick_name")));
			}
			return ok("", m("mobile", mobile, "token", token, "list", rows));
		}
		case "user/check_switch_user": {
			Map<String, Object> f = find(accounts, "username", p.get("username"));
			if (f == null || !mobile.equals(phoneTokens.get(p.get("token"))) || !mobile.equals(f.get("mobile"))) {
				return fail("登录已失效,请重新登录");
			}
			return login(f, p, base);
		}
		case "user/edit_binduser_nickname": {
			Map<String, Object> f = find(accounts, "username", p.get("username"));
			if (f == null) {
				return fail("账号不存在");
			}
			f.put("nick_name", p.getOrDefault("nick_name", ""));
			return ok("修改成功", null);
		}
		case "user/exsits_mobile": {
			int e = onPhone(mobile).isEmpty() ? 0 : 1;
			return m("status", 1, "msg", "", "is_exsists", e, "data", m("is_exsists", e));
		}
		case "user/check_smscode": {
			if (!codeOk(p)) {
				return fail("验证码错误");
			}
			if (onPhone(mobile).isEmpty()) {
				return fail("手机号未绑定账号");
			}
			String token = UUID.randomUUID().toString().replace("-", "");
			resetTokens.put(token, mobile);
			return ok("", m("token", token, "id", s(onPhone(mobile).get(0).get("id"))));
		}
		case "user/forget_password": {
			List<Map<String, Object>> found = onPhone(resetTokens.getOrDefault(p.get("token"), ""));
			if (find(found, "id", p.get("id")) == null) {
				return fail("验证已失效,请重新获取验证码");
			}
			if (p.getOrDefault("password", "").length() < 6) {
				return fail("密码长度不能少于6位");
			}
			resetTokens.remove(p.get("token"));
			find(found, "id", p.get("id")).put("password", p.get("password"));
			return ok("密码重置成功", null);
		}
		case "notice/notice_list": {
			List<Object> rows = list();
			for (Map<String, Object> n : page(reversed(notices), p)) {
				rows.add(m("id", n.get("id"), "title", n.get("title"), "add_time", "" + n.get("add_time")));
			}
			return ok("", rows.isEmpty() ? m() : m("list", rows));
		}
		case "notice/notice_info": {
			Map<String, Object> n = find(notices, "id", p.get("id"));
			if (n == null) {
				return fail("公告不存在");
			}
			return m("status", 1, "msg", "", "title", n.get("title"), "add_time", "" + n.get("add_time"),
					"desc", n.get("desc"), "content", n.get("content"));
		}
		case "user/max_speed":
			return ok("", maxSpeed);
		case "question/get_type":
			return m("status", 1, "msg", "", "type", questionTypes, "data", m("type", questionTypes));
		case "user/report_data":
			reports.add(new HashMap<String, Object>(p));
			return ok("上报成功", null);
		case "user/report_sdk_activity":
			actions.add(p.get("action"));
			return ok("", null);
		case "pay/payQuery": {
			Map<String, Object> o = find(orders, "orderID", p.get("orderID"));
			if (o == null) {
				return m("state", 0, "status", 0, "msg", "订单不存在");
			}
			boolean paid = (Boolean) o.get("paid");
			return m("state", 1, "status", 1, "payState", paid ? 3 : 1, "msg", paid ? "支付成功" : "未支付");
		}
		case "gmpri/do_init":
		case "gmpri/get_prop":
		case "gmpri/send_prop":
			return gm(action, p);
		}
		if (action.startsWith("question/")) {
			return question(action, p, a);
		}
		if (a == null && p.containsKey("uid")) {
			return fail("用户不存在,请重新登录");
		}
		switch (action) {
		case "user/bind_mobile":
			if (!codeOk(p)) {
				return fail("验证码错误");
			}
			a.put("mobile", mobile);
			return m("status", 1, "msg", "绑定成功", "mobile", mobile, "data", m("mobile", mobile));
		case "user/unbind_mobile":
			if (!mobile.equals(a.get("mobile"))) {
				return fail("手机号与绑定的不一致");
			}
			if (!codeOk(p)) {
				return fail("验证码错误");
			}
			a.put("mobile", "");
			return ok("解绑成功", null);
		case "user/modify_password": {
			Map<String, Object> f = find(accounts, "id", p.get("id"));
			if (f == null || !f.get("password").equals(p.get("password"))) {
				return fail("原密码错误");
			}
			if (p.getOrDefault("newpassword", "").length() < 6) {
				return fail("新密码长度不能少于6位");
			}
			f.put("password", p.get("newpassword"));
			return ok("密码修改成功", null);
		}
		case "user/id_auth":
			if (p.getOrDefault("real_name", "").isEmpty()) {
				return fail("请输入真实姓名");
			}
			if (!p.getOrDefault("id_card", "").matches("\\d{17}[\\dXx]|\\d{15}")) {
				return fail("身份证号码格式不正确");
			}
			a.put("id_card", p.get("id_card"));
			a.put("id_name", p.get("real_name"));
			return ok("认证成功", null);
		case "user/refresh_platmoney":
			return ok("", a.get("coins"));
		case "package/package_list": {
			List<Object> rows = list();
			for (Map<String, Object> g : page(gifts, p)) {
				Map<String, Object> r = new LinkedHashMap<>(g);
				r.put("card", cards.getOrDefault(p.get("uid") + "|" + g.get("id"), ""));
				rows.add(r);
			}
			return ok("", rows.isEmpty() ? m() : m("list", rows));
		}
		case "package/get_package_code": {
			Map<String, Object> g = find(gifts, "id", p.get("pid"));
			String key = p.get("uid") + "|" + p.get("pid");
			if (g == null) {
				return fail("礼包不存在");
			}
			if (cards.containsKey(key)) {
				return ok("您已领取过该礼包", m("card", cards.get(key)));
			}
			if ((Integer) g.get("pack_get_counts") >= (Integer) g.get("pack_counts")) {
				return fail("礼包已领完");
			}
			g.put("pack_get_counts", (Integer) g.get("pack_get_counts") + 1);
			cards.put(key, UUID.randomUUID().toString().replace("-", "").substring(0, 12).toUpperCase());
			return ok("领取成功", m("card", cards.get(key)));
		}
		case "pay/payReady":
			return payClosed ? fail("支付系统维护中") : ok("", null);
		case "pay/payStart": {
			float amount = f(p.get("amount"));
			if (amount <= 0) {
				return fail("支付金额错误");
			}
			if ("10".equals(p.get("payType")) && (Integer) a.get("coins") < amount * 10) {
				return fail("平台币不足");
			}
			if (p.getOrDefault("payType", "").matches("[789]") && (p.getOrDefault("cardID", "").isEmpty() || p.getOrDefault("cardPass", "").isEmpty())) {
				return fail("请输入卡号和密码");
			}
			String id = "" + nextOrder++;
			Map<String, Object> o = new LinkedHashMap<String, Object>(p);
			o.putAll(m("orderID", id, "paid", false, "create_time", date(tick())));
			orders.add(o);
			return ok("下单成功", m("orderID", id, "url", base + "/pay/" + id));
		}
		case "user/pay_list_by_user": {
			List<Object> rows = list();
			for (Map<String, Object> o : page(reversed(findAll(orders, "uid", p.get("uid"))), p)) {
				rows.add(m("money", o.get("amount"), "orderid", o.get("orderID"),
						"status", (Boolean) o.get("paid") ? 1 : 3, "create_time", o.get("create_time")));
			}
			Map<String, Object> data = m("app_name", appName);
			if (!rows.isEmpty()) {
				data.put("list", rows);
			}
			return ok("", data);
		}
		}
		return fail("接口不存在: " + action);
	}

	private Object gm(String action, Map<String, String> p) {
		Map<String, Object> gear = find(gears, "gear_id", p.get("gear_id"));
		String who = p.get("username") + "|" + p.get("serverid") + "|";
		switch (action) {
		case "gmpri/do_init": {
			if (gmClosed) {
				return fail("GM权限未开放");
			}
			List<Object> rows = list();
			for (Map<String, Object> g : gears) {
				rows.add(m("gear_id", g.get("gear_id"), "gear_name", g.get("gear_name"), "gear_money", g.get("gear_money"),
						"exsits_pri", b(privileges.contains(who + g.get("gear_id")))));
			}
			return ok("", rows);
		}
		case "gmpri/get_prop":
			return gear == null ? fail("档位不存在") : ok("", gear.get("props"));
		default: {
			if (gear == null || !privileges.contains(who + p.get("gear_id"))) {
				return fail("未开通该档位权限");
			}
			@SuppressWarnings("unchecked")
			List<Map<String, Object>> props = (List<Map<String, Object>>) gear.get("props");
			if (find(props, "id", p.get("prop_id")) == null) {
				return fail("道具不存在");
			}
			if (i(p.get("prop_num")) <= 0) {
				return fail("请输入正确的数量");
			}
			sentProps.add(new HashMap<String, Object>(p));
			return ok("道具发放成功", null);
		}
		}
	}

	private Object question(String action, Map<String, String> p, Map<String, Object> a) {
		if (a == null) {
			return fail("请先登录");
		}
		if (action.equals("question/get_list")) {
			List<Object> rows = list();
			for (Map<String, Object> q : page(reversed(findAll(questions, "uid", p.get("uid"))), p)) {
				rows.add(m("id", q.get("id"), "status", q.get("status"), "modify_time", q.get("modify_time"),
						"title", q.get("title"), "order_id", q.get("order_id")));
			}
			return ok("", m("list", rows));
		}
		if (action.equals("question/add_question")) {
			if (p.getOrDefault("title", "").isEmpty() || p.getOrDefault("desc", "").isEmpty()) {
				return fail("请填写标题和问题描述");
			}
			int id = nextItem++;
			Map<String, Object> type = find(questionTypes, "id", p.get("type"));
			questions.add(m("id", id, "uid", p.get("uid"), "title", p.get("title"), "type", type == null ? "其他" : type.get("name"),
					"desc", p.get("desc"), "contract", p.getOrDefault("contract", ""), "status", 1, "rate", 0, "rate_reason", "",
					"order_id", String.format("SY%08d", id), "modify_time", date(tick()), "comments", list()));
			return ok("提交成功", null);
		}
		Map<String, Object> q = find(questions, "id", p.get("question_id"));
		if (q == null || !q.get("uid").equals(p.get("uid"))) {
			return fail("问题不存在");
		}
		@SuppressWarnings("unchecked")
		List<Map<String, Object>> comments = (List<Map<String, Object>>) q.get("comments");
		switch (action) {
		case "question/get_question_info":
			return ok("", m("question", m("title", q.get("title"), "type", q.get("type"), "desc", q.get("desc"),
					"rate", q.get("rate"), "rate_reason", q.get("rate_reason"),
					"is_rate_enabled", b((Integer) q.get("status") != 3)),
					"question_list", m("list", page(reversed(comments), p))));
		case "question/add_comment":
			if ((Integer) q.get("status") == 3) {
				return fail("问题已关闭");
			}
			if (p.getOrDefault("comment", "").isEmpty()) {
				return fail("回复内容不能为空");
			}
			comment(q, p.get("comment"), 1);
			q.put("status", 1);
			return ok("回复成功", null);
		case "question/do_rate_by_player":
			if (i(p.get("rate")) < 1 || i(p.get("rate")) > 5) {
				return fail("请选择评分");
			}
			q.putAll(m("rate", i(p.get("rate")), "rate_reason", p.getOrDefault("reason", ""), "status", 3, "modify_time", date(tick())));
			return ok("评价成功", null);
		}
		return fail("接口不存在: " + action);
	}

	/** An account as the register endpoints make it. */
	public synchronized Map<String, Object> newAccount(String name, String pwd, String mobile) {
		Map<String, Object> n = m("id", nextId++, "username", name, "password", pwd, "mobile", mobile, "id_card", "",
				"id_name", "", "nick_name", "", "coins", 0, "token", "", "trial", false);
		accounts.add(n);
		return n;
	}

	// ---- helpers

	private Object login(Map<String, Object> f, Map<String, String> p, String base) {
		f.put("token", UUID.randomUUID().toString().replace("-", ""));
		lastUser.put(p.get("machine_code"), (String) f.get("username"));
		return ok("登录成功", m("id", s(f.get("id")), "username", f.get("username"), "token", f.get("token"),
				"mobile", f.get("mobile"), "id_card", f.get("id_card"), "id_name", f.get("id_name"),
				"icon_url", base + "/assets/icon/" + f.get("id") + ".png", "platform_money", f.get("coins"),
				"question_contract_enabled", b(questionContract), "max_speed", maxSpeed));
	}

	private boolean codeOk(Map<String, String> p) {
		String mobile = p.getOrDefault("mobile", "");
		if (!mobile.isEmpty() && p.getOrDefault("code", "").equals(codes.get(mobile))) {
			codes.remove(mobile);
			return true;
		}
		return false;
	}

	private void comment(Map<String, Object> q, String text, int type) {
		@SuppressWarnings("unchecked")
		List<Object> comments = (List<Object>) q.get("comments");
		String time = date(tick());
		comments.add(m("comment", text, "type", type, "create_time", time));
		q.put("modify_time", time);
	}

	private List<Map<String, Object>> onPhone(String mobile) {
		return findAll(accounts, "mobile", mobile.isEmpty() ? null : mobile);
	}

	private static Map<String, Object> find(List<Map<String, Object>> rows, String key, String value) {
		List<Map<String, Object>> r = findAll(rows, key, value);
		return r.isEmpty() ? null : r.get(0);
	}

	private static List<Map<String, Object>> findAll(List<Map<String, Object>> rows, String key, String value) {
		List<Map<String, Object>> r = new ArrayList<>();
		for (Map<String, Object> row : rows) {
			if (value != null && value.equals(s(row.get(key)))) {
				r.add(row);
			}
		}
		return r;
	}

	private static <T> List<T> reversed(List<T> rows) {
		List<T> r = new ArrayList<>(rows);
		java.util.Collections.reverse(r);
		return r;
	}

	/** Page p.page (from 1) of 10 rows. */
	private static <T> List<T> page(List<T> rows, Map<String, String> p) {
		int from = Math.max(0, (i(p.get("page")) - 1) * 10);
		return from >= rows.size() ? new ArrayList<T>() : rows.subList(from, Math.min(rows.size(), from + 10));
	}

	/** Seconds, strictly increasing, so that times of new items differ (the client de-duplicates by time). */
	private long tick() {
		clock = Math.max(System.currentTimeMillis() / 1000, clock + 1);
		return clock;
	}

	private static String date(long seconds) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(seconds * 1000));
	}

	private static Map<String, Object> ok(String msg, Object data) {
		return m("status", 1, "msg", msg, "data", data);
	}

	private static Map<String, Object> fail(String msg) {
		return m("status", 0, "msg", msg);
	}

	private static Map<String, Object> m(Object... kv) {
		Map<String, Object> r = new LinkedHashMap<>();
		for (int k = 0; k < kv.length; k += 2) {
			r.put((String) kv[k], kv[k + 1]);
		}
		return r;
	}

	private static List<Object> list(Object... items) {
		return new ArrayList<>(java.util.Arrays.asList(items));
	}

	private static int b(boolean v) {
		return v ? 1 : 0;
	}

	private static String s(Object o) {
		return String.valueOf(o);
	}

	private static int i(String v) {
		try {
			return Integer.parseInt(v.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	private static float f(String v) {
		try {
			return Float.parseFloat(v.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	private static void form(String raw, Map<String, String> p) {
		if (raw == null || raw.isEmpty()) {
			return;
		}
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
			p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	private static void json(Object o, StringBuilder sb) {
		if (o instanceof Map) {
			sb.append('{');
			String sep = "";
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
				sb.append(sep);
				json(s(e.getKey()), sb);
				sb.append(':');
				json(e.getValue(), sb);
				sep = ",";
			}
			sb.append('}');
		} else if (o instanceof Collection) {
			sb.append('[');
			String sep = "";
			for (Object e : (Collection<?>) o) {
				sb.append(sep);
				json(e, sb);
				sep = ",";
			}
			sb.append(']');
		} else if (o == null || o instanceof Number || o instanceof Boolean) {
			sb.append(o);
		} else {
			sb.append('"');
			for (char c : o.toString().toCharArray()) {
				if (c == '"' || c == '\\') {
					sb.append('\\').append(c);
				} else if (c < 0x20) {
					sb.append(String.format("\\u%04x", (int) c));
				} else {
					sb.append(c);
				}
			}
			sb.append('"');
		}
	}
}
