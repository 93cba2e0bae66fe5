/*
 * Shows the user's balance and kabei count fetched from the server, and opens the recharge,
 * exchange and bill screens. Each time onBhVisible runs, SelectMoneyAsy and SelectKabeiAsy post
 * the user id to their URLs and take the first element of the reply's Data array. Each task shows
 * that value and saves it in the private "userinfo" preferences under "yue" or "kabei". The two
 * tasks touch only their own view and key, so they may finish in either order. initView must run
 * first, because the tasks use the views and preferences it sets up.
 */
package com.galnotia.fragment.wode;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galnotia.activity.ChongZhiActivity;
import com.galnotia.activity.My_billActivity;
import com.galnotia.activity.My_duihuanActivity;
import com.galnotia.enity.ReturnInfo;
import com.galnotia.enity.URL_number;
import com.galnotia.fragment.BaseFragment;
import com.galnotia.main.R;
import com.galnotia.untile.AnimCommon;
import com.galnotia.untile.HttpIntent;
import com.galnotia.untile.UserUtil;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyWalletFragment extends BaseFragment implements View.OnClickListener {

	private Button mRechargeableBtn;

	private Button mConversionBtn;

	private TextView mKabei;

	private TextView mMoney;

	private TextView mMybill;

	private String userId;

	/**
	 * Opened in initView; the balance task writes through the shared edito, the kabei task through
	 * an editor of its own.
	 */
	SharedPreferences pre;

	SharedPreferences.Editor edito;

	@Override
	protected void initView(View v) {
		mRechargeableBtn = (Button) v.findViewById(R.id.chongzhiButton);
		 mConversionBtn = (Button) v.findViewById(R.id.duihuan_but);
		mKabei = (TextView) v.findViewById(R.id.kabei);
		mMoney = (TextView) v.findViewById(R.id.money);
		mMybill = (TextView) v.findViewById(R.id.my_bill);
		userId = UserUtil.getUserId(this.getActivity());

		pre = this.getActivity().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		edito = pre.edit();

		mKabei.setOnClickListener(this);
		mMoney.setOnClickListener(this);
		mMybill.setOnClickListener(this);
		mConversionBtn.setOnClickListener(this);
		mRechargeableBtn.setOnClickListener(this);
	}

	@Override
	protected View setFragmentView() {

		return this.getView(R.layout.activity_my_wallet);
	}

	@Override
	public void onResume() {
		super.onResume();

	
	}

	@Override
	protected void onBhVisible() {
		new SelectMoneyAsy().execute(URL_number.SELECT_MONEY_URL, null, null);
		new SelectKabeiAsy().execute(URL_number.SELECT_KABEI_URL, null, null);
		super.onBhVisible();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// Each navigation sets the same animation pair through AnimCommon before starting its
		// activity.
		case R.id.chongzhiButton:
			AnimCommon.set(R.anim.translate_anim_right, R.anim.translate_anim_top);
			startActivity(new Intent(this.getActivity(), ChongZhiActivity.class));
			break;
		case R.id.duihuan_but:
			AnimCommon.set(R.anim.translate_anim_right, R.anim.translate_anim_top);
			startActivity(new Intent(this.getActivity(), My_duihuanActivity.class));
			break;
		case R.id.my_bill:
			AnimCommon.set(R.anim.translate_anim_right, R.anim.translate_anim_top);
			startActivity(new Intent(this.getActivity(), My_billActivity.class));
			break;
		}
	}

	class SelectMoneyAsy extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			// The user id is looked up again for each request instead of using the userId field.
			map.put("userid", UserUtil.getUserId(MyWalletFragment.this.getActivity()));
			return HttpIntent.postHttp(params[0], map);
		}

		@Override
		protected void onPostExecute(String json) {
			super.onPostExecute(json);
			String money = null;
			Log.d("devuser", json + "------------");
			if (json == null) {
				// A screen left before the answer came has nothing to show the message on.
				if (getActivity() != null) {
					Toast.makeText(MyWalletFragment.this.getActivity(), "网络不给力", Toast.LENGTH_LONG).show();
				}
			} else {
				Gson gson = new Gson();
				// r is null when the reply body is empty, since Gson returns null for empty input;
				// that case leaves the balance view unchanged.
				ReturnInfo r = gson.fromJson(json, new TypeToken<ReturnInfo>() {
				}.getType());
				JSONArray array;
				try {
					array = new JSONObject(json).getJSONArray("Data");
					// The balance is the first Data element as text, so Data [12.5] gives "12.5";
					// a missing or empty Data array leaves money null.
					money = array.get(0).toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (r == null) {
					
				} else if (r.getReturnCode() == 0) {
					mMoney.setText(money);
					
					edito.putString("yue", money);
					edito.commit();
				}else if(r.getReturnCode()==3003){
					mMoney.setText(money);
					
					edito.putString("yue", money);
					edito.commit();
					
				}
			}
		}
	}

	class SelectKabeiAsy extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("userid", UserUtil.getUserId(MyWalletFragment.this.getActivity()));
			return HttpIntent.postHttp(params[0], map);
		}

		@Override
		protected void onPostExecute(String json) {
			super.onPostExecute(json);
			Log.d("devuser", json + "------------");
			String kabeishu = null;
			if (json == null) {
				if (getActivity() != null) {
					Toast.makeText(MyWalletFragment.this.getActivity(), "请检查网络", Toast.LENGTH_LONG).show();
				}
			} else {
				Gson gson = new Gson();
				ReturnInfo r = gson.fromJson(json, new TypeToken<ReturnInfo>() {
				}.getType());
				JSONArray array;
				try {
					array = new JSONObject(json).getJSONArray("Data");
					// Same extraction as the balance: Data [30] gives "30", and a missing or empty
					// array leaves kabeishu null.
					kabeishu = array.get(0).toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Unlike the balance, kabei is shown whatever the ReturnCode is, and may be set to
				// null text on a parse failure. It is only cached under "kabei" when the code is
				// 0, in the preferences that initView opened, which stay usable after the screen is left.
				mKabei.setText(kabeishu);
				if (r != null && r.getReturnCode() == 0) {

					// A fresh editor from pre, shadowing the edito field, so this commit does not
					// go through the balance task's editor.
					SharedPreferences.Editor edito = pre.edit();
					edito.putString("kabei", kabeishu);
					edito.commit();

				}
			}
		}
	}

}
