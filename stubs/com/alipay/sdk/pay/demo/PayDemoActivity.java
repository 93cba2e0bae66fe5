/*
 * Stand-in for the Alipay pay screen (Alipay cannot be had here): shows the order it was given
 * (tradeNO, amount) and answers unpaid, unless a test has set it paid (setPaid), then closes.
 */
package com.alipay.sdk.pay.demo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

public class PayDemoActivity extends Activity {
	private static boolean paid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView order = new TextView(this);
		order.setText("支付宝支付  订单 " + getIntent().getStringExtra("tradeNO") + "  ￥"
				+ getIntent().getDoubleExtra("amount", 0));
		setContentView(order);
		Toast.makeText(this, paid ? "支付成功" : "支付取消", Toast.LENGTH_SHORT).show();
		finish();
	}

	/** For tests only: whether the answer is paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}
}
