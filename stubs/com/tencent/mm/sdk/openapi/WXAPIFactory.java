/*
 * Stand-in for the WeChat SDK's factory (the SDK cannot be had here). No WeChat pays here: the
 * pay answer handed to the handler is unpaid (type 5, errCode -2), unless a test has set it paid
 * (errCode 0).
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {
	// 支付结果的类型
	private static final int TYPE_PAY = 5;
	private static boolean paid;

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				handler.onResp(new BaseResp(TYPE_PAY, paid ? 0 : -2));
				return true;
			}
		};
	}

	/** For tests only: whether the pay answer is paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}
}
