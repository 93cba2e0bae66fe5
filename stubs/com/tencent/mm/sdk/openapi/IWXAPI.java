/*
 * Stand-in for the WeChat SDK's API (the SDK cannot be had here).
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {
	/** 把 WeChat 带回的结果交给 handler；交了返回 true */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
