/*
 * Collects a dream's name, description, slogan, up to three tags, a term, a target amount, an
 * optional recording path from the intent and picture paths from the album screen, then uploads
 * and posts them. The "road" preferences pick the mode at startup. Append mode hides the text
 * fields and posts only media plus the stored dream id, batch and stata. Normal mode validates
 * each field first. PostDreamAsy uploads the audio and each picture through OSSTool on a worker
 * thread, builds one form map and posts it to the URL it was given. On success it clears the road
 * preferences, opens the dream's detail screen and returns RESULT_OK, which also closes
 * AudioActivity.
 */
package com.galnotia.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galnotia.enity.Cos_Dream;
import com.galnotia.enity.URL_number;
import com.galnotia.main.AlbumAty;
import com.galnotia.main.MyDreamShowActivity;
import com.galnotia.main.R;
import com.galnotia.ossupload.OSSTool;
import com.galnotia.untile.HttpIntent;
import com.galnotia.untile.ImageUtil;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalredex.view.CustomProgressLoad;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑并发布梦想：名称、描述、口号、标签(最多3个)、期限、目标咖贝、录音(AudioActivity录的)和相册选的图片。
 * "road"里mRoad为"true"时是给已有梦想(dreamid)的第batch批追加图片(追加轨迹)，
 * 否则发布新梦想。发布成功后打开该梦想的详情。
 */
