/*
 * The backend stand-in's task requests (see BackendServer).
 */
package server;

import java.util.Map;

class TaskCodes {
	static void register(Map<String, BackendServer.Handler> codes) {
		// 任务列表: every task (Sub_Task reads taskID, type, name), in the seed's order
		codes.put("109", (s, p) -> BackendServer.data(BackendServer.page(s.tasks, p).toArray()));
		// 领取任务奖励: 4001 given, 4007 already claimed (today for a daily task), 4005 not met
		codes.put("108", (s, p) -> {
			State.User u = s.user(p.get("userid"));
			if (u == null) {
				return BackendServer.reply(1203);
			}
			State.Task t = null;
			for (State.Task each : s.tasks) {
				if (String.valueOf(each.taskID).equals(p.get("taskid"))) {
					t = each;
				}
			}
			if (t == null) {
				return BackendServer.reply(110);
			}
			double paid = 0;
			for (State.Recharge r : s.recharges) {
				if (r.userId == u.userId && r.paid) {
					paid += r.amount;
				}
			}
			if (paid < t.need) {
				return BackendServer.reply(4005);
			}
			String today = BackendServer.now().substring(0, 10);
			for (State.TaskClaim c : s.taskClaims) {
				if (c.userId == u.userId && c.taskID == t.taskID && (t.type != 1 || c.time.startsWith(today))) {
					return BackendServer.reply(4007);
				}
			}
			State.TaskClaim c = new State.TaskClaim();
			c.userId = u.userId;
			c.taskID = t.taskID;
			c.time = BackendServer.now();
			s.taskClaims.add(c);
			u.kabei += t.reward;
			return BackendServer.reply(4001);
		});
	}
}
