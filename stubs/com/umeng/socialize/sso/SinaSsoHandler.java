/*
 * Stand-in for the social service's Sina Weibo sign-in handler (the SDK cannot be had here).
 */
package com.umeng.socialize.sso;

import android.content.Context;

public class SinaSsoHandler extends UMSsoHandler {
	public SinaSsoHandler(Context context) {
		super(102);
	}
}
