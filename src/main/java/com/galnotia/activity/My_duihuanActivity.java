/*
 * Exchange screen. A grid of preset amounts fills the amount box, and any change to the box
 * recomputes the estimated coins from the rate. BilvAsy fetches the rate once at start into bilv
 * and then refreshes the estimate, so an amount typed before the rate arrives gets its estimate
 * once the rate does. DuihuanAsy reads the box text on the UI thread, posts it with the user id,
 * and on ReturnCode "0" opens OkDuihuanActivity and closes this screen.
 */
package com.galnotia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galnotia.enity.URL_number;
import com.galnotia.main.OkDuihuanActivity;
import com.galnotia.main.R;
import com.galnotia.untile.HttpIntent;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用余额兑换咖贝：选一个金额或自己输入，按兑换比例(901)显示能得到的咖贝，
 * 确定后发兑换请求(302)，成功进入OkDuihuanActivity
 */
public class My_duihuanActivity extends Activity {

	SharedPreferences pre;
	String userId;
	ImageView set_back;
	GridView duihuangv;
	EditText duihuanet;
	TextView duihuantv;
	TextView text_bilv;
	Button duihuanButton;
	/**
	 * 显示的文字和金额下标一一对应
	 */
	String[] moneyString = {"1元", "10元", "50元", "100元", "200元", "500元"};
	/**
	 * Must keep the same length and order as moneyString, because one grid position indexes both
	 * arrays.
	 */
	String[] moneyString1 = {"1", "10", "50", "100", "200", "500"};
	/**
	 * 1元能换的咖贝数，服务器(901)返回之前为null
	 */
	String bilv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_duihuan);
		pre = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		// Gives an empty string when no user id is stored.
		userId = pre.getString("UserID", "");
		set_back = (ImageView) findViewById(R.id.set_back);
		duihuangv = (GridView) findViewById(R.id.duihuangv);
		duihuanet = (EditText) findViewById(R.id.duihuanet);
		duihuantv = (TextView) findViewById(R.id.duihuantv);
		text_bilv = (TextView) findViewById(R.id.text_bilv);
		duihuanButton = (Button) findViewById(R.id.duihuanButton);

		set_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				// Plays a slide animation while this screen closes.
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
			}
		});
		duihuangv.setAdapter(new DuihuanGridAdapter());
		duihuangv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// setText fires the TextWatcher, so picking a preset also updates the estimate.
				duihuanet.setText(moneyString1[position]);
			}
		});
		// 输入的金额变了就重新算能得到的咖贝
		duihuanet.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs after every edit, including the setText from the preset grid.
				showKabei();
			}
		});
		duihuanButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new DuihuanAsy().execute(URL_number.MONEY_HUAN_KABEI_URL, null, null);
			}
		});
		new BilvAsy().execute(URL_number.MONEY_HUILV_URL, null, null);
	}

	/**
	 * 金额乘比例就是能得到的咖贝；没有金额或还没有比例时不显示
	 */
	private void showKabei() {
		// Raw text is used without trimming; an empty box or a missing rate clears the estimate
		// line.
		String money = duihuanet.getText().toString();
		if (TextUtils.isEmpty(money) || bilv == null) {
			duihuantv.setText("");
			return;
		}
		try {
			// Example: amount "50" at rate "12.5" gives 625; "0.5" at rate "3" gives 1.5, which
			// the long cast cuts to 1. Text such as "." throws NumberFormatException and clears
			// the line.
			long kabei = (long) (Double.parseDouble(money) * Double.parseDouble(bilv));
			duihuantv.setText("可兑换" + kabei + "咖贝");
		} catch (NumberFormatException e) {
			duihuantv.setText("");
		}
	}

	private class DuihuanGridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Grid size follows the label array.
			return moneyString.length;
		}

		@Override
		public Object getItem(int position) {
			return moneyString[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			if (convertView == null) {
				view = LayoutInflater.from(My_duihuanActivity.this).inflate(
						R.layout.duihuan_gridview, null);
			} else {
				view = convertView;
			}
			TextView kabeinum_tv = (TextView) view.findViewById(R.id.kabeinum_tv);
			kabeinum_tv.setText(moneyString[position]);
			return view;
		}
	}

	/**
	 * 取兑换比例：Data[0]是1元能换的咖贝数
	 */
	class BilvAsy extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			// The rate request sends an empty form.
			return HttpIntent.postHttp(params[0], map);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result == null) {
				Toast.makeText(My_duihuanActivity.this, "网络不给力", Toast.LENGTH_LONG)
						.show();
			} else {
				try {
					JSONObject obj = new JSONObject(result);
					// Only ReturnCode "0" updates the rate; other codes leave bilv null and the
					// estimate blank, with no message shown.
					if (obj.getString("ReturnCode").equals("0")) {
						JSONArray array = obj.getJSONArray("Data");
						// The first Data element is stored as text, so a numeric JSON value
						// becomes its string form and showKabei parses it later.
						bilv = array.get(0).toString();
						text_bilv.setText("兑换比例：1元=" + bilv + "咖贝");
						// Recomputes now, because any amount entered while bilv was null showed a
						// blank estimate.
						showKabei();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 用输入的金额兑换咖贝，ReturnCode为0表示兑换成功
	 */
	class DuihuanAsy extends AsyncTask<String, String, String> {
		String money;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The text is read on the UI thread before the worker starts and is sent as is, even
			// when empty.
			money = duihuanet.getText().toString();
		}

		@Override
		protected String doInBackground(String... params) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("userid", userId);
			map.put("money", money);
			return HttpIntent.postHttp(params[0], map);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result == null) {
				Toast.makeText(My_duihuanActivity.this, "网络不给力", Toast.LENGTH_LONG)
						.show();
			} else {
				try {
					JSONObject obj = new JSONObject(result);
					if (obj.getString("ReturnCode").equals("0")) {
						startActivity(new Intent(My_duihuanActivity.this,
								OkDuihuanActivity.class));
						// finish removes this screen, so pressing back on the success screen does
						// not return here.
						finish();
					} else {
						Toast.makeText(My_duihuanActivity.this, "兑换失败",
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
