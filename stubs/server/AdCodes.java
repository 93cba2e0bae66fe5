/*
 * The backend stand-in's ad requests (see BackendServer).
 */
package server;

import com.google.gson.JsonObject;

import java.util.Map;

class AdCodes {
	static void register(Map<String, BackendServer.Handler> codes) {
		// 广告: the ads of the place that fromcode names (101 the start ad), in seed order
		codes.put("904", (s, p) -> {
			JsonObject o = BackendServer.reply(0);
			for (State.Ad ad : s.ads) {
				if (ad.fromcode.equals(p.get("fromcode"))) {
					o.getAsJsonArray("Data").add(State.GSON.toJsonTree(ad));
				}
			}
			return o;
		});
	}
}
