/*
 * Resets the account password using a phone number and code passed in the starting intent.
 * onCreate reads the stored nickname and the intent extras, binds the views, then wires the
 * listeners. The confirm button validates the two new-password fields and starts AlertPwdAsy,
 * which shows a progress dialog and posts the mobile number, the processed password and the code
 * off the main thread. On ReturnCode "0" it opens DengRuActivity and finishes.
 */
package com.galnotia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalredex.view.CustomProgressLoad;
import com.galnotia.enity.URL_number;
import com.galnotia.main.DengRuActivity;
import com.galnotia.main.R;
import com.galnotia.untile.HttpIntent;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPwdActivity extends Activity implements android.view.View.OnClickListener{

	private Button querenButton;
	private EditText init_yuanpwd;
	private EditText init_xinpwd;
	private EditText init_xinpwd2;
	private TextView userNiCheng;
	private String usernicheng;
	private String userName;
	private String phone;
	private String code;
	private ImageView set_back;
	private LinearLayout oldUserName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pwd);
		// initIntent runs before initControl because initControl shows the nickname it reads, and
		// initView runs before initControl because the listeners need the views.
		initIntent();
		initView();
		initControl();
	}
	
	/**
	 * 接收跳转过来传递的数据
	 */
	private void initIntent(){
		// Missing preference values read as empty; phone and code are null when the intent lacks
		// those extras.
		SharedPreferences shared = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		usernicheng = shared.getString("Nickname", "");
		userName = shared.getString("Username", "");
		phone = getIntent().getStringExtra("phone");
		code = getIntent().getStringExtra("code");
	}
	
	//初始化View
	private void initView(){
		querenButton = (Button) findViewById(R.id.querenButton);
		init_yuanpwd = (EditText) findViewById(R.id.init_yuanpwd);
		init_xinpwd = (EditText) findViewById(R.id.init_xinpwd);
		init_xinpwd2=(EditText) findViewById(R.id.init_xinpwd2);
		userNiCheng = (TextView) findViewById(R.id.userNiCheng);
		set_back = (ImageView) findViewById(R.id.set_back);
		oldUserName = (LinearLayout) findViewById(R.id.ll_old_user_name);
	}
	
	//事件监听
	private void initControl(){
		userNiCheng.setText(usernicheng);
		// The old-username row stays hidden on this screen.
		oldUserName.setVisibility(View.GONE);
		set_back.setOnClickListener(this);
		querenButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.set_back:
			finish();
			// Slides the screen out as it closes.
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			break;
		//确认
		case R.id.querenButton:
			// Checks run in order: new password present, confirmation present, both equal after
			// trimming, then the trimmed length. Only the first failure is reported.
			if (TextUtils.isEmpty(init_xinpwd.getText().toString().trim())) {
				Toast.makeText(this, "请输入新密码", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(init_xinpwd2.getText().toString().trim())) {
				Toast.makeText(this, "请再次输入密码", Toast.LENGTH_SHORT).show();
			} else if (!(init_xinpwd.getText().toString().trim().equals(init_xinpwd2.getText().toString().trim()))) {
				Toast.makeText(this, "两次新密码不一致，请重新输入", Toast.LENGTH_SHORT).show();
			} else if (!isPWDNO(init_xinpwd.getText().toString().trim())) {
				Toast.makeText(this, "密码格式错误", Toast.LENGTH_SHORT).show();
			} else {
				//修改
				AlertPwdAsy alertPwdAsy = new AlertPwdAsy();
				// FINDPWD_URL becomes params[0] in doInBackground.
				alertPwdAsy.execute(URL_number.FINDPWD_URL, null, null);
			}
			
			break;

		}
	}
	//输入密码正则判断
		public static boolean isPWDNO(String pwdstr) {
			// Accepts 6 to 20 characters of any kind except line breaks: "abcde" fails with 5,
			// while "abcdef" passes; the caller passes the input already trimmed.
			String pwdRegex = "^.{6,20}$";
			// Rejects null as well as empty input.
			if (TextUtils.isEmpty(pwdstr))
				return false;
			return pwdstr.matches(pwdRegex);
		}
		
	
	// 更改密码
	class AlertPwdAsy extends AsyncTask<String, String, String> {
		private CustomProgressLoad progressDialog;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shown before the request starts and dismissed in onPostExecute on every path.
			progressDialog = CustomProgressLoad.createDialog(ForgetPwdActivity.this);
			progressDialog.show();
		}
		
		@Override
		protected String doInBackground(String... params) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("mobile", phone);
			// The trimmed new password goes through HttpIntent.setPWD before sending; the
			// confirmation field serves only the equality check.
			map.put("pwd", HttpIntent.setPWD(init_xinpwd.getText().toString().trim()));
			map.put("code", code);
			return HttpIntent.postHttp(params[0], map);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			// A null response means the request failed and is reported as a network problem.
			if (result == null) {
				Toast.makeText(ForgetPwdActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
			} else {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(result);
					// ReturnCode is read and compared as a string; any code other than "0" ends
					// with no message.
					String returnCode = jsonObject.getString("ReturnCode");
					// 密码更改成功
					if (returnCode.equals("0")) {
						Toast.makeText(ForgetPwdActivity.this, "修改密码成功", Toast.LENGTH_SHORT).show();
						ForgetPwdActivity.this.startActivity(new Intent(ForgetPwdActivity.this, DengRuActivity.class));
						ForgetPwdActivity.this.finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A response that is not JSON or lacks ReturnCode gets the same network
					// message as a null response.
					Toast.makeText(ForgetPwdActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
}
