/*
 * Shows another user's profile page from values passed in the starting intent: nickname,
 * signature, age, email, avatar, and a title under "Showname". When no age is passed,
 * FabuDreamUserAsy asks the server for the profile by the intent's "userId". It then overwrites
 * the fields and views with the first record returned. The email is always shown through
 * UserUtil.replaceUserName, whether it comes from the intent or the server. The history row opens
 * HistoryDreamActivity for the same user id.
 */
package com.galnotia.main;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galnotia.activity.BaseActivity;
import com.galnotia.enity.Cos_Dream;
import com.galnotia.enity.FabuDreamUser;
import com.galnotia.untile.HttpIntent;
import com.galnotia.untile.ImageUtil;
import com.galnotia.untile.UserUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonPagerActivity extends BaseActivity {
	private ImageView mBpersonImage;//返回
	private ImageView mUser_intent;
	private ImageView mUser_touxiang;//头像
	private TextView mUser_name;//名字
	private TextView mArea;//签名
	private TextView mAge;//年龄
	private TextView mUser_email;
	private RelativeLayout history_layout;
	private RelativeLayout mRelativeLayout;
	private TextView mShowTv;
	
	/**
	 * These defaults are replaced in onCreate by the intent extras, which are null when an extra
	 * is absent.
	 */
	private String describe = "";
	private String email = "";
	private String headImg = "";
	private String nickname = "";
	private String age = "";
	private List<Cos_Dream> homePageList = new ArrayList<Cos_Dream>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_pager);
		Intent intent = getIntent();
		describe = intent.getStringExtra("describe");
		email = intent.getStringExtra("email");
		headImg = intent.getStringExtra("headImg");
		nickname = intent.getStringExtra("nickname");
		age = intent.getStringExtra("age");
		initView();
		// An empty email leaves the layout's text in place.
		if (!TextUtils.isEmpty(email)){
			mUser_email.setText(UserUtil.replaceUserName(email));
		}
		// An empty or absent age triggers the fetch; "511" becomes params[0] and is passed to
		// HttpIntent.postHttp as the action.
		if (TextUtils.isEmpty(age)){
			new FabuDreamUserAsy().execute("511",null,null);
		}
	}
	@Override
	public void initView() {
		mBpersonImage = (ImageView)findViewById(R.id.set_back_person);
		mBpersonImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
				PersonPagerActivity.this.overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
			}
		});
		mUser_touxiang = (ImageView)findViewById(R.id.user_touxiang);
		ImageUtil.DownImage(headImg, mUser_touxiang, null);
		mUser_intent = (ImageView)findViewById(R.id.imageView1_intent);
		history_layout = (RelativeLayout)findViewById(R.id.history_layout);
		history_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, HistoryDreamActivity.class);
				// The key changes from "userId" to "UserId" for HistoryDreamActivity.
				intent.putExtra("UserId", getIntent().getStringExtra("userId"));
				startActivity(intent);
			}
		});
		mUser_name = (TextView)findViewById(R.id.user_name);
		mUser_name.setText(nickname);
		mArea = (TextView)findViewById(R.id.textView2_area);
		mArea.setText(describe);
		mAge = (TextView)findViewById(R.id.textView4_age);
		mAge.setText(age);
		mUser_email = (TextView)findViewById(R.id.user_phone);
		mShowTv = (TextView)findViewById(R.id.mengx_name);
		mRelativeLayout = (RelativeLayout)findViewById(R.id.relativeLayout);
		mShowTv.setText(getIntent().getStringExtra("Showname"));
		
		// The whole layout acts as a back button.
		mRelativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
	/**
	 * Fetches one user's profile in the background and updates the views in onPostExecute on the
	 * main thread.
	 */
	class FabuDreamUserAsy extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			// Appending "" sends the text "null" when the extra is missing.
			map.put("userid", getIntent().getStringExtra("userId") + "");
			return HttpIntent.postHttp(params[0], map);

		}

		@Override
		protected void onPostExecute(String result) {
			// Logged before the null check, so a failed request prints "null".
			Log.d("profile_debug", result + "------------");
			if (result == null) {
				Toast.makeText(mContext, "请检查网络", Toast.LENGTH_SHORT).show();
			} else {
				try {
					Gson gson = new Gson();
					JSONObject json = new JSONObject(result);
					JSONArray dataArray = json.getJSONArray("Data");
					// isNull(0) is true for an empty array or a JSON null first entry; in both
					// cases the intent values stay on screen.
					if (!dataArray.isNull(0)) {
						List<FabuDreamUser> users = gson.fromJson(
								dataArray.toString(),new TypeToken<List<FabuDreamUser>>() {
						}.getType());
						// Age is turned into text by string concatenation.
						age = users.get(0).getAge() + "";// 年龄
						describe = users.get(0).getDescribe();// 签名
						email = users.get(0).getEmail();
						headImg = users.get(0).getHeadImg();// 头像
						nickname = users.get(0).getNickname();// 昵称
						mUser_name.setText(nickname);
						mArea.setText(describe);
						mAge.setText(age);
						if (!TextUtils.isEmpty(email)) {
							mUser_email.setText(UserUtil.replaceUserName(email));
						}
						ImageUtil.DownImage(headImg,mUser_touxiang, null);
					}
				} catch (JSONException e) {
					// A body without a "Data" array, or with bad JSON, shows the same message as a
					// lost connection.
					e.printStackTrace();
					Toast.makeText(mContext, "请检查网络", Toast.LENGTH_SHORT).show();
				}
			}
			super.onPostExecute(result);
		}
	}
}
