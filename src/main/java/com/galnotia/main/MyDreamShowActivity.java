/*
 * Shows one dream, identified by the "dreamID" intent extra, and lets the viewer support it,
 * comment on it, report it, share it and watch its media. onCreate binds the views and starts
 * several server requests, each a numbered code posted through HttpIntent or BaseTask; their
 * results come back on the main thread and fill the views. The "203" dream request is the hub: it
 * stores showList, groups the dream's pictures and videos into mPics by batch, builds the batch
 * grid and shows batch 0 in mTeamImg, then starts the owner-profile and reward-count requests.
 * Reward taps update the local totals (mMoney, sumCaBei, mykabei) only after the "204" request
 * reports success. A MediaPlayer on a SurfaceView drives the seek bar through mHandler, and
 * orientation changes rearrange the layout.
 */
package com.galnotia.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galnotia.Adapter.BaseKFAdapter;
import com.galnotia.activity.AudioActivity;
import com.galnotia.activity.BaseActivity;
import com.galnotia.activity.ChongZhiActivity;
import com.galnotia.enity.URL_number;
import com.galnotia.main.LoginActivity;
import com.galnotia.enity.Cos_Dream;
import com.galnotia.enity.Dashang;
import com.galnotia.enity.FabuDreamUser;
import com.galnotia.enity.Share;
import com.galnotia.enity.Sub_DreamPictureVideo;
import com.galnotia.enity.Sub_LeaveWord;
import com.galnotia.fragment.ShowPagerFragment;
import com.galnotia.fragment.VideoFragment;
import com.galnotia.task.BaseTask;
import com.galnotia.task.OnPreExecuteLinsne;
import com.galnotia.untile.ChangeScrollView;
import com.galnotia.untile.CircleImageView;
import com.galnotia.untile.DialogUtil;
import com.galnotia.untile.HttpIntent;
import com.galnotia.untile.ImageUtil;
import com.galnotia.untile.KFTextUtil;
import com.galnotia.untile.RoundProgressBar;
import com.galnotia.untile.Timezhuan;
import com.galnotia.untile.UserUtil;
import com.galnotia.untile.VerticalScrollTextView;
import com.galnotia.widget.refresh.KFDialog;
import com.umeng.socialize.controller.UMSocialService;
import com.yixia.camera.demo.ui.record.MediaRecorderActivity;
import com.yixia.weibo.sdk.util.ToastUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the click listener for the reward tiles, the recharge button and text, the avatar
 * and the progress ring, so onClick below dispatches on the clicked view's ID. The activity holds
 * all request results in fields, and later requests and handlers read those fields.
 */
@SuppressWarnings("deprecation")
public class MyDreamShowActivity extends BaseActivity implements OnClickListener {

	/**
	 * Whether the player controls count as shown. The surface click handler flips it,
	 * onConfigurationChanged sets it to true, and it becomes false once a video is prepared.
	 */
	private boolean display;
	private RoundProgressBar roundImage2;
	private CircleImageView roundImage1;

	private TextView fabu_dream_user;

	private TextView name, biaoqian1Text, biaoqian2Text, biaoqian3Text, kouhao,
			mykabeishu, supportkabei, finishkabei, yifinishKabei, dashangrenshu,
			shengyutime;;

	private GridView imageGrid;

	private TextView chongzhiText;

	/**
	 * Parsed from the "Data" array of the "203" response, and only element 0 is used. It stays
	 * null until that request succeeds, which is why fenxiang checks it first.
	 */
	private List<Cos_Dream> showList;

	private Button fenxiangButton, huifuButton, sendButton, post_leave,
			post_leave2;
	private TextView endDream, endMeng;
	private EditText liuyanEdit, huifuEdit;
	private LinearLayout bianq_lin, linear1, linear2, linear3, linear4;
	private Button mBoomBtn;
	Button button_chongzhi;
	private ImageView k1kabei, k5kabei, k10kabei, k100kabei, k1000kabei,
			chaoyue, chaoyueImage, yiqianImage, yibaiImage, shiImage, wuImage,
			yiImage, bigImage, mDanmuImage, mDanmuImage1;
	private ListView liuyanListView;
	private TextView shuoming, textView18;
	private VerticalScrollTextView danmuText;
	private RelativeLayout liuyanRelate, huifuRelate, ll2,
			relativeLayout1, kabeibg, danmubujv;
	private FrameLayout mTeamImg;
	int height;
	int width;
	float screenWidth;

	private RelativeLayout.LayoutParams layoutParams;
	private RelativeLayout dashangbg;

	private UMSocialService mController;
	private OrientationEventListener mOrientationListener;

	private TextView mRankTv1, mRankTv2, mRankTv3, mRankTvMoney;
	private ChangeScrollView scrollView1;
	
	
	private String dreamID;
	/**
	 * Set to the stored "UserID" only when "LoginFlag" is "true". It is compared with mUserid to
	 * decide whether this is the viewer's own dream, which adds an extra slot to the batch grid.
	 */
	private String userId = "";
	/**
	 * mykabei is the viewer's balance as returned by the server, parsed with Float.parseFloat
	 * wherever it is used. mydanum is the viewer's total support for this dream and stays null if
	 * the "508" request fails.
	 */
	private String nickname, mykabei, mydanum, allkabei;
	private int age;
	private String describe;
	private String email;
	private String headImg;
	private int gender;
	/**
	 * The dream's target amount, which DashangAsy divides by when it recomputes the progress
	 * percentage.
	 */
	private double mOkKabei;
	private int mDa;
	/**
	 * Starts at the dream's raised amount and is increased locally by each successful reward, so
	 * the shown total stays current without fetching the dream again.
	 */
	private long sumCaBei;
	private Sub_LeaveWord lword = null;
	private List<Sub_LeaveWord> word = null;
	private String danmuContent = "";
	/**
	 * Running sum of the dream's reward amounts, built in MengshowXinXiAsy by adding each amount
	 * and truncating to int after each addition.
	 */
	int kabei = 0;
	
	/**
	 * Owner ID taken from the "userID" extra. It is sent as "beuid" with rewards and passed to the
	 * profile screen.
	 */
	String mUserid = "";
    /**
     * Drawable used for the flying image when bigImage is tapped. The selector tiles and the
     * direct reward tiles set it.
     */
    int dashangtupian = R.drawable.k1;

	private ImageView hengpinImage;
	/**
	 * mIsLand, mClick, mClickPort and mClickLand record the orientation the rotate button last
	 * asked for. The orientation listener in startListener reads them so the sensor does not undo
	 * a button press straight away.
	 */
	private boolean mIsLand = false;
	private boolean mClick = false;
	private boolean mClickPort = true;
	private boolean mClickLand = true;
	
	/**
	 * Whole-number balance, truncated from mykabei (for example "12.5" becomes 12). Every reward
	 * path compares it with the amount before sending. It stays 0 until the balance request
	 * succeeds.
	 */
	private int mMoney;

	/**
	 * Request parameters for the balance query. It holds only "userid", which is put in onCreate
	 * after the login check.
	 */
	private HashMap<String, Object> mParams = new HashMap<String, Object>();

	private ImageView mSmallBack;

	/**
	 * True while seek-bar updates should continue. upDateSeekBar reposts itself only while this is
	 * set, and pausing or completing playback clears it.
	 */
	private boolean flag;
	private boolean danmuHidden;
	String nowmintuesString;
	String nowsecondsString;
	int nowseconds;
	int nowmintues;
	private TextView time;
	private TextView nowtime;
	int seconds;
	int mintues;
	String secondsString;
	String mintuesString;
	private MediaPlayer mediaPlayer;
	private upDateSeekBar update;
	private SeekBar seekbar;
	private ImageView bt;
	private SurfaceView pView;
	/**
	 * Playback position in milliseconds, saved when the user pauses or the surface is destroyed.
	 * PlayMovie hands it to Ok, which seeks back to it once the player is prepared.
	 */
	private int postSize;
	private ProgressBar pb;
	private SharedPreferences pre;
	private SharedPreferences.Editor edito;
	/**
	 * Amount of the pending reward, sent as "carbei" by DashangAsy. It must be set before
	 * DashangAsy runs, because doInBackground sends it and onPostExecute adds it to the local
	 * totals.
	 */
	private int danum = 1;
	LinearLayout dalay;

	/**
	 * Index i holds the items of batch i. The "203" response rebuilds it, and for the owner
	 * setGridView appends one more list holding a single empty item to act as the add slot.
	 */
	private List<List<Sub_DreamPictureVideo>> mPics = new ArrayList<List<Sub_DreamPictureVideo>>();
	/**
	 * Batch currently shown in mTeamImg, or -1 before the first one is added. It is also part of
	 * the fragment tag used to remove that fragment later.
	 */
	private int indexNumber = -1;

