/*
 * Offers local registration, password login and third-party sign-in through the Umeng social SDK.
 * onCreate registers QQ, WeChat and Sina handlers and hooks up the click listeners. When a QQ or
 * WeChat authorization returns an openid, the callback stores it in openid and the login type in
 * stye1, then DisanAsy posts both to the login URL. Depending on the server's ReturnCode, the user
 * goes on to ZhuCeActivity with the account saved to the "userinfo" preferences, or to
 * DengRuActivity, and both receive the openid and type. onActivityResult hands SSO results back to
 * the SDK so the authorization callbacks can run.
 */
package com.galnotia.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galnotia.activity.BaseActivity;
import com.galnotia.activity.ZhuCeActivity;
import com.galnotia.enity.Cos_UserCenter;
import com.galnotia.enity.URL_number;
import com.galnotia.untile.HttpIntent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * These type codes are sent to the server as the "type" field and passed to the next screen as
	 * the "type" extra.
	 */
	public static  String QQLOG = "1";// 1:表示QQ 登陆
	public static  String WENXINLOG = "2";// 2:表示 微信登陆
	public static  String SINALOG = "3"; // 3:表示新浪微博
	public static  String MOREN = "4";// 4:默认注册登陆
	/**
	 * One controller is shared by wxLogin, login and onActivityResult, so the SDK that started an
	 * authorization also receives its activity result.
	 */
	final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.login");// 友盟社会化服务对象
	ImageView um_qq, um_xinlang, um_weixin, set_back;// 第三方登陆初始化
	TextView login;
	Context mContext;
	Button zhuceButton;// 本地控件完成注册
	/**
	 * Both fields are written by an authorization callback and read later by DisanAsy on a
	 * background thread, so each request uses the values from the most recent authorization.
	 */
	String stye1, openid;// 类型和注册第三方的唯一标示
	private String from; // 上下传递
	SharedPreferences pre;
	SharedPreferences.Editor edito;// 用来存储用户信息
	ImageView dengruImage;// 动画

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		pre = getSharedPreferences("userinfo", MODE_PRIVATE);
		edito = pre.edit();
		
		// 上下传递得值
		from = getIntent().getStringExtra("from");
		zhuceButton = (Button) findViewById(R.id.zhuceButton);
		um_qq = (ImageView) findViewById(R.id.um_qq);
		um_xinlang = (ImageView) findViewById(R.id.um_xinlang);
		um_weixin = (ImageView) findViewById(R.id.um_weixin);
		dengruImage = (ImageView) findViewById(R.id.dengruImage);
		login = (TextView) findViewById(R.id.login);
		set_back = (ImageView) findViewById(R.id.set_back);
		set_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LoginActivity.this.finish();
				overridePendingTransition(R.anim.translate_anim_top,
						R.anim.translate_anim_fan_bottom);
			}
		});

		// 第三方登陆设置
		mContext = this;
		// 添加QQ支持
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this,
				"YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		// Each platform handler is registered before any click listener is set, so the platform is
		// already configured when doOauthVerify runs.
		qqSsoHandler.addToSocialSDK();

		// 添加微信支持
		UMWXHandler wxHandler = new UMWXHandler(this, "YOUR_WX_APP_ID",
				"YOUR_WX_APP_SECRET");
		wxHandler.addToSocialSDK();
		
		SinaSsoHandler sinaSsoHandler = new SinaSsoHandler(mContext);
		sinaSsoHandler.addToSocialSDK();
		zhuceButton.setOnClickListener(this);
		um_qq.setOnClickListener(this);
		um_xinlang.setOnClickListener(this);
		um_weixin.setOnClickListener(this);
		login.setOnClickListener(this);
		Animation anim = AnimationUtils.loadAnimation(this,
				R.anim.yindao_login_anim);
		dengruImage.startAnimation(anim);

	}

	@Override
	public void onClick(View v) {
		Intent intent;

		// Registration passes MOREN as its type, and both local paths finish this screen so that
		// going back does not return here.
		switch (v.getId()) {
		case R.id.zhuceButton:// 注册账号

			intent = new Intent(this, ZhuCeActivity.class);
			intent.putExtra("type", MOREN);// 存类型
			startActivity(intent);
			finish();
			break;

		case R.id.login:// 登陆

			intent = new Intent(this, DengRuActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.um_qq:// qq
			// QQ goes through the generic login method with its own type code; WeChat uses
			// wxLogin, which sets WENXINLOG itself.
			login(SHARE_MEDIA.QQ, QQLOG);
			break;
		case R.id.um_weixin:// 微信
			wxLogin();

			break;

		}
	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();
		finish();
	}

	public void wxLogin() {

		mController.doOauthVerify(LoginActivity.this, SHARE_MEDIA.WEIXIN,
				new SocializeListeners.UMAuthListener() {
					@Override
					public void onStart(SHARE_MEDIA platform) {
					}

					@Override
					public void onError(SocializeException e,
							SHARE_MEDIA platform) {

					}

					@Override
					public void onComplete(Bundle value, SHARE_MEDIA platform) {
						stye1 = WENXINLOG;
						StringBuilder sb = new StringBuilder();
						Set<String> keys = value.keySet();
						// Every key in the bundle is added to the toast text, and a login request
						// starts when the "openid" key is reached; a Bundle holds each key at most
						// once, so at most one request starts per callback.
						for (String key : keys) {
							sb.append(key + "=" + value.get(key).toString()
									+ "\r\n");
							Log.d("TestData", "发生错误：" + key);
							if (key.equals("openid")) {
								openid = value.getString("openid");
								new DisanAsy().execute(URL_number.LOGIN_URL, null, null);

							}
						}
						Toast.makeText(LoginActivity.this, sb.toString(),
								Toast.LENGTH_SHORT).show();

					}

					@Override
					public void onCancel(SHARE_MEDIA platform) {
					}
				});
	}

	/**
	 * 执行授权
	 * 
	 * @param platform
	 */

	private void login(SHARE_MEDIA platform, String stye) {

		mController.doOauthVerify(LoginActivity.this, platform,
				new SocializeListeners.UMAuthListener() {
					@Override
					public void onStart(SHARE_MEDIA platform) {
						Toast.makeText(LoginActivity.this, "授权开始",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onError(SocializeException e,
							SHARE_MEDIA platform) {
						Toast.makeText(LoginActivity.this, "授权失败",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onComplete(Bundle value, SHARE_MEDIA platform) {
						Toast.makeText(mContext, "授权完成", Toast.LENGTH_SHORT)
								.show();
						// The caller's type code is stored so that DisanAsy sends the platform
						// that just finished authorizing.
						stye1 = stye;
						StringBuilder sb = new StringBuilder();
						Set<String> keys = value.keySet();
						for (String key : keys) {
							sb.append(key + "=" + value.get(key).toString()
									+ "\r\n");
							Log.d("TestData", "发生错误：" + key);
							if (key.equals("openid")) {
								openid = value.get(key).toString();
								new DisanAsy().execute(URL_number.LOGIN_URL, null, null);

							}
						}

						// Profile info is requested after the login request has started; its
						// result is only checked for a non-200 status or missing data, which is
						// logged.
						mController.getPlatformInfo(LoginActivity.this,
								platform, new SocializeListeners.UMDataListener() {
									@Override
									public void onStart() {
										Toast.makeText(LoginActivity.this,
												"登陆成功", Toast.LENGTH_SHORT)
												.show();
									}

									@Override
									public void onComplete(int status,
											Map<String, Object> info) {
										if (status != 200 || info == null) {
											Log.d("TestData", "发生错误：" + status);
										}
									}
								});

					}

					@Override
					public void onCancel(SHARE_MEDIA platform) {
						Toast.makeText(LoginActivity.this, "授权取消",
								Toast.LENGTH_SHORT).show();
					}
				});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		/** 使用SSO授权必须添加如下代码 */

		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);

		// The result is forwarded only when the SDK finds an SSO handler for this request code;
		// other activity results are left alone.
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}

	}

	// 登陆用
	class DisanAsy extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {

			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("userid", openid);
			// Every third-party login sends a password derived from the same constant through
			// setPWD, so only userid and type differ between these accounts.
			map.put("pwd", HttpIntent.setPWD("1000"));
			map.put("type", stye1);

			return HttpIntent.postHttp(params[0], map);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Log.d("登陆", result + "");
			if (result == null) {
				Toast.makeText(LoginActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
			} else {

				Toast.makeText(LoginActivity.this, result, Toast.LENGTH_SHORT).show();
				JSONObject resultMsg = null;
				List<Cos_UserCenter> user = null;
				JSONArray dataArray;
				try {
					resultMsg = new JSONObject(result);
					// ReturnCode "0" leads to ZhuCeActivity and saves the account, and "1203"
					// leads to DengRuActivity; any other code leaves the user on this screen with
					// only the raw-result toast.
					if (resultMsg.getString("ReturnCode").equals("0")) {
						try {
							dataArray = new JSONObject(result).getJSONArray("Data");
							Gson gson = new Gson();
							user = gson
									.fromJson(
											dataArray.toString(),
											new TypeToken<List<Cos_UserCenter>>() {
											}.getType());
							Log.d("lgin", result + " ");
							// The next screen is started and this one finished before the account
							// fields below are saved, all within this one callback.
							Intent intent = new Intent(LoginActivity.this, ZhuCeActivity.class);

							intent.putExtra("opid", openid);
							intent.putExtra("umeng", "umeng");
							intent.putExtra("type", stye1);
							
							startActivity(intent);
							finish();
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(LoginActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
							return;
						}
						// 将信息保存
						edito.putInt("id", 1);
						edito.putString("UserID",user.get(0).getUserId() + "");
						edito.putString("Img", user.get(0).getHeadImg());
						edito.putString("Nickname", user.get(0).getNickname());
						edito.putString("Username", user.get(0).getUserName());
						edito.putString("LoginFlag", "true");
						edito.commit();	

					} else if (resultMsg.getString("ReturnCode").equals("1203")) {
						
						Intent intent = new Intent(LoginActivity.this, DengRuActivity.class);
						
						intent.putExtra("opid", openid);
						intent.putExtra("umeng", "umeng");
						intent.putExtra("type", stye1);
						startActivity(intent);
						finish();
					}
				} catch (JSONException e) {
					// A reply without a string ReturnCode is only logged, and no toast is shown.
					e.printStackTrace();

				}
			}
		}

	}
}
