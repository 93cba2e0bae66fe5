/*
 * Stand-in for the social service's QQ sign-in handler (the SDK cannot be had here).
 */
package com.umeng.socialize.sso;

import android.content.Context;

public class UMQQSsoHandler extends UMSsoHandler {
	public UMQQSsoHandler(Context context, String appId, String appKey) {
		super(101);
	}
}
