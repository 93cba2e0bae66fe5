/*
 * Stand-in for the video recording SDK's entry class (the SDK cannot be had here; the camera is a
 * device). It keeps the settings the app gives it and records nothing.
 */
package com.yixia.camera;

import android.content.Context;

public class VCamera {
	private static String videoCachePath;
	private static boolean debugMode;
	private static Context context;

	public static void setVideoCachePath(String path) {
		videoCachePath = path;
	}

	public static String getVideoCachePath() {
		return videoCachePath;
	}

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static boolean isDebugMode() {
		return debugMode;
	}

	public static void initialize(Context ctx) {
		context = ctx.getApplicationContext();
	}

	public static Context getContext() {
		return context;
	}
}
