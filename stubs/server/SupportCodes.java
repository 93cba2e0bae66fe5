/*
 * The backend stand-in's support (打赏) records of a user (see BackendServer): the dreams the user
 * supports and who supports the user's dreams (SupportUserFragment), and the supports the user
 * gave (the bill's reward tab, ZhangDaActivity). Supports live in their dreams (State.Dream's
 * dreamReward, written by 204).
 */
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class SupportCodes {
	static void register(Map<String, BackendServer.Handler> codes) {
		// 我支持的梦想: one row per dream the user supported, showing its publisher
		codes.put("206", (s, p) -> supports(s, p, true));
		// 支持我的梦想: one row per supporter of each of the user's dreams, showing the supporter
		codes.put("207", (s, p) -> supports(s, p, false));
		// 打赏账单: the supports the user gave, newest first (Sub_DreamReward)
		codes.put("210", (s, p) -> {
			State.User u = s.user(p.get("userid"));
			if (u == null) {
				return BackendServer.reply(1203);
			}
			List<State.Reward> mine = new ArrayList<>();
			for (State.Dream d : s.dreams) {
				for (State.Reward r : d.dreamReward) {
					if (r.rewardUid == u.userId) {
						mine.add(r);
					}
				}
			}
			mine.sort(Comparator.comparingLong((State.Reward r) -> millis(r.createTime)).reversed());
			return BackendServer.data(BackendServer.page(mine, p).toArray());
		});
	}

	/**
	 * The supports the user gave (given) or the supports of the user's dreams, one row (TopEntity)
	 * per dream and giver, newest first: the pair's latest support with the pair's total amount,
	 * and the person the row shows (the publisher or the giver) as userID, nickName, headImg.
	 */
	private static JsonObject supports(State s, Map<String, String> p, boolean given) {
		State.User u = s.user(p.get("userid"));
		if (u == null) {
			return BackendServer.reply(1203);
		}
		List<Map.Entry<State.Dream, State.Reward>> all = new ArrayList<>();
		for (State.Dream d : s.dreams) {
			for (State.Reward r : d.dreamReward) {
				if (given ? r.rewardUid == u.userId : d.userID == u.userId) {
					all.add(Map.entry(d, r));
				}
			}
		}
		all.sort(Comparator.comparingLong((Map.Entry<State.Dream, State.Reward> e) -> millis(e.getValue().createTime)).reversed());
		Map<String, JsonObject> rows = new LinkedHashMap<>();
		for (Map.Entry<State.Dream, State.Reward> e : all) {
			State.Dream d = e.getKey();
			State.Reward r = e.getValue();
			JsonObject row = rows.get(d.dreamID + "/" + r.rewardUid);
			if (row != null) {
				row.addProperty("amount", row.get("amount").getAsLong() + r.amount);
				continue;
			}
			row = State.GSON.toJsonTree(r).getAsJsonObject();
			row.addProperty("dreamID", d.dreamID);
			row.addProperty("beRewardUid", d.userID);
			State.User shown = s.user(String.valueOf(given ? d.userID : r.rewardUid));
			row.addProperty("userID", shown.userId);
			row.addProperty("nickName", shown.nickname);
			row.addProperty("headImg", shown.headImg);
			rows.put(d.dreamID + "/" + r.rewardUid, row);
		}
		JsonObject o = BackendServer.reply(0);
		for (JsonObject row : BackendServer.page(new ArrayList<>(rows.values()), p)) {
			o.getAsJsonArray("Data").add(row);
		}
		return o;
	}

	/** The milliseconds of a support's time, "/Date(millis+0800)/". */
	static long millis(String wireTime) {
		return Long.parseLong(wireTime.substring(wireTime.indexOf('(') + 1, wireTime.indexOf('+')));
	}
}
