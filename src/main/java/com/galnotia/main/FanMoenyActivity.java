/*
 * Confirms a cash-back payout for one order to an Alipay account. The order number, account and
 * account name arrive as Intent extras. The user id comes from the "userinfo" preferences that
 * DengRuActivity fills at login. The account and name are shown so the user can check them.
 * Pressing que_tixina posts all four values to DO_FANXIAN, and the ReturnCode in the reply picks
 * the next screen.
 */
package com.galnotia.main;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.galnotia.enity.URL_number;
import com.galnotia.untile.HttpIntent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FanMoenyActivity extends Activity {

	SharedPreferences pre;
	TextView fan_zhanghao, fan_name;
	String fan_zhangstr, fan_nameStr;
	Button que_tixina;
	String  userid,ordSN;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fan_moeny);
		pre = getSharedPreferences("userinfo", MODE_PRIVATE);
		userid = pre.getString("UserID", "");
		Log.d("userid", userid);
		
		ordSN = getIntent().getStringExtra("ordSN") ;
		Log.d("订单", ordSN);
		
		
		que_tixina = (Button) findViewById(R.id.que_tixina);
		fan_zhanghao = (TextView) findViewById(R.id.fan_zhanghao);
		fan_name = (TextView) findViewById(R.id.fan_name);
		// The account and name are kept as strings because QueRenAsy later sends them as alipayid
		// and alipayname.
		fan_zhangstr = getIntent().getStringExtra("fanzhang");
		fan_nameStr = getIntent().getStringExtra("fanname");
		
		fan_zhanghao.setText(fan_zhangstr);
		fan_name.setText(fan_nameStr);

		que_tixina.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new QueRenAsy().execute(URL_number.DO_FANXIAN, null, null);
			}
		});
	}

	class QueRenAsy extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("userid", userid);
			map.put("ordersn", ordSN);
			map.put("alipayname", fan_nameStr);
			map.put("alipayid", fan_zhangstr);
			return HttpIntent.postHttp(params[0], map);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result == null) {
				Toast.makeText(FanMoenyActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
			} else {
				try {
					JSONObject resultMsg = new JSONObject(result);
					// ReturnCode "1400" opens FanXianOkActivity with okid "1" and "1401" opens it
					// with an empty okid, both closing this screen; any other code only shows a
					// toast and stays here.
					if (resultMsg.getString("ReturnCode").equals("1400")) {
						Toast.makeText(FanMoenyActivity.this, "您已经返现成功",
								Toast.LENGTH_LONG).show();
						FanMoenyActivity.this.startActivity(new Intent(FanMoenyActivity.this, FanXianOkActivity.class).putExtra("okid", "1"));
						FanMoenyActivity.this.finish();
					}else if (resultMsg.getString("ReturnCode")
							.equals("1401")) {
						FanMoenyActivity.this.startActivity(new Intent(FanMoenyActivity.this, FanXianOkActivity.class).putExtra("okid", ""));
						FanMoenyActivity.this.finish();
					} else {
						Toast.makeText(FanMoenyActivity.this, "返现已领取",
								Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					// A reply that is not JSON, or that lacks ReturnCode, gets the same toast as a
					// missing reply.
					e.printStackTrace();
					Toast.makeText(FanMoenyActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
				}

			}
		}
	}
}
