package server;

import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

/** Lets a test give one request code of the stand-in a faulty answer; restore() puts the real ones back. */
public final class Faults {
	private static final Map<String, BackendServer.Handler> REAL = new HashMap<>();

	/** From now on the code is answered with this JSON object, whatever the request. */
	public static void answer(String code, String json) {
		// putIfAbsent keeps the first, real handler, so faulting a code twice still lets restore()
		// bring back the real one.
		REAL.putIfAbsent(code, BackendServer.CODES.get(code));
		BackendServer.CODES.put(code, (state, p) -> JsonParser.parseString(json).getAsJsonObject());
	}

	public static void restore() {
		BackendServer.CODES.putAll(REAL);
		REAL.clear();
	}
}
