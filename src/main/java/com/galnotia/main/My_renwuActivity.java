/*
 * Shows two lists of tasks fetched from the server and lets the user claim a task by tapping it.
 * onCreate reads the saved user id and starts SelectRenWuAsy, which posts a request and splits the
 * returned tasks by type into ritasklist (type 1, shown in rilv) and chongtasklist (type 2, shown
 * in chonglv). A tap copies that task's id into taskid and starts a RenWuAsy, which posts the user
 * id and task id and picks a dialog from the returned ReturnCode. A separate row opens
 * GetFriendActivity with the user id.
 */
package com.galnotia.main;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galnotia.Adapter.RenWuAdapter;
import com.galnotia.enity.Sub_Task;
import com.galnotia.untile.DialogUtil;
import com.galnotia.untile.HttpIntent;
import com.galnotia.untile.My_shopcarListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class My_renwuActivity extends Activity{

	My_shopcarListView rilv;
	My_shopcarListView chonglv;
	LinearLayout tuilay;
	private int taskrewuid;
	private int taskid;
	SharedPreferences pre;
	String userId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_renwu);
		init();
		// If no UserID was saved this is an empty string, and that value is still sent with every
		// claim.
		userId = getSharedPreferences("userinfo", Activity.MODE_PRIVATE).getString("UserID", "");
		// init() runs first so the list views are found before this request's onPostExecute fills
		// them on the main thread.
		new SelectRenWuAsy().execute("109",null,null);
		//日常任务点击
		rilv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is the tapped row position and indexes ritasklist directly, because the
				// same list backs rilv's adapter.
				Sub_Task task=ritasklist.get(arg2);
				// This field is shared by both click handlers; each RenWuAsy copies it when it is
				// made, so a second tap before the first request runs does not change its task.
				taskid = task.getTaskID();
				new RenWuAsy().execute("108",null,null);
			}
		});
		
		//累积任务点击
		chonglv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Same lookup as the daily list, but against chongtasklist, which backs chonglv.
				Sub_Task task=chongtasklist.get(arg2);
				taskid = task.getTaskID();
				new RenWuAsy().execute("108",null,null);
				
			}
		});
		//我要推荐
		tuilay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.d("用户ID", userId);
				startActivity(new Intent(My_renwuActivity.this,GetFriendActivity.class)
				.putExtra("UserID", ""+userId));
			}
		});
	}
	
	private void init(){
		rilv = (My_shopcarListView) findViewById(R.id.rilv);
		chonglv = (My_shopcarListView) findViewById(R.id.chonglv);
		tuilay = (LinearLayout) findViewById(R.id.tuilay);
	}
	/**
	 * Holds the full parsed reply and stays null until the first successful parse.
	 */
	List<Sub_Task> tasklist = null;
	/**
	 * Type 1 tasks in server order; list positions match row positions in rilv.
	 */
	List<Sub_Task> ritasklist = new ArrayList<Sub_Task>();
	/**
	 * Type 2 tasks in server order; list positions match row positions in chonglv.
	 */
	List<Sub_Task> chongtasklist = new ArrayList<Sub_Task>();
	List<Sub_Task> tuitasklist = new ArrayList<Sub_Task>();
	
	//获取任务列表
	class SelectRenWuAsy extends AsyncTask<String, String, String>{

		@Override
		protected String doInBackground(String... params) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			// An empty parameter map is posted with the request code given to execute; a null
			// result marks a failed request.
			return HttpIntent.postHttp(params[0], map);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Log.d("SelectRenWuAsy",String.valueOf(result));
			if(result==null){
				Toast.makeText(My_renwuActivity.this, "请检查网络", Toast.LENGTH_LONG).show();
			}else{
				Gson gson = new Gson();
				try {
					JSONObject json = new JSONObject(result);
					// getString throws JSONException when ReturnCode is absent, so such a reply
					// takes the catch branch and shows the network toast; the code's value is not
					// otherwise checked.
					json.getString("ReturnCode");
					JSONArray dataArray = json.getJSONArray("Data");
					tasklist = gson.fromJson(dataArray.toString(), 
			                new TypeToken<List<Sub_Task>>() {
			                }.getType());
					// Tasks of any type other than 1 or 2 are dropped: types 1, 2, 1, 3 give
					// ritasklist two entries, chongtasklist one, and the third-type task appears
					// in neither list.
					for (final Sub_Task task : tasklist) {
						if(task.getType() == 1){
							ritasklist.add(task);
							Log.d("richang", ""+ritasklist.size());
							rilv.setAdapter(new RenWuAdapter(My_renwuActivity.this, ritasklist));
						} else if(task.getType() == 2){
							chongtasklist.add(task);
							Log.d("chong", ""+chongtasklist.size());
							chonglv.setAdapter(new RenWuAdapter(My_renwuActivity.this, chongtasklist));
						}
						
					}

				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(My_renwuActivity.this, "请检查网络", Toast.LENGTH_LONG).show();
				}
			}
		}
	}
	
	//领取任务对话框
	class RenWuAsy extends AsyncTask<String, String, String>{
		// The task tapped for this claim, copied on the main thread when the claim is made.
		private final int taskid = My_renwuActivity.this.taskid;

		@Override
		protected String doInBackground(String... params) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("userid", userId);
			map.put("taskid", taskid);
			// params[0] is the request code passed by the click handlers.
			return HttpIntent.postHttp(params[0],map);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(result==null){
				Toast.makeText(My_renwuActivity.this,"网络不给力", Toast.LENGTH_SHORT).show();
			}else{
				try {
					JSONObject json = new JSONObject(result);
					String returncode = json.getString("ReturnCode");
					// Each known code maps to its own dialog; any other code returned by the
					// server falls to the system-error dialog.
					switch (returncode) {
					case "4001":
						DialogUtil.showWhietDialog(My_renwuActivity.this,"任务领取已成功");
						break;
					case "4005":
						DialogUtil.showWhietDialog(My_renwuActivity.this,"任务条件未完成");
						break;
					case "4007":
						DialogUtil.showWhietDialog(My_renwuActivity.this,"已领取过该奖励");
						break;
						default:
							DialogUtil.showWhietDialog(My_renwuActivity.this,"任务系统异常");
							break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(My_renwuActivity.this,"网络不给力", Toast.LENGTH_SHORT).show();
				}
			}
		}
		
	}

	
}
