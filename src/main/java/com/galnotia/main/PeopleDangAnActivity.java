/*
 * Lets the signed-in user edit a profile (nickname, signature, age, email, gender) and change the
 * avatar. onCreate loads the saved values from the "userinfo" preferences, initViews copies them
 * into the form, and the save button checks the fields before PeopleDangAsy posts them and writes
 * the server's reply back to the same preferences. The avatar comes from the gallery or the camera
 * through fengmiantishi. onActivityResult then shrinks the chosen picture, uploads it with
 * OSSTool, stores the returned URL in img and under "Img", and reloads the image view. The img
 * field is shared state: a new upload replaces it, and the next save sends it as headimg.
 */
package com.galnotia.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zalredex.view.CustomProgressLoad;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galnotia.activity.BaseActivity;
import com.galnotia.activity.EditAudioActivity;
import com.galnotia.enity.Cos_UserCenter;
import com.galnotia.ossupload.OSSTool;
import com.galnotia.untile.AnimCommon;
import com.galnotia.untile.ClearEditText;
import com.galnotia.untile.DialogUtil;
import com.galnotia.untile.HttpIntent;
import com.galnotia.untile.ImageUtil;
import com.galnotia.untile.UserUtil;
import com.galnotia.widget.refresh.KFDialog;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PeopleDangAnActivity extends BaseActivity {
	/**
	 * Gender choice; its listener keeps the gender field in step with the checked button.
	 */
	RadioGroup mXingbie;
	ImageView user_img;
	RadioButton mMr;
	RadioButton mMiss;
	RadioButton mMimi;
	Button post_dangan;
	ImageView zilback;
	/**
	 * Set by getImageUri to the path of the camera output file.
	 */
	String imgpath;
	String userId;
	ClearEditText my_set_name;
	ClearEditText my_set_jieshao;
	ClearEditText my_set_sex;
	ClearEditText my_set_age;
	ClearEditText my_set_place;
	ClearEditText my_set_email;
	/**
	 * Editor of pre; PeopleDangAsy writes the saved profile through it and commits once.
	 */
	SharedPreferences.Editor edito;
	SharedPreferences pre;
	SharedPreferences sharedPreferences;
	/**
	 * Avatar URL: loaded from "Img", replaced after a successful upload, and sent as headimg on
	 * save.
	 */
	private String img;
	private String nickName;
	private String describe;
	/**
	 * Holds 0, 1 or 2, matching mMr, mMiss and mMimi in both initViews and the change listener; it
	 * is posted as a number.
	 */
	int gender = 0;
	private String age;
	private String email;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_people_dang_an);
		// Missing keys fall back to defaults (a new user has no age yet).
		pre = getSharedPreferences("userinfo", MODE_PRIVATE);
		edito = pre.edit();
		img = pre.getString("Img", "");
		userId = pre.getString("Username", "");
		nickName = pre.getString("Nickname", "");
		describe = pre.getString("describe", "");
		gender = pre.getInt("gender", 0);
		age = pre.getString("age", "");
		email = pre.getString("email", "");
		// A screen recreated while the camera is open gets the photo's file name back.
		if (savedInstanceState != null) {
			imageName = savedInstanceState.getString("imageName");
		}
		initViews();
		zilback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				AnimCommon.set(R.anim.translate_anim_right,
						R.anim.translate_anim_top);
				finish();
			}

		});
		// Tapping the avatar opens the photo source sheet.
		user_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				fengmiantishi();
			}
		});
		// Only the three known buttons change gender; any other checked id keeps the last value.
		mXingbie.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == mMiss.getId()) {// 女
					gender = 1;
				} else if (checkedId == mMr.getId()) {// 男
					gender = 0;
				} else if (checkedId == mMimi.getId()) {
					gender = 2;
				}
			}
		});
		post_dangan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in this order: name, signature, age, email present, email format. The
				// first failure shows its toast and returns, so at most one message appears and no
				// request is sent. Trimming applies only to the emptiness tests; isEmail gets the
				// untrimmed text.
				if (TextUtils.isEmpty(my_set_name.getText().toString().trim())) {
					Toast.makeText(PeopleDangAnActivity.this, "请输入用户昵称", Toast.LENGTH_SHORT)
							.show();
					return;
				} else if (TextUtils.isEmpty(my_set_jieshao.getText()
						.toString().trim())) {

					Toast.makeText(PeopleDangAnActivity.this, "请输入用户签名", Toast.LENGTH_SHORT)
							.show();
					return;
				} else if (TextUtils.isEmpty(my_set_age.getText().toString()
						.trim())) {
					Toast.makeText(PeopleDangAnActivity.this, "请输入用户年龄", Toast.LENGTH_SHORT)
							.show();
					return;
				} else if (TextUtils.isEmpty(my_set_email.getText().toString()
						.trim())) {
					Toast.makeText(PeopleDangAnActivity.this, "请输入用户邮箱", Toast.LENGTH_SHORT)
							.show();
					return;
				} else if (!isEmail(my_set_email.getText().toString())) {
					Toast.makeText(PeopleDangAnActivity.this, "邮箱格式非法", Toast.LENGTH_SHORT)
							.show();
					return;
				} else {
					// "106" becomes params[0] in doInBackground and is passed to HttpIntent.postHttp
					// as the action.
					new PeopleDangAsy().execute("106", null, null);
				}
			}
		});
	}

	/**
	 * Binds the views and fills them from the values onCreate read; the avatar starts loading from
	 * img at once.
	 */
	private void initViews() {

		user_img = (ImageView) findViewById(R.id.user_img);
		ImageUtil.DownImage(img, user_img, null);
		my_set_name = (ClearEditText) findViewById(R.id.my_set_name);
		my_set_jieshao = (ClearEditText) findViewById(R.id.my_set_jieshao);
		my_set_sex = (ClearEditText) findViewById(R.id.my_set_sex);
		my_set_age = (ClearEditText) findViewById(R.id.my_set_age);
		my_set_place = (ClearEditText) findViewById(R.id.my_set_place);
		my_set_email = (ClearEditText) findViewById(R.id.my_set_email);
		post_dangan = (Button) findViewById(R.id.post_dangan);
		mMr = (RadioButton) findViewById(R.id.mr_ed);
		mMiss = (RadioButton) findViewById(R.id.nv_ed);
		mMimi = (RadioButton) findViewById(R.id.mm_ed);
		mXingbie = (RadioGroup) findViewById(R.id.xingbie_ed);
		zilback = (ImageView) findViewById(R.id.my_ziliao_back);

		// Empty saved values leave the fields as the layout defines them.
		if (!TextUtils.isEmpty(nickName)) {
			my_set_name.setText(nickName);
		}
		if (!TextUtils.isEmpty(describe)) {
			my_set_jieshao.setText(describe);
		}
		if (!TextUtils.isEmpty(age + "")){
			my_set_age.setText(age + "");
		}
		
		if (!TextUtils.isEmpty(email)) {
			my_set_email.setText(email);
		}
		if (!TextUtils.isEmpty(gender + "")) {
			// A stored gender outside 0 to 2 leaves all three buttons unchecked.
			if (gender == 0) {
				mMr.setChecked(true);
			} else if (gender == 1) {
				mMiss.setChecked(true);
			} else if (gender == 2) {
				mMimi.setChecked(true);
			}
		}

	}

	/**
	 * Posts the form to the server and, on success, stores the returned profile and closes the
	 * screen; one progress dialog covers the request.
	 */
	class PeopleDangAsy extends AsyncTask<String, String, String> {

		private CustomProgressLoad progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = CustomProgressLoad
					.createDialog(PeopleDangAnActivity.this);
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			// Fields are read from the form when the task runs, not when the button was tapped.
			// Age and email go as strings and gender as an int. headimg is the current img, which
			// is still the URL from preferences if no upload has finished.
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("userid", userId);
			map.put("describe", my_set_jieshao.getText().toString());
			map.put("nickname", my_set_name.getText().toString());
			map.put("gender", gender);
			map.put("age", my_set_age.getText().toString());
			map.put("email", my_set_email.getText().toString());
			map.put("headimg", img);
			return HttpIntent.postHttp(params[0], map);

		}

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);
			// A null result is treated as a network failure.
			if (result == null) {
				progressDialog.dismiss();
				Toast.makeText(PeopleDangAnActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
			} else {
				progressDialog.dismiss();
				try {
					Gson gson = new Gson();
					JSONObject resultMsg = new JSONObject(result);
					String status = resultMsg.getString("ReturnCode");
					// Only ReturnCode "0" counts as success; any other code just closes the
					// progress dialog and leaves the form open with no message.
					if (status.equals("0")) {
						JSONArray data = resultMsg.getJSONArray("Data");
						List<Cos_UserCenter> user = gson.fromJson(
								data.toString(), new TypeToken<List<Cos_UserCenter>>() {
								}.getType());
						// Only the first record of Data is used; each field is written under its
						// own key and all are committed together before the screen closes.
						edito.putString("Nickname", user.get(0).getNickname());
						edito.putString("age", user.get(0).getAge() + "");
						edito.putString("describe", user.get(0).getDescribe());
						edito.putString("email", user.get(0).getEmail());
						edito.putInt("gender", user.get(0).getGender());
						edito.putString("headImg", user.get(0).getHeadImg());
						edito.commit();
						Toast.makeText(PeopleDangAnActivity.this, "保存成功", Toast.LENGTH_SHORT)
						.show();
						finish();
					}

				} catch (JSONException e) {
					// Malformed JSON, or a missing ReturnCode or Data key, ends here and shows the
					// same message as a network failure.
					e.printStackTrace();
					Toast.makeText(PeopleDangAnActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
				}

			}

		}

	}

	/**
	 * 校验邮箱格式
	 * 
	 * @param email
	 * @return 格式合法时为 true
	 */
	public static boolean isEmail(String email) {
		String regex = "^([a-zA-Z0-9]*[-_]?[a-zA-Z0-9]+)*@([a-zA-Z0-9]*[-_]?[a-zA-Z0-9]+)+[\\.][A-Za-z]{2,3}([\\.][A-Za-z]{2})?$";
		// Null or empty input returns false before the regex runs.
		return TextUtils.isEmpty(email) ? false : email.matches(regex);
	}

	/**
	 * Upload progress dialog shared by both upload branches of onActivityResult.
	 */
	private KFDialog dialog;
	/**
	 * Photo source sheet, kept in a field so onActivityResult can close it.
	 */
	Dialog photoSourceDialog;

	/**
	 * 更换封面提示
	 */
	public void fengmiantishi() {
		// The name is made from the current time plus the user id and is rebuilt each time the
		// dialog opens. The camera result depends on it staying the same until the photo returns;
		// onSaveInstanceState keeps it when the screen is recreated meanwhile.
		imageName = String.valueOf(System.currentTimeMillis()) + UserUtil.getUserId(this)
				+ ".jpg";
		// The sheet is shown before its content is set, then pinned to the bottom; touching
		// outside cancels it.
		View view = LayoutInflater.from(this).inflate(R.layout.fengmian_dialog,
				null);
		photoSourceDialog = new AlertDialog.Builder(this).create();
		photoSourceDialog.show();
		photoSourceDialog.getWindow().setContentView(view);
		photoSourceDialog.getWindow().setGravity(Gravity.BOTTOM);
		photoSourceDialog.setCanceledOnTouchOutside(true);

		TextView paizhao = (TextView) view.findViewById(R.id.paizhao);
		TextView xuanze = (TextView) view.findViewById(R.id.xuanze);
		TextView quxiao = (TextView) view.findViewById(R.id.quxiao);
		// Gallery pick: the result returns under IMAGE_REQUEST_CODE with the picture's content URI
		// in data.
		xuanze.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				AnimCommon.set(R.anim.translate_anim_bottom,
						R.anim.translate_anim_top);
				// 使用隐式意图，调用系统图库
				Intent intent = new Intent(Intent.ACTION_PICK,
						android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

				intent.setType("image/*");
				startActivityForResult(intent, IMAGE_REQUEST_CODE);
			}

		});

		paizhao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Camera capture writes the full-size photo to the file from getImageUri instead
				// of returning it in data, so the result handler rebuilds that URI from imageName.
				if (isSdcardExisting()) {
					Intent getImageByCamera = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT,
							getImageUri());
					getImageByCamera.putExtra(
							MediaStore.EXTRA_VIDEO_QUALITY,
							0);
					startActivityForResult(getImageByCamera, CAMERA_REQUEST_CODE);
				} else {
					Toast.makeText(PeopleDangAnActivity.this, "请插入sd卡", Toast.LENGTH_LONG)
							.show();
				}
			}

		});

		quxiao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				photoSourceDialog.dismiss();
			}

		});
	}

	// 判断sdcard是否存在
	private boolean isSdcardExisting() {
		// Only MEDIA_MOUNTED counts; read-only or removed storage returns false.
		final String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}

	private static final String IMAGE_FILE_NAME = "header.jpg";
	// 请求码
	private static final int IMAGE_REQUEST_CODE = 0;
	/**
	 * Request codes tell the three pickers apart in onActivityResult: 0 gallery, 1 camera, 2 crop.
	 */
	private static final int CAMERA_REQUEST_CODE = 1;
	private static final int RESIZE_REQUEST_CODE = 2;
	/**
	 * Camera output file name under external storage; set in fengmiantishi and restored in
	 * onCreate.
	 */
	private String imageName;

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		// Runs for every result, including a cancel. photoSourceDialog is created in fengmiantishi, which
		// starts both pickers; a screen recreated meanwhile has none to dismiss.
		if (photoSourceDialog != null) {
			photoSourceDialog.dismiss();
		}
		if (resultCode != RESULT_OK) { // 此处的 RESULT_OK 是系统自定义得一个的常量
			return;
		}
		switch (requestCode) {
		case IMAGE_REQUEST_CODE:
			Log.e("TAG", data.toString());
			// Upload steps: resolve the URI to a file path, make a smaller copy with
			// getMinImageFile, upload it, then save and show the URL.
			dialog = DialogUtil.showLoding(this, "上传中");
			new AsyncTask<String, String, String>() {

				@Override
				protected String doInBackground(String... params) {
					String filePath = null;
					String path = EditAudioActivity.getPath(
							PeopleDangAnActivity.this, data.getData());
					filePath = ImageUtil.getMinImageFile(path);
					String url = new OSSTool().UploadPhotoToOSS(filePath,
							PeopleDangAnActivity.this, 1);
					// 上传失败时保留原来的头像
					if (url != null) {
						img = url;
					}
					return img;
				}

				@Override
				protected void onPostExecute(String result) {
					super.onPostExecute(result);
					dialog.dismiss();
					// Writes under "Img", the key onCreate reads, so the new avatar appears next
					// time even if the profile is never saved. When the upload returns null, the
					// old URL is written again.
					pre.edit().putString("Img", img).commit();
					ImageUtil.DownImage(img, user_img, null);
				}

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
				}
			}.execute(null, null, null);

			break;
		case CAMERA_REQUEST_CODE:
			// Storage is checked again because the photo file lives there. The URI is rebuilt from
			// imageName, so the path matches the one given to the camera.
			if (isSdcardExisting()) {
				dialog = DialogUtil.showLoding(this, "上传中");
				new AsyncTask<String, String, String>() {

					@Override
					protected String doInBackground(String... params) {
						String filePath = null;
						String path = EditAudioActivity.getPath(
								PeopleDangAnActivity.this, getImageUri());
						filePath = ImageUtil.getMinImageFile(path);
						String url = new OSSTool().UploadPhotoToOSS(filePath,
								PeopleDangAnActivity.this, 1);
						if (url != null) {
							img = url;
						}
						return img;
					}

					@Override
					protected void onPostExecute(String result) {
						super.onPostExecute(result);
						dialog.dismiss();
						pre.edit().putString("Img", img).commit();
						ImageUtil.DownImage(img, user_img, null);
					}

					@Override
					protected void onPreExecute() {
						super.onPreExecute();
					}
				}.execute(null, null, null);
			} else {
				Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG).show();
			}
			break;
		// Crop results carry the bitmap in extras; showResizeImage only displays it, and nothing
		// is uploaded or stored.
		case RESIZE_REQUEST_CODE:
			if (data != null) {
				showResizeImage(data);
			}
			break;
		}

		// super runs only for results that passed the RESULT_OK check; cancels return early and
		// skip it.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 调用系统的裁剪功能
	 * 
	 * @param uri
	 */
	public void resizeImage(Uri uri) {
		// Asks for a square crop scaled to 150 by 150 with return-data set, so the cropped bitmap
		// comes back in the result's extras under "data" for RESIZE_REQUEST_CODE.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, RESIZE_REQUEST_CODE);
	}

	/**
	 * 显示裁剪之后的图片
	 * 
	 * @param data
	 */
	private void showResizeImage(Intent data) {
		Bundle extras = data.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			user_img.setImageBitmap(photo);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved so that a camera result arriving after recreation still finds the photo file; it
		// is null if the sheet was never opened.
		outState.putString("imageName", imageName);
	}

	/**
	 * Builds the camera file in the external storage root from imageName and records its path in
	 * imgpath; called both when starting the camera and when its result arrives.
	 */
	private Uri getImageUri() {
		File file = new File(Environment.getExternalStorageDirectory(),
				imageName);
		imgpath = file.getPath();
		return Uri.fromFile(file);
	}

}
