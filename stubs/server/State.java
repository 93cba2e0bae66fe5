/*
 * The backend stand-in's state (see BackendServer), kept in memory and loaded from seed.json.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class State {
	static final Gson GSON = new Gson();
	/** The address that seed.json's links name: the stand-in on its default port. */
	static final String SEED_ADDRESS = "http://127.0.0.1:" + BackendServer.DEFAULT_PORT + "/";

	/** A user as the server keeps it; pwd is the form HttpIntent.setPWD sends. */
	public static class User {
		long userId;
		String userName;
		String nickname;
		String headImg;
		int age;
		int gender;
		String email;
		String describe;
		String pwd;
		String balance;
		long kabei;
		/** The delivery address (110 saves it, 115 reads it), or null. */
		Address address;
		/** When the user registered, in the server's "/Date(ms+0800)/" form. */
		String regTime;
		/** The userId of the user whose invite code this user registered with (117 lists them), or 0. */
		long invitedBy;
		/** Social sign-ins bound to this user: login type (1 QQ, 2 WeChat, 3 Weibo) to openid. */
		Map<String, String> openids;

		/** The profile sent to the app: everything but the password and the purse. */
		JsonObject profile() {
			JsonObject o = GSON.toJsonTree(this).getAsJsonObject();
			o.remove("pwd");
			o.remove("balance");
			o.remove("kabei");
			o.remove("address");
			o.remove("openids");
			return o;
		}
	}

	/** A delivery address; the field names are the keys that AddressActivity reads. */
	public static class Address {
		String name;
		String mobile;
		String addr;
		String zipCode;
		String gender;
	}

	/** A recharge order: 300 makes it unpaid, 301 confirms it; 306 lists, 308 and 309 cash back the paid ones. */
	public static class Recharge {
		String orderSN;
		long userId;
		double amount;
		String payTime;
		boolean paid;
		/** The account and name 309 cashed this recharge back to; null while it is not cashed back. */
		String cashbackAccount;
		String cashbackName;
	}

	/** Goods of the shop (ShopCodes); the field names are Cos_Goods's keys, typeId its category. */
	public static class Goods {
		long goodsID;
		long typeId;
		String name;
		String discription;
		String style;
		String color;
		String cover;
		double price;
		long caBei;
		List<Picture> picVidList;
	}

	/** A goods picture (Sub_GoodsPictureVideo). */
	public static class Picture {
		String url;
	}

	/** A row of a user's cart; a user's rows share one open salesID, the order they are bought in. */
	public static class CartItem {
		public long userId;
		public long goodsID;
		public int total;
		public long salesID;
	}

	/** An order: 120 makes it unpaid with the picked goods, 307 pays it, 118 lists the paid ones. */
	public static class Order {
		public long salesID;
		public long userId;
		public List<Long> goodsIds;
		public boolean paid;
		public String type;
		public long time;
		/** Set when paid, as the app's Timezhuan reads it: "/Date(millis+0800)/". */
		public String createTime;
		public List<SaleGoods> saleGoodsList;
	}

	/** One bought goods of an order (R_SalesGoods): what was paid for it, in yuan or in kabei. */
	public static class SaleGoods {
		long goodsID;
		String name;
		double price;
		long caBei;
	}

	/**
	 * A dream. Its JSON, with the totals and the publisher added (DreamCodes.json), is what the
	 * app's Cos_Dream reads; comments and supports live in the dream.
	 */
	public static class Dream {
		long dreamID;
		/** The publisher. */
		long userID;
		String name;
		String describe;
		String slogan;
		/** "yyyy/MM/dd HH:mm" */
		String endDate;
		/** The kabei the dream asks for. */
		long minimumValue;
		String cover;
		/** 1 running; any other value: over. */
		int state;
		/** 1: shown on the home list (202). */
		int homepage;
		/** "yyyy-MM-dd HH:mm:ss" */
		String createTime;
		List<Label> dreamLable = new ArrayList<>();
		List<PicVid> picVid = new ArrayList<>();
		/** Comments in the order written, each with its replies. */
		List<Word> leaveWords = new ArrayList<>();
		/** Supports in the order given. */
		List<Reward> dreamReward = new ArrayList<>();
		/** The publisher's recording (501): its address on the stand-in's /oss/, "" when none. */
		String audio;
	}

	/** A label of a dream. */
	public static class Label {
		int lableID;
		String name;
	}

	/** A picture (type 1, a URL) or a video (type 2, a name on the app's video host); batch counts the uploads from 0. */
	public static class PicVid {
		int type;
		int batch;
		String url;
	}

	/** A comment on a dream, or a reply (in its comment's replyWord). */
	public static class Word {
		long wordID;
		long userId;
		String nickName;
		String content;
		/** "yyyy-MM-dd HH:mm:ss" */
		String createTime;
		List<Word> replyWord = new ArrayList<>();
	}

	/** A support (打赏) of a dream: rewardUid gave amount kabei; state 1 given, 3 returned to the giver. */
	public static class Reward {
		long rewardID;
		long rewardUid;
		String nickName;
		long amount;
		/** "/Date(millis+0800)/", the form the app's Timezhuan reads. */
		String createTime;
		int state;
	}

	/** A report (举报) of a dream; userId as sent (may be empty). */
	public static class Report {
		long dreamID;
		String userId;
		String reasons;
		String createTime;
	}

	/**
	 * A task whose reward (kabei) 108 gives: type 1 daily (once a day), type 2 recharge (once,
	 * when the user's paid recharges reach need).
	 */
	public static class Task {
		int taskID;
		int type;
		String name;
		long reward;
		double need;
	}

	/** A task reward claimed by 108. */
	public static class TaskClaim {
		long userId;
		int taskID;
		/** "yyyy-MM-dd HH:mm:ss" */
		String time;
	}

	/** An ad (904): fromcode is its place (101 the start ad), cover its picture, resideTime its seconds. */
	public static class Ad {
		String fromcode;
		String cover;
		long resideTime;
		String URL;
	}

	/** An exchange of money (yuan) for kabei: 302 makes it, 310 lists it. */
	public static class Exchange {
		String orderSN;
		long userId;
		String amount;
		long kaBei;
		String exchangeTime;
	}

	List<User> users = new ArrayList<>();
	List<Recharge> recharges = new ArrayList<>();
	List<Goods> goods = new ArrayList<>();
	public List<CartItem> carts = new ArrayList<>();
	public List<Order> orders = new ArrayList<>();
	List<Dream> dreams = new ArrayList<>();
	List<Report> reports = new ArrayList<>();
	List<Task> tasks = new ArrayList<>();
	List<TaskClaim> taskClaims = new ArrayList<>();
	/** Pictures the seed holds for its dreams, by /oss/ name, base64. */
	Map<String, String> files = new HashMap<>();
	public List<Ad> ads = new ArrayList<>();
	List<Exchange> exchanges = new ArrayList<>();
	/** The kabei one yuan buys (901, 302). */
	long kabeiRate;
	/** Verification codes made by 1100, by mobile number. */
	transient Map<String, String> codes = new HashMap<>();
	transient Random random = new Random();

	/** The seed state; its links to the default address (seed.json's) point at this address instead. */
	static State seed(String address) {
		try (InputStream in = State.class.getResourceAsStream("seed.json")) {
			String json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			State s = GSON.fromJson(json.replace(SEED_ADDRESS, address), State.class);
			s.codes = new HashMap<>();
			s.random = new Random();
			return s;
		} catch (java.io.IOException e) {
			throw new IllegalStateException("seed.json not read", e);
		}
	}

	/** The user with this id or this user name (the phone number), or null. */
	public User user(String idOrName) {
		for (User u : users) {
			if (String.valueOf(u.userId).equals(idOrName) || u.userName.equals(idOrName)) {
				return u;
			}
		}
		return null;
	}

	/** The dream with this id, or null. */
	public Dream dream(String id) {
		for (Dream d : dreams) {
			if (String.valueOf(d.dreamID).equals(id)) {
				return d;
			}
		}
		return null;
	}

	/** Makes a new six-digit verification code for this mobile number and keeps it. */
	String newCode(String mobile) {
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(mobile, code);
		return code;
	}

	/** The verification code last made for this mobile number, or null. */
	public String codeFor(String mobile) {
		return codes.get(mobile);
	}
}
