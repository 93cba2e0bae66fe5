/*
 * Stand-in for the social service's sign-in handler of one platform (the SDK cannot be had
 * here). No platform screen is ever opened, so there is never a result to hand on.
 */
package com.umeng.socialize.sso;

import android.content.Intent;

import com.umeng.socialize.bean.SocializeConfig;

public abstract class UMSsoHandler {
	// 平台授权界面回到 onActivityResult 时用的请求码
	private final int requestCode;

	protected UMSsoHandler(int requestCode) {
		this.requestCode = requestCode;
	}

	public int getRequestCode() {
		return requestCode;
	}

	public void addToSocialSDK() {
		SocializeConfig.getSocializeConfig().setSsoHandler(this);
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		// 没有打开过平台的授权界面，所以没有结果可交
	}
}
