/*
 * The backend stand-in's wallet requests (see BackendServer): recharge orders and their
 * confirmation, exchanging money for kabei, and the records of both.
 */
package server;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.Function;
import java.util.function.ToLongFunction;

class WalletCodes {
	/** The payment account an order is paid to (made up). */
	static final String PARTNER = "2088000000000001";
	/** 余额不足: 302 refuses an exchange beyond the balance (the app shows 兑换失败 for any code but 0). */
	static final int LOW_BALANCE = 3004;

	static void register(Map<String, BackendServer.Handler> codes) {
		// 支付生成订单: an unpaid recharge of money for userid; 3006 with the order for the pay screen
		codes.put("300", (s, p) -> {
			State.User u = s.user(p.get("userid"));
			if (u == null) {
				return BackendServer.reply(1203);
			}
			BigDecimal money = money(p.get("money"));
			if (money == null) {
				return BackendServer.reply(194);
			}
			State.Recharge r = new State.Recharge();
			r.orderSN = serial("CZ", s.recharges.size() + 1);
			r.userId = u.userId;
			r.amount = money.doubleValue();
			s.recharges.add(r);
			JsonObject pay = new JsonObject();
			pay.addProperty("tradeNO", r.orderSN);
			pay.addProperty("amount", r.amount);
			pay.addProperty("partner", PARTNER);
			pay.addProperty("itBPay", "30m");
			JsonObject o = BackendServer.data(pay);
			o.addProperty("ReturnCode", 3006);
			return o;
		});
		// 支付成功后提交订单: confirms an unpaid order of this amount (3001) and adds it to the balance
		codes.put("301", (s, p) -> {
			State.Recharge r = recharge(s, p.get("ordersn"));
			BigDecimal money = money(p.get("money"));
			if (r == null || r.paid || money == null || money.compareTo(BigDecimal.valueOf(r.amount)) != 0) {
				return BackendServer.reply(194);
			}
			State.User u = s.user(String.valueOf(r.userId));
			r.paid = true;
			r.payTime = now();
			u.balance = new BigDecimal(u.balance).add(money).setScale(2, RoundingMode.HALF_UP).toPlainString();
			return BackendServer.reply(3001);
		});
		// 充值记录: the user's paid recharges, newest first
		codes.put("306", (s, p) -> records(s, p, s.recharges, r -> r.paid ? r.userId : -1, r -> r.payTime, r -> {
			JsonObject row = new JsonObject();
			row.addProperty("orderSN", r.orderSN);
			row.addProperty("amount", r.amount);
			row.addProperty("payTime", wireTime(r.payTime));
			return row;
		}));
		// 卡贝和汇率的比例: Data[0] is the kabei one yuan buys
		codes.put("901", (s, p) -> BackendServer.data(s.kabeiRate));
		// 兑换咖贝: money (yuan) from the balance becomes money x rate kabei
		codes.put("302", (s, p) -> {
			State.User u = s.user(p.get("userid"));
			if (u == null) {
				return BackendServer.reply(1203);
			}
			BigDecimal money = money(p.get("money"));
			if (money == null) {
				return BackendServer.reply(194);
			}
			long kabei = money.multiply(BigDecimal.valueOf(s.kabeiRate)).setScale(0, RoundingMode.DOWN).longValueExact();
			if (kabei < 1) {
				return BackendServer.reply(194);
			}
			BigDecimal balance = new BigDecimal(u.balance);
			if (balance.compareTo(money) < 0) {
				return BackendServer.reply(LOW_BALANCE);
			}
			u.balance = balance.subtract(money).setScale(2, RoundingMode.HALF_UP).toPlainString();
			u.kabei += kabei;
			State.Exchange e = new State.Exchange();
			e.orderSN = serial("DH", s.exchanges.size() + 1);
			e.userId = u.userId;
			e.amount = money.toPlainString();
			e.kaBei = kabei;
			e.exchangeTime = now();
			s.exchanges.add(e);
			return BackendServer.reply(0);
		});
		// 兑换记录: the user's exchanges, newest first
		codes.put("310", (s, p) -> records(s, p, s.exchanges, e -> e.userId, e -> e.exchangeTime, e -> {
			JsonObject row = new JsonObject();
			row.addProperty("orderSN", e.orderSN);
			row.addProperty("amount", e.amount);
			row.addProperty("kaBei", e.kaBei);
			row.addProperty("exchangeTime", wireTime(e.exchangeTime));
			return row;
		}));
	}

	/**
	 * The records of userid among all (kept oldest first; owner gives a record's user), newest by
	 * time first, cut to the caller's page.
	 */
	static <T> JsonObject records(State s, Map<String, String> p, List<T> all, ToLongFunction<T> owner,
			Function<T, String> time, Function<T, JsonObject> row) {
		State.User u = s.user(p.get("userid"));
		if (u == null) {
			return BackendServer.reply(1203);
		}
		List<T> mine = new ArrayList<>();
		for (T t : all) {
			if (owner.applyAsLong(t) == u.userId) {
				mine.add(0, t);
			}
		}
		mine.sort(Comparator.comparing(time).reversed());
		JsonObject o = BackendServer.reply(0);
		for (T t : page(mine, p)) {
			o.getAsJsonArray("Data").add(row.apply(t));
		}
		return o;
	}

	static State.Recharge recharge(State s, String orderSN) {
		for (State.Recharge r : s.recharges) {
			if (r.orderSN.equals(orderSN)) {
				return r;
			}
		}
		return null;
	}

	/** A positive amount of yuan with at most two decimals, or null. */
	static BigDecimal money(String text) {
		try {
			BigDecimal m = new BigDecimal(text.trim());
			return m.signum() > 0 && m.stripTrailingZeros().scale() <= 2 ? m : null;
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** The rows of page p.page (from 1) of p.size rows; all rows when the caller sends no size. */
	static <T> List<T> page(List<T> rows, Map<String, String> p) {
		if (p.get("size") == null) {
			return rows;
		}
		int size = Integer.parseInt(p.get("size"));
		int from = (Integer.parseInt(p.getOrDefault("page", "1")) - 1) * size;
		if (from < 0 || from >= rows.size()) {
			return Collections.emptyList();
		}
		return rows.subList(from, Math.min(rows.size(), from + size));
	}

	private static SimpleDateFormat beijing() {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		f.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
		return f;
	}

	/** An order number: the prefix, today's date and the order's number, as CZ20261101000001. */
	static String serial(String prefix, int n) {
		return String.format("%s%s%06d", prefix, now().substring(0, 10).replace("-", ""), n);
	}

	/** Now as the state keeps times: yyyy-MM-dd HH:mm:ss, Beijing time. */
	static String now() {
		return beijing().format(new Date());
	}

	/** A time of the state as the app reads it (Timezhuan): /Date(millis+0800)/. */
	static String wireTime(String time) {
		try {
			return "/Date(" + beijing().parse(time).getTime() + "+0800)/";
		} catch (ParseException e) {
			throw new IllegalStateException("bad time in the state: " + time, e);
		}
	}
}
