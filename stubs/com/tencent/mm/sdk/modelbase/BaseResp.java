/*
 * Stand-in for the WeChat SDK's response (the SDK cannot be had here): its type (5 is a pay
 * answer) and errCode (0 paid, -1 failed, -2 cancelled).
 */
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
	public int errCode;
	private final int type;

	public BaseResp(int type, int errCode) {
		this.type = type;
		this.errCode = errCode;
	}

	public int getType() {
		return type;
	}
}