public class EditAudioActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request code for the album picker's result.
	 */
	private static final int ALBUM_REQUEST_CODE = 1;
	/**
	 * A term grid position indexes this array; for example, position 2 means 30 days.
	 */
	private static final int[] DAYS = { 7, 15, 30, 60, 90, 180 };// 可选的期限(天)
	/**
	 * Enforced in the checkbox listener, which unchecks the box that goes over the limit.
	 */
	private static final int MAX_LABLES = 3;
	/**
	 * There are twelve tag boxes, and each tag's value is its box's visible text, which lables
	 * reads.
	 */
	private static final int[] LABLE_IDS = { R.id.checkBox1, R.id.checkBox2, R.id.checkBox3,
			R.id.checkBox4, R.id.checkBox5, R.id.checkBox6, R.id.checkBox7, R.id.checkBox8,
			R.id.checkBox9, R.id.checkBox10, R.id.checkBox11, R.id.checkBox12 };

	private ImageView mBack;
	private TextView mTitleTv;
	private EditText mNameEt;// 梦想名称
	private EditText mDescribeEt;// 梦想描述
	private EditText mSloganEt;// 口号
	private CheckBox[] mLableBoxes = new CheckBox[LABLE_IDS.length];// 标签，名称是框上的字
	private GridView mDayGrid;// 期限
	private TextView mDayTv;// 截止日期
	private EditText mKabeiEt;// 目标咖贝
	private TextView mAudioTv;// 录音情况
	private GridView mPicGrid;// 选的图片
	private Button mPostBtn;// 发布

	/**
	 * Comes from the "audioPath" extra, which AudioActivity adds only for a non-empty file.
	 */
	private String audioPath;// 录音文件，没有录音时为null
	private String endDate;// 截止日期(yyyy/MM/dd HH:mm)，没选期限时为null
	/**
	 * Replaced by the album's returned list after each successful pick.
	 */
	private ArrayList<String> mPaths = new ArrayList<String>();// 选的图片路径
	private PicAdapter mAdapter;

	// 追加轨迹
	private boolean isRoad;
	private String roadDreamId;
	private String roadBatch;
	/**
	 * Read with getInt from the road preferences and posted unchanged in append mode.
	 */
	private int roadStata;
	private String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_audio);
	}

	@Override
	public void initView() {
		// getStringExtra gives null when the extra is absent, which marks "no recording"
		// throughout this class.
		audioPath = getIntent().getStringExtra("audioPath");
		userId = getSharedPreferences("userinfo", MODE_PRIVATE).getString("UserID", "");
		SharedPreferences road = getSharedPreferences("road", MODE_PRIVATE);
		// Any value other than exactly "true", including a missing key, means a new dream.
		isRoad = road.getString("mRoad", "false").equals("true");
		roadDreamId = road.getString("dreamid", "");
		roadBatch = road.getString("batch", "");
		roadStata = road.getInt("stata", 0);

		mBack = (ImageView) findViewById(R.id.imageView2_d);
		mTitleTv = (TextView) findViewById(R.id.titleText);
		mNameEt = (EditText) findViewById(R.id.dreamname);
		mDescribeEt = (EditText) findViewById(R.id.et_dream_description);
		mAudioTv = (TextView) findViewById(R.id.recordInfo);
		mPicGrid = (GridView) findViewById(R.id.zhaopianGridView);
		mPostBtn = (Button) findViewById(R.id.post_dream);
		mSloganEt = (EditText) findViewById(R.id.kouhao);
		mDayGrid = (GridView) findViewById(R.id.riqiGridView);
		mDayTv = (TextView) findViewById(R.id.day);
		mKabeiEt = (EditText) findViewById(R.id.kabeishu);

		if (isRoad) {
			// 追加轨迹只传图片和录音
			mTitleTv.setText("追加轨迹");
			// Hiding the slogan's parent container also hides the tags, term and target; onClick
			// skips validating those fields in this mode.
			mNameEt.setVisibility(View.GONE);
			mDescribeEt.setVisibility(View.GONE);
			((View) mSloganEt.getParent()).setVisibility(View.GONE);// 口号、标签、期限和目标
		} else {
			mTitleTv.setText("发布梦想");
		}
		if (audioPath != null) {
			// The duration comes from "audioTime" and defaults to 0.
			mAudioTv.setText("已录音 " + getIntent().getIntExtra("audioTime", 0) + "秒");
		} else {
			mAudioTv.setText("没有录音");
		}

		mAdapter = new PicAdapter();
		mPicGrid.setAdapter(mAdapter);
		mPicGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 最后一格是添加，打开相册(带上已选的)
				if (position == mPaths.size()) {
					// The add cell sits at index mPaths.size(), one past the last picture, so
					// clicks on pictures do nothing; the current paths are sent along with the
					// request.
					Intent intent = new Intent(mContext, AlbumAty.class);
					intent.putStringArrayListExtra("paths", mPaths);
					startActivityForResult(intent, ALBUM_REQUEST_CODE);
				}
			}
		});
		// 标签最多选3个
		CompoundButton.OnCheckedChangeListener lableListener = new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				// The listener runs after the box is already checked, so the count includes it. A
				// fourth check makes the size 4, which is more than 3, and setChecked(false)
				// undoes it. That call fires the listener again with isChecked false, which does
				// nothing.
				if (isChecked && lables().size() > MAX_LABLES) {
					button.setChecked(false);
					Toast.makeText(mContext, "最多选" + MAX_LABLES + "个标签", Toast.LENGTH_SHORT).show();
				}
			}
		};
		// Every slot must be filled before any check event, since lables iterates the whole array.
		for (int i = 0; i < LABLE_IDS.length; i++) {
			mLableBoxes[i] = (CheckBox) findViewById(LABLE_IDS[i]);
			mLableBoxes[i].setOnCheckedChangeListener(lableListener);
		}
		// 期限：从今天起的天数，选后显示截止日期
		String[] spans = new String[DAYS.length];
		// Labels are built from DAYS so that grid positions match DAYS indices.
		for (int i = 0; i < DAYS.length; i++) {
			spans[i] = DAYS[i] + "天";
		}
		mDayGrid.setAdapter(new ArrayAdapter<String>(mContext, R.layout.mengxiangriqi_gridviewstyle, spans));
		mDayGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The 24L forces long arithmetic; for example, 30 days is 2,592,000,000 ms, which
				// is past the int range. The end date is now plus the chosen days, keeping the
				// current time of day, formatted in the default time zone.
				endDate = new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date(System.currentTimeMillis()
						+ DAYS[position] * 24L * 60 * 60 * 1000));
				mDayTv.setText("截止 " + endDate);
			}
		});
		mBack.setOnClickListener(this);
		mPostBtn.setOnClickListener(this);
	}

	/** 选中的标签名称 */
	private List<String> lables() {
		List<String> list = new ArrayList<String>();
		// Tags come out in LABLE_IDS order, not in the order they were checked.
		for (CheckBox box : mLableBoxes) {
			if (box.isChecked()) {
				list.add(box.getText().toString());
			}
		}
		return list;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView2_d:
			finish();
			break;
		case R.id.post_dream:
			if (isRoad) {
				// Append mode needs at least one picture or a recording; audio alone passes this
				// check.
				if (mPaths.isEmpty() && audioPath == null) {
					Toast.makeText(this, "请选择图片", Toast.LENGTH_SHORT).show();
					return;
				}
				new PostDreamAsy().execute(URL_number.POST_DREAM_URL, null, null);
			} else {
				// Checks run in screen order and stop at the first empty field; trimming makes
				// spaces-only input count as empty. The target amount is only checked for
				// emptiness, not parsed.
				if (TextUtils.isEmpty(mNameEt.getText().toString().trim())) {
					Toast.makeText(this, "请输入梦想名称", Toast.LENGTH_SHORT).show();
					return;
				}
				if (TextUtils.isEmpty(mDescribeEt.getText().toString().trim())) {
					Toast.makeText(this, "请输入梦想描述", Toast.LENGTH_SHORT).show();
					return;
				}
				if (TextUtils.isEmpty(mSloganEt.getText().toString().trim())) {
					Toast.makeText(this, "请输入梦想口号", Toast.LENGTH_SHORT).show();
					return;
				}
				if (endDate == null) {
					Toast.makeText(this, "请选择期限", Toast.LENGTH_SHORT).show();
					return;
				}
				if (TextUtils.isEmpty(mKabeiEt.getText().toString().trim())) {
					Toast.makeText(this, "请输入目标咖贝", Toast.LENGTH_SHORT).show();
					return;
				}
				new PostDreamAsy().execute(URL_number.SETDREAM_URL, null, null);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled album result leaves the previous selection in place.
		if (requestCode == ALBUM_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
			mPaths = data.getStringArrayListExtra("paths");
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 上传录音和图片后发布：新梦想用501，追加轨迹用520
	 */
	class PostDreamAsy extends AsyncTask<String, String, String> {

		private CustomProgressLoad progressDialog;
		private boolean uploadFail = false;
		private String code;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = CustomProgressLoad.createDialog(EditAudioActivity.this);
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			// The URL is kept so the same task can post to whichever endpoint onClick chose.
			code = params[0];
			OSSTool tool = new OSSTool();
			// An empty string, not null, is sent when there is no recording.
			String audio = "";
			if (audioPath != null) {
				audio = tool.UploadPhotoToOSS(audioPath, EditAudioActivity.this, OSSTool.TYPE_AUDIO);
				// A null URL from OSSTool counts as an upload failure; the task stops before
				// posting, and onPostExecute reports it through uploadFail.
				if (audio == null) {
					uploadFail = true;
					return null;
				}
			}
			// 图片地址用逗号隔开
			StringBuilder pics = new StringBuilder();
			for (String path : mPaths) {
				// Each picture goes through ImageUtil.getMinImageFile before upload, in selection
				// order.
				String url = tool.UploadPhotoToOSS(ImageUtil.getMinImageFile(path),
						EditAudioActivity.this, OSSTool.TYPE_DREAM);
				if (url == null) {
					uploadFail = true;
					return null;
				}
				// A comma goes only between entries, so two uploads give "urlA,urlB", one gives no
				// comma, and none gives "".
				if (pics.length() > 0) {
					pics.append(",");
				}
				pics.append(url);
			}
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("userid", userId);
			map.put("audio", audio);
			map.put("pics", pics.toString());
			if (isRoad) {
				map.put("dreamid", roadDreamId);
				map.put("batch", roadBatch);
				// stata keeps its int type in the map.
				map.put("stata", roadStata);
			} else {
				map.put("name", mNameEt.getText().toString().trim());
				map.put("describe", mDescribeEt.getText().toString().trim());
				map.put("slogan", mSloganEt.getText().toString().trim());
				// Checked tags are joined with commas; none checked gives "".
				map.put("lable", TextUtils.join(",", lables()));
				map.put("enddate", endDate);
				// The target is sent as trimmed text without being parsed.
				map.put("minimumvalue", mKabeiEt.getText().toString().trim());
			}
			return HttpIntent.postHttp(code, map);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The dialog is dismissed first so that every exit path below has it closed.
			progressDialog.dismiss();
			if (uploadFail) {
				Toast.makeText(EditAudioActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
				return;
			}
			if (result == null) {
				Toast.makeText(EditAudioActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
				return;
			}
			try {
				JSONObject resultMsg = new JSONObject(result);
				// ReturnCode is compared with the text "0"; org.json's getString also turns a
				// numeric value into its text form.
				if (!resultMsg.getString("ReturnCode").equals("0")) {
					Toast.makeText(EditAudioActivity.this, "发布失败", Toast.LENGTH_SHORT).show();
					return;
				}
				// Append mode already knows the dream id; only a new dream reads it from the
				// response.
				String dreamId = roadDreamId;
				if (!isRoad) {
					// 新梦想在Data[0]里
					List<Cos_Dream> data = mGson.fromJson(resultMsg.getJSONArray("Data").toString(),
							new TypeToken<List<Cos_Dream>>() {
							}.getType());
					// An empty Data array leaves the id empty, which skips opening the detail
					// screen below.
					dreamId = data.isEmpty() ? "" : data.get(0).getDreamID() + "";
				}
				Toast.makeText(EditAudioActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
				// 路径用完清空，下次发布是新梦想
				getSharedPreferences("road", MODE_PRIVATE).edit().clear().commit();
				if (!TextUtils.isEmpty(dreamId)) {
					Intent intent = new Intent(EditAudioActivity.this, MyDreamShowActivity.class);
					intent.putExtra("dreamID", dreamId);
					intent.putExtra("userID", userId);
					startActivity(intent);
				}
				// RESULT_OK lets AudioActivity finish as well.
				setResult(RESULT_OK);
				finish();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 已选图片，最后一格是添加按钮
	 */
	class PicAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// One more than the picture count for the add cell; with no pictures the grid shows
			// only the add cell.
			return mPaths.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.bianjiimage_gridviewstyle, null);
			}
			ImageView image = (ImageView) convertView.findViewById(R.id.image);
			if (position == mPaths.size()) {
				// A recycled cell may still have a pending load for an earlier picture; cancelling
				// it stops that load from overwriting the add icon.
				ImageLoader.getInstance().cancelDisplayTask(image);
				image.setImageResource(R.drawable.add_icon);
			} else {
				ImageLoader.getInstance().displayImage("file://" + mPaths.get(position), image);
			}
			return convertView;
		}
	}

	/**
	 * 由图片的Uri(content://或file://)得到文件路径，得不到时为null
	 */
	public static String getPath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		// file URIs return their path directly without a lookup.
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		if ("content".equalsIgnoreCase(uri.getScheme())) {
			// content URIs are resolved by reading the DATA column of the first row; an exception
			// or an empty cursor leads to null.
			String[] projection = { MediaStore.Images.Media.DATA };
			Cursor cursor = null;
			try {
				cursor = context.getContentResolver().query(uri, projection, null, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
				}
			} catch (Exception e) {
				Log.e("EditAudioActivity", "getPath: " + e);
			} finally {
				// The cursor is closed on every path, including the return from inside the try
				// block.
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return null;
	}
}
