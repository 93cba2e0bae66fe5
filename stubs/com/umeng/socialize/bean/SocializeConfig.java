/*
 * Stand-in for the social sign-in and share service's settings (the SDK cannot be had here):
 * holds the sign-in handlers the app added, by their request code.
 */
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.HashMap;

public class SocializeConfig {
	private static final SocializeConfig config = new SocializeConfig();
	private final HashMap<Integer, UMSsoHandler> handlers = new HashMap<Integer, UMSsoHandler>();

	public static SocializeConfig getSocializeConfig() {
		return config;
	}

	public void setSsoHandler(UMSsoHandler handler) {
		handlers.put(handler.getRequestCode(), handler);
	}

	public UMSsoHandler getSsoHandler(int requestCode) {
		return handlers.get(requestCode);
	}
}
