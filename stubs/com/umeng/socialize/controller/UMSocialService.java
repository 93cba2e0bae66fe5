/*
 * Stand-in for the social sign-in and share service (the SDK cannot be had here): no platform
 * is reached, so sign-in and share answer cancelled, unless a test has set an openid or a share
 * success in UMServiceFactory.
 */
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.HashMap;
import java.util.Map;

public class UMSocialService {
	private static final String TAG = "UMSocialService";
	// 没有登陆时取资料的状态码
	private static final int NOT_SIGNED_IN = -101;
	private final String descriptor;

	UMSocialService(String descriptor) {
		this.descriptor = descriptor;
	}

	public SocializeConfig getConfig() {
		return SocializeConfig.getSocializeConfig();
	}

	/** 授权登陆 */
	public void doOauthVerify(Context context, SHARE_MEDIA platform,
			SocializeListeners.UMAuthListener listener) {
		listener.onStart(platform);
		if (UMServiceFactory.openid == null) {
			listener.onCancel(platform);
			return;
		}
		Bundle value = new Bundle();
		value.putString("openid", UMServiceFactory.openid);
		listener.onComplete(value, platform);
	}

	/** 取登陆用户的资料 */
	public void getPlatformInfo(Context context, SHARE_MEDIA platform,
			SocializeListeners.UMDataListener listener) {
		listener.onStart();
		if (UMServiceFactory.openid == null) {
			listener.onComplete(NOT_SIGNED_IN, null);
			return;
		}
		Map<String, Object> info = new HashMap<String, Object>();
		info.put("openid", UMServiceFactory.openid);
		listener.onComplete(200, info);
	}

	/** 分享到一个平台 */
	public void postShare(Context context, SHARE_MEDIA platform, String title,
			String content, String url, SocializeListeners.SnsPostListener listener) {
		Log.i(TAG, descriptor + " share to " + platform + ": " + title + " " + content + " " + url);
		listener.onStart();
		if (UMServiceFactory.shareDone) {
			listener.onComplete(platform);
		} else {
			listener.onCancel(platform);
		}
	}
}
