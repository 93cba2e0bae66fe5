/*
 * Stand-in for the online parameters service (it cannot be had here): the parameters come from
 * one settings file, online_config.properties beside this class; an unknown key gives "".
 */
package com.umeng.onlineconfig;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;
import java.util.Properties;

public class OnlineConfigAgent {
	private static OnlineConfigAgent instance;
	private final Properties params = new Properties();
	private boolean debugMode;

	private OnlineConfigAgent() {
		updateOnlineConfig(null);
	}

	public static synchronized OnlineConfigAgent getInstance() {
		if (instance == null) {
			instance = new OnlineConfigAgent();
		}
		return instance;
	}

	public void updateOnlineConfig(Context context) {
		try {
			InputStream in = OnlineConfigAgent.class.getResourceAsStream("online_config.properties");
			if (in != null) {
				params.clear();
				params.load(new java.io.InputStreamReader(in, "UTF-8"));
				in.close();
			}
		} catch (java.io.IOException e) {
			Log.e("OnlineConfigAgent", "settings not read: " + e);
		}
	}

	public void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public String getConfigParams(Context context, String key) {
		if (debugMode) {
			Log.d("OnlineConfigAgent", key + "=" + params.getProperty(key, ""));
		}
		return params.getProperty(key, "");
	}
}
