/*
 * Stand-in for the social sign-in and share service's factory (the SDK cannot be had here).
 * Nobody can sign in or share here, so every sign-in and share is cancelled, unless a test has
 * set an openid (sign-in then completes with it) or a share success.
 */
package com.umeng.socialize.controller;

public class UMServiceFactory {
	static String openid;
	static boolean shareDone;

	public static UMSocialService getUMSocialService(String descriptor) {
		return new UMSocialService(descriptor);
	}

	/** For tests only: the openid a sign-in completes with; null cancels it. */
	public static void setOpenid(String id) {
		openid = id;
	}

	/** For tests only: whether a share completes (otherwise it is cancelled). */
	public static void setShareDone(boolean done) {
		shareDone = done;
	}
}
