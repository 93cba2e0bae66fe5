/*
 * The backend stand-in's dream requests (see BackendServer): the home list, search, a dream with
 * its comments and supports, reports, the reward ranking.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class DreamCodes {
	static void register(Map<String, BackendServer.Handler> codes) {
		// 首页列表: the dreams marked for the home page, newest first
		codes.put("202", (s, p) -> {
			List<State.Dream> list = new ArrayList<>();
			for (State.Dream d : s.dreams) {
				if (d.homepage == 1) {
					list.add(d);
				}
			}
			return dreams(s, newestFirst(list), p);
		});
		// 搜索: the dreams whose name holds the title, newest first
		codes.put("201", (s, p) -> {
			List<State.Dream> list = new ArrayList<>();
			for (State.Dream d : s.dreams) {
				if (d.name.contains(p.getOrDefault("title", ""))) {
					list.add(d);
				}
			}
			return dreams(s, newestFirst(list), p);
		});
		// 我的梦想: the user's running dreams, newest first; 110 when there is none
		codes.put("509", (s, p) -> {
			State.User u = s.user(p.get("userid"));
			List<State.Dream> list = new ArrayList<>();
			for (State.Dream d : s.dreams) {
				if (u != null && d.userID == u.userId && d.state == 1) {
					list.add(d);
				}
			}
			return list.isEmpty() ? BackendServer.reply(110) : dreams(s, newestFirst(list), p);
		});
		// 秀场 (the show tab): sorting 1 the running dreams newest first, 2 the running dreams by the
		// kabei raised (most first, the newer first among equals), 3 the dreams that succeeded
		// (state 2) newest first; a page past the end is empty
		codes.put("502", (s, p) -> {
			String sorting = p.getOrDefault("sorting", "1");
			List<State.Dream> list = new ArrayList<>();
			for (State.Dream d : s.dreams) {
				if (d.state == ("3".equals(sorting) ? 2 : 1)) {
					list.add(d);
				}
			}
			newestFirst(list);
			if ("2".equals(sorting)) {
				list.sort(Comparator.comparingLong(DreamCodes::raised).reversed());
			}
			return dreams(s, list, p);
		});
		// 梦想历史: all the user's dreams, running, succeeded (2) or failed, by the time they were
		// published, the latest first; 110 when none
		codes.put("510", (s, p) -> {
			State.User u = s.user(p.get("userid"));
			List<State.Dream> list = new ArrayList<>();
			for (State.Dream d : s.dreams) {
				if (u != null && d.userID == u.userId) {
					list.add(d);
				}
			}
			list.sort(Comparator.comparing((State.Dream d) -> d.createTime).reversed());
			return list.isEmpty() ? BackendServer.reply(110) : dreams(s, list, p);
		});
		// 发布梦想 (EditAudioActivity): a running dream on the home list, by the user, with the
		// pictures (pics, comma-separated) as its batch 0, the first one its cover, the recording
		// (audio, may be empty), the slogan, the labels (lable: names, comma-separated), the end
		// (enddate, "yyyy/MM/dd HH:mm") and the target in kabei (minimumvalue).
		// Data[0] is the dream. 1203 unknown user; 5002 no name, description, slogan, end, target
		// or picture.
		codes.put("501", (s, p) -> {
			State.User u = s.user(p.get("userid"));
			String name = p.getOrDefault("name", "").trim();
			String describe = p.getOrDefault("describe", "").trim();
			String slogan = p.getOrDefault("slogan", "").trim();
			String endDate = p.getOrDefault("enddate", "");
			String target = p.getOrDefault("minimumvalue", "");
			List<String> pics = pictures(p);
			if (u == null || name.isEmpty() || describe.isEmpty() || slogan.isEmpty() || endDate.isEmpty()
					|| !target.matches("[0-9]+") || pics.isEmpty()) {
				return BackendServer.reply(u == null ? 1203 : 5002);
			}
			State.Dream d = new State.Dream();
			for (State.Dream each : s.dreams) {
				d.dreamID = Math.max(d.dreamID, each.dreamID);
			}
			d.dreamID++;
			d.userID = u.userId;
			d.name = name;
			d.describe = describe;
			d.slogan = slogan;
			d.createTime = BackendServer.now();
			d.endDate = endDate;
			d.minimumValue = Long.parseLong(target);
			for (String lable : p.getOrDefault("lable", "").split(",")) {
				if (!lable.trim().isEmpty()) {
					d.dreamLable.add(label(s, lable.trim()));
				}
			}
			d.state = 1;
			d.homepage = 1;
			d.audio = p.getOrDefault("audio", "");
			addPictures(d, pics, 0);
			d.cover = pics.get(0);
			s.dreams.add(d);
			JsonObject o = BackendServer.reply(0);
			o.getAsJsonArray("Data").add(json(s, d));
			return o;
		});
		// 追加轨迹 (EditAudioActivity from a dream's screen): the pictures go into the dream's batch
		// `batch`; 110 no such dream, 1203 the user is not its publisher
		codes.put("520", (s, p) -> {
			State.Dream d = s.dream(p.get("dreamid"));
			State.User u = s.user(p.get("userid"));
			if (d == null || u == null || u.userId != d.userID) {
				return BackendServer.reply(d == null ? 110 : 1203);
			}
			addPictures(d, pictures(p), Integer.parseInt(p.get("batch")));
			return BackendServer.reply(0);
		});
		// 梦想详情
		codes.put("203", (s, p) -> {
			State.Dream d = s.dream(p.get("dreamid"));
			if (d == null) {
				return BackendServer.reply(110);
			}
			JsonObject o = BackendServer.reply(0);
			o.getAsJsonArray("Data").add(json(s, d));
			return o;
		});
		// 留言列表: newest first
		codes.put("505", (s, p) -> {
			State.Dream d = s.dream(p.get("dreamid"));
			if (d == null) {
				return BackendServer.reply(110);
			}
			List<State.Word> words = new ArrayList<>(d.leaveWords);
			Collections.reverse(words);
			return BackendServer.data(BackendServer.page(words, p).toArray());
		});
		// 留言 and 回复 (to the comment wordid): the writer's nickname is the one the server keeps
		codes.put("504", (s, p) -> {
			State.Dream d = s.dream(p.get("dreamid"));
			return write(s, p, d == null ? null : d.leaveWords);
		});
		codes.put("506", (s, p) -> {
			State.Dream d = s.dream(p.get("dreamid"));
			State.Word w = d == null ? null : find(d.leaveWords, p.get("wordid"));
			return write(s, p, w == null ? null : w.replyWord);
		});
		// 我对该梦想的打赏咖贝数: Data[0]
		codes.put("508", (s, p) -> {
			State.User u = s.user(p.get("userid"));
			State.Dream d = s.dream(p.get("dreamid"));
			if (u == null || d == null) {
				return BackendServer.reply(u == null ? 1203 : 110);
			}
			long sum = 0;
			for (State.Reward r : d.dreamReward) {
				if (r.rewardUid == u.userId) {
					sum += r.amount;
				}
			}
			return BackendServer.data(sum);
		});
		// 打赏: carbei kabei go from the user to the dream; 5003 the dream is over, 5001 too few
		// kabei (the app checks its balance first and handles only 0 and 5003)
		codes.put("204", (s, p) -> {
			State.User u = s.user(p.get("userid"));
			State.Dream d = s.dream(p.get("dreamid"));
			if (u == null || d == null) {
				return BackendServer.reply(u == null ? 1203 : 110);
			}
			if (d.state != 1) {
				return BackendServer.reply(5003);
			}
			long amount = Long.parseLong(p.get("carbei"));
			if (amount <= 0 || amount > u.kabei) {
				return BackendServer.reply(5001);
			}
			u.kabei -= amount;
			State.Reward r = new State.Reward();
			r.rewardID = 1;
			for (State.Dream each : s.dreams) {
				for (State.Reward other : each.dreamReward) {
					r.rewardID = Math.max(r.rewardID, other.rewardID + 1);
				}
			}
			r.rewardUid = u.userId;
			r.nickName = u.nickname;
			r.amount = amount;
			r.createTime = "/Date(" + System.currentTimeMillis() + "+0800)/";
			r.state = 1;
			d.dreamReward.add(r);
			JsonObject total = new JsonObject();
			total.addProperty("raiseAmount", raised(d));
			total.addProperty("raiseCount", d.dreamReward.size());
			JsonObject o = BackendServer.reply(0);
			o.getAsJsonArray("Data").add(total);
			return o;
		});
		// 打赏次数: Data[0]
		codes.put("523", (s, p) -> {
			State.Dream d = s.dream(p.get("dreamid"));
			return d == null ? BackendServer.reply(110) : BackendServer.data(d.dreamReward.size());
		});
		// 举报
		codes.put("522", (s, p) -> {
			State.Dream d = s.dream(p.get("dreamid"));
			if (d == null) {
				return BackendServer.reply(110);
			}
			State.Report r = new State.Report();
			r.dreamID = d.dreamID;
			r.userId = p.getOrDefault("userid", "");
			r.reasons = p.get("reasons");
			r.createTime = BackendServer.now();
			s.reports.add(r);
			return BackendServer.reply(0);
		});
		// 打赏排行: the supports by amount, largest first
		codes.put("512", (s, p) -> {
			State.Dream d = s.dream(p.get("dreamid"));
			return d == null ? BackendServer.reply(110) : BackendServer.data(BackendServer.page(ranking(d), p).toArray());
		});
	}

	/** A dream as the app's Cos_Dream reads it: the stored fields, the totals and the publisher. */
	static JsonObject json(State s, State.Dream d) {
		JsonObject o = State.GSON.toJsonTree(d).getAsJsonObject();
		long raised = raised(d);
		o.addProperty("raiseAmount", raised);
		o.addProperty("raisePercent", d.minimumValue > 0 ? raised * 100f / d.minimumValue : 0f);
		List<State.Reward> top = ranking(d);
		o.add("top3Reward", State.GSON.toJsonTree(top.subList(0, Math.min(3, top.size()))));
		State.User u = s.user(String.valueOf(d.userID));
		if (u != null) {
			o.add("dreamUser", u.profile());
			o.addProperty("createUser", u.nickname);
		}
		return o;
	}

	static long raised(State.Dream d) {
		long sum = 0;
		for (State.Reward r : d.dreamReward) {
			sum += r.amount;
		}
		return sum;
	}

	/** The dream's supports by amount, largest first (the earlier first among equals). */
	static List<State.Reward> ranking(State.Dream d) {
		List<State.Reward> list = new ArrayList<>(d.dreamReward);
		list.sort(Comparator.comparingLong((State.Reward r) -> r.amount).reversed());
		return list;
	}

	static List<State.Dream> newestFirst(List<State.Dream> list) {
		list.sort(Comparator.comparingLong((State.Dream d) -> d.dreamID).reversed());
		return list;
	}

	/** The label of this name: the id that the dreams already give it, or the next free one. */
	private static State.Label label(State s, String name) {
		State.Label l = new State.Label();
		l.name = name;
		for (State.Dream d : s.dreams) {
			for (State.Label each : d.dreamLable) {
				if (each.name.equals(name)) {
					l.lableID = each.lableID;
					return l;
				}
				l.lableID = Math.max(l.lableID, each.lableID);
			}
		}
		l.lableID++;
		return l;
	}

	/** The request's pics: the uploaded pictures' addresses, comma-separated (none when empty). */
	private static List<String> pictures(Map<String, String> p) {
		List<String> list = new ArrayList<>();
		for (String url : p.getOrDefault("pics", "").split(",")) {
			if (!url.trim().isEmpty()) {
				list.add(url.trim());
			}
		}
		return list;
	}

	private static void addPictures(State.Dream d, List<String> urls, int batch) {
		for (String url : urls) {
			State.PicVid v = new State.PicVid();
			v.type = 1;
			v.batch = batch;
			v.url = url;
			d.picVid.add(v);
		}
	}

	private static JsonObject dreams(State s, List<State.Dream> list, Map<String, String> p) {
		JsonObject o = BackendServer.reply(0);
		JsonArray data = o.getAsJsonArray("Data");
		for (State.Dream d : BackendServer.page(list, p)) {
			data.add(json(s, d));
		}
		return o;
	}

	/**
	 * Adds the request's content, by its user, to these comments or replies (null: no such dream
	 * or comment), with an id no other one has.
	 */
	private static JsonObject write(State s, Map<String, String> p, List<State.Word> to) {
		State.User u = s.user(p.get("userid"));
		if (u == null || to == null) {
			return BackendServer.reply(u == null ? 1203 : 110);
		}
		State.Word w = new State.Word();
		w.wordID = 1;
		for (State.Dream d : s.dreams) {
			for (State.Word c : d.leaveWords) {
				w.wordID = Math.max(w.wordID, c.wordID + 1);
				for (State.Word r : c.replyWord) {
					w.wordID = Math.max(w.wordID, r.wordID + 1);
				}
			}
		}
		w.userId = u.userId;
		w.nickName = u.nickname;
		w.content = p.get("content");
		w.createTime = BackendServer.now();
		to.add(w);
		return BackendServer.reply(0);
	}

	private static State.Word find(List<State.Word> words, String id) {
		for (State.Word w : words) {
			if (String.valueOf(w.wordID).equals(id)) {
				return w;
			}
		}
		return null;
	}

}
