/*
 * Registration screen that collects a phone number, SMS code, referral code, nickname and a
 * password typed twice, and checks them locally before posting anything. The code button posts the
 * phone number; a 1203 reply starts a 90-second countdown on that button and sends a second
 * request for the SMS code. The register button posts all fields; any reply code other than 1200,
 * 1201 or 1204 counts as success. On success the user's fields are saved to the "userinfo"
 * preferences, OkZhuCeActivity opens and this screen closes.
 */
package com.galnotia.activity;

import android.content.Intent;
import android.content.SharedPreferences;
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
import com.google.gson.reflect.TypeToken;
import com.galnotia.enity.Cos_UserCenter;
import com.galnotia.enity.ReturnInfo;
import com.galnotia.enity.URL_number;
import com.galnotia.main.OkZhuCeActivity;
import com.galnotia.main.R;
import com.galnotia.untile.HttpIntent;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册
 */
public class ZhuCeActivity extends BaseActivity implements View.OnClickListener {
	private Button zhuce, get_yan;
	private EditText mobile, mobile_yan, tuijianma, user_name, user_pwd, user_pwd2;
	private ImageView mBackup;
	private TimeCount time;
	ReturnInfo returnInfo;

	int mSMSnumber = 0;

	String openid;
	String stye;
	Intent intent;

