/*
 * The backend stand-in's user and purse requests (see BackendServer).
 */
package server;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

class UserCodes {
	static void register(Map<String, BackendServer.Handler> codes) {
		// 登陆: userid is the phone number, pwd the sent form of the password; with type 1-3
		// (QQ, WeChat, Weibo) userid is that sign-in's openid, known when a user has it bound
		codes.put("100", (s, p) -> {
			if (isSocial(p.get("type"))) {
				State.User u = social(s, p.get("type"), p.get("userid"));
				return u == null ? BackendServer.reply(1203) : BackendServer.data(u.profile());
			}
			State.User u = s.user(p.get("userid"));
			if (u == null || !u.pwd.equals(p.get("pwd"))) {
				return BackendServer.reply(1203);
			}
			return BackendServer.data(u.profile());
		});
		// 快速注册: 1204 phone taken, 1200 user name (nickname) taken, 1201 wrong code; else a new
		// user, invited by the user whose UserID is the invite code (invcode), bound to the social
		// sign-in's openid (opid) when one came and is not bound yet
		codes.put("101", (s, p) -> {
			String mobile = p.get("mobile");
			String nickname = p.get("nickname");
			if (s.user(mobile) != null) {
				return BackendServer.reply(1204);
			}
			for (State.User o : s.users) {
				if (nickname.equals(o.nickname)) {
					return BackendServer.reply(1200);
				}
			}
			if (!codeMatches(s, p)) {
				return BackendServer.reply(1201);
			}
			State.User u = new State.User();
			for (State.User o : s.users) {
				u.userId = Math.max(u.userId, o.userId + 1);
			}
			u.userName = mobile;
			u.nickname = nickname;
			u.headImg = "";
			u.email = "";
			u.describe = "";
			u.pwd = p.get("pwd");
			u.balance = "0.00";
			State.User inviter = s.user(p.get("invcode"));
			u.invitedBy = inviter == null ? 0 : inviter.userId;
			u.regTime = "/Date(" + System.currentTimeMillis() + "+0800)/";
			String opid = p.get("opid");
			if (isSocial(p.get("type")) && opid != null && !opid.isEmpty() && social(s, p.get("type"), opid) == null) {
				u.openids = new HashMap<>();
				u.openids.put(p.get("type"), opid);
			}
			s.users.add(u);
			s.codes.remove(mobile);
			JsonObject o = BackendServer.data(u.profile());
			o.addProperty("UserID", String.valueOf(u.userId));
			return o;
		});
		// 注册确定: does this user exist
		codes.put("103", (s, p) -> BackendServer.reply(s.user(p.get("userid")) != null ? 1200 : 1203));
		// 获取验证码: made and kept here, printed to the log since SMS cannot be had
		codes.put("1100", (s, p) -> {
			String mobile = p.get("mobile");
			BackendServer.LOG.info("verification code for " + mobile + ": " + s.newCode(mobile));
			return BackendServer.reply(0);
		});
		// 验证验证码
		codes.put("1101", (s, p) -> BackendServer.reply(codeMatches(s, p) ? 0 : 1201));
		// 找回密码: the new password is set when the code matches
		codes.put("104", (s, p) -> {
			State.User u = s.user(p.get("mobile"));
			if (u == null) {
				return BackendServer.reply(1203);
			}
			if (!codeMatches(s, p)) {
				return BackendServer.reply(1201);
			}
			u.pwd = p.get("pwd");
			s.codes.remove(p.get("mobile"));
			return BackendServer.reply(0);
		});
		// 退出当前账号
		codes.put("105", (s, p) -> BackendServer.reply(s.user(p.get("userid")) != null ? 0 : 1203));
		// 修改资料: userid is the user name; the saved profile comes back (a non-number age is refused by 194)
		codes.put("106", (s, p) -> {
			State.User u = s.user(p.get("userid"));
			if (u == null) {
				return BackendServer.reply(1203);
			}
			int age = Integer.parseInt(p.get("age").trim());
			int gender = Integer.parseInt(p.get("gender"));
			u.age = age;
			u.gender = gender;
			u.nickname = p.get("nickname");
			u.describe = p.get("describe");
			u.email = p.get("email");
			u.headImg = p.get("headimg");
			return BackendServer.data(u.profile());
		});
		// 查询个人: a user's profile by id, Data empty for an unknown user
		codes.put("511", (s, p) -> {
			State.User u = s.user(p.get("userid"));
			return u == null ? BackendServer.reply(0) : BackendServer.data(u.profile());
		});
		// 查看所属地区: the saved address, or 110 when there is none
		codes.put("115", (s, p) -> {
			State.User u = s.user(p.get("userid"));
			if (u == null) {
				return BackendServer.reply(1203);
			}
			return u.address == null ? BackendServer.reply(110) : BackendServer.data(u.address);
		});
		// 查看地址: saves the address that AddressActivity sends (zip comes back as zipCode)
		codes.put("110", (s, p) -> {
			State.User u = s.user(p.get("userid"));
			if (u == null) {
				return BackendServer.reply(1203);
			}
			State.Address a = new State.Address();
			a.name = p.get("name");
			a.mobile = p.get("mobile");
			a.addr = p.get("addr");
			a.zipCode = p.get("zip");
			a.gender = p.get("gender");
			u.address = a;
			return BackendServer.reply(0);
		});
		// 人民币余额 and 收益卡贝: Data[0]
		codes.put("304", (s, p) -> {
			State.User u = s.user(p.get("userid"));
			return u == null ? BackendServer.reply(1203) : BackendServer.data(u.balance);
		});
		codes.put("305", (s, p) -> {
			State.User u = s.user(p.get("userid"));
			return u == null ? BackendServer.reply(1203) : BackendServer.data(u.kabei);
		});
	}

	static boolean isSocial(String type) {
		return "1".equals(type) || "2".equals(type) || "3".equals(type);
	}

	/** The user that has this openid bound for this sign-in type, or null. */
	static State.User social(State s, String type, String openid) {
		for (State.User u : s.users) {
			if (u.openids != null && openid != null && openid.equals(u.openids.get(type))) {
				return u;
			}
		}
		return null;
	}

	static boolean codeMatches(State s, Map<String, String> p) {
		String kept = s.codeFor(p.get("mobile"));
		return kept != null && kept.equals(p.get("code"));
	}
}
