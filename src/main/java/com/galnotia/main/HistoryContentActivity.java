/*
 * Loads one past dream by the dreamID extra through BaseTask request "203" and shows its name,
 * text, creator, slogan and success mark. Its pictures and videos are grouped by batch number into
 * mPics, and image view i shows batch i's first item and opens DreamShowDialogActivity with that
 * batch as JSON. For a dream with state 2 viewed by its own creator, the fifth view either opens
 * batch 4 or, if there is no batch 4, calls fengmiantishi. That dialog stores the dream ID and
 * batch "4" in the "road" preferences, then opens the photo or video capture screen and closes
 * this one.
 */
package com.galnotia.main;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galnotia.activity.AudioActivity;
import com.galnotia.activity.BaseActivity;
import com.galnotia.enity.Cos_Dream;
import com.galnotia.enity.Sub_DreamPictureVideo;
import com.galnotia.task.BaseTask;
import com.galnotia.task.OnPreExecuteLinsne;
import com.galnotia.untile.ImageUtil;
import com.galnotia.untile.UserUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yixia.camera.demo.ui.record.MediaRecorderActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 历史梦想详情 按批次(batch)显示图片和视频的第一张 点击之后进入视频和图片列表
 *         第五个图片为感谢内容 只有圆梦成功的发起人本人可以查看或追加
 */
public class HistoryContentActivity extends BaseActivity {

	private ImageView mBackImage;// 返回按钮

