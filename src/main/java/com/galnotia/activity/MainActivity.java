/*
 * Hosts the app's five tabs in a TabHost, with a RadioGroup bar to pick tabs and a pop-up overlay
 * of three icons that opens from the middle bar button. onCreate first clears the "road"
 * preferences and sets up update checks and online parameters. It then calls initData to build the
 * views and tabs, fetches an ad with getAd, and may open a tab or the overlay as the "tabcheck"
 * extra asks. Tapping an icon plays closing animations; when the camera icon's animation ends, the
 * app switches to tab 2 or launches a recording activity, and onPause applies any transition
 * stored in AnimCommon. The back key exits the app only on a second press within two seconds.
 */
package com.galnotia.activity;

import android.annotation.SuppressLint;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galnotia.applicpse.OnlineParam;
import com.galnotia.enity.Adver;
import com.galnotia.main.GetfriendH5Activity;
import com.galnotia.main.LoginActivity;
import com.galnotia.main.R;
import com.galnotia.task.BaseTask;
import com.galnotia.task.OnPreExecuteLinsne;
import com.galnotia.untile.AdverUtil;
import com.galnotia.untile.AnimCommon;
import com.umeng.analytics.MobclickAgent;
import com.umeng.onlineconfig.OnlineConfigAgent;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengUpdateAgent;
import com.yixia.camera.demo.ui.record.MediaRecorderActivity;
import com.yixia.weibo.sdk.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends TabActivity {

	Toast toast;
	int id;
	Intent intent;
	RadioGroup group;
	/**
	 * Buttons map to tab indexes as shou 0, shop 1, show 2, fu 3 and my 4; show is handled by its
	 * own click listener rather than the group listener.
	 */
	RadioButton shou, show, shop, fu, my;
	TabHost tabHost;
	/**
	 * Overlay that holds icon_camera, icon_video and icon_show; GONE while closed and VISIBLE
	 * while the pop-up is open.
	 */
	RelativeLayout select_lay;
	public ImageView icon_camera, icon_video, icon_show;

	String name;
	Context context;
	SharedPreferences pre;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main); 
		// A non-empty "url" extra opens GetfriendH5Activity with that url, while this activity
		// still finishes building itself underneath.
		if(!TextUtils.isEmpty(getIntent().getStringExtra("url"))){
			Intent intent = new Intent(this, GetfriendH5Activity.class);
			intent.putExtra("url", getIntent().getStringExtra("url"));
			startActivity(intent);
		}
		

		// Every creation of this activity empties the "road" preferences file.
		SharedPreferences pree = getSharedPreferences("road", MODE_PRIVATE);// 清空路径
		SharedPreferences.Editor edito = pree.edit();
		edito.clear();
		edito.commit();

		UmengUpdateAgent.update(this);
		UmengUpdateAgent.forceUpdate(this);

		OnlineConfigAgent.getInstance().updateOnlineConfig(this);// 在线参数更新
		// For dialog status 6 the installed versionName is checked with contains against the
		// online "upversion" text, so it is a substring match; for example upversion "2.0,2.1"
		// with version "2.1" matches and exit() ends the process.
		UmengUpdateAgent.setDialogListener(new UmengDialogButtonListener() {
			@Override
			public void onClick(int status) {
				switch (status) {
				case 6:
					PackageManager manager = getPackageManager();
					try {
						PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
						String version = info.versionName;
						if(OnlineParam.getParam("upversion").contains(version)){
							exit();
						}
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
				}
			}
		});

		MobclickAgent.updateOnlineConfig(this);// 在线更新
		OnlineConfigAgent.getInstance().setDebugMode(true);

		// initData assigns select_lay and the other view fields, so it must run before any of them
		// is used below.
		initData();// 初始化界面
		select_lay.setVisibility(View.GONE);// 隐藏弹出的动画效果
		// With the overlay focusable and focused, getCurrentFocus() is non-null, which the
		// overlay's touch listener checks before it plays the closing animations.
		select_lay.setFocusable(true);
		select_lay.setFocusableInTouchMode(true);
		getAd();
		select_lay.requestFocus();// 请求焦点
		select_lay.requestFocusFromTouch();

		// Read by the icon listeners to test LoginFlag before starting the recording screens.
		pre = getSharedPreferences("userinfo", MODE_PRIVATE);
		// "1" and "4" both select tab 0, "3" opens the overlay, and any other value changes
		// nothing.
		if (getIntent().getStringExtra("tabcheck") != null) {
			String check = getIntent().getStringExtra("tabcheck");
			if (check.equals("1")) {
				tabHost.setCurrentTab(0);
			} else if (check.equals("4")) {
				tabHost.setCurrentTab(0);
			} else if (check.equals("3")) {

				// Same steps as show's click listener: uncheck show unless tab 2 is current,
				// re-check the current tab's button, then open the overlay with its three entrance
				// animations.
				if (tabHost.getCurrentTab() != 2) {
					show.setChecked(false);
				}

				if (tabHost.getCurrentTab() == 0) {
					shou.setChecked(true);
				} else if (tabHost.getCurrentTab() == 1) {
					shop.setChecked(true);
				} else if (tabHost.getCurrentTab() == 3) {
					fu.setChecked(true);
				} else if (tabHost.getCurrentTab() == 4) {
					my.setChecked(true);
				}

				if (select_lay.getVisibility() == View.INVISIBLE || select_lay.getVisibility() == View.GONE) {
					select_lay.setVisibility(View.VISIBLE);
					Animation showAnim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.show_anim);
					icon_show.startAnimation(showAnim);
					Animation videoAnim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.video_anim);
					icon_video.startAnimation(videoAnim);
					Animation cameraAnim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.camera_anim);
					icon_camera.startAnimation(cameraAnim);
				}

			}

		}
		
		

		// Maps each checked button to its tab index; tab 2 is only reached through icon_show.
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.shou:
					tabHost.setCurrentTab(0);
					shou.setChecked(true);
					break;
				case R.id.zhoubian:
					shop.setChecked(true);
					tabHost.setCurrentTab(1);
					break;
				case R.id.fu:

					fu.setChecked(true);
					tabHost.setCurrentTab(3);
					break;
				case R.id.my:

					my.setChecked(true);
					tabHost.setCurrentTab(4);
					break;

				default:
					break;
				}
			}
		});
		// 主页动画的触摸事件
		select_lay.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// On ACTION_DOWN all three icons play closing animations, and the overlay is
				// hidden when the camera animation ends; every path returns true, so the touch
				// never reaches the tabs beneath.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (MainActivity.this.getCurrentFocus() != null) {
						if (MainActivity.this.getCurrentFocus().getWindowToken() != null) {

							Animation clearshowAnim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.clear_show_anim);
							icon_show.startAnimation(clearshowAnim);

							Animation clearvideoAnim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.clear_video_anim);
							icon_video.startAnimation(clearvideoAnim);

							final Animation clearcameraAnim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.clear_camera_anim);
							icon_camera.startAnimation(clearcameraAnim);
							clearcameraAnim.setAnimationListener(new Animation.AnimationListener() {

								@Override
								public void onAnimationStart(Animation animation) {

								}

								@Override
								public void onAnimationRepeat(Animation animation) {

								}

								@Override
								public void onAnimationEnd(Animation animation) {
									select_lay.setVisibility(View.GONE);
									// 关闭选择界面

								}
							});

							return true;
						}
					}
				}

				return true;
			}
		});

		show.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Unchecking show unless tab 2 is current keeps the bar highlighting the tab that
				// is actually shown while the overlay is open.
				if (tabHost.getCurrentTab() != 2) {
					show.setChecked(false);
				}

				if (tabHost.getCurrentTab() == 0 || tabHost.getCurrentTab() == 1 || tabHost.getCurrentTab() == 3) {

				} else if (tabHost.getCurrentTab() == 2) {

				}

				// The overlay opens only if it is hidden; a tap while it is visible does nothing.
				if (select_lay.getVisibility() == View.INVISIBLE || select_lay.getVisibility() == View.GONE) {
					select_lay.setVisibility(View.VISIBLE);
					Animation showAnim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.show_anim);
					icon_show.startAnimation(showAnim);
					Animation videoAnim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.video_anim);
					icon_video.startAnimation(videoAnim);
					Animation cameraAnim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.camera_anim);
					icon_camera.startAnimation(cameraAnim);
				} else if (select_lay.getVisibility() == View.VISIBLE) {

				}

			}
		});

		// Shared by all three icons: closeAnim animates show and video, and each case then starts
		// its own camera animation, so its listener can run the action only after that animation
		// ends.
		View.OnClickListener dream_showlistener = new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.icon_show:
					closeAnim();

					Animation clearcameraAnim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.clear_camera_anim);
					icon_camera.startAnimation(clearcameraAnim);
					clearcameraAnim.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {

						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}

						@Override
						public void onAnimationEnd(Animation animation) {
							select_lay.setVisibility(View.GONE);
							// 关闭选择界面
							tabHost.setCurrentTab(2);
							// the group still holds show as checked after its setChecked(false), and would undo this
							group.clearCheck();
							show.setChecked(true);
						}
					});
					break;
				case R.id.icon_camera:
					closeAnim();

					final Animation clearcameraAnim1 = AnimationUtils.loadAnimation(MainActivity.this, R.anim.clear_camera_anim);
					icon_camera.startAnimation(clearcameraAnim1);

					// When LoginFlag is not "true", LoginActivity starts at once; the end listener
					// below still starts AudioActivity, so both are launched.
					if (!pre.getString("LoginFlag", "false").equals("true")) {
						startActivity(new Intent(MainActivity.this, LoginActivity.class));
					}

					clearcameraAnim1.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {

						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}

						@Override
						public void onAnimationEnd(Animation animation) {
							select_lay.setVisibility(View.GONE);
							// 关闭选择界面
							AnimCommon.set(R.anim.translate_anim_bottom, R.anim.translate_anim_top);
							// The AnimCommon pair set just above is applied as this launch's
							// transition when onPause runs.
							startActivity(new Intent(context, AudioActivity.class));

						}
					});
					break;
				case R.id.icon_video:// 视频录制
					closeAnim();// 关闭打开的按钮动画的

					final Animation clearcameraAnim2 = AnimationUtils.loadAnimation(MainActivity.this, R.anim.clear_camera_anim);
					icon_camera.startAnimation(clearcameraAnim2);

					// The same login check and flow as the camera case, except the end listener
					// launches MediaRecorderActivity.
					if (!pre.getString("LoginFlag", "false").equals("true")) {
						startActivity(new Intent(MainActivity.this, LoginActivity.class));
					}

					clearcameraAnim2.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {

						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}

						@Override
						public void onAnimationEnd(Animation animation) {
							select_lay.setVisibility(View.GONE);
							// 关闭选择界面
							// 设置动画
							AnimCommon.set(R.anim.translate_anim_bottom, R.anim.translate_anim_top);
							startActivity(new Intent(context, MediaRecorderActivity.class));
						}
					});
					break;
				default:
					break;
				}
			}
		};
		icon_camera.setOnClickListener(dream_showlistener);
		icon_video.setOnClickListener(dream_showlistener);
		icon_show.setOnClickListener(dream_showlistener);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		return super.onTouchEvent(event);
	}

	/**
	 * Tabs are added in this order so that their indexes 0 to 4 match the radio button mapping;
	 * each tab hosts a whole activity started from its intent.
	 */
	private void initData() {
		context = this;
		select_lay = (RelativeLayout) findViewById(R.id.select_lay);
		icon_camera = (ImageView) findViewById(R.id.icon_camera);
		icon_video = (ImageView) findViewById(R.id.icon_video);
		icon_show = (ImageView) findViewById(R.id.icon_show);

		tabHost = (TabHost) findViewById(android.R.id.tabhost);

		group = (RadioGroup) findViewById(R.id.rag1);

		shou = (RadioButton) findViewById(R.id.shou);
		show = (RadioButton) findViewById(R.id.show);
		shop = (RadioButton) findViewById(R.id.zhoubian);
		fu = (RadioButton) findViewById(R.id.fu);
		my = (RadioButton) findViewById(R.id.my);
		getIntent().getStringExtra("tabcheck");

		// 首页
		TabHost.TabSpec spec1 = tabHost.newTabSpec("tab1");
		spec1.setIndicator("首页");
		Intent intent1 = new Intent(MainActivity.this, IndexActivity.class);
		spec1.setContent(intent1);
		tabHost.addTab(spec1);

		// 秀场
		TabHost.TabSpec spec21 = tabHost.newTabSpec("tab2");
		spec21.setIndicator("秀场");
		Intent intent2 = new Intent(MainActivity.this, ZhoubianActivity.class);
		spec21.setContent(intent2);
		tabHost.addTab(spec21);

		// 电商
		TabHost.TabSpec spec31 = tabHost.newTabSpec("tab3");
		spec31.setIndicator("电商");
		Intent intent3 = new Intent(MainActivity.this, ShowNewActivity.class);
		spec31.setContent(intent3);
		tabHost.addTab(spec31);

		// 福利

		TabHost.TabSpec spec41 = tabHost.newTabSpec("tab4");
		spec41.setIndicator("福利");
		Intent intent4 = new Intent(MainActivity.this, FuliActivity.class);
		spec41.setContent(intent4);
		tabHost.addTab(spec41);

		// 我
		TabHost.TabSpec spec51 = tabHost.newTabSpec("tab5");
		spec51.setIndicator("我");
		Intent intent5 = new Intent(MainActivity.this, MeInfoActivity.class);
		spec51.setContent(intent5);
		tabHost.addTab(spec51);
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onPause() {
		// A stored pair is applied only when both ids are nonzero and is cleared afterwards, so it
		// affects just one transition.
		if (AnimCommon.in != 0 && AnimCommon.out != 0) {
			super.overridePendingTransition(AnimCommon.in, AnimCommon.out);
			AnimCommon.clear();
		}
		super.onPause();
	}

	// 关闭Anim动画
	private void closeAnim() {
		// Only show and video are animated here; callers start the camera animation themselves so
		// they can attach an end listener to it.
		Animation clearshowAnim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.clear_show_anim);
		icon_show.startAnimation(clearshowAnim);

		Animation clearvideoAnim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.clear_video_anim);
		icon_video.startAnimation(clearvideoAnim);

	}

	private boolean isExit;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// mExitTime starts at 0, so the first press always shows the toast; for example, a press
		// at t=5000 records 5000, and a press at 6500 gives a gap of 1500, which is not above
		// 2000, so exit() runs.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				if ((System.currentTimeMillis() - mExitTime) > 2000) {
					ToastUtils.showToast(getApplicationContext(), "再按一次退出");
					mExitTime = System.currentTimeMillis();
					return true;
				}
				exit();
			}
		}
		return super.dispatchKeyEvent(event);
	}

	private int mBackKeyPressedTimes = 0;
	private long firstTime = 0;
	private long mExitTime = 0;

	/**
	 * Finishes the GetfriendH5Activity instance if one is held, brings up the home screen, then
	 * System.exit(0) ends the process.
	 */
	public void exit() {
		if (GetfriendH5Activity.activity != null) {
			GetfriendH5Activity.activity.finish();
		}
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		startActivity(intent);
		System.exit(0);
	}

	/**
	 * Sends fromcode "101" with request code "904"; a ReturnCode of "0" stores the first Adver
	 * from "Data" in the AdverUtil singleton, while an empty list or any other code stores null.
	 */
	public void getAd() {
		HashMap<String, Object> mParams = new HashMap<String, Object>();
		mParams.put("fromcode", "101");
		new BaseTask(this, mParams, "904", new OnPreExecuteLinsne() {

			@Override
			public void onStata() {

			}

			@Override
			public void onResult(String result) {
				Gson gson = new Gson();

				try {
					JSONObject resultMsg = new JSONObject(result);
					if (resultMsg.getString("ReturnCode").equals("0")) {

						JSONArray listProducts = resultMsg.getJSONArray("Data");
						// The anonymous TypeToken subclass keeps the generic ArrayList<Adver> type
						// so that Gson builds Adver objects.
						ArrayList<Adver> data = gson.fromJson(listProducts.toString(), new TypeToken<ArrayList<Adver>>() {
						}.getType());

						if (data.size() > 0) {
							AdverUtil.getInstance().setAd(data.get(0));
						} else {
							AdverUtil.getInstance().setAd(null);
						}

					} else {
						AdverUtil.getInstance().setAd(null);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		}).statTask();

	}
}
