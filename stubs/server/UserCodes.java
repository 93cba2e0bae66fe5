/*
 * The backend stand-in's user and purse requests (see BackendServer).
 */
package server;

import java.util.Map;

class UserCodes {
	static void register(Map<String, BackendServer.Handler> codes) {
		// 登陆: userid is the phone number, pwd the sent form of the password
		codes.put("100", (s, p) -> {
			State.User u = s.user(p.get("userid"));
			if (u == null || !u.pwd.equals(p.get("pwd"))) {
				return BackendServer.reply(1203);
			}
			return BackendServer.data(u.profile());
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

	static boolean codeMatches(State s, Map<String, String> p) {
		String kept = s.codeFor(p.get("mobile"));
		return kept != null && kept.equals(p.get("code"));
	}
}
