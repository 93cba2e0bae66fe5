/*
 * Signs a user in by phone number and password, and starts the forgot-password flow. Each server
 * call runs in an AsyncTask inner class, and its onPostExecute reads the JSON reply on the UI
 * thread. A successful login chains three calls in order. LoginAsy stores the profile in the
 * "userinfo" preferences. SelectMoneyAsy and SelectKabeiAsy then each read the stored UserID and
 * save one balance, and each starts only after the previous reply carries ReturnCode 0. The
 * preference fields pre and edito are shared by all these tasks.
 */
package com.galnotia.main;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galnotia.enity.Cos_UserCenter;
import com.galnotia.enity.ReturnInfo;
import com.galnotia.enity.URL_number;
import com.galnotia.untile.HttpIntent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DengRuActivity extends Activity {
	TextView wangjimima;	

	Button login;

	EditText username;
	EditText userpwd;

	ImageView mBackDeng;

	/**
	 * Both are opened in onCreate; the balance tasks later replace edito with a fresh editor from
	 * this same pre before writing.
	 */
	SharedPreferences pre ;
	SharedPreferences.Editor edito;
	
	String userid;
	int id;
	String userId;
	MobileYan1Asy yan1Asy;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deng_ru);
		pre = getSharedPreferences("userinfo", MODE_PRIVATE);
		edito = pre.edit();
		wangjimima = (TextView) findViewById(R.id.wangjimima);
		login = (Button) findViewById(R.id.login);
		username = (EditText) findViewById(R.id.username);
		userpwd = (EditText) findViewById(R.id.userpwd);
		mBackDeng = (ImageView) findViewById(R.id.set_back_deng);
		mBackDeng.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View arg0) {
				DengRuActivity.this.finish();
				DengRuActivity.this.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			}
		});
		
		
		wangjimima.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View arg0) {
			
				// The empty check comes first so a blank field gets its own message, even though
				// isMobileNO would also reject it.
				if (username.getText().toString().equals("")) {
					Toast.makeText(DengRuActivity.this, "请输入手机号", Toast.LENGTH_LONG).show();
				} else if (!isMobileNO(username.getText().toString())) {
					Toast.makeText(DengRuActivity.this, "手机号非法", Toast.LENGTH_LONG).show();
				} else {
					yan1Asy = new MobileYan1Asy();
					// The string "103" is handed to postHttp as its first argument, the slot where
					// the other tasks pass a URL_number constant.
					yan1Asy.execute("103", null, null);
				}
			}
		});
		
		login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No input check happens here; both fields are read inside LoginAsy.doInBackground
				// when the task runs.
				new LoginAsy().execute(URL_number.LOGIN_URL, null, null);
			}
		});

	}
	
	  /**
	   * Example: "13812345678" has 11 digits starting 1 then 3 and matches; "12812345678" fails on
	   * the second digit, and matches() needs the whole string to fit, so a leading "+86" or a
	   * trailing space also fails.
	   */
	  public static boolean isMobileNO(String mobiles) {
		  String telRegex="[1][358]\\d{9}";//"[1]"代表第1位为数字1，"[358]"代表第二位可以为3、5、8中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
		  if(TextUtils.isEmpty(mobiles)) return false;
		  else return mobiles.matches(telRegex);
		  }

	
	
	
	class MobileYan1Asy extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("userid", username.getText().toString());
			return HttpIntent.postHttp(params[0], map);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result == null) {
				Toast.makeText(DengRuActivity.this, "网络不给力", Toast.LENGTH_LONG).show();
			} else {
				Log.d("dengl", result);
				Gson gson = new Gson();
				try {
					JSONObject resultMsg = new JSONObject(result);
					// ReturnCode "1200" opens DindMiMaActivity with the typed number as the
					// "userid" extra and closes this screen; any other code shows a toast, and a
					// reply that is not valid JSON is only logged.
					if (resultMsg.getString("ReturnCode").equals("1200")) {
						DengRuActivity.this.startActivity(new Intent(DengRuActivity.this,DindMiMaActivity.class).putExtra("userid", username.getText().toString()));
						DengRuActivity.this.finish();
					}else {
						Toast.makeText(DengRuActivity.this, "用户名不存在", Toast.LENGTH_LONG).show();
					}
				
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				
				
				
			}

		}
	}
	
	class LoginAsy extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("userid", username.getText().toString());
			// The password goes through HttpIntent.setPWD before sending, while the user id is
			// sent as typed.
			map.put("pwd", HttpIntent.setPWD(userpwd.getText().toString()));
			map.put("type", LoginActivity.MOREN);
			return HttpIntent.postHttp(params[0], map);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result == null) {
				Toast.makeText(DengRuActivity.this, "网络不给力", Toast.LENGTH_LONG).show();
			} else {
				Gson gson = new Gson();
				try {
					JSONObject resultMsg = new JSONObject(result);
					if (resultMsg.getString("ReturnCode").equals("0")) {
						JSONArray dataArray = resultMsg.getJSONArray("Data");
						// Data is parsed as a list and only its first element is read; its head
						// image is written under both "Img" and "headImg".
						List<Cos_UserCenter> user = gson.fromJson(
								dataArray.toString(),
								new TypeToken<List<Cos_UserCenter>>() {
								}.getType());
						Log.d("lgin", result+" ");
						
						// These keys live in the shared "userinfo" file and are read back
						// elsewhere, e.g. FanMoenyActivity reads "UserID".
						edito.putInt("id", 1);
						edito.putString("UserID", user.get(0).getUserId()+"");
						edito.putString("Img", user.get(0).getHeadImg());
						edito.putString("Nickname", user.get(0).getNickname());
						edito.putString("Username", user.get(0).getUserName());
						edito.putString("LoginFlag", "true");
						edito.putString("age", user.get(0).getAge()+"");
						edito.putString("describe", user.get(0).getDescribe());
						edito.putString("email", user.get(0).getEmail());
						edito.putInt("gender", user.get(0).getGender());
						edito.putString("headImg", user.get(0).getHeadImg());
						// commit() writes synchronously, so "UserID" is stored before
						// SelectMoneyAsy reads it back in its background step.
						edito.commit();
						DengRuActivity.this.finish();
						new SelectMoneyAsy().execute(URL_number.SELECT_MONEY_URL, null, null);
					} else {
						Toast.makeText(DengRuActivity.this, "用户名不存在或密码错误", Toast.LENGTH_LONG).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		}
	}

	// 查询人民币余额
	class SelectMoneyAsy extends AsyncTask<String, String, String> {
		
		@Override
		protected String doInBackground(String... params) {
			// A local handle shadows the outer pre here; the UserID it reads is the one LoginAsy
			// committed.
			SharedPreferences pre = DengRuActivity.this.getSharedPreferences("userinfo",
					MODE_PRIVATE);
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("userid", pre.getString("UserID", ""));
			return HttpIntent.postHttp(params[0], map);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result == null) {
				Toast.makeText(DengRuActivity.this, "网络不给力", Toast.LENGTH_LONG).show();
			} else {
				Gson gson = new Gson();
				// The reply is parsed twice: Gson supplies the ReturnCode through ReturnInfo, and
				// org.json pulls the first Data element as text, e.g. Data [12.5] yields "12.5";
				// if that parse fails, renmingbi stays null.
				ReturnInfo returnInfo = gson.fromJson(result,
						new TypeToken<ReturnInfo>() {
						}.getType());
				String renmingbi = null;
				try {
					JSONObject jsonObject =new JSONObject(result);
					JSONArray jsonArray=jsonObject.getJSONArray("Data");
					renmingbi = jsonArray.get(0)+"";
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (returnInfo != null) {
					if (returnInfo.getReturnCode() == 0) {
						// Here pre is the activity field, not the local one from doInBackground;
						// the second query starts only after this balance is saved.
						edito = pre.edit();
						edito.putString("yue", renmingbi);
						edito.commit();
						
						new SelectKabeiAsy().execute(URL_number.SELECT_KABEI_URL, null, null);
					}
				}
			}
		}
	}

	// 查询收益卡贝
	class SelectKabeiAsy extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			SharedPreferences pre = DengRuActivity.this.getSharedPreferences("userinfo",
					MODE_PRIVATE);
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("userid", pre.getString("UserID", ""));
			return HttpIntent.postHttp(params[0], map);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result == null) {
				Toast.makeText(DengRuActivity.this, "网络不给力", Toast.LENGTH_LONG).show();
			} else {
				Log.d("dasdf", result);
				Gson gson = new Gson();
				ReturnInfo returnInfo = gson.fromJson(result,
						new TypeToken<ReturnInfo>() {
						}.getType());

				// Same two-way parse as the first balance, with the first Data element kept as
				// text in kabeishu.
				String kabeishu = null;
				try {
					JSONObject jsonObject =new JSONObject(result);
					JSONArray jsonArray=jsonObject.getJSONArray("Data");
					kabeishu = jsonArray.get(0)+"";
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (returnInfo != null) {
					if (returnInfo.getReturnCode() == 0) {
						// Last step of the chain: the second balance is stored under "kabei" and
						// the activity is finished.
						edito = pre.edit();
						edito.putString("kabei", kabeishu);
						edito.commit();
						DengRuActivity.this.finish();
					}
				}
			}
		}
	}

}
