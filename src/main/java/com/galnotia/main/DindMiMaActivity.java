/*
 * Verifies a phone number by SMS code before opening ForgetPwdActivity. Pressing get_yan2 checks
 * the number with isMobileNO, fires MobileAsy to request a code, and starts a 90-second TimeCount.
 * The timer keeps that button unclickable and shows the seconds left. Pressing findmimaButton
 * sends the number and the typed code through MobileMaAsy, and a ReturnCode of "0" forwards both,
 * trimmed, to ForgetPwdActivity. The timer is cancelled in onDestroy so its callbacks stop
 * touching the views.
 */
package com.galnotia.main;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.galnotia.activity.ForgetPwdActivity;
import com.galnotia.enity.ReturnInfo;
import com.galnotia.enity.URL_number;
import com.galnotia.untile.HttpIntent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DindMiMaActivity extends Activity {

	Button findmimaButton;

	EditText mobile2;// 手机号

	EditText mobile_yan2;// 验证码

	Button get_yan2;// 获取验证码

	ImageView mBackwang;

	ReturnInfo returnInfo;
	TimeCount time;
	String userid;
	String MobilemMa;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dind_mi_ma);
		// DengRuActivity sets this extra to the phone number typed on its screen.
		userid = getIntent().getStringExtra("userid");
		Log.d("userid", userid);
		// 90000 ms in total with a tick every 1000 ms, so the button label counts down from about
		// 90 seconds.
		time = new TimeCount(90000, 1000);
		findmimaButton = (Button) findViewById(R.id.findmimaButton);
		mobile2 = (EditText) findViewById(R.id.mobile2);
		mobile_yan2 = (EditText) findViewById(R.id.mobile_yan2);
		get_yan2 = (Button) findViewById(R.id.get_yan2);
		mBackwang = (ImageView) findViewById(R.id.set_back_wang);
		
		mBackwang.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				DindMiMaActivity.this.finish();
				DindMiMaActivity.this.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			}
		});

		findmimaButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				new MobileMaAsy().execute(URL_number.YAN_MA, null, null);
			}
		});

		get_yan2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			if (!isMobileNO(mobile2.getText().toString())) {
					Toast.makeText(DindMiMaActivity.this, "手机号非法", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(DindMiMaActivity.this,
							mobile2.getText().toString(), Toast.LENGTH_LONG).show();
					// The countdown starts before the request is sent, whatever the server later
					// answers.
					time.start();
					new MobileAsy().execute(URL_number.GET_MA, null, null);
				}
				
				
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops pending ticks so onTick and onFinish do not run after the activity is destroyed.
		time.cancel();
	}

	  public static boolean isMobileNO(String mobiles) {
		  String telRegex="[1][358]\\d{9}";//"[1]"代表第1位为数字1，"[358]"代表第二位可以为3、5、8中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
		  if(TextUtils.isEmpty(mobiles)) return false;
		  else return mobiles.matches(telRegex);
		  }

	  
	  
	  
	// 获取验证码
	class MobileAsy extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("mobile", mobile2.getText().toString());
			return HttpIntent.postHttp(params[0], map);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Only a missing reply is reported; any non-null response is ignored, so the user
			// learns of success only by receiving the code.
			if (result == null) {
				Toast.makeText(DindMiMaActivity.this, "网络不给力", Toast.LENGTH_SHORT)
						.show();
			}

		}
	}

	// 判断验证是否正确
	class MobileMaAsy extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("mobile", mobile2.getText().toString());
			map.put("code", mobile_yan2.getText().toString());
			return HttpIntent.postHttp(params[0], map);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
	
			if (result == null) {
				Toast.makeText(DindMiMaActivity.this, "网络不给力", Toast.LENGTH_LONG).show();
			} else {
				Log.d("DIN", result);
				Gson gson = new Gson();
				try {
					JSONObject resultMsg = new JSONObject(result);
					// Any other ReturnCode leaves the user on this screen with no message.
					if (resultMsg.getString("ReturnCode").equals("0")) {
						DindMiMaActivity.this.startActivity(new Intent(DindMiMaActivity.this,ForgetPwdActivity.class).putExtra("phone", mobile2.getText().toString().trim()).putExtra("code", mobile_yan2.getText().toString().trim()));
						DindMiMaActivity.this.finish();
					}
				
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(DindMiMaActivity.this, "网络不给力", Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	// 计时器
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			get_yan2.setText("获取验证码");
			get_yan2.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			get_yan2.setClickable(false);
			// Integer division drops the fraction of a second: 45300 ms left shows 45.
			get_yan2.setText(millisUntilFinished / 1000 + "秒后重发");
		}
	}
}
