/*
 * The backend stand-in's shop requests (see BackendServer): goods lists and search, the cart,
 * checkout with balance or kabei, and the orders it makes.
 */
package server;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

class ShopCodes {
	static void register(Map<String, BackendServer.Handler> codes) {
		// 商品列表: 600 every category, 601 the category typeid; 110 when the page holds nothing
		codes.put("600", (s, p) -> goodsPage(s.goods, p));
		codes.put("601", (s, p) -> {
			long type = Long.parseLong(p.get("typeid"));
			List<State.Goods> list = new ArrayList<>();
			for (State.Goods g : s.goods) {
				if (g.typeId == type) {
					list.add(g);
				}
			}
			return goodsPage(list, p);
		});
		// 搜索: goods whose name holds the title; 107 when there is no title to look for
		codes.put("604", (s, p) -> {
			String title = p.get("title") == null ? "" : p.get("title").trim();
			if (title.isEmpty()) {
				return BackendServer.reply(107);
			}
			List<State.Goods> list = new ArrayList<>();
			for (State.Goods g : s.goods) {
				if (g.name.contains(title)) {
					list.add(g);
				}
			}
			return goodsPage(list, p);
		});
		// 购物商品查: the user's cart rows (goods, total, salesID); 110 when it is empty
		codes.put("113", (s, p) -> {
			State.User u = s.user(p.get("userid"));
			if (u == null) {
				return BackendServer.reply(1203);
			}
			List<JsonObject> rows = new ArrayList<>();
			for (State.CartItem c : s.carts) {
				if (c.userId == u.userId) {
					rows.add(row(s, c));
				}
			}
			return rows.isEmpty() ? BackendServer.reply(110) : BackendServer.data(rows.toArray());
		});
		// 购物商品添加: total more of the goods into the user's open sale; Data holds that cart row
		codes.put("111", (s, p) -> {
			State.User u = s.user(p.get("userid"));
			State.Goods g = goods(s, Long.parseLong(p.get("goodsid")));
			int total = Integer.parseInt(p.get("total"));
			if (u == null || g == null || total < 1) {
				return BackendServer.reply(194);
			}
			State.CartItem c = item(s, u, g.goodsID);
			if (c == null) {
				c = new State.CartItem();
				c.userId = u.userId;
				c.goodsID = g.goodsID;
				c.salesID = newSalesId(s);
				for (State.CartItem other : s.carts) {
					if (other.userId == u.userId) {
						c.salesID = other.salesID;
					}
				}
				s.carts.add(c);
			}
			c.total += total;
			return BackendServer.data(row(s, c));
		});
		// 购物商品删除: one goods out of the cart; 110 when it is not there
		codes.put("112", (s, p) -> {
			State.User u = s.user(p.get("userid"));
			State.CartItem c = u == null ? null : item(s, u, Long.parseLong(p.get("goodsid")));
			if (c == null) {
				return BackendServer.reply(110);
			}
			s.carts.remove(c);
			return BackendServer.reply(0);
		});
		// 购物车清空
		codes.put("114", (s, p) -> {
			State.User u = s.user(p.get("userid"));
			if (u == null) {
				return BackendServer.reply(1203);
			}
			s.carts.removeIf(c -> c.userId == u.userId);
			return BackendServer.reply(0);
		});
		// 运费计算: what goodsids (one id per piece) cost in type rmb or cb, freight free; Data[0]
		codes.put("116", (s, p) -> {
			BigDecimal sum = sum(s, ids(p.get("goodsids")), p.get("type"));
			return sum == null ? BackendServer.reply(194) : BackendServer.data(sum);
		});
		// 确定下单: the picked goods, all in the user's cart under salesid, make that sale's unpaid order
		codes.put("120", (s, p) -> {
			State.User u = s.user(p.get("userid"));
			long sales = Long.parseLong(p.get("salesid"));
			List<Long> ids = ids(p.get("goodsids"));
			if (u == null || !inCart(s, u, sales, ids)) {
				return BackendServer.reply(194);
			}
			s.orders.removeIf(o -> o.salesID == sales && !o.paid);
			State.Order o = new State.Order();
			o.salesID = sales;
			o.userId = u.userId;
			o.goodsIds = ids;
			s.orders.add(o);
			return BackendServer.reply(0);
		});
		// 购买: pays the sale's order by balance (rmb) or kabei (cb): 3015 bought; 3014 when there is
		// no such order, the amount is not its price, or the purse is short
		codes.put("307", (s, p) -> {
			State.User u = s.user(p.get("userid"));
			long sales = Long.parseLong(p.get("salesid"));
			String type = p.get("type");
			State.Order o = null;
			for (State.Order each : s.orders) {
				if (u != null && each.salesID == sales && each.userId == u.userId && !each.paid) {
					o = each;
				}
			}
			BigDecimal sum = o == null || !inCart(s, u, sales, o.goodsIds) ? null : sum(s, o.goodsIds, type);
			if (sum == null || sum.compareTo(new BigDecimal(p.get("amount"))) != 0) {
				return BackendServer.reply(3014);
			}
			boolean rmb = "rmb".equals(type);
			BigDecimal left = (rmb ? new BigDecimal(u.balance) : BigDecimal.valueOf(u.kabei)).subtract(sum);
			if (left.signum() < 0) {
				return BackendServer.reply(3014);
			}
			if (rmb) {
				u.balance = left.setScale(2, RoundingMode.HALF_UP).toPlainString();
			} else {
				u.kabei = left.longValue();
			}
			o.paid = true;
			o.type = type;
			o.time = System.currentTimeMillis();
			o.createTime = "/Date(" + o.time + "+0800)/";
			o.saleGoodsList = new ArrayList<>();
			for (long id : o.goodsIds) {
				State.Goods g = goods(s, id);
				State.SaleGoods sg = new State.SaleGoods();
				sg.goodsID = id;
				sg.name = g.name;
				sg.price = rmb ? g.price : 0;
				sg.caBei = rmb ? 0 : g.caBei;
				o.saleGoodsList.add(sg);
				item(s, u, id).total--;
			}
			// the bought pieces leave the cart; what is left goes on in a new sale
			s.carts.removeIf(c -> c.total <= 0);
			long next = newSalesId(s);
			for (State.CartItem c : s.carts) {
				if (c.salesID == sales) {
					c.salesID = next;
				}
			}
			return BackendServer.reply(3015);
		});
		// 我的订单: the user's paid orders, newest first, cut by page/size
		codes.put("118", (s, p) -> {
			State.User u = s.user(p.get("userid"));
			if (u == null) {
				return BackendServer.reply(1203);
			}
			List<State.Order> list = new ArrayList<>();
			for (State.Order o : s.orders) {
				if (o.userId == u.userId && o.paid) {
					list.add(o);
				}
			}
			list.sort((a, b) -> Long.compare(b.time, a.time));
			return BackendServer.data(page(list, p).toArray());
		});
	}