	private TextView mTitleTv;// 历史梦想名称
	private TextView mInfoTv;
	private TextView mNameTv;
	private TextView mSloganTv;// 口号
	private ImageView mStateIv;
	private String dreamID;
	private List<Cos_Dream> showList;
	// 按批次分组的视频和图片列表
	private List<List<Sub_DreamPictureVideo>> mPics = new ArrayList<List<Sub_DreamPictureVideo>>();
	// 5个图片 0-4
	private List<ImageView> mImages = new ArrayList<ImageView>();
	private SharedPreferences pre;
	private SharedPreferences.Editor edito;
	private AlertDialog dialog1;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history_content);
		// May be null if the launcher omits the extra; it is sent to the server unchanged.
		dreamID = getIntent().getStringExtra("dreamID");

		initView();
	};

	@Override
	public void initView() {

		mBackImage = (ImageView) this.findViewById(R.id.set_back_his);// 返回按钮

		mTitleTv = (TextView) this.findViewById(R.id.title_name);// 历史梦想名称
		mInfoTv = (TextView) this.findViewById(R.id.my_dream_xuanyan);
		mNameTv = (TextView) this.findViewById(R.id.name_hist);
		mSloganTv = (TextView) this.findViewById(R.id.dream_his_kouhao);// 口号
		mStateIv = (ImageView) this.findViewById(R.id.image_fail);

		// Order matters: list index i is the view for batch i, and index 4 is the thank-you slot.
		mImages.add((ImageView) this.findViewById(R.id.history_image_1));
		mImages.add((ImageView) this.findViewById(R.id.history_image_2));
		mImages.add((ImageView) this.findViewById(R.id.history_image_3));
		mImages.add((ImageView) this.findViewById(R.id.history_image_4));
		mImages.add((ImageView) this.findViewById(R.id.history_image_5));
		mBackImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
				finish();
			}
		});
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("dreamid", dreamID);
		// onResult receives the raw response text; onStata does nothing here.
		BaseTask task = new BaseTask(mContext, map, "203",
				new OnPreExecuteLinsne() {

					@Override
					public void onStata() {
					}

					@Override
					public void onResult(String result) {
						Gson gson = new Gson();
						try {
							JSONObject resultMsg = new JSONObject(result); // 将返回的json结果放入一个新对象
							if (resultMsg.getString("ReturnCode").equals("0")) {

								// 创建JSONArray对象，并将名字为Data的属性的值(也就一个json数组)放入这个JSONArray中
								JSONArray listProducts = resultMsg
										.getJSONArray("Data");

								// 将得到的list的内容转换为对应的类的对象
								showList = gson.fromJson(
										listProducts.toString(),
										new TypeToken<List<Cos_Dream>>() {
										}.getType());
								// Only the first entry of Data is displayed.
								mTitleTv.setText(showList.get(0).getName());
								mInfoTv.setText(showList.get(0).getDescribe());
								mNameTv.setText(showList.get(0).getCreateUser());
								mSloganTv.setText(showList.get(0).getSlogan());
								// Only state 2 swaps in the success image; any other state keeps
								// the layout's image.
								if (showList.get(0).getState() == 2) {
									mStateIv
											.setImageResource(R.drawable.success);
								}
								// Finds the highest batch number, starting from 0: batches 0 and 2
								// give maxTrack 2, so three groups are made and group 1 stays
								// empty.
								int maxTrack = 0;
								for (Sub_DreamPictureVideo video : showList.get(0)
										.getPicVid()) {
									if (video.getBatch() >= maxTrack) {
										maxTrack = video.getBatch();
									}
									Log.e("TSSAG", maxTrack + "");
								}

								// Cleared so a repeated result does not stack extra groups onto
								// old ones.
								mPics.clear();
								for (int i = 0; i <= maxTrack; i++) {
									mPics.add(new ArrayList<Sub_DreamPictureVideo>());
								}
								for (Sub_DreamPictureVideo video : showList.get(0)
										.getPicVid()) {
									// Each item goes into the list at its batch index, keeping
									// server order inside a batch.
									mPics.get(video.getBatch()).add(video);
								}
								// Only views 0..maxTrack are touched; higher views keep their
								// layout visibility and have no listener.
								for (int i = 0; i < mPics.size(); i++) {
									mImages.get(i).setVisibility(View.VISIBLE);
									if (mPics.get(i).size() > 0) {
										// For a batch whose first item has type 2, the dream cover
										// is shown instead of that item's URL.
										if (mPics.get(i).get(0).getType() == 2) {
											ImageUtil.DownImage(showList.get(0)
													.getCover(), mImages.get(i), null);
										} else {
											ImageUtil
													.DownImage(
															mPics.get(i)
																	.get(0)
																	.getUrl(),
															mImages.get(i), null);
										}
									} else {
										// An empty batch other than index 4 is hidden; index 4
										// stays visible as the slot for adding thanks.
										if (i != 4) {
											ImageLoader
													.getInstance()
													.displayImage(
															"drawable://" + R.drawable.ic_stub,
															mImages.get(i));
											mImages.get(i).setVisibility(
													View.GONE);
										}
									}

									// Empty groups get the lock icon; after the step above only an
									// empty index 4 can still show it.
									if (mPics.get(i).size() == 0) {
										mImages.get(i).setImageResource(
												R.drawable.suo_iicon);
									}
									// The tag holds the batch index so the shared click code can
									// find its group.
									mImages.get(i).setTag(i);

									mImages.get(i).setOnClickListener(
											new View.OnClickListener() {

												@Override
												public void onClick(View v) {
													// Tapping an empty batch does nothing.
													if (mPics.get(
															(Integer) v
																	.getTag())
															.size() != 0) {
														Intent intent = new Intent(
																mContext,
																DreamShowDialogActivity.class);
														intent.putExtra(
																"entity",
																new Gson()
																		.toJson(mPics
																				.get((Integer) v
																						.getTag())));
														startActivity(intent);
													}
												}
											});
								}

								// The owner check compares the stored user ID with the dream's
								// userID turned into a string.
								if (showList.get(0).getState() == 2
										&& UserUtil.getUserId(mContext).equals(
												showList.get(0).getUserID()
														+ "")) {
									mImages.get(4).setVisibility(View.VISIBLE);
									// Replaces any listener set on view 4 in the loop above.
									mImages.get(4).setOnClickListener(
											new View.OnClickListener() {

												@Override
												public void onClick(View v) {
													// Five groups means maxTrack is 4, which came from a
													// real item, so batch 4 is not empty; the view's tag
													// was set to 4 in the loop.
													if (mPics.size() == 5) {
														Intent intent = new Intent(
																mContext,
																DreamShowDialogActivity.class);
														intent.putExtra(
																"entity",
																new Gson()
																		.toJson(mPics
																				.get((Integer) v
																						.getTag())));
														startActivity(intent);
													} else {
														// No thank-you batch yet, so the creator is offered
														// to add one.
														fengmiantishi();
													}
												}
											});
								}

							}
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(mContext, "网络不给力", Toast.LENGTH_SHORT).show();
						}
					}

				});
		task.execute(null, null, null);
	}

	public void fengmiantishi() {
		
		View view = LayoutInflater.from(this).inflate(R.layout.fengmian_dialog,
				null);
		dialog1 = new AlertDialog.Builder(this).create(); // 创建窗口
		// The custom view goes into the dialog window after show(), once that window has been
		// created.
		dialog1.show();
		dialog1.getWindow().setContentView(view);
		dialog1.getWindow().setGravity(Gravity.BOTTOM);
		dialog1.setCanceledOnTouchOutside(true);
		TextView paizhao = (TextView) view.findViewById(R.id.paizhao); // 拍照
		TextView xuanze = (TextView) view.findViewById(R.id.xuanze);// 选择
		TextView quxiao = (TextView) view.findViewById(R.id.quxiao);
		paizhao.setText("追加感谢视频");
		xuanze.setText("追加感谢相片");

		xuanze.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// commit() writes these values synchronously, so they are saved before the capture
				// screen starts.
				pre = getSharedPreferences("road", MODE_PRIVATE);// 给梦想的key值进行储存
				edito = pre.edit();
				edito.putString("mRoad", "true");
				edito.putString("dreamid", dreamID);
				edito.putString("batch", "4");
				edito.putInt("stata", 1);
				edito.commit();
				startActivity(new Intent(mContext,AudioActivity.class));
				// This screen closes, so the details load again when it is reopened.
				finish();
			}
		});
		
		// Stores the same values as the photo option; only the activity started differs.
		paizhao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				pre = getSharedPreferences("road", MODE_PRIVATE);// 给梦想的key值进行储存
				edito = pre.edit();
				edito.putString("mRoad", "true");
				edito.putString("dreamid", dreamID);
				edito.putString("batch", "4");
				edito.putInt("stata", 1);
				edito.commit();
				startActivity(new Intent(mContext,MediaRecorderActivity.class));
				finish();
			}
		});

		quxiao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Cancel only closes the dialog and stores nothing.
				dialog1.dismiss();
			}
		});
	}
}
