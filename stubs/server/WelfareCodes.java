/*
 * The backend stand-in's welfare requests: cashback of recharges and invited friends (see BackendServer).
 */
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class WelfareCodes {
	static void register(Map<String, BackendServer.Handler> codes) {
		// 获得返现: the user's paid recharges not cashed back yet, as the Fanxian entity reads them
		codes.put("308", (s, p) -> {
			State.User u = s.user(p.get("userid"));
			if (u == null) {
				return BackendServer.reply(1203);
			}
			JsonObject o = BackendServer.reply(0);
			for (State.Recharge r : s.recharges) {
				if (offered(r, u)) {
					JsonObject f = new JsonObject();
					f.addProperty("orderSN", r.orderSN);
					f.addProperty("amount", r.amount);
					f.addProperty("payTime", r.payTime);
					o.getAsJsonArray("Data").add(f);
				}
			}
			return o;
		});
		// 返现: 1400 cashed back to the Alipay account and name, 1401 refused (no such offer, or no
		// account or name), 1402 cashed back before
		codes.put("309", (s, p) -> {
			State.User u = s.user(p.get("userid"));
			State.Recharge r = null;
			for (State.Recharge x : s.recharges) {
				if (u != null && x.paid && x.userId == u.userId && x.orderSN.equals(p.get("ordersn"))) {
					r = x;
				}
			}
			if (r == null) {
				return BackendServer.reply(1401);
			}
			if (r.cashbackAccount != null) {
				return BackendServer.reply(1402);
			}
			String account = p.get("alipayid");
			String name = p.get("alipayname");
			if (account == null || account.trim().isEmpty() || name == null || name.trim().isEmpty()) {
				return BackendServer.reply(1401);
			}
			r.cashbackAccount = account.trim();
			r.cashbackName = name.trim();
			return BackendServer.reply(1400);
		});
		// 获得朋友: the users who registered with this user's invite code, cut by page/size; 110 when
		// there are none (or none on that page)
		codes.put("117", (s, p) -> {
			State.User u = s.user(p.get("userid"));
			List<JsonObject> friends = new ArrayList<>();
			for (State.User f : s.users) {
				if (u != null && f.invitedBy == u.userId) {
					JsonObject o = new JsonObject();
					o.addProperty("userName", f.userName);
					o.addProperty("regTime", f.regTime);
					friends.add(o);
				}
			}
			int size = Integer.parseInt(p.get("size"));
			int from = (Integer.parseInt(p.get("page")) - 1) * size;
			if (from < 0 || from >= friends.size()) {
				return BackendServer.reply(110);
			}
			JsonObject o = BackendServer.reply(0);
			for (JsonObject f : friends.subList(from, Math.min(from + size, friends.size()))) {
				o.getAsJsonArray("Data").add(f);
			}
			return o;
		});
	}

	/** Whether 308 offers this recharge to this user: theirs, paid, not cashed back. */
	static boolean offered(State.Recharge r, State.User u) {
		return r.paid && r.userId == u.userId && r.cashbackAccount == null;
	}
}