	/** The page'th run of size items (page counts from 1), as the caller sends page and size. */
	static <T> List<T> page(List<T> all, Map<String, String> p) {
		int size = Integer.parseInt(p.get("size"));
		int from = Math.min(all.size(), Math.max(0, (Integer.parseInt(p.get("page")) - 1) * size));
		return all.subList(from, Math.min(all.size(), from + size));
	}

	static JsonObject goodsPage(List<State.Goods> list, Map<String, String> p) {
		List<State.Goods> page = page(list, p);
		return page.isEmpty() ? BackendServer.reply(110) : BackendServer.data(page.toArray());
	}

	static State.Goods goods(State s, long id) {
		for (State.Goods g : s.goods) {
			if (g.goodsID == id) {
				return g;
			}
		}
		return null;
	}

	static State.CartItem item(State s, State.User u, long goodsId) {
		for (State.CartItem c : s.carts) {
			if (c.userId == u.userId && c.goodsID == goodsId) {
				return c;
			}
		}
		return null;
	}

	/** A cart row as the app reads it (Cos_Goods): the goods with the row's total and salesID. */
	static JsonObject row(State s, State.CartItem c) {
		JsonObject o = State.GSON.toJsonTree(goods(s, c.goodsID)).getAsJsonObject();
		o.addProperty("total", c.total);
		o.addProperty("salesID", c.salesID);
		return o;
	}

	/** "3,3,7": one goods id per piece; "" is none. */
	static List<Long> ids(String goodsids) {
		List<Long> ids = new ArrayList<>();
		for (String id : goodsids.split(",")) {
			if (!id.trim().isEmpty()) {
				ids.add(Long.parseLong(id.trim()));
			}
		}
		return ids;
	}

	/** Whether every piece is in the user's cart under this sale (no more pieces than the row holds). */
	static boolean inCart(State s, State.User u, long sales, List<Long> ids) {
		for (Long id : new HashSet<>(ids)) {
			State.CartItem c = item(s, u, id);
			if (c == null || c.salesID != sales || Collections.frequency(ids, id) > c.total) {
				return false;
			}
		}
		return !ids.isEmpty();
	}

	/** What the pieces cost in yuan (rmb) or kabei (cb); null for an unknown goods or type, or none. */
	static BigDecimal sum(State s, List<Long> ids, String type) {
		BigDecimal sum = BigDecimal.ZERO;
		for (long id : ids) {
			State.Goods g = goods(s, id);
			if (g == null || !("rmb".equals(type) || "cb".equals(type))) {
				return null;
			}
			sum = sum.add("rmb".equals(type) ? BigDecimal.valueOf(g.price) : BigDecimal.valueOf(g.caBei));
		}
		return ids.isEmpty() ? null : sum;
	}

	/** A sales id no cart row or order has yet. */
	static long newSalesId(State s) {
		long max = 0;
		for (State.CartItem c : s.carts) {
			max = Math.max(max, c.salesID);
		}
		for (State.Order o : s.orders) {
			max = Math.max(max, o.salesID);
		}
		return max + 1;
	}
}
