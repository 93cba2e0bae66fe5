/*
 * Lists the tasks the server returns and lets the user claim a task's reward. SelectRenWuAsy posts
 * an empty form and parses the Data array into Sub_Task items. It sorts them by type into
 * ritasklist (type 1, shown in rilv) and chongtasklist (type 2, shown in chonglv), and other types
 * are not shown. Tapping a row stores its task id in taskid, and RenWuAsy posts it with the user
 * id, answering the ReturnCode with a dialog. The tuilay area opens InvitefriendActivity with the
 * user id.
 */
package com.galnotia.fragment.wode;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galnotia.Adapter.RenWuAdapter;
import com.galnotia.enity.Sub_Task;
import com.galnotia.fragment.BaseFragment;
import com.galnotia.main.InvitefriendActivity;
import com.galnotia.main.R;
import com.galnotia.untile.DialogUtil;
import com.galnotia.untile.HttpIntent;
import com.galnotia.untile.My_shopcarListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyTaskFragment extends BaseFragment {
	My_shopcarListView rilv, chonglv;
	LinearLayout tuilay;
	List<Sub_Task> tasklist = null;
	/**
	 * The typed lists are only appended to, never cleared, so a second load on the same instance
	 * would add every task again.
	 */
	List<Sub_Task> ritasklist = new ArrayList<Sub_Task>();
	List<Sub_Task> chongtasklist = new ArrayList<Sub_Task>();
	List<Sub_Task> tuitasklist = new ArrayList<Sub_Task>();
	/**
	 * taskid holds the last tapped task; RenWuAsy reads it on its background thread, so a second
	 * tap before that request starts changes which task is sent.
	 */
	private int taskid, taskrewuid;

	@Override
	protected void initView(View v) {
		rilv = (My_shopcarListView) v.findViewById(R.id.rilv);
		chonglv = (My_shopcarListView) v.findViewById(R.id.chonglv);
		tuilay = (LinearLayout) v.findViewById(R.id.tuilay);
		new SelectRenWuAsy().execute("109", null, null);
		rilv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 indexes ritasklist directly, which matches the rows because rilv's adapter
				// is built from that same list.
				Sub_Task subt = ritasklist.get(arg2);
				taskid = subt.getTaskID();
				new RenWuAsy().execute("108", null, null);
			}
		});
		chonglv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Sub_Task subt2 = chongtasklist.get(arg2);
				taskid = subt2.getTaskID();
				new RenWuAsy().execute("108", null, null);

			}
		});
		tuilay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(getActivity(),
						InvitefriendActivity.class).putExtra("UserID", ""+getUserId()));

			}
		});
	}

	@Override
	protected View setFragmentView() {
		return getView(R.layout.activity_my_renwu);
	}

	class SelectRenWuAsy extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			// No parameters are posted; the first execute argument is the only input.
			HashMap<String, Object> map = new HashMap<String, Object>();
			return HttpIntent.postHttp(params[0], map);
		}

		@Override
		protected void onPostExecute(String json) {
			super.onPostExecute(json);
			
			Log.d("SelectRenWuAsy", String.valueOf(json));
			if (json == null) {
				Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_LONG)
						.show();
			} else {
				Gson gson = new Gson();
				try {
					JSONObject js = new JSONObject(json);
					// A missing ReturnCode or Data throws JSONException, and then nothing is added
					// or shown.
					String state = js.getString("ReturnCode");
					JSONArray jsona = js.getJSONArray("Data");
					tasklist = gson.fromJson(jsona.toString(),
							new TypeToken<List<Sub_Task>>() {
							}.getType());
				
					// The adapter is rebuilt for every matching item: for types [1, 1, 2], rilv
					// gets an adapter twice, the last holding both type-1 tasks, and chonglv gets
					// one.
					for(Sub_Task item:tasklist) {
						switch(item.getType()) {
						case 1:
							ritasklist.add(item);
							Log.d("richang",""+ritasklist.size());
							rilv.setAdapter(new RenWuAdapter(MyTaskFragment.this.getActivity(),ritasklist));
							break;
						case 2:
							chongtasklist.add(item);
							Log.d("chong",""+chongtasklist.size());
							chonglv.setAdapter(new RenWuAdapter(MyTaskFragment.this.getActivity(),chongtasklist));
							break;
						}
					}
					
	
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}
	}

	class RenWuAsy extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("userid", getUserId());
			// taskid goes into the form as a boxed Integer next to the user id.
			map.put("taskid", taskid);
			return HttpIntent.postHttp(params[0], map);
		}

		@Override
		protected void onPostExecute(String json) {
			super.onPostExecute(json);
			Log.d("任务", String.valueOf(json));
			if (json == null) {
				Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_SHORT)
						.show();
			} else {
				try {
					JSONObject js = new JSONObject(json);
					String jstate = js.getString("ReturnCode");
					// Only 4001, 4005 and 4007 have their own messages; any other code shows the
					// generic task-system error dialog, and a reply without ReturnCode shows
					// nothing.
					switch (jstate) {
					case "4001":
						DialogUtil.showWhietDialog(getActivity(), "任务领取已成功");
						break;
					case "4005":
						DialogUtil.showWhietDialog(getActivity(), "任务条件未完成");
						break;
					case "4007":
						DialogUtil.showWhietDialog(getActivity(), "已领取过该奖励");
						break;
					default:
						DialogUtil.showWhietDialog(getActivity(), "任务系统异常");
						break;

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}
	}

}
