/*
 * Shows one user's past dream entries in a list loaded from the server. onCreate builds the views
 * through initView, which also decides which user id to use, and then starts HisDreamAsy. The
 * task's background step posts that id with page 1 and size 15. Its UI-thread step uses Gson to
 * parse the reply's "Data" array into hislist, attaches HistoryDreamAdapter and a row click
 * handler, and hides the empty-state layout when any rows arrived. Tapping a row opens one of two
 * detail screens, chosen by the row's state.
 */
package com.galnotia.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galnotia.Adapter.HistoryDreamAdapter;
import com.galnotia.activity.BaseActivity;
import com.galnotia.enity.Cos_Dream;
import com.galnotia.enity.URL_number;
import com.galnotia.untile.AnimCommon;
import com.galnotia.untile.HttpIntent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryDreamActivity extends BaseActivity {

	ListView history_lv;
	/**
	 * Starts empty and is replaced as a whole by the parsed list in onPostExecute; the click
	 * handler reads this field, so positions line up with the list the adapter was built from.
	 */
	List<Cos_Dream> hislist = new ArrayList<Cos_Dream>();
	Context context;
	private RelativeLayout mRelativeLayout;
	SharedPreferences pre;
	SharedPreferences.Editor editor;
	String userId;
	private ImageView mHisBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history_dream);
		initView();
		// The task starts only after initView because doInBackground reads userId, which initView
		// assigns.
		new HisDreamAsy().execute(URL_number.HISTORY_DREAM_URL, null, null);
	}

	@Override
	public void initView() {
		context = this;
		mRelativeLayout = (RelativeLayout) findViewById(R.id.no_shujv);

		mHisBack = (ImageView) findViewById(R.id.set_back_history);
		mHisBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AnimCommon.set(R.anim.translate_anim_right, R.anim.translate_anim_top);
				HistoryDreamActivity.this.finish();
			}
		});
	
		
		// The id saved in the "userinfo" preferences is the default; a non-empty "UserId" intent
		// extra replaces it, so a caller can show a different user's history.
		pre = getSharedPreferences("userinfo", MODE_PRIVATE);
		userId = pre.getString("UserID", "");
		if (!TextUtils.isEmpty(getIntent().getStringExtra("UserId"))) {
			userId = getIntent().getStringExtra("UserId");

		}
		history_lv = (ListView) findViewById(R.id.listView_his_item);
	}

	class HisDreamAsy extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			// Only the first page of 15 entries is requested, and no later page is fetched.
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("userid", userId);
			map.put("page", "1");
			map.put("size", "15");
			Log.e("wangyiming", map + "");
			return HttpIntent.postHttp(params[0], map);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Log.e("wangyiming", result + "");
			// A null reply from postHttp is treated as a network failure, and the empty-state
			// layout stays visible.
			if (result == null) {
				Toast.makeText(HistoryDreamActivity.this, "网络异常", Toast.LENGTH_LONG).show();
			} else {
				JSONArray json1;
				JSONObject json;
				try {
					json = new JSONObject(result);
					json1 = json.getJSONArray("Data");
					Gson gson = new Gson();
					hislist = gson.fromJson(json1.toString(),
							new TypeToken<List<Cos_Dream>>() {
							}.getType());
					HistoryDreamAdapter adapter = new HistoryDreamAdapter(
							context, hislist);
					history_lv.setAdapter(adapter);
					history_lv
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> arg0,
										View view, int position, long id) {

									// Rows with state 1 open MyDreamShowActivity with the dream id
									// and user id; any other state opens HistoryContentActivity
									// with only the dream id.
									if (hislist.get(position).getState() == 1) {

										Intent intent = new Intent(mContext,
												MyDreamShowActivity.class);
										intent.putExtra("dreamID", hislist
												.get(position).getDreamID()
												+ "");
										intent.putExtra("userID", hislist
												.get(position).getUserID()
												+ "");
										// The url extra is added only when the media list has at
										// least one item and the first item has type 2, so an
										// empty media list skips it without an index error.
										if (hislist.get(position).getPicVid()
												.size() > 0
												&& hislist.get(position)
														.getPicVid().get(0)
														.getType() == 2) {
											intent.putExtra(
													"url",
													hislist.get(position)
															.getPicVid().get(0)
															.getUrl());
										}
										AnimCommon.set(R.anim.translate_anim_right, R.anim.translate_anim_top);
										startActivity(intent);
									} else {
										Intent intent = new Intent(mContext,
												HistoryContentActivity.class);
										intent.putExtra("dreamID", hislist
												.get(position).getDreamID()
												+ "");
										startActivity(intent);
									}

								}
							});
					// The empty-state layout is hidden only here, so an empty Data array leaves it
					// showing.
					if (hislist.size() > 0) {
						mRelativeLayout.setVisibility(View.GONE);
					}
				} catch (JSONException e) {

					// Malformed JSON or a missing "Data" key shows the same network-error toast as
					// a null reply.
					e.printStackTrace();
					Toast.makeText(HistoryDreamActivity.this, "网络异常", Toast.LENGTH_LONG).show();
				}
			}
		}
	}

}
