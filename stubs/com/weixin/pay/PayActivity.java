/*
 * Stand-in for the WeChat pay screen (WeChat cannot be had here): it keeps the order it was
 * given (tradeNO, amount) for WXPayEntryActivity, asks WeChat to pay, and WeChat's answer goes,
 * as WeChat sends it, to the app's wxapi.WXPayEntryActivity. That answer is unpaid unless a test
 * has set it paid (WXAPIFactory.setPaid).
 */
package com.weixin.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {
	public static String tradeNO;
	public static double amount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tradeNO = getIntent().getStringExtra("tradeNO");
		amount = getIntent().getDoubleExtra("amount", 0);
		// WeChat 的答复送到 <包名>.wxapi.WXPayEntryActivity
		Intent answer = new Intent();
		answer.setClassName(this, getPackageName() + ".wxapi.WXPayEntryActivity");
		startActivity(answer);
		finish();
	}
}