	private LinearLayout ll1;
	/**
	 * Side length in pixels of the flying image on the bigImage path. The selector tiles and
	 * dashangdongtai set it.
	 */
	private int hen_viewHei = 40;
	/**
	 * 1 when the shown batch is pictures and 0 when it is a video. The orientation listener reacts
	 * only when it is 0.
	 */
	private int isImage = 0;
	private String url;

	
	/**
	 * Bottom dialog that lets the owner append a video or photo batch. Before showing, it finishes
	 * AlbumAty.albumAty if that field holds an instance.
	 */
	public void fengmiantishi() {


		View view = LayoutInflater.from(MyDreamShowActivity.this).inflate(
				R.layout.fengmian_dialog, null);
		if(AlbumAty.albumAty != null) {
			AlbumAty.albumAty.finish();
		}
		
		// The custom view is installed after show() so that the dialog's own layout, which is set
		// up when it is first shown, does not replace it. dialog1 is shared with jubao.
		dialog1 = new AlertDialog.Builder(this).create();
		dialog1.show();
		dialog1.getWindow().setContentView(view);
		dialog1.getWindow().setGravity(Gravity.BOTTOM);
		dialog1.setCanceledOnTouchOutside(true);

		TextView paizhao = (TextView) view.findViewById(R.id.paizhao);

		
		TextView xuanze = (TextView) view.findViewById(R.id.xuanze);
		TextView quxiao = (TextView) view.findViewById(R.id.quxiao);
		paizhao.setText("追加视频轨迹");
		xuanze.setText("追加相片轨迹");

		xuanze.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				pre = getSharedPreferences("road", Context.MODE_PRIVATE);
				edito = pre.edit();
				edito.putString("mRoad", "true");
			
				edito.putString("dreamid", dreamID);
				// mPics.size() - 1 is the index of the owner's add slot, which is the next batch
				// number. For example, batches 0 to 2 plus the slot give a size of 4, so "3" is
				// stored. Both options write the same "road" preferences before opening their
				// recorder and finishing this screen.
				edito.putString("batch", (mPics.size() - 1) + "");
				edito.commit();
				
				
				startActivity(new Intent(MyDreamShowActivity.this, AudioActivity.class));
				finish();
			}
		});
		paizhao.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				pre = getSharedPreferences("road", Context.MODE_PRIVATE);
				edito = pre.edit();
				edito.putString("mRoad", "true");
			
				edito.putString("dreamid", dreamID);
				edito.putString("batch", (mPics.size() - 1) + "");
				edito.commit();
				
				startActivity(new Intent(MyDreamShowActivity.this, MediaRecorderActivity.class));
				finish();
			}
		});
		

		quxiao.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				dialog1.dismiss();

			}
		});


	}
	
	/**
	 * Order matters here: init() must run before setListener(), because setListener attaches
	 * listeners to the MediaPlayer, play button, seek bar and surface that init creates. The
	 * network requests started here report back only after onCreate returns, so their views are
	 * bound by then.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_dream_show);

		 pre = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		    edito = pre.edit();

		// dreamID stays null if the extra is missing, and every request then sends a null
		// "dreamid".
		if (getIntent().getStringExtra("dreamID") != null) {
			dreamID = getIntent().getStringExtra("dreamID");
			Log.d("dream", dreamID);
		}
		if (getIntent().getStringExtra("userID") != null) {
			mUserid = getIntent().getStringExtra("userID");
			Log.d("mUserid", mUserid);
		}

		if (pre.getString("LoginFlag", "false").equals("true")) {
			userId = pre.getString("UserID", "");
			 // Requests "508", the viewer's total support for this dream. It is sent only for
			 // logged-in users, so supportkabei keeps its layout text otherwise.
			 new SelectzhidingkabeiAsy().execute("508", null, null);
		}

		// 横屏
		hengpinImage = (ImageView) findViewById(R.id.hengpinImage);

		hengpinImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				Intent intent = new Intent(MyDreamShowActivity.this, BlowUpVideoActivity.class);
				intent.putExtra("word", danmuContent);
				
				
				startActivity(intent);
				MyDreamShowActivity.this.finish();
			}
		});
		
		
		// 留言列表

		new SelectLiuyanAsy().execute("505", null, null);

		imageGrid = (GridView) findViewById(R.id.imageGrid);

		fenxiangButton = (Button) findViewById(R.id.fenxiangButton);
		roundImage2 = (RoundProgressBar) findViewById(R.id.Dream_probar);
		roundImage1 = (CircleImageView) findViewById(R.id.roundImage1);
		fabu_dream_user = (TextView) findViewById(R.id.fabu_dream_user);
		name = (TextView) findViewById(R.id.name);
		dalay = (LinearLayout) findViewById(R.id.dalay);

		biaoqian1Text = (TextView) findViewById(R.id.biaoqian1Text);
		biaoqian2Text = (TextView) findViewById(R.id.biaoqian2Text);
		biaoqian3Text = (TextView) findViewById(R.id.biaoqian3Text);

		kouhao = (TextView) findViewById(R.id.kouhao);
		shuoming = (TextView) findViewById(R.id.shuoming);

		mykabeishu = (TextView) findViewById(R.id.mykabeishu);
		bianq_lin = (LinearLayout) findViewById(R.id.bin_lin);

		textView3_kabei_num = (TextView) findViewById(R.id.textView3_kabei_num);

		supportkabei = (TextView) findViewById(R.id.supportkabei);
		liuyanRelate = (RelativeLayout) findViewById(R.id.liuyanRelate);
		huifuRelate = (RelativeLayout) findViewById(R.id.huifuRelate);

		post_leave = (Button) findViewById(R.id.post_leave);
		post_leave2 = (Button) findViewById(R.id.post_leave2);

		scrollView1 = (ChangeScrollView) findViewById(R.id.scrollView1);

		sendButton = (Button) findViewById(R.id.sendButton);

		mRankTv1 = (TextView) findViewById(R.id.textView1_name);
		mRankTv2 = (TextView) findViewById(R.id.textView2_name);
		mRankTv3 = (TextView) findViewById(R.id.textView3_name);
		mRankTvMoney = (TextView) findViewById(R.id.textView1_kabei_num);

		huifuButton = (Button) findViewById(R.id.huifuButton);
		endDream = (TextView) findViewById(R.id.end_Dream);
		endMeng = (TextView) findViewById(R.id.end_meng_btn);

		liuyanEdit = (EditText) findViewById(R.id.liuyanEdit);
		huifuEdit = (EditText) findViewById(R.id.huifuEdit);
		mBoomBtn = (Button) findViewById(R.id.boom_meng_btn);
		liuyanListView = (ListView) findViewById(R.id.liuyanListView);
		finishkabei = (TextView) findViewById(R.id.finishkabei);
		yifinishKabei = (TextView) findViewById(R.id.yifinishKabei);
		dashangrenshu = (TextView) findViewById(R.id.dashangrenshu);
		shengyutime = (TextView) findViewById(R.id.shengyutime);

		mDanmuImage = (ImageView) findViewById(R.id.imageView1_eye);
		mDanmuImage1 = (ImageView) findViewById(R.id.imageView2_eye);
		danmuText = (VerticalScrollTextView) findViewById(R.id.danmuText);

		k1kabei = (ImageView) findViewById(R.id.k1kabei);
		k5kabei = (ImageView) findViewById(R.id.k5kabei);
		k10kabei = (ImageView) findViewById(R.id.k10kabei);
		k100kabei = (ImageView) findViewById(R.id.k100kabei);
		k1000kabei = (ImageView) findViewById(R.id.k1000kabei);
		chaoyue = (ImageView) findViewById(R.id.chaoyue);
		chaoyueImage = (ImageView) findViewById(R.id.chaoyueImage);
		yiqianImage = (ImageView) findViewById(R.id.yiqianImage);
		yibaiImage = (ImageView) findViewById(R.id.yibaiImage);
		shiImage = (ImageView) findViewById(R.id.shiImage);
		wuImage = (ImageView) findViewById(R.id.wuImage);
		yiImage = (ImageView) findViewById(R.id.yiImage);
		bigImage = (ImageView) findViewById(R.id.bigImage);
		dashangbg = (RelativeLayout) findViewById(R.id.dashangbg);
		linear1 = (LinearLayout) findViewById(R.id.linear1);
		linear2 = (LinearLayout) findViewById(R.id.linear2);
		linear3 = (LinearLayout) findViewById(R.id.linear3);
		linear4 = (LinearLayout) findViewById(R.id.linear4);
		textView18 = (TextView) findViewById(R.id.textView18);
		kabeibg = (RelativeLayout) findViewById(R.id.kabeibg);
		danmubujv = (RelativeLayout) findViewById(R.id.danmubujv);
		relativeLayout1 = (RelativeLayout) findViewById(R.id.relativeLayout1);

		button_chongzhi = (Button) findViewById(R.id.button_chongzhi);
		chongzhiText = (TextView) findViewById(R.id.chongzhiText);
		mSmallBack = (ImageView) findViewById(R.id.zhou_suo_back);

		mTeamImg = (FrameLayout) findViewById(R.id.temp_img);
		mTeamImg.setFocusable(false);

		roundImage2.setOnClickListener(this);
		roundImage1.setOnClickListener(this);
		fenxiangButton.setOnClickListener(this);

		k1kabei.setOnClickListener(this);
		k5kabei.setOnClickListener(this);
		k10kabei.setOnClickListener(this);
		k100kabei.setOnClickListener(this);
		k1000kabei.setOnClickListener(this);
		chaoyue.setOnClickListener(this);
		chaoyueImage.setOnClickListener(this);
		yiqianImage.setOnClickListener(this);
		yibaiImage.setOnClickListener(this);
		shiImage.setOnClickListener(this);
		wuImage.setOnClickListener(this);
		yiImage.setOnClickListener(this);
		bigImage.setOnClickListener(this);

		button_chongzhi.setOnClickListener(this);
		chongzhiText.setOnClickListener(this);
		mSmallBack.setOnClickListener(this);

		mSmallBack.setOnClickListener(this);

		// Holds the logged-in ID or "" depending on the check above, so the balance query depends
		// on that check running first.
		mParams.put("userid", userId);

		ll2 = (RelativeLayout) findViewById(R.id.ll2);

		// The send button is enabled and turned blue only while the comment box has text, which
		// keeps empty comments from being posted.
		liuyanEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() > 0) {
					sendButton.setBackgroundColor(Color.parseColor("#436EEE"));
					sendButton.setEnabled(true);
				} else {
					sendButton.setBackgroundColor(Color.parseColor("#D1D4D9"));
					sendButton.setEnabled(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// Balance query. The first element of "Data" becomes mykabei and fills both balance
		// labels, and mMoney gets its truncated integer value. If the JSON is malformed, the
		// exception is printed and mMoney stays 0, so every reward's balance check fails.
		new BaseTask(this, mParams, URL_number.SELECT_KABEI_URL, new OnPreExecuteLinsne() {

			@Override
			public void onStata() {

			}

			@Override
			public void onResult(String result) {

				try {
					JSONArray listProducts = new JSONObject(result)
							.getJSONArray("Data");
					mykabei = listProducts.get(0) + "";

					Log.d("mykabei", mykabei);

					mykabeishu.setText(mykabei + "咖贝");
					textView3_kabei_num.setText(mykabei + "咖贝");
					mMoney = (int) Float.parseFloat(mykabei + "");

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}).execute(null, null, null);

		// nickname is not loaded yet at this point. The "203" response sets this view from the
		// dream's user later.
		fabu_dream_user.setText(nickname);

		// This listener replaces the one set on mSmallBack above. In portrait it closes the
		// screen; in landscape it requests portrait instead.
		mSmallBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					finish();
				} else {
					if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

					}
				}
			}
		});

		mDanmuImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// danmuHidden starts false, so the first tap hides the scrolling text. This icon flips danmuHidden
				// on every tap.
				if (danmuHidden == true) {
					danmuText.setVisibility(View.VISIBLE);
					danmuHidden = false;
				} else {
					danmuText.setVisibility(View.GONE);
					danmuHidden = true;
				}
			}
		});

		mDanmuImage1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// This second icon keeps danmuHidden as it is, so it applies the current state instead of
				// toggling it.
				if (danmuHidden == true) {
					danmuText.setVisibility(View.VISIBLE);
					danmuHidden = true;
				} else {
					danmuText.setVisibility(View.GONE);
					danmuHidden = false;
				}
			}
		});

		// Logged-out users are sent to the login screen. Otherwise the comment input panel is
		// shown, and a scroll or the back key hides it again.
		post_leave.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!pre.getString("LoginFlag", "false").equals("true")) {
					startActivity(new Intent(MyDreamShowActivity.this,
							LoginActivity.class));

				} else {
			
					liuyanRelate.setVisibility(View.VISIBLE);

				}

			}
		});

		post_leave2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!pre.getString("LoginFlag", "false").equals("true")) {
					startActivity(new Intent(MyDreamShowActivity.this,
							LoginActivity.class));

				} else {
					liuyanRelate.setVisibility(View.VISIBLE);
				}

			}
		});

		// Any scroll hides both the comment and reply panels, whatever their state.
		scrollView1.setScrollListener(new ChangeScrollView.ScrollListener() {

			@Override
			public void scrollOritention(int l, int t, int oldl, int oldt) {
				liuyanRelate.setVisibility(View.INVISIBLE);
				huifuRelate.setVisibility(View.INVISIBLE);

			}

		});

		sendButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// "504" posts the comment. LiuyanAsy reads the text itself, so the box must not be
				// cleared before it runs.
				new LiuyanAsy().execute("504", null, null);

			}
		});

		huifuButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// pos is the index of the comment whose text was last tapped (set in
				// LiuyanBaseAdapter), and word is the current comment list. The reply therefore
				// targets that comment's ID and nickname.
				new HuifuAsy(String.valueOf(word.get(pos).getWordID()), word
						.get(pos).getNickName()).execute("506", null, null);

			}
		});

		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		// The layout parameters below place each flying reward image at the bottom right with
		// 20-pixel margins. This one object is passed to every addView, so the width and height
		// written later in dashangdongtai and the bigImage path change it as well. Each of those
		// paths sets both before use.
		screenWidth = (float) metric.widthPixels;
		layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutParams.rightMargin = 20;
		layoutParams.bottomMargin = 20;
		// 全屏设置
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// 屏幕常亮
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Dream details request. Its result fills most of the screen and starts the grid, the
		// first fragment and the follow-up requests.
		new MengshowXinXiAsy().execute("203", null, null);

		init();
		setListener();

	}
	
	/**
	 * 按轨迹批次显示缩略图列表
	 */

	private void setGridView() {
		// Called from the "203" result right after mPics is rebuilt.
		imageGrid.setFocusable(false);
		// 添加加号
		if(userId.equals(mUserid)) {
			
		Log.e("TAG", "自己的梦想"+userId +"," +mUserid);
		// The owner gets one extra batch holding a single empty item. The adapter and the click
		// handler treat the last position as the add button only when userId equals mUserid.
		mPics.add(new ArrayList<Sub_DreamPictureVideo>());
		mPics.get(mPics.size() - 1).add(new Sub_DreamPictureVideo());
		}

		int length = 70;

		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		float density = dm.density;

		// Sizes are in dp converted to pixels: at density 2.0 the grid is 592 px wide with 140 px
		// columns and 5 px gaps.
		int gridviewWidth = (int) (296 * (density));
		int itemWidth = (int) (length * density);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth,
				LinearLayout.LayoutParams.MATCH_PARENT);
		imageGrid.setLayoutParams(params);
		imageGrid.setColumnWidth(itemWidth);
		imageGrid.setHorizontalSpacing(5);
		imageGrid.setStretchMode(GridView.NO_STRETCH);

		// One column per batch, so every batch sits in a single row.
		imageGrid.setNumColumns(mPics.size());
		imageGrid.setAdapter(new MyshowAdapter());

        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {

                // For the owner, the last cell is the add slot and opens the add-track dialog
                // instead of showing a batch.
                if (imageGrid.getAdapter().getCount() - 1 == position
                        && userId.equals(mUserid)) {
                    fengmiantishi();
                } else {
                    // Tapping the batch already shown, or a batch with no items, does nothing.
                    // Otherwise the fragment tagged with the old index is removed in its own
                    // commit before the new one is added.
                    if (indexNumber != position && !mPics.get(position).isEmpty()) {
                        FragmentManager manager = getSupportFragmentManager();
                        FragmentTransaction transaction = manager.beginTransaction();
                        if (manager.findFragmentByTag("fragment" + indexNumber) != null)
                            transaction.remove(manager.findFragmentByTag("fragment" + indexNumber));
                        transaction.commit();
                        upDataFramgnet(position);
                    }
                }

            }
        });

	}

	/**
	 * Adds a fragment for batch position to mTeamImg. The type of the batch's first item decides
	 * the kind for the whole batch: type 1 gives a ShowPagerFragment loaded with every item's URL,
	 * any other type gives a VideoFragment built from the first item's URL. The "203" result calls
	 * it with 0 first, and the grid click handler calls it after removing the previous fragment.
	 */
	public void upDataFramgnet(int position) {

		// The "fragment" + position tag is what the grid click handler uses to find and remove
		// this fragment later. A batch with no items shows nothing.
		if (indexNumber != position && !mPics.get(position).isEmpty()) {

			Fragment fragment = null;
			FragmentManager manager = getSupportFragmentManager();
			FragmentTransaction transaction = manager.beginTransaction();
			if (mPics.get(position).get(0).getType() == 1) {
				isImage = 1;
				fragment = new ShowPagerFragment();
				for (Sub_DreamPictureVideo wide : mPics.get(position)) {
					((ShowPagerFragment) fragment).mPaths.add(wide.getUrl());
				}
				transaction.add(mTeamImg.getId(), fragment, "fragment" + position);
				indexNumber = position;
			} else {
				isImage = 0;
				fragment = new VideoFragment();
				((VideoFragment) fragment).url = "http://video.dreamshare.example/"
						+ mPics.get(position).get(0).getUrl();
				transaction.add(mTeamImg.getId(), fragment, "fragment" + position);
			}
			// A commit that throws, for example after the activity state has been saved, is
			// ignored, and indexNumber is still moved to position.
			try {
				transaction.commit();
			} catch (Exception e) {
			}
			indexNumber = position;
		}
	}
	
	

	/**
	 * Grid adapter with one cell per list in mPics. getView inflates a new cell on every call
	 * without reusing convertView. The two-argument constructor stores values that getView does
	 * not read.
	 */
	class MyshowAdapter extends BaseKFAdapter {

		private Context context;
		Integer[] img;

		MyshowAdapter(Context context, Integer[] img) {

			this.context = context;
			this.img = img;

		}

		MyshowAdapter() {

		}

		@Override
		public int getCount() {

			return mPics.size();
		}

		@Override
		public Object getItem(int item) {

			return item;
		}

		@Override
		public long getItemId(int id) {

			return id;
		}

		@SuppressLint("ViewHolder")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(MyDreamShowActivity.this).inflate(
					R.layout.mydreamshow_gridview_style,// 底部轨迹的gridview的item项布局
					null);
			TextView date_tv = (TextView) view.findViewById(R.id.date_);

			ImageView img = (ImageView) view.findViewById(R.id.roundImage1);
			ImageView play = (ImageView) view.findViewById(R.id.paly_img);

			// The owner's last cell shows the add icon. Every other cell shows its batch's first
			// picture, or a video thumbnail with the play overlay.
			if (position == mPics.size() - 1 && userId.equals(mUserid)) {
				//自己的梦想
				img.setImageResource(R.drawable.add_iscon);
			} else {
				try {
					if (mPics.get(position).get(0).getType() == 1) {
						ImageUtil
								.DownImage(
										mPics.get(position).get(0).getUrl(),
										img, null);
					} else {
						play.setVisibility(View.VISIBLE);

						// Video cells use the dream's cover from showList, not the batch item, so
						// every video batch shows the same thumbnail. The thumbnail is built from
						// that cover, and the image is downloaded instead when that returns null.
						// Any exception leaves the cell blank.
						Bitmap bit = ImageUtil.createVideoThumbnail(showList
								.get(0).getCover(), 200, 200);
						
						if(bit != null) {
							img.setImageBitmap(bit);
						} else {
							ImageUtil.DownImage(showList.get(0).getCover(), img,null);
						}
					}
				} catch (Exception e) {

				}
			}

			return view;
		}
	}

	@Override
	public void onClick(View v) {

		// The login checks below only open the login screen. They do not stop the rest of a case,
		// so the selector tiles still change the chosen amount.
		switch (v.getId()) {
		case R.id.button_chongzhi:

			if (!pre.getString("LoginFlag", "false").equals("true")) {
				startActivity(new Intent(MyDreamShowActivity.this,
						LoginActivity.class));
			} else {
				startActivity(new Intent(MyDreamShowActivity.this,
						ChongZhiActivity.class));
			}
			break;

		case R.id.chongzhiText:

			if (!pre.getString("LoginFlag", "false").equals("true")) {
				startActivity(new Intent(MyDreamShowActivity.this,
						LoginActivity.class));
			} else {
				startActivity(new Intent(MyDreamShowActivity.this,
						ChongZhiActivity.class));
			}
			break;

		case R.id.chaoyue:

			if (!pre.getString("LoginFlag", "false").equals("true")) {
				startActivity(new Intent(MyDreamShowActivity.this,
						LoginActivity.class));
			}

			// Plays the largest animation at 210 px without setting danum or sending a request.
			dashangdongtai(R.drawable.kchaoyue, 210);

			break;
		case R.id.chaoyueImage:

			if (!pre.getString("LoginFlag", "false").equals("true")) {
				startActivity(new Intent(MyDreamShowActivity.this,
						LoginActivity.class));

			}

			break;
		case R.id.yiqianImage:

			if (!pre.getString("LoginFlag", "false").equals("true")) {
				startActivity(new Intent(MyDreamShowActivity.this,
						LoginActivity.class));

			}
			// The lower row only selects an amount: it sets danum, the flying image, its size (40,
			// 70, 100, 130 or 160 px for 1, 5, 10, 100 or 1000) and bigImage's icon. Tapping
			// bigImage sends that choice.
			dashangtupian = R.drawable.k1000;
			hen_viewHei = 160;
			bigImage.setBackgroundResource(R.drawable.k1000);
			danum = 1000;
			break;
		case R.id.yibaiImage:

			if (!pre.getString("LoginFlag", "false").equals("true")) {
				startActivity(new Intent(MyDreamShowActivity.this,
						LoginActivity.class));

			}
			hen_viewHei = 130;
			dashangtupian = R.drawable.k100;
			danum = 100;
			bigImage.setBackgroundResource(R.drawable.k100);
			break;
		case R.id.shiImage:

			if (!pre.getString("LoginFlag", "false").equals("true")) {
				startActivity(new Intent(MyDreamShowActivity.this,
						LoginActivity.class));

			}
			hen_viewHei = 100;
			danum = 10;
			dashangtupian = R.drawable.k10;
			bigImage.setBackgroundResource(R.drawable.k10);
			break;
		case R.id.wuImage:

			if (!pre.getString("LoginFlag", "false").equals("true")) {
				startActivity(new Intent(MyDreamShowActivity.this,
						LoginActivity.class));

			}
			hen_viewHei = 70;
			danum = 5;
			dashangtupian = R.drawable.k5;
			bigImage.setBackgroundResource(R.drawable.k5);
			break;
		case R.id.yiImage:

			if (pre.getString("LoginFlag", "false").equals("true")) {

			} else {
				startActivity(new Intent(MyDreamShowActivity.this,
						LoginActivity.class));
			}
			hen_viewHei = 40;
			danum = 1;
			dashangtupian = R.drawable.k1;
			bigImage.setBackgroundResource(R.drawable.k1);
			break;
		case R.id.bigImage:

			// Uses the amount picked in the lower row. For example, after wuImage danum is 5, so a
			// balance (mMoney) of 3 only shows the insufficient-balance toast and nothing is sent.
			if (mMoney < danum) {
				ToastUtils.showToast(MyDreamShowActivity.this, "余额不足");// 卡贝余额不足时，点击大图，弹出余额不足
			} else {
				final ImageView imageView = new ImageView(
						MyDreamShowActivity.this);

				imageView.setBackgroundResource(dashangtupian);
				dashangbg.addView(imageView, layoutParams);
				ViewGroup.LayoutParams params = imageView
						.getLayoutParams();
				params.width = hen_viewHei;
				params.height = hen_viewHei;
				imageView.setLayoutParams(params);
				// Slides the image left by height pixels, which is the portrait screen height
				// recorded in init, over 700 ms. When the slide ends, the endless spin is
				// cancelled and the image is removed.
				ObjectAnimator pinyiAnim = ObjectAnimator.ofFloat(
						imageView, "translationX", 0.0F, -height);

				pinyiAnim.setDuration(700);
				final ObjectAnimator zhuanAnim = ObjectAnimator.ofFloat(
						imageView, "rotation", 0.0F, -359.0F);
				pinyiAnim.addListener(new Animator.AnimatorListener() {

					@Override
					public void onAnimationStart(Animator animation) {

					}

					@Override
					public void onAnimationRepeat(Animator animation) {

					}

					@Override
					public void onAnimationEnd(Animator animation) {

						imageView.setVisibility(View.GONE);
						zhuanAnim.cancel();
						dashangbg.removeView(imageView);

					}

					@Override
					public void onAnimationCancel(Animator animation) {

					}
				});
				// The spin repeats until the slide ends; then it is cancelled and the view leaves
				// dashangbg.
				zhuanAnim.setRepeatCount(ValueAnimator.INFINITE);
				zhuanAnim.setRepeatMode(ValueAnimator.RESTART);
				pinyiAnim.start();
				zhuanAnim.start();

				new DashangAsy().execute("204", null, null);

			}
			break;

		// Direct reward tiles. Each requires login and a balance of at least its amount, sets
		// danum and dashangtupian, plays the animation at its size and sends "204". The order of
		// the animation and the request differs between tiles, but danum is always set before the
		// request starts.
		case R.id.k1kabei:
			if (!pre.getString("LoginFlag", "false").equals("true")) {
				startActivity(new Intent(MyDreamShowActivity.this,
						LoginActivity.class));
			} else {
				if (mMoney < 1) {
					ToastUtils.showToast(MyDreamShowActivity.this, "余额不足");
				} else {
					danum = 1;
					dashangtupian = R.drawable.k1;
					dashangdongtai(R.drawable.k1, 40);

				new DashangAsy().execute("204", null, null);
				}
			}
			break;

		case R.id.k5kabei:
			if (!pre.getString("LoginFlag", "false").equals("true")) {
				startActivity(new Intent(MyDreamShowActivity.this,
						LoginActivity.class));
			} else {
				if (mMoney < 5) {
					ToastUtils.showToast(MyDreamShowActivity.this, "余额不足");
				} else {
					dashangdongtai(R.drawable.k5, 70);
					danum = 5;
					dashangtupian = R.drawable.k5;

				new DashangAsy().execute("204", null, null);
				}
			}
			break;
		case R.id.k10kabei:
			if (!pre.getString("LoginFlag", "false").equals("true")) {
				startActivity(new Intent(MyDreamShowActivity.this,
						LoginActivity.class));
			} else {
				if (mMoney < 10) {
					ToastUtils.showToast(MyDreamShowActivity.this, "余额不足");
				} else {
					danum = 10;
					dashangtupian = R.drawable.k10;

				new DashangAsy().execute("204", null, null);
					dashangdongtai(R.drawable.k10, 100);
				}
			}
			break;
		case R.id.k100kabei:
			if (!pre.getString("LoginFlag", "false").equals("true")) {
				startActivity(new Intent(MyDreamShowActivity.this,
						LoginActivity.class));
			} else {
				if (mMoney < 100) {
					ToastUtils.showToast(MyDreamShowActivity.this, "余额不足");
				} else {
					danum = 100;
					dashangtupian = R.drawable.k100;

				new DashangAsy().execute("204", null, null);
					dashangdongtai(R.drawable.k100, 130);
				}
			}
			break;
		case R.id.k1000kabei:
			if (!pre.getString("LoginFlag", "false").equals("true")) {
				startActivity(new Intent(MyDreamShowActivity.this,
						LoginActivity.class));
			} else {
				if (mMoney < 1000) {
					ToastUtils.showToast(MyDreamShowActivity.this, "余额不足");
				} else {
					danum = 1000;
					dashangtupian = R.drawable.k1000;

				new DashangAsy().execute("204", null, null);
					dashangdongtai(R.drawable.k1000, 160);
				}
			}
			break;
		case R.id.dalay:
			if (!pre.getString("LoginFlag", "false").equals("true")) {
				startActivity(new Intent(MyDreamShowActivity.this,
						LoginActivity.class));

			}
			break;
		// Opens the owner's profile with the fields filled from the dream's user and, once it
		// answers, by FabuDreamUserAsy. Tapping before then sends empty values.
		case R.id.roundImage1:
			Intent intent = new Intent(MyDreamShowActivity.this,
					PersonPagerActivity.class);
			intent.putExtra("userId", mUserid);
			intent.putExtra("age", age + "");
			intent.putExtra("describe", describe);
			intent.putExtra("email", email);
			intent.putExtra("headImg", headImg);
			intent.putExtra("nickname", nickname);
			startActivity(intent);
			break;
		// The progress ring opens the reward list for this dream.
		case R.id.Dream_probar:
			Intent intentdream = new Intent(MyDreamShowActivity.this,
					DaShangActivity.class);
			intentdream.putExtra("dreamid", dreamID);
			startActivity(intentdream);
			break;
		case R.id.fenxiangButton:
			if (pre.getString("LoginFlag", "false").equals("true")) {
				// Sharing requires login; fenxiang itself also returns early until showList has
				// loaded.
				fenxiang();
			} else {
				Toast.makeText(MyDreamShowActivity.this, "您还没有登陆",
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 分享
	 */
	private void fenxiang() {
		// The share text needs the dream's name, so nothing is shared before the dream has loaded.
		if (showList == null) {
			return;
		}
		Share data = new Share();
		// The share link carries dreamID, and the text embeds the dream's name from showList
		// element 0.
		data.setUrl("http://event.dreamshare.example/appShare/shareView.html?dreamId="
				+ dreamID);
		data.setContent("我的梦想是：" + showList.get(0).getName() + "快来支持我吧！");
		data.setTitle("咖范@宣言");
		Intent intent = new Intent(MyDreamShowActivity.this,
				SharedActivity.class);
		intent.putExtra("extra_data", data);
		startActivity(intent);
	}

	/**
	 * 查看梦想信息
	 */
	class MengshowXinXiAsy extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {

			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("dreamid", dreamID);

			// Posts dreamid under request code "203". A null return is treated as a network
			// failure in onPostExecute.
			return HttpIntent.postHttp(params[0], map);
		}

		@SuppressLint("SimpleDateFormat")
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			Log.d("MengshowXinXiAsy梦想", String.valueOf(result));

			if (result == null) {
				Toast.makeText(MyDreamShowActivity.this, "请检查网络dream",
						Toast.LENGTH_SHORT).show();
			} else {
				Gson gson = new Gson();
				try {
					JSONObject resultMsg = new JSONObject(result);
					// Any ReturnCode other than "0" only shows the network toast and leaves the
					// screen as it was.
					if (resultMsg.getString("ReturnCode").equals("0")) {
						JSONArray listProducts = resultMsg
								.getJSONArray("Data");
						
						showList = gson.fromJson(
								listProducts + "",
								new TypeToken<List<Cos_Dream>>() {
								}.getType());
						
						name.setText(showList.get(0).getName());
						textView18.setText(showList.get(0).getName());
						kouhao.setText(showList.get(0).getSlogan());
						shuoming.setText(showList.get(0).getDescribe());

						mOkKabei = showList.get(0).getMinimumValue();
						finishkabei.setText(mOkKabei + "咖贝");
					
						sumCaBei = showList.get(0).getRaiseAmount();
						// Reporting becomes possible only after the dream has loaded, because the
						// listener is attached here.
						mBoomBtn.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {

								jubao();
							}
						});
						if (showList.get(0).getDreamUser() != null) {
							fabu_dream_user.setText(showList.get(0)
									.getDreamUser().getNickname());
						}

						Log.e("TAG", mOkKabei + "");
						// The maximum of 100 makes the ring's progress a percentage.
						roundImage2.setMax(100);// 进度条最大值
						// Any state other than 1 sends the user to the history screen for this
						// dream and finishes. finish() does not leave this method, so the code
						// below still runs.
						if (showList.get(0).getState() != 1) {
							Intent intent = new Intent(MyDreamShowActivity.this,
									HistoryContentActivity.class);
							intent.putExtra("dreamID", dreamID);
							startActivity(intent);
							finish();
						}

						// Rank one's name and amount are set only if at least one top reward
						// exists. Ranks two and three are cleared when missing, while rank one
						// keeps its layout text.
						if (showList.get(0).getTop3Reward().size() > 0) {
							mRankTv1
									.setText(showList.get(0).getTop3Reward()
											.get(0).getNickName());
							mRankTvMoney.setText(KFTextUtil
									.getAmount(showList.get(0).getTop3Reward()
											.get(0).getAmount())
									+ "");
						}
						if (showList.get(0).getTop3Reward().size() > 1) {
							mRankTv2.setText(showList.get(0).getTop3Reward()
									.get(1).getNickName());
						} else {
							mRankTv2.setText("");
						}
						if (showList.get(0).getTop3Reward().size() > 2) {
							mRankTv3.setText(showList.get(0).getTop3Reward()
									.get(2).getNickName());
						} else {
							mRankTv3.setText("");
						}

						// The raised percentage is truncated, so 99.9 shows as 99 and the finished
						// marker appears only at 100 or more.
						int pro = (int) showList.get(0).getRaisePercent();

						roundImage2.setProgress(pro);
						roundImage2.postInvalidate();

						if (pro >= 100) {
							endDream.setText("已完成");
							endDream.setBackgroundResource(R.drawable.show_code);
						}
						// 加载用户数据
						new FabuDreamUserAsy().execute("511", null, null);
						// Runs after the owner-profile request started just above. Finds the
						// highest batch number, creates one empty list per batch from 0 to that
						// number, then files each item under its batch. For example, items in
						// batches 0, 0 and 2 give three lists with list 1 empty; that grid cell
						// does nothing when tapped.
						int maxTrack = 0;
						for (Sub_DreamPictureVideo resource : showList.get(0)
								.getPicVid()) {
							if (resource.getBatch() >= maxTrack) {

								maxTrack = resource.getBatch();

							}
							Log.e("TSSAG", maxTrack + "");
						}
						// Clearing first keeps a repeated load from leaving stale batches or a
						// second add slot behind.
						mPics.clear();

						for (int i = 0; i <= maxTrack; i++) {

							mPics.add(new ArrayList<Sub_DreamPictureVideo>());

						}

						for (Sub_DreamPictureVideo video : showList.get(0)
								.getPicVid()) {
							mPics.get(video.getBatch()).add(video);
						}

						// setGridView must run first because it may append the owner's add slot.
						// upDataFramgnet(0) then shows batch 0, or nothing if batch 0 is empty.
						setGridView();
						upDataFramgnet(0);

						// The end button appears only for the logged-in owner of a running dream.
						// Confirming posts "521" with the user and dream IDs, and the result
						// callback toasts and finishes whatever the response says.
						if (UserUtil.getUserId(MyDreamShowActivity.this)
								.equals(mUserid)
								&& showList.get(0).getState() == 1) {// 登录用户等于此mUserId的时候显示此按钮
							endMeng.setVisibility(View.VISIBLE);
							endMeng.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {

									AlertDialog.Builder builder = new AlertDialog.Builder(
											MyDreamShowActivity.this);
									builder.setMessage("确定放弃这个梦想么？");
									builder.setNegativeButton("取消", null);
									builder.setPositiveButton("确定",
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {

													HashMap<String, Object> map = new HashMap<String, Object>();
													map.put("userid",
															UserUtil.getUserId(MyDreamShowActivity.this));
													map.put("dreamid", dreamID);

													new BaseTask(
															MyDreamShowActivity.this,
															map,
															"521",
															new OnPreExecuteLinsne() {

																@Override
																public void onStata() {

																}

																@Override
																public void onResult(
																		String result) {

																	ToastUtils
																			.showToast(
																					MyDreamShowActivity.this,
																					"梦想已结束");
																	finish();

																}
															}).execute(null,
															null, null);

												}
											});

									builder.show();

								}
							});
						}
						// "523" returns the reward count. Its result arrives after this method, so
						// it replaces the local count written to dashangrenshu below.
						new GetDashang().execute("523", null, null);

						// These profile fields feed the avatar click. FabuDreamUserAsy overwrites
						// them later when its response holds a user.
						if (showList.get(0).getDreamUser() != null) {

							age = showList.get(0).getDreamUser().getAge();
							describe = showList.get(0).getDreamUser()
									.getDescribe();
							email = showList.get(0).getDreamUser().getEmail();
							headImg = showList.get(0).getDreamUser()
									.getHeadImg();
							nickname = showList.get(0).getDreamUser()
									.getNickname();
							ImageUtil.DownImage(showList.get(0).getDreamUser().getHeadImg(), roundImage1,null);
						}
						for (int i = 0; i < showList.get(0).getDreamReward()
								.size(); i++) {
							kabei = (int) (kabei + showList.get(0)
									.getDreamReward().get(i).getAmount());
							

						}
						allkabei = kabei + "";

						yifinishKabei.setText((showList.get(0)
								.getRaiseAmount())
								+ "咖贝");
						// The count shown until GetDashang's result replaces it is the number of
						// rewards listed in the dream data.
						mDa = showList.get(0).getDreamReward().size();
						dashangrenshu.setText(mDa + "次");

						Log.d("标签数量", showList.get(0).getDreamLable().size()
								+ "");
						// Only one to three labels are handled. With zero or more than three, the
						// label views keep their layout state.
						if (showList.get(0).getDreamLable().size() == 1) {
							biaoqian1Text.setVisibility(View.VISIBLE);
							biaoqian2Text.setVisibility(View.INVISIBLE);
							biaoqian3Text.setVisibility(View.INVISIBLE);
							biaoqian1Text.setText(showList.get(0)
									.getDreamLable().get(0).getName());
						} else if (showList.get(0).getDreamLable().size() == 2) {
							biaoqian1Text.setVisibility(View.VISIBLE);
							biaoqian2Text.setVisibility(View.VISIBLE);
							biaoqian3Text.setVisibility(View.INVISIBLE);
							biaoqian1Text.setText(showList.get(0)
									.getDreamLable().get(0).getName());
							biaoqian2Text.setText(showList.get(0)
									.getDreamLable().get(1).getName());
						} else if (showList.get(0).getDreamLable().size() == 3) {
							biaoqian1Text.setVisibility(View.VISIBLE);
							biaoqian2Text.setVisibility(View.VISIBLE);
							biaoqian3Text.setVisibility(View.VISIBLE);
							biaoqian1Text.setText(showList.get(0)
									.getDreamLable().get(0).getName());
							biaoqian2Text.setText(showList.get(0)
									.getDreamLable().get(1).getName());
							biaoqian3Text.setText(showList.get(0)
									.getDreamLable().get(2).getName());
						}
						scrollView1.smoothScrollTo(0, 0);

						// "/" is replaced with "-" so the end date matches the "yyyy-MM-dd HH:mm"
						// pattern. Whole days are taken first and then whole hours of the
						// remainder: 2 days, 5 hours and 30 minutes left shows as 2天5小时. A parse
						// failure leaves the previous text.
						DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
						try {
							new Timezhuan();
							Date endtime = df.parse(showList.get(0)
									.getEndDate().replace('/', '-'));

							long remainingMillis;
							remainingMillis = endtime.getTime()
									- System.currentTimeMillis();

							long days = remainingMillis / (1000 * 60 * 60 * 24);
							long hours = (remainingMillis - (days * (1000 * 60 * 60 * 24)))
									/ (1000 * 60 * 60);
							shengyutime
									.setText(days + "天" + hours + "小时");

						} catch (ParseException e1) {
							e1.printStackTrace();
						}

					} else{
						Toast.makeText(MyDreamShowActivity.this, "请检查网络",
								Toast.LENGTH_SHORT).show();

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 发布梦想的用户信息
	 */

	private TextView textView3_kabei_num;

	class FabuDreamUserAsy extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {

			HashMap<String, Object> map = new HashMap<String, Object>();
			// showList is set before this task is started, so element 0's user ID is available in
			// the background. The request code is "511".
			map.put("userid", showList.get(0).getUserID() + "");

			return HttpIntent.postHttp(params[0], map);
		}

		@Override
		protected void onPostExecute(String result) {
			Log.d("wangyiming", result + "------------");
			if (result == null) {
				Toast.makeText(MyDreamShowActivity.this, "请检查网络",
						Toast.LENGTH_SHORT).show();
			} else {
				JSONArray listProducts;
				try {
					Gson gson = new Gson();
					listProducts = new JSONObject(result).getJSONArray("Data");
					// The profile fields change only when the first "Data" element is not JSON
					// null. The response's ReturnCode is not checked.
					if (!listProducts.isNull(0)) {
						List<FabuDreamUser> returninfo = gson
								.fromJson(listProducts.toString(),
										new TypeToken<List<FabuDreamUser>>() {
										}.getType());

						age = returninfo.get(0).getAge();
						describe = returninfo.get(0).getDescribe();
						email = returninfo.get(0).getEmail();
						headImg = returninfo.get(0).getHeadImg();
						nickname = returninfo.get(0).getNickname();

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			super.onPostExecute(result);
		}
	}

	/**
	 * 打赏动画，图片平移并转动
	 * 
	 * @param tu
	 */
	public void dashangdongtai(int tu, int viewSize) {
		// Adds a temporary image to dashangbg, slides it left by height pixels over 2000 ms and
		// spins it every 3000 ms until the slide ends. It also records the image and its size on
		// bigImage and in hen_viewHei, so a later bigImage tap reuses this size, together with the
		// dashangtupian value set by the caller.
		final ImageView imageView = new ImageView(MyDreamShowActivity.this);

		imageView.setBackgroundResource(tu);
		bigImage.setBackgroundResource(tu);
		dashangbg.addView(imageView, layoutParams);
		ViewGroup.LayoutParams params = imageView
				.getLayoutParams();
		params.width = viewSize;
		params.height = viewSize;
		hen_viewHei = viewSize;
		imageView.setLayoutParams(params);

		ObjectAnimator pinyiAnim = ObjectAnimator.ofFloat(imageView,
				"translationX", 0.0F, -height);

		pinyiAnim.setDuration(2000);
		final ObjectAnimator zhuanAnim = ObjectAnimator.ofFloat(imageView,
				"rotation", 0.0F, -359.0F);
		zhuanAnim.setRepeatCount(ValueAnimator.INFINITE);
		zhuanAnim.setDuration(3000);
		zhuanAnim.setRepeatMode(ValueAnimator.RESTART);
		pinyiAnim.addListener(new AnimatorListenerAdapter() {

			@Override
			public void onAnimationEnd(Animator animation) {
				zhuanAnim.cancel();
				dashangbg.removeView(imageView);
			}
		});
		pinyiAnim.start();
		zhuanAnim.start();
	}

	/**
	 * 显示厅外评论列表
	 */
	class SelectLiuyanAsy extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {

			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("dreamid", dreamID);
			map.put("page", "1");
			// Asks for page 1 with size 3, so the list and the scrolling text show only that first
			// page.
			map.put("size", "3");

			return HttpIntent.postHttp(params[0], map);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			Log.d("SelectLiuyanAsy", String.valueOf(result));

			if (result == null) {
				Toast.makeText(MyDreamShowActivity.this, "网络不给力",
						Toast.LENGTH_SHORT).show();
			} else {
				Gson gson = new Gson();
				try {
					JSONObject resultMsg = new JSONObject(result);
					if (resultMsg.getString("ReturnCode").equals("0")) {
						JSONArray listProducts = resultMsg
								.getJSONArray("Data");

						// The new list replaces word and gets a new adapter, so a pos chosen
						// earlier now indexes into this list.
						word = gson.fromJson(
								listProducts + "",
								new TypeToken<List<Sub_LeaveWord>>() {
								}.getType());
						liuyanListView.setAdapter(new LiuyanBaseAdapter(word));
                        // danmuContent is reset even when the list is empty, and it is what the
                        // rotate button passes on. Each comment is followed by a comma: "a" and
                        // "b" become "a,b,". When the list is empty or its first content is null,
                        // danmuText keeps its previous text.
                        danmuContent = "";
                        if (!word.isEmpty() && word.get(0).getContent() != null) {
                            for (int i = 0; i < word.size(); i++) {
                                danmuContent += word.get(i).getContent() + ",";
                            }
                            danmuText.setText(danmuContent);
                        }
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 发送留言
	 */
	class LiuyanAsy extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {

			HashMap<String, Object> map = new HashMap<String, Object>();
			// Sends the logged-in ID, dreamid, the "Nickname" stored in preferences and the
			// current comment text to "504".
			map.put("userid", UserUtil.getUserId(MyDreamShowActivity.this));
			map.put("dreamid", dreamID);
			map.put("nickname", pre.getString("Nickname", ""));
			map.put("content", liuyanEdit.getText().toString());

			return HttpIntent.postHttp(params[0], map);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			Log.d("LiuyanAsy", String.valueOf(result));

			if (result == null) {
				Toast.makeText(MyDreamShowActivity.this, "请检查网络",
						Toast.LENGTH_SHORT).show();
			} else {
				try {
					JSONObject resultMsg = new JSONObject(result);
					// On success the box is cleared, the panel is hidden and the list is reloaded.
					// Any other ReturnCode is ignored without a message.
					if (resultMsg.getString("ReturnCode").equals("0")) {

						Toast.makeText(MyDreamShowActivity.this, "发送留言成功",
								Toast.LENGTH_SHORT).show();
						liuyanEdit.setText("");
						liuyanRelate.setVisibility(View.GONE);
						new SelectLiuyanAsy().execute("505", null, null);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 发送回复
	 */
	class HuifuAsy extends AsyncTask<String, String, String> {

		/**
		 * wordID is the comment being answered, and nicheng is that comment's author nickname,
		 * which is sent as "nickname".
		 */
		String wordID;
		String nicheng;

		HuifuAsy(String wordID, String nicheng) {

			this.wordID = wordID;
			this.nicheng = nicheng;
		}

		@Override
		protected String doInBackground(String... params) {

			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("userid", UserUtil.getUserId(MyDreamShowActivity.this));
			map.put("wordid", wordID);
			map.put("dreamid", dreamID);
			map.put("nickname", nicheng);
			map.put("content", huifuEdit.getText().toString());

			return HttpIntent.postHttp(params[0], map);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			Log.d("HuifuAsy", String.valueOf(result));

			if (result == null) {
				Toast.makeText(MyDreamShowActivity.this, "请检查网络",
						Toast.LENGTH_SHORT).show();
			} else {
				try {
					JSONObject resultMsg = new JSONObject(result);
					// On success the reply panel is hidden and the comments are reloaded. The
					// reply text stays in huifuEdit.
					if (resultMsg.getString("ReturnCode").equals("0")) {

						Toast.makeText(MyDreamShowActivity.this, "回复成功",
								Toast.LENGTH_SHORT).show();
						huifuRelate.setVisibility(View.GONE);
						new SelectLiuyanAsy().execute("505", null, null);
					} else {
						Toast.makeText(MyDreamShowActivity.this, "请检查网络",
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// 留言listView
	private class LiuyanBaseAdapter extends BaseAdapter {

		/**
		 * Holds the list it was built with, so SelectLiuyanAsy builds a new adapter for each
		 * reload. Rows reuse convertView, so both reply visibility states are set explicitly.
		 */
		List<Sub_LeaveWord> word1;

		public LiuyanBaseAdapter(List<Sub_LeaveWord> word) {

			word1 = word;
		}

		@Override
		public int getCount() {

			return word1.size();
		}

		@Override
		public Object getItem(int arg0) {

			return word1.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {

			return arg0;
		}

		@Override
		public View getView(final int position, View view, ViewGroup arg2) {

			lword = word1.get(position);
			if (view == null) {
				view = LayoutInflater.from(MyDreamShowActivity.this).inflate(
						R.layout.liuyan_listviewstyle, null);
			}
			TextView niChenText = (TextView) view.findViewById(R.id.niChenText);
			TextView liuyanText = (TextView) view.findViewById(R.id.liuyanText);
			TextView huifuText = (TextView) view.findViewById(R.id.huifuText);

			LinearLayout huifulinear = (LinearLayout) view
					.findViewById(R.id.huifulinear);

			niChenText.setText(lword.getNickName());
			liuyanText.setText(lword.getContent());

			if (lword.getReplyWord().size() == 0) {
				huifulinear.setVisibility(View.GONE);
			}
			// Each reply overwrites the same TextView, so only the last reply shows: with three
			// replies, the third one's content remains.
			for (int i = 0; i < lword.getReplyWord().size(); i++) {
				huifulinear.setVisibility(View.VISIBLE);
				huifuText.setText(lword.getReplyWord().get(i).getContent());
			}

			liuyanText.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Records which comment the reply button will answer, then shows the reply
					// panel.
					pos = position;

					huifuRelate.setVisibility(View.VISIBLE);
				}
			});

			return view;
		}
	}

	/**
	 * -1 until a comment's text is tapped. huifuButton reads it as an index into word.
	 */
	int pos = -1;

	/**
	 * 查询当前用户对该梦想的打赏咖贝数
	 */
	class SelectzhidingkabeiAsy extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			// Posts the logged-in ID and dreamid to "508". On success mydanum is set, and
			// DashangAsy later adds each reward to it.
			map.put("userid", UserUtil.getUserId(MyDreamShowActivity.this));
			map.put("dreamid", dreamID);

			return HttpIntent.postHttp(params[0], map);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Log.d("SelectzhidingkabeiAsy", String.valueOf(result));
			if (result == null) {
				Toast.makeText(MyDreamShowActivity.this, "请检查网络",
						Toast.LENGTH_SHORT).show();
			} else {
				JSONObject resultMsg;
				try {
					resultMsg = new JSONObject(result);
					if (resultMsg.getString("ReturnCode").equals("0")) {
						JSONArray listProducts = resultMsg
								.getJSONArray("Data");
						mydanum = listProducts.get(0) + "";
						supportkabei.setText(mydanum + "咖贝");
					} else {
						Toast.makeText(MyDreamShowActivity.this, "请检查网络",
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 举报
	 */
	public void jubao() {
		// Reuses dialog1 for the report sheet. All four options share one listener class, which
		// reads the reason from the tapped view's tag.
		View view = LayoutInflater.from(MyDreamShowActivity.this).inflate(
				R.layout.jubao_dialog, null);
		dialog1 = new AlertDialog.Builder(this).create();
		dialog1.show();
		dialog1.getWindow().setContentView(view);
		dialog1.getWindow().setGravity(Gravity.BOTTOM);
		dialog1.setCanceledOnTouchOutside(true);

		TextView jubao1 = (TextView) view.findViewById(R.id.jubao_tv1);
		TextView jubao2 = (TextView) view.findViewById(R.id.jubao_tv2);
		TextView jubao3 = (TextView) view.findViewById(R.id.jubao_tv3);
		TextView jubao4 = (TextView) view.findViewById(R.id.jubao_tv4);
		TextView quxiao = (TextView) view.findViewById(R.id.quxiao);

		jubao1.setOnClickListener(new OnJubaoLins());
		jubao2.setOnClickListener(new OnJubaoLins());
		jubao3.setOnClickListener(new OnJubaoLins());
		jubao4.setOnClickListener(new OnJubaoLins());

		quxiao.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog1.dismiss();
			}
		});
	}

	private AlertDialog dialog1;
	private KFDialog mKfDialog;

	private class OnJubaoLins implements OnClickListener {

		@Override
		public void onClick(View v) {

			// The reason string comes from the tag on the tapped option. It is sent with the user
			// and dream IDs as "522".
			String info = (String) v.getTag();
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("userid", UserUtil.getUserId(MyDreamShowActivity.this));
			params.put("dreamid", dreamID);
			params.put("reasons", info);
			new BaseTask(MyDreamShowActivity.this, params, "522",
					new OnPreExecuteLinsne() {

						@Override
						public void onStata() {

							// A loading dialog covers the request. The result callback closes it,
							// closes the sheet if it is still open and shows success without
							// inspecting the response.
							mKfDialog = DialogUtil.showLoding(
									MyDreamShowActivity.this, "举报中");
						}

						@Override
						public void onResult(String result) {

							mKfDialog.dismiss();
							if (dialog1.isShowing()) {
								dialog1.dismiss();
							}
							ToastUtils.showToast(MyDreamShowActivity.this,
									"举报成功");
						}
					}).statTask();
		}
	}

	/**
	 * 打赏
	 */

	class DashangAsy extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {

			HashMap<String, Object> map = new HashMap<String, Object>();
			// Sends giver, receiver (mUserid), dream and amount danum, with the giver's stored
			// nickname, to "204".
			map.put("userid", UserUtil.getUserId(MyDreamShowActivity.this));
			map.put("beuid", mUserid);
			map.put("dreamid", dreamID);
			map.put("carbei", danum);
			map.put("nickname", pre.getString("Nickname", ""));

			return HttpIntent.postHttp(params[0], map);
		}

		@Override
		protected void onPostExecute(String result) {
			Log.d("DashangAsy", String.valueOf(result));
			super.onPostExecute(result);
			if (result == null) {
				Toast.makeText(MyDreamShowActivity.this, "请检查网络",
						Toast.LENGTH_SHORT).show();
			} else {
				Gson gson = new Gson();
				JSONObject resultMsg;
				try {
					resultMsg = new JSONObject(result);
					if (resultMsg.getString("ReturnCode").equals("0")) { // 打赏成功

						JSONArray json1 = resultMsg.getJSONArray("Data");
						List<Dashang> data = gson.fromJson(
								json1 + "", new TypeToken<List<Dashang>>() {
								}.getType());

						// Totals are updated locally. With sumCaBei 80 and danum 10 it becomes 90,
						// and mMoney and mykabei drop by 10 ("25.0" becomes "15").
						sumCaBei = sumCaBei + (long) danum;
						mMoney = mMoney - danum;
                        mykabei = ((int) Float.parseFloat(mykabei) - danum) + "";
                        mykabeishu.setText(mykabei + "咖贝");

                        // mydanum is parsed the same way; it stays null, and the support shown
                        // stays as it is, when SelectzhidingkabeiAsy got no total.
                        if (mydanum != null) {
							mydanum = (int) Float.parseFloat(mydanum) + danum + "";
							supportkabei.setText(mydanum + "咖贝");

							allkabei = (Integer.parseInt(mydanum) + danum) + "";
                        }
						textView3_kabei_num.setText(mykabei + "咖贝");

						yifinishKabei.setText(sumCaBei + "咖贝");

						mDa = mDa + 1;

						// The count comes from the server's RaiseCount in the first "Data"
						// element, not from the local mDa.
						dashangrenshu.setText(data.get(0).getRaiseCount()
								+ "次");

						// With sumCaBei 90 and mOkKabei 200 this gives 45. A result of 0 (for
						// example 1 of 200, which is 0.5) is raised to 1 so some progress shows.
						int pro = (int) ((float) sumCaBei / mOkKabei * 100);
						Log.e("TAG", "pro" + pro);

						if (pro == 0) {
							pro = 1;
						}

						roundImage2.setProgress(pro);
						roundImage2.postInvalidate();
						
						// Saves the new balance under "kabei" through edito, the editor onCreate
						// opens on "userinfo".
						edito.putString("kabei", mykabei);
						edito.commit();

					} else if (resultMsg.getString("ReturnCode").equals("5003")) {
						ToastUtils.showToast(MyDreamShowActivity.this, "梦想已结束");
						Intent intent = new Intent(MyDreamShowActivity.this ,HistoryContentActivity.class);
						intent.putExtra("dreamID", dreamID);
						startActivity(intent);
						finish();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 打赏人数
	 */
	class GetDashang extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {

			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("dreamid", dreamID);

			return HttpIntent.postHttp(params[0], map);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			if (result == null) {
				Toast.makeText(MyDreamShowActivity.this, "网络不给力",
						Toast.LENGTH_SHORT).show();
			} else {
				Gson gson = new Gson();
				try {
					JSONObject resultMsg = new JSONObject(result);
					if (resultMsg.getString("ReturnCode").equals("0")) {
						// Data is read as its JSON text and the brackets are stripped, so "[12]"
						// shows as "12次".
						String count = resultMsg.getString("Data").replace("[",
								"");
						count = count.replace("]", "");
						Log.d("SelectLiuyanAsy", count);

						dashangrenshu.setText(count + "次");

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onResume() {

		super.onResume();
	}

	@Override
	public void onPause() {

		super.onPause();

		// Only startListener creates this listener, so the null check covers the case where it was
		// never started.
		if (mOrientationListener != null) {
			mOrientationListener.disable();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);

		// In landscape, ll2, mTeamImg and kabeibg take the portrait height as width and the
		// portrait width as height, filling the rotated screen. The portrait-only sections are
		// hidden and the landscape overlays kabeibg and danmubujv are shown.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

			ViewGroup.LayoutParams rep = ll2.getLayoutParams();
			rep.width = height;
			rep.height = width;

			mTeamImg.setLayoutParams(new RelativeLayout.LayoutParams(
					rep.width, rep.height));
			mTeamImg.setFocusable(false);
					kabeibg.setLayoutParams(new RelativeLayout.LayoutParams(
					rep.width, rep.height));
			kabeibg.setFocusable(false);
			ll2.setFocusable(false);
			kabeibg.setFocusable(false);
			linear1.setFocusable(false);
			linear2.setFocusable(false);
			linear3.setFocusable(false);
			linear4.setFocusable(false);
			ll2.setLayoutParams(rep);
			display = true;

			linear1.setVisibility(View.GONE);
			linear2.setVisibility(View.GONE);
			linear3.setVisibility(View.GONE);
			linear4.setVisibility(View.GONE);
			textView18.setVisibility(View.GONE);
			// 横屏隐藏分享按钮、说明和标签
			fenxiangButton.setVisibility(View.GONE);
			shuoming.setVisibility(View.GONE);
			bianq_lin.setVisibility(View.GONE);
			kabeibg.setVisibility(View.VISIBLE);
			danmubujv.setVisibility(View.VISIBLE);
			hengpinImage.setVisibility(View.GONE);
			mDanmuImage.setVisibility(View.GONE);
			relativeLayout1.setVisibility(View.GONE);
			danmuText.setVisibility(View.GONE);
			scrollView1.smoothScrollTo(0, 0);

		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

			ViewGroup.LayoutParams rep = ll2.getLayoutParams();
			rep.width = width;
			// Portrait restores a 300 dp media area, 900 px at density 3, and brings the hidden
			// sections back.
			rep.height =(int) (300 * getResources().getDisplayMetrics().density);;

			kabeibg.setLayoutParams(new RelativeLayout.LayoutParams(
					width, (int) (300 * getResources().getDisplayMetrics().density)));
			mTeamImg.setLayoutParams(new RelativeLayout.LayoutParams(
					width, (int) (300 * getResources().getDisplayMetrics().density)));
			ll2.setLayoutParams(rep);
			display = true;

			linear1.setVisibility(View.VISIBLE);
			linear2.setVisibility(View.VISIBLE);
			linear3.setVisibility(View.VISIBLE);
			linear4.setVisibility(View.VISIBLE);
			textView18.setVisibility(View.VISIBLE);
			fenxiangButton.setVisibility(View.VISIBLE);

			bianq_lin.setVisibility(View.VISIBLE);
			shuoming.setVisibility(View.VISIBLE);
			kabeibg.setVisibility(View.GONE);
			danmubujv.setVisibility(View.GONE);
			hengpinImage.setVisibility(View.VISIBLE);
			mDanmuImage.setVisibility(View.VISIBLE);
			relativeLayout1.setVisibility(View.VISIBLE);
			danmuText.setVisibility(View.VISIBLE);
			scrollView1.smoothScrollTo(0, 0);
		}

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
			}
		}, 300);

	}

	private void init() {

		WindowManager wm = getWindowManager();

		// Runs only while width is unset. In landscape the display's sides are swapped into height
		// and width, so both cases store the portrait width in width and the portrait height in
		// height.
		if (width <= 0) {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				height = wm.getDefaultDisplay().getWidth();
				width = wm.getDefaultDisplay().getHeight();

				ViewGroup.LayoutParams rep = ll2.getLayoutParams();
				rep.width = height;
				rep.height = width;

				ll2.setLayoutParams(rep);
				mTeamImg.setLayoutParams(rep);
			} else {
				width = wm.getDefaultDisplay().getWidth();
				height = wm.getDefaultDisplay().getHeight();
			}
		}

		// The player, updater and surface callback are created here. The play button and seek bar
		// stay disabled until Ok enables them after preparation.
		mediaPlayer = new MediaPlayer();
		update = new upDateSeekBar();
		seekbar = (SeekBar) findViewById(R.id.seekbar);
		seekbar.setEnabled(false);
		bt = (ImageView) findViewById(R.id.play);
		bt.setEnabled(false);
		pView = (SurfaceView) findViewById(R.id.mSurfaceView);
		Log.d("MengshowXinXiAsy", "播放");
		pView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		pView.getHolder().setKeepScreenOn(true);
		pView.getHolder().addCallback(new surFaceView());
		ll1 = (LinearLayout) findViewById(R.id.ll);
		pb = (ProgressBar) findViewById(R.id.pb);

		hengpinImage = (ImageView) findViewById(R.id.hengpinImage);
		time = (TextView) findViewById(R.id.time);
		nowtime = (TextView) findViewById(R.id.nowtime);

	}

	private class surFaceView implements SurfaceHolder.Callback {

		@Override
		public void surfaceCreated(SurfaceHolder holder) {

			Log.d("MengshowXinXiAsy", "surfaceCreated");
			if (postSize > 0) {
				if (TextUtils.isEmpty(url)) {
					flag = false;
					pb.setVisibility(View.VISIBLE);
					new PlayMovie(postSize, url).start();
					int sMax = seekbar.getMax();
					int mMax = mediaPlayer.getDuration();
					seekbar.setProgress(postSize * sMax / mMax);
				}
			}
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {

		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {

			// When the surface goes away mid-playback, the position is saved in postSize and
			// playback stops, so the next prepare can seek back to it.
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				postSize = mediaPlayer.getCurrentPosition();
				mediaPlayer.stop();
				flag = false;
				pb.setVisibility(View.VISIBLE);
			}

		}
	}

	class PlayMovie extends Thread {

		int post = 0;
		String utrl;

		public PlayMovie(int post, String url) {

			this.post = post;
			utrl = url;
		}

		@Override
		public void run() {

			// Sets the source, audio stream and display, then prepares asynchronously. Playback
			// starts only in Ok once preparation finishes, and post is the position to seek to.
			Message message = Message.obtain();
			try {
				mediaPlayer.reset();
				mediaPlayer.setDataSource(utrl);
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mediaPlayer.setDisplay(pView.getHolder());
				mediaPlayer.setOnPreparedListener(new Ok(post));
				mediaPlayer.prepareAsync();
			} catch (Exception e) {
				message.what = 2;
			}
			super.run();
		}
	}

	class Ok implements MediaPlayer.OnPreparedListener {

		int postSize;

		public Ok(int postSize) {

			this.postSize = postSize;
		}

		@Override
		public void onPrepared(MediaPlayer mp) {

			// Hides the loading spinner and play button, starts playback, enables the controls,
			// seeks to any saved position and starts the seek-bar updater.
			pb.setVisibility(View.GONE);
			bt.setVisibility(View.GONE);
			display = false;
			if (mediaPlayer != null) {
				mediaPlayer.start();
				bt.setImageResource(R.drawable.moviepause);
				bt.setEnabled(true);
				flag = true;
				seekbar.setEnabled(true);
				if (postSize > 0) {
					mediaPlayer.seekTo(postSize);
				}
				new Thread(update).start();
			}
		}
	}

	private void setListener() {

		// Requests the opposite orientation and sets the flags that tell the orientation listener
		// a button press chose it.
		hengpinImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				mClick = true;
				if (mIsLand == false) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					mIsLand = true;
					mClickLand = false;
				} else {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					mIsLand = false;
					mClickPort = false;
				}

			}
		});

		// 异步缓冲
		mediaPlayer
				.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {

					@Override
					public void onBufferingUpdate(MediaPlayer mp,
							int bufferingProgress) {

						// The buffered percentage becomes the seek bar's secondary progress.
						seekbar.setSecondaryProgress(bufferingProgress);
					}
				});

		// 当大小改变时 可以对视频的高宽做调整。
		mediaPlayer
				.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {

					@Override
					public void onVideoSizeChanged(MediaPlayer mp, int width,
							int height) {

					}
				});
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {

				// Clearing flag stops the updater loop at the end of playback.
				flag = false;
				bt.setImageResource(R.drawable.movieplay);
			}
		});
		// 点击按钮播放
		bt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Pausing saves the position and stops the updater. Resuming sets flag before
				// starting a new updater, because the updater keeps reposting itself only while
				// flag is true.
				if (mediaPlayer.isPlaying()) {
					// 暂停
					bt.setImageResource(R.drawable.movieplay);
					mediaPlayer.pause();
					flag = false;
					postSize = mediaPlayer.getCurrentPosition();
				} else {
					// 播放
					flag = true;
					mediaPlayer.start();
					bt.setImageResource(R.drawable.moviepause);
					new Thread(update).start();

				}
			}
		});
		// 改变拖动条的位置，控制视频播放的位置。
		seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			// 停止拖动时
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

				// Maps the bar to milliseconds: progress 50 of max 100 on a 120000 ms video seeks
				// to 60000.
				int value = seekbar.getProgress()
						* mediaPlayer.getDuration() / seekbar.getMax();
				mediaPlayer.seekTo(value);
			}

			// 开始拖动
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			// 进度改变
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

			}
		});
		// 当点击屏幕的时候 控制面板显示影藏。
		pView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Each tap on the video shows or hides the play button. In landscape the overlays
				// are shown or hidden with it.
				if (display) {
					bt.setVisibility(View.GONE);
					// 横屏
					if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
						kabeibg.setVisibility(View.GONE);
						danmubujv.setVisibility(View.GONE);
						relativeLayout1.setVisibility(View.GONE);
					}
					display = false;
				} else {
					bt.setVisibility(View.VISIBLE);
					pView.setVisibility(View.VISIBLE);
					// 横屏
					if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
						kabeibg.setVisibility(View.VISIBLE);
						danmubujv.setVisibility(View.VISIBLE);
						relativeLayout1.setVisibility(View.VISIBLE);
					}
					display = true;
				}
			}
		});
	}

	/**
	 * Acts only on video (isImage 0). Readings of 0 to 45, 135 to 225 and 315 to 360 degrees count
	 * as upright, and 45 to 135 and 225 to 315 as sideways; an unknown reading (-1) matches
	 * neither. Without a button press the sensor changes the orientation: 90 degrees while upright
	 * requests landscape. After a press, the flags are reset only once the device reaches the
	 * pressed orientation.
	 */
	private final void startListener() {

		mOrientationListener = new OrientationEventListener(this) {
			@Override
			public void onOrientationChanged(int rotation) {

				if (isImage == 0) {
					if (((rotation >= 0) && (rotation <= 45))
							|| ((rotation > 135) && (rotation < 225))
							|| ((rotation > 315) && (rotation < 360))) {

						if (mClick) {
							if (mIsLand == true && mClickLand == false) {
								return;
							} else {
								mClickPort = true;
								mClick = false;
								mIsLand = false;
							}
						} else {
							if (mIsLand == true) {
								setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
								mIsLand = false;
								mClick = false;
							}
						}

					}
					if (((rotation > 45) && (rotation <= 135))
							|| ((rotation >= 225) && (rotation <= 315))) {

						if (mClick) {
							if (mIsLand == true || mClickPort == true) {
								mClickLand = true;
								mClick = false;
								mIsLand = true;
							}
						} else {
							if (mIsLand == false) {
								setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
								mIsLand = true;
								mClick = false;
							}
						}

					}
				}
			}
		};
		mOrientationListener.enable();

	}

	/**
	 * Triggers one refresh, then reposts itself to mHandler with no delay while flag is true.
	 * After the first run every refresh happens on the main thread.
	 */
	class upDateSeekBar implements Runnable {

		@Override
		public void run() {

			mHandler.sendMessage(Message.obtain());
			if (flag) {
				mHandler.post(update);
			}
		}
	}

	/**
	 * Bound to the main thread's looper, since the field is created with the activity. Hours are
	 * dropped by the modulo: 125000 ms shows "02:05", and so does 3725000 ms. The bar position is
	 * p * max / duration.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			// A released player (nulled in onDestroy) clears flag, which ends the updater loop.
			if (mediaPlayer == null) {
				flag = false;
			} else if (mediaPlayer.isPlaying()) {
				flag = true;
				// 播放时设置当前SeekBar位置
				int p = mediaPlayer.getCurrentPosition();
				int mMax = mediaPlayer.getDuration();
				int sMax = seekbar.getMax();
				seekbar.setProgress(p * sMax / mMax);

				mintues = (mediaPlayer.getDuration() % (1000 * 60 * 60))
						/ (1000 * 60);
				seconds = ((mediaPlayer.getDuration() % (1000 * 60 * 60)) % (1000 * 60))
						/ 1000;

				nowmintues = (p % (1000 * 60 * 60)) / (1000 * 60);
				nowseconds = ((p % (1000 * 60 * 60)) % (1000 * 60)) / 1000;

				if (mintues >= 10) {
					mintuesString = mintues + "";
				} else {
					mintuesString = "0" + (mintues + "");
				}
				if (seconds >= 10) {
					secondsString = seconds + "";
				} else {
					secondsString = "0" + (seconds + "");
				}
				if (nowmintues >= 10) {
					nowmintuesString = nowmintues + "";
				} else {
					nowmintuesString = "0" + (nowmintues + "");
				}
				if (nowseconds >= 10) {
					nowsecondsString = nowseconds + "";
				} else {
					nowsecondsString = "0" + (nowseconds + "");
				}
				time.setText(mintuesString + ":" + secondsString);
				nowtime.setText(nowmintuesString + ":" + nowsecondsString);
			}
		}
	};

	protected void onDestroy() {

		super.onDestroy();
		// Releasing and nulling the player lets mHandler see null and stop the update loop.
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back first closes an open comment panel. Otherwise it finishes in portrait or returns to
		// portrait in landscape, and returns false without calling super so the default back
		// action does not also run.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			if (liuyanRelate.getVisibility() == View.VISIBLE) {
				liuyanRelate.setVisibility(View.INVISIBLE);
			} else {

				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					finish();
				} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				} else {

					return super.onKeyDown(keyCode, event);
				}

			}
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

}
