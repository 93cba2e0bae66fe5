/*
 * Settings screen whose six rows and buttons share one click handler: four rows open their own
 * screens, back finishes, and logout calls outLogin. outLogin posts the saved UserID to
 * OUTLOGIN_URL through BaseTask. Only when the reply's ReturnCode is "0" does it clear the whole
 * "userinfo" preferences file and return to MainActivity's first tab.
 */
package com.galnotia.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.galnotia.activity.AboutOurActivity;
import com.galnotia.activity.AddressActivity;
import com.galnotia.activity.BaseActivity;
import com.galnotia.activity.KefuActivity;
import com.galnotia.activity.MainActivity;
import com.galnotia.enity.URL_number;
import com.galnotia.task.BaseTask;
import com.galnotia.task.OnPreExecuteLinsne;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置：收货地址、修改密码、客服、关于我们、退出登录
 */
public class SetActivity extends BaseActivity implements View.OnClickListener {

	private ImageView mBack;
	private LinearLayout mAddress, mPwd, mKefu, mOur;
	private Button mOut;// 退出登录

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shezhi);
	}

	@Override
	public void initView() {
		mBack = (ImageView) findViewById(R.id.set_back);
		mAddress = (LinearLayout) findViewById(R.id.addressLinear);
		mPwd = (LinearLayout) findViewById(R.id.pwdLinear);
		mKefu = (LinearLayout) findViewById(R.id.kefuLinear);
		mOur = (LinearLayout) findViewById(R.id.ourLinear);
		mOut = (Button) findViewById(R.id.cancleButton);
		mBack.setOnClickListener(this);
		mAddress.setOnClickListener(this);
		mPwd.setOnClickListener(this);
		mKefu.setOnClickListener(this);
		mOur.setOnClickListener(this);
		mOut.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.set_back:
			finish();
			break;
		case R.id.addressLinear:// 收货地址
			startActivity(new Intent(mContext, AddressActivity.class));
			break;
		case R.id.pwdLinear:// 修改密码
			startActivity(new Intent(mContext, NewMiMaActivity.class));
			break;
		case R.id.kefuLinear:// 客服
			startActivity(new Intent(mContext, KefuActivity.class));
			break;
		case R.id.ourLinear:// 关于我们
			startActivity(new Intent(mContext, AboutOurActivity.class));
			break;
		case R.id.cancleButton:// 退出登录
			outLogin();
			break;
		default:
			break;
		}
	}

	/**
	 * 退出当前账号：服务器确认后清空本地的登录信息，回到首页
	 */
	private void outLogin() {
		HashMap<String, Object> mParams = new HashMap<String, Object>();
		// If no user is saved, an empty userid is sent.
		mParams.put("userid", getSharedPreferences("userinfo", MODE_PRIVATE).getString("UserID", ""));
		new BaseTask(this, mParams, URL_number.OUTLOGIN_URL, new OnPreExecuteLinsne() {

			@Override
			public void onStata() {

			}

			@Override
			public void onResult(String result) {
				try {
					JSONObject resultMsg = new JSONObject(result);
					// getString also accepts a numeric ReturnCode and turns 0 into "0". A missing
					// key throws JSONException, which is only logged, so the user sees no message.
					if (resultMsg.getString("ReturnCode").equals("0")) {
						// clear() removes every key in "userinfo", not just UserID, and commit
						// writes it synchronously before the screen changes.
						getSharedPreferences("userinfo", MODE_PRIVATE).edit().clear().commit();
						Toast.makeText(mContext, "已退出登录", Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(mContext, MainActivity.class);
						intent.putExtra("tabcheck", "1");
						// If MainActivity is already in the task, CLEAR_TOP finishes everything
						// above it, this screen included.
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						finish();
					} else {
						Toast.makeText(mContext, "退出失败", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}).statTask();
	}
}
