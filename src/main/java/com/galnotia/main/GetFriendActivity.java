/*
 * Shows the current user's invited friends and their invite code, and lets them send an invite.
 * onCreate reads "UserID" from the "userinfo" preferences, shows it as the invite code and starts
 * GetFriendAsy. The task posts the user ID, page 1 and size 3 to URL_number.GET_FRIEND. On the UI
 * thread it either shows the empty view or fills the list. The invite button packs a Share holding
 * an invite URL built from the same ID and hands it to SharedActivity.
 */
package com.galnotia.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galnotia.Adapter.FriendAdapter;
import com.galnotia.activity.BaseActivity;
import com.galnotia.enity.Friend;
import com.galnotia.enity.Share;
import com.galnotia.enity.URL_number;
import com.galnotia.untile.HttpIntent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetFriendActivity extends BaseActivity{
	private ListView friendlv;
	private TextView noshuju, yaoma;
	private Button nowyao;
	private List<Friend> mFlist;
	private String userid;
	private UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	Context context;
	private SharedPreferences pre;
	ImageView set_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_friend);
		 context =this;
		 pre = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		 // Defaults to an empty string when no ID is stored; that empty ID is then shown and sent
		 // as is.
		 userid = pre.getString("UserID", "");
		 Log.d("userid", userid);
		friendlv = (ListView) findViewById(R.id.friendlv);
		noshuju = (TextView) findViewById(R.id.noshuju);
		yaoma = (TextView) findViewById(R.id.yaoma);
		nowyao = (Button) findViewById(R.id.nowyao);
		// The invite code shown to the user is simply their user ID.
		yaoma.setText(userid);
		new GetFriendAsy().execute(URL_number.GET_FRIEND,null,null);
		
		nowyao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Share data = new Share();
				// The shared link is built from the user ID, so it matches the code shown on
				// screen.
				data.setUrl(GetfriendH5Activity.inviteUrl(userid));
				data.setContent("你的好友邀请您一起圆梦");
				data.setTitle("星愿计划邀请您");
				Intent intent = new Intent(GetFriendActivity.this, SharedActivity.class);
				// The Share object travels as an intent extra under "extra_data".
				intent.putExtra("extra_data", data);
				startActivity(intent);
			}
		});
	}
	class GetFriendAsy extends AsyncTask<String, String, String>{

		@Override
		protected String doInBackground(String... params) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("userid", userid);
			// Only the first page of three friends is ever requested; there is no paging here.
			map.put("page", "1");
			map.put("size", "3");
			return HttpIntent.postHttp(params[0], map);
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A null result means the request failed; the list is left untouched.
			if(result==null){
				Toast.makeText(GetFriendActivity.this, "网络不给力", Toast.LENGTH_LONG).show();
			}else {
				Log.d("GetFriendAsy", result);
				Gson gson =new Gson();
					try {
					JSONObject resultMsg = new JSONObject(result);
					// ReturnCode "110" hides the list and shows the "no data" text; codes other
					// than "110" and "0" change nothing on screen.
					if(resultMsg.getString("ReturnCode").equals("110")){
						Log.d("任务", resultMsg.getString("ReturnCode")+"");
						friendlv.setVisibility(View.GONE);
						noshuju.setVisibility(View.VISIBLE);
						
					}else if(resultMsg.getString("ReturnCode").equals("0")){
						JSONArray dataArray = resultMsg.getJSONArray("Data");
						mFlist = gson.fromJson(dataArray.toString(),
							new TypeToken<List<Friend>>() {}.getType());
						// Item 0 is logged only when there is one, so an empty "Data" array shows an
						// empty list.
						if (!mFlist.isEmpty()) {
							Log.d("好友", mFlist.size()+mFlist.get(0).getUserName());
						}
						friendlv.setAdapter(new FriendAdapter(context, mFlist));
					}
				} catch (JSONException e) {
					// Malformed JSON is only logged; the screen keeps whatever it showed before.
					e.printStackTrace();
				}
			}
		}
		
	}
}
