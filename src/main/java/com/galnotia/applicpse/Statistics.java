/*
 * Sends a named event to MobclickAgent and also logs its id at error level.
 */
package com.galnotia.applicpse;

import android.util.Log;

import com.umeng.analytics.MobclickAgent;

public class Statistics {


    public final static String USER_SIGN ="user_sign";

	public static final void event(String enentId) {
		MobclickAgent.onEvent(GalnoTiaApplication.getContext(), enentId);
		Log.e("Statistics", "发送统计>" + enentId);
	}
}