	SharedPreferences pre;
	SharedPreferences.Editor edito;
	int id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhu_ce);
		// 90,000 ms in total with a tick every 1,000 ms, so the button label counts down from
		// about 89 seconds.
		time = new TimeCount(90 * 1000, 1000);
		pre = getSharedPreferences("userinfo", MODE_PRIVATE);
		edito = pre.edit();
		initViews();
	}

	private void initViews() {
		intent = getIntent();
		stye = intent.getStringExtra("type");
		// The caller must supply a "type" extra, because a null value throws here; type "4" sends
		// no opid, and any other type reads it from the "opid" extra.
		if (stye.equals("4")) {
			openid = null;
		} else {
			openid = intent.getStringExtra("opid");
			Log.d("deng", stye + openid);
		}

		zhuce = (Button) findViewById(R.id.zhuce);
		get_yan = (Button) findViewById(R.id.get_yan);

		mobile = (EditText) findViewById(R.id.mobile);
		mobile_yan = (EditText) findViewById(R.id.mobile_yan);
		tuijianma = (EditText) findViewById(R.id.tuijianma);
		user_name = (EditText) findViewById(R.id.user_name);
		user_pwd = (EditText) findViewById(R.id.user_pwd);
		user_pwd2 = (EditText) findViewById(R.id.user_pwd2);

		mBackup = (ImageView) findViewById(R.id.set_back_zhuce);
		mBackup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);

			}
		});

		zhuce.setOnClickListener(this);
		get_yan.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zhuce:
			if (TextUtils.isEmpty(mobile.getText().toString())) {
				Toast.makeText(this, "请先输入您的手机号", Toast.LENGTH_SHORT).show();
				break;
			}
			if (TextUtils.isEmpty(mobile_yan.getText().toString())) {
				Toast.makeText(this, "请输入您的验证码", Toast.LENGTH_SHORT).show();
				break;
			}
			if (TextUtils.isEmpty(user_name.getText().toString())) {
				Toast.makeText(this, "请输入您的用户名", Toast.LENGTH_SHORT).show();
				break;
			}

			// The two passwords must match before the format check runs; two empty fields match
			// and are then rejected by isPWDNO.
			if (!user_pwd.getText().toString().equals(user_pwd2.getText().toString())) {
				Toast.makeText(this, R.string.double_pwd, Toast.LENGTH_SHORT).show();
				break;
			}

			if (!isPWDNO(user_pwd.getText().toString())) {
				Toast.makeText(this, "密码格式错误", Toast.LENGTH_SHORT).show();
				break;
			}
			// Only params[0], the URL, is used by doInBackground; the two nulls are ignored.
			new ZhuCeAsy().execute(URL_number.REG_URL, null, null);
			break;
		case R.id.get_yan:
			if (TextUtils.isEmpty(mobile.getText().toString())) {
				Toast.makeText(this, "请先输入您的手机号", Toast.LENGTH_SHORT).show();
				break;
			}
			if (!isMobileNO(mobile.getText().toString())) {
				Toast.makeText(this, "手机号非法", Toast.LENGTH_SHORT).show();
				break;
			}
			// "103" becomes params[0], which doInBackground passes as the first argument to
			// postHttp.
			new YanMobleAsy().execute("103", null, null);
			break;
		default:
			break;
		}
	}

	static String telRegex;

	public static boolean isMobileNO(String mobiles) {
		// matches() must cover the whole string: a 1, then 3, 5 or 8, then nine digits, so 11
		// digits in all. For example, "13812345678" passes and "17012345678" fails.
		telRegex = "[1][358]\\d{9}";
		if (TextUtils.isEmpty(mobiles))
			return false;
		else
			return mobiles.matches(telRegex);
	}

	static String pwdRegex;

	public static boolean isPWDNO(String pwdstr) {
		// Any 6 to 20 characters other than line terminators, so "abc12" (5) fails and "abc123"
		// passes.
		pwdRegex = "^.{6,20}$";
		if (TextUtils.isEmpty(pwdstr))
			return false;
		else
			return pwdstr.matches(pwdRegex);
	}

	/**
	 * Keeps the code button unclickable during each tick and shows the seconds left; for example,
	 * 45,300 ms left gives 45.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// The button becomes clickable again only when the full 90 seconds have run out.
			get_yan.setText("获取验证码");
			get_yan.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			get_yan.setClickable(false);
			get_yan.setText(millisUntilFinished / 1000 + "S后重发");
		}
	}

	/**
	 * 手机验证码
	 */
	class YanMobleAsy extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("userid", mobile.getText().toString());
			return HttpIntent.postHttp(params[0], map);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A null result is treated as a network failure.
			if (result == null) {
				Toast.makeText(ZhuCeActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
			} else {
				Gson gson = new Gson();
				ReturnInfo returnInfo = gson.fromJson(result, new TypeToken<ReturnInfo>() {
				}.getType());
				// A local returnInfo is used here, not the field. Code 1200 only shows a message,
				// 1203 goes on to request the SMS code, and any other code does nothing.
				if (returnInfo.getReturnCode() == 1200) {
					Toast.makeText(ZhuCeActivity.this, "用户名已存在", Toast.LENGTH_LONG).show();
				} else if (returnInfo.getReturnCode() == 1203) {
					// The timer starts before the code request is sent, so the button locks right
					// away even if that request later fails.
					time.start();
					new MobileAsy().execute(URL_number.GET_MA, null, null);
				}
			}
		}
	}

	/**
	 * Has no onPostExecute, so the reply to the code request is not read.
	 */
	class MobileAsy extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("mobile", mobile.getText().toString());

			return HttpIntent.postHttp(params[0], map);
		}
	}

	/**
	 * 注册
	 */
	class ZhuCeAsy extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("mobile", mobile.getText().toString());
			// The same setPWD transform is applied again when the password is saved, so the stored
			// value equals the one that was sent.
			map.put("pwd", HttpIntent.setPWD(user_pwd.getText().toString()));
			map.put("from", "10102");
			map.put("invcode", tuijianma.getText().toString());
			// Null when the screen was opened with type "4".
			map.put("opid", openid);
			map.put("type", stye);
			map.put("code", mobile_yan.getText().toString());
			map.put("nickname", user_name.getText().toString());
			return HttpIntent.postHttp(params[0], map);
		}

		@Override
		protected void onPostExecute(String result) {
			if (result == null) {
				Toast.makeText(ZhuCeActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
			} else {
				Gson gson = new Gson();
				returnInfo = gson.fromJson(result, new TypeToken<ReturnInfo>() {
				}.getType());

				Log.d("ssss", returnInfo.getReturnCode() + "");
				try {
					JSONObject resultMsg = new JSONObject(result);
					// Each of the three error codes shows a toast and returns early; any other
					// code falls through and is handled as success.
					if (returnInfo.getReturnCode() == 1200) {
						Toast.makeText(ZhuCeActivity.this, "用户名存在", Toast.LENGTH_LONG).show();
						return;
					} else if (returnInfo.getReturnCode() == 1204) {
						Toast.makeText(ZhuCeActivity.this, "手机号存在", Toast.LENGTH_LONG).show();
						return;
					} else if (returnInfo.getReturnCode() == 1201) {
						Toast.makeText(ZhuCeActivity.this, "验证码错误", Toast.LENGTH_LONG).show();
						return;
					}
					// Throws JSONException if "Data" is missing or is not an array; the catch
					// below then shows the network message.
					JSONArray dataArray = resultMsg.getJSONArray("Data");

					List<Cos_UserCenter> user = gson.fromJson(dataArray.toString(), new TypeToken<List<Cos_UserCenter>>() {
					}.getType());

					// 保存登录状态 用户名密码昵称
					edito.putInt("id", 1);
					edito.putString("UserID", returnInfo.getUserID() + "");
					edito.putString("pwd", HttpIntent.setPWD(user_pwd.getText().toString()));
					// Image, nickname and user name all come from the first element of the Data
					// array.
					edito.putString("Img", user.get(0).getHeadImg());
					edito.putString("Nickname", user.get(0).getNickname());
					edito.putString("Username", user.get(0).getUserName());// userName
					edito.putString("LoginFlag", "true");// 之前登录的是自己注册的账号

					// commit writes synchronously, so the login state is saved before the next
					// screen starts.
					edito.commit();
					startActivity(new Intent(ZhuCeActivity.this, OkZhuCeActivity.class).putExtra("UserID", returnInfo
							.getUserID()));
					finish();
					Log.d("UserID", returnInfo.getUserID());
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(ZhuCeActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
				}
				super.onPostExecute(result);
			}
		}
	}
}
