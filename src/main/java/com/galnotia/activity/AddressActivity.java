/*
 * Lets the user fill in and save a delivery address. onCreate reads the car extra and the stored
 * UserID, then runs SelectPlaceAsy to prefill the form from the first address the server returns.
 * Save starts TiJiaoPlaceAsy only for an 11-character phone entry, posting the form fields
 * together with the gender field, which the radio group keeps at "0" or "1". On success the screen
 * either returns the entered contact as result 520, when car is "00", or opens OkAddressActivity;
 * both paths finish this activity.
 */
package com.galnotia.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zalredex.view.CustomProgressLoad;
import com.galnotia.main.R;
import com.galnotia.untile.HttpIntent;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 填写地址信息
 * 
 */
public class AddressActivity extends Activity {
	Button saveButton;
	EditText phoEdit;
	EditText place;
	EditText zipEdit;
	EditText shouhuoren;
	String userId;
	ImageView set_back_address;
	RadioButton nan, nv;
	RadioGroup xingbie;
	/**
	 * Defaults to "0", the same value that is set when nan is checked.
	 */
	String gender = "0";
	private String jiHao;
	/**
	 * Shown and dismissed by TiJiaoPlaceAsy; SelectPlaceAsy keeps a dialog of its own.
	 */
	public CustomProgressLoad progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address);
		
		//传过来的数值，用于判断是否是启用系统初始化用户的方式//
		jiHao=getIntent().getStringExtra("car");
		
		userId = getSharedPreferences("userinfo", MODE_PRIVATE).getString(
				"UserID", "");

		saveButton = (Button) findViewById(R.id.saveButton);
		phoEdit = (EditText) findViewById(R.id.phoEdit);
		shouhuoren = (EditText) findViewById(R.id.shouhuoren);
		place = (EditText) findViewById(R.id.place);
		zipEdit = (EditText) findViewById(R.id.emailEdit);
		nan = (RadioButton) findViewById(R.id.nan);
		nv = (RadioButton) findViewById(R.id.nv);
		xingbie = (RadioGroup) findViewById(R.id.xingbie);

		// 返回按钮
		set_back_address = (ImageView) findViewById(R.id.set_back_address);

		// 从服务器获取用户地址库
		SelectPlaceAsy sAsy = new SelectPlaceAsy();
		// The first argument is forwarded unchanged to HttpIntent.postHttp along with the userid
		// map; only params[0] is read.
		sAsy.execute("115", null, null);

		set_back_address.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
			}
		});

		saveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				int phoneLength = phoEdit.getText().toString().length();
				// Only the length is checked: a 10-character entry opens the reminder dialog, and
				// any 11 characters submit.
				if (phoneLength == 11) {
					new TiJiaoPlaceAsy().execute("110", null, null);
				} else {
					yanzhengtishi();
				}
			}
		});

		// 性别选择
		xingbie.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup arg0, int ckId) {
				if (ckId == nv.getId()) {
					gender = "1";
				} else if (ckId == nan.getId()) {
					gender = "0";
				}
			}
		});
	}

	// 手机号码验证
	public void yanzhengtishi() {
		View view = LayoutInflater.from(this).inflate(R.layout.phone_num_dialog, null);

		final Dialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();

		dialog.getWindow().setContentView(view);
		TextView cancleText = (TextView) view.findViewById(R.id.cancleText); // 取消按钮
		TextView okText = (TextView) view.findViewById(R.id.okText); // 已填写按钮

		// Both buttons only dismiss the dialog, leaving the form open so the phone number can be
		// corrected.
		cancleText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});

		okText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * 查看地址库地址信息
	 * 
	 */
	class SelectPlaceAsy extends AsyncTask<String, String, String> {
		private CustomProgressLoad progressDialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = CustomProgressLoad.createDialog(AddressActivity.this);
			progressDialog.show();
		}
		@Override
		protected String doInBackground(String... params) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("userid", userId);
			// Only userid is sent; the response string, or null, goes to onPostExecute on the main
			// thread.
			return HttpIntent.postHttp(params[0], map);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			if (result == null) {
				Toast.makeText(AddressActivity.this, "请检查网络", Toast.LENGTH_LONG)
						.show();
			} else {
				try {
					JSONObject json = new JSONObject(result);
					// Any other ReturnCode leaves the form untouched.
					if (json.getString("ReturnCode").equals("0")) {
						JSONArray arr = json.getJSONArray("Data");
						// Only the first address is used. An empty Data array throws
						// JSONException, which is caught and printed, so the form stays blank.
						JSONObject object = arr.getJSONObject(0);
						shouhuoren.setText(object.getString("name"));
						phoEdit.setText(object.getString("mobile"));
						place.setText(object.getString("addr"));
						// Checking a radio button fires the group listener, so the prefill also
						// sets gender; a value other than "0" or "1" leaves both as they were.
						if (object.getString("gender").equals("0")) {
							nan.setChecked(true);
						} else if (object.getString("gender").equals("1")) {
							nv.setChecked(true);
						}
						// The zipCode value goes into zipEdit, and the submit task sends the
						// same field as "zip".
						zipEdit.setText(object.getString("zipCode"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 提交地址信息
	 * 
	 */
	class TiJiaoPlaceAsy extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = CustomProgressLoad.createDialog(AddressActivity.this);
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {

			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("userid", userId);
			map.put("name", shouhuoren.getText().toString());
			map.put("addr", place.getText().toString());
			map.put("mobile", phoEdit.getText().toString());
			map.put("zip", zipEdit.getText().toString());
			// gender is the value last set by the radio group: "0" unless nv was chosen or
			// prefilled.
			map.put("gender", gender);
			return HttpIntent.postHttp(params[0], map);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			Log.d("dizhi", String.valueOf(result));
			if (result == null) {
				Toast.makeText(AddressActivity.this, "请检查网络", Toast.LENGTH_LONG)
						.show();
			} else {
				try {
					JSONObject resultMsg = new JSONObject(result);
					if (resultMsg.getString("ReturnCode").equals("0")) {
						
						//判断是否是系统初始化生成的界面，根据传过来的字段进行判断//
						if(jiHao!=null && jiHao.equals("00") && !TextUtils.isEmpty(jiHao)){
							Intent intent=new Intent();
							intent.putExtra("name", shouhuoren.getText().toString());
							intent.putExtra("phone", phoEdit.getText().toString());
							intent.putExtra("address", place.getText().toString());
							// Result code 520 carries name, phone and address back to the caller;
							// zip and gender are not included.
							setResult(520, intent);
							finish();
						}else{
							Intent intent = new Intent(AddressActivity.this,OkAddressActivity.class);
							startActivity(intent);
							finish();
						}
					} else if (resultMsg.getString("ReturnCode").equals("194")) {
						Toast.makeText(AddressActivity.this, "服务器异常", Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
