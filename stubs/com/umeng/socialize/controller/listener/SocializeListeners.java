/*
 * Stand-in for the social sign-in and share service's listeners (the SDK cannot be had here).
 */
package com.umeng.socialize.controller.listener;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.exception.SocializeException;

import java.util.Map;

public class SocializeListeners {

	/** 授权（登陆）结果 */
	public interface UMAuthListener {
		void onStart(SHARE_MEDIA platform);

		void onError(SocializeException e, SHARE_MEDIA platform);

		void onComplete(Bundle value, SHARE_MEDIA platform);

		void onCancel(SHARE_MEDIA platform);
	}

	/** 用户资料结果：status 200 时 info 是资料 */
	public interface UMDataListener {
		void onStart();

		void onComplete(int status, Map<String, Object> info);
	}

	/** 分享结果 */
	public interface SnsPostListener {
		void onStart();

		void onComplete(SHARE_MEDIA platform);

		void onCancel(SHARE_MEDIA platform);
	}
}
