/*
 * Home feed screen: it requests pages of three dream entries with request code "202" through
 * BaseTask and shows them in a pull-to-refresh list under a screen-wide header image. Refresh
 * resets the inherited page to 1 and reloads, while load-more advances it. onResult then either
 * replaces homePageList and the adapter (page 1) or appends to them. Taps open the dream detail
 * screen, or a web page for the rows before the data. The search field and button open search, and
 * the check-in button claims a daily reward through RenWuAsy.
 */
package com.galnotia.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galnotia.Adapter.ShouyeAdapter;
import com.galnotia.main.LoginActivity;
import com.galnotia.applicpse.OnlineParam;
import com.galnotia.applicpse.Statistics;
import com.galnotia.enity.Cos_Dream;
import com.galnotia.enity.Sub_DreamPictureVideo;
import com.galnotia.main.GetfriendH5Activity;
import com.galnotia.main.MyDreamShowActivity;
import com.galnotia.main.R;
import com.galnotia.main.SouSuoActivity;
import com.galnotia.task.BaseTask;
import com.galnotia.task.OnPreExecuteLinsne;
import com.galnotia.untile.AnimCommon;
import com.galnotia.untile.DialogUtil;
import com.galnotia.untile.HttpIntent;
import com.galnotia.untile.UserUtil;
import com.galnotia.widget.refresh.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndexListFragment extends BaseFragment {
	private PullToRefreshListView mListView;
	private ShouyeAdapter adapter;
	private BaseTask mTask;
	private List<Cos_Dream> homePageList;
	private ImageButton sousuoImage;
	private ImageView qiandao;
	private View sousuoEdit;
	private SharedPreferences pre;

	@Override
	protected void initView(View v) {
		// Login state is read from this "userinfo" preferences file when the check-in button is
		// tapped.
		pre = getActivity().getSharedPreferences("userinfo", Activity.MODE_PRIVATE);
		mListView = (PullToRefreshListView) v
				.findViewById(R.id.index_pull_listview);
		sousuoEdit = v.findViewById(R.id.sousuoEdit);
		sousuoImage = (ImageButton) v.findViewById(R.id.sousuoImage);
		qiandao=(ImageView) v.findViewById(R.id.qiandao_button);
		// The search field starts collapsed to zero width, and it collapses again whenever the
		// list reports a down change.
		sousuoEdit.startAnimation(sousuoScale_suo());
		sousuoImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AnimCommon.set(R.anim.translate_anim_right, R.anim.translate_anim_top);
				startActivity(new Intent(getActivity(), SouSuoActivity.class));
			}
		});
		sousuoEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AnimCommon.set(R.anim.translate_anim_right, R.anim.translate_anim_top);
				startActivity(new Intent(getActivity(), SouSuoActivity.class));
			}
		});
		initData();
		mListView
				.setPullAndRefreshListViewListener(new PullToRefreshListView.PullAndRefreshListener() {

					@Override
					public void onRefresh() {
						page = 1;
						initData();
					}

					@Override
					public void onLoadMore() {
						page++;
						initData();
					}

				});
		mListView.setOnListChange(new PullToRefreshListView.OnListChange() {
			@Override
			public void up() {
			}

			@Override
			public void down() {
				sousuoEdit.startAnimation(sousuoScale_suo());
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The first two positions come before the data rows, so position 2 maps to
				// homePageList index 0. Positions 0 and 1 open the web page named by the online
				// param "index_url".
				if (position > 1) {
					Cos_Dream detail = homePageList.get(position - 2);// 跳转判断
					Intent intent = new Intent(getActivity(),
							MyDreamShowActivity.class);
					intent.putExtra("dreamID", String.valueOf(
							detail.getDreamID()));
					intent.putExtra("userID", String.valueOf(
							detail.getUserID()));
					// Only the first picture or video is checked (a dream may have none); type 2
					// also passes its url to the detail screen.
					if (!detail.getPicVid().isEmpty()
							&& detail.getPicVid().get(0).getType() == 2) {
						intent.putExtra("url", detail.getPicVid().get(0).getUrl());
					}
					AnimCommon.set(R.anim.translate_anim_right, R.anim.translate_anim_top);
					startActivity(intent);
				} else {
					Intent intent=new Intent(getActivity(), GetfriendH5Activity.class);
					intent.putExtra("url", OnlineParam.getParam("index_url"));
					startActivity(intent);
				}
			}
		});
		// The header image starts as a screenw-by-screenw square and is resized once the drawable
		// has loaded.
		ImageView imagetop=new ImageView(getActivity());
		int screenw=getActivity().getWindowManager().getDefaultDisplay().getWidth();
		AbsListView.LayoutParams imagebutparent = new AbsListView.LayoutParams(screenw, screenw);
		imagetop.setLayoutParams(imagebutparent);
		imagetop.setScaleType(ImageView.ScaleType.FIT_XY);
		ImageLoader.getInstance().displayImage("drawable://"+R.drawable.liulanquan, imagetop, new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				int winW = getActivity().getWindowManager().getDefaultDisplay().getWidth();
				AbsListView.LayoutParams layoutParams;
				// Both branches scale the image to screen width and keep its aspect ratio. A
				// 540x300 image on a 1080-wide screen gives ratio 2.0 and height 600; a 2160x1200
				// one gives ratio 0.5 and also height 600.
				int tempw = loadedImage.getWidth() - winW;// 图片与屏幕宽的差值
				if (tempw < 0) {// 图片的宽小于屏幕的宽
					float tempbili = (float) winW / loadedImage.getWidth();
					float temph = loadedImage.getHeight() * tempbili;
					int h = (int) temph;
					layoutParams = new AbsListView.LayoutParams(winW, h);
				} else {// 图片的宽大于屏幕的宽
					// 按比例缩小到屏幕的宽 画面显示 画布的宽显示为屏幕宽 高显示为对应的比例高
					float tempbili = (float) winW / loadedImage.getWidth();
					float temph = loadedImage.getHeight() * tempbili;
					int h = (int) temph;
					layoutParams = new AbsListView.LayoutParams(
							winW, h);
				}
				view.setLayoutParams(layoutParams);
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});
		mListView.addHeaderView(imagetop);
		// The button is hidden unless UserUtil.UserIsQian returns true, and RenWuAsy hides it
		// again after a claim.
		if (!UserUtil.UserIsQian(getActivity())) {
			qiandao.setVisibility(View.GONE);
		}
		qiandao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A missing flag counts as "false", so only a stored "true" skips the login
				// screen. "108" becomes params[0], the request code used in doInBackground.
				if (!pre.getString("LoginFlag", "false").equals("true")) {// 没有登录
					startActivity(new Intent(getActivity(), LoginActivity.class));
				}else{
					new RenWuAsy().execute("108",null,null);
				}
			}
		});
	}

	// 联网请求
	public void initData() {
		// The request carries the page number, a page size of 3 sent as a string, and an empty
		// user id. mParams is shared, so it is cleared before each request.
		mParams.clear();
		mParams.put("page", page);
		mParams.put("size", "3");
		mParams.put("userid", "");
		mTask = new BaseTask(getActivity(), mParams, "202",
				new OnPreExecuteLinsne() {
					@Override
					public void onStata() {
					}

					@Override
					public void onResult(String result) {
						// Both indicators are stopped whatever the outcome, since this one
						// callback ends both refresh and load-more.
						mListView.stopRefresh();
						mListView.stopLoadMore();
						Gson gson = new Gson();
						JSONObject resultMsg;
						try {
							resultMsg = new JSONObject(result);
							JSONArray listProducts;
							// Only ReturnCode "0" is treated as data; any other code turns
							// load-more off without touching the list.
							if (resultMsg.getString("ReturnCode").equals("0")) {
								listProducts = resultMsg.getJSONArray("Data");
								// Page 1 replaces the list and adapter; an empty first page does so
								// too once rows are shown, so the rows stay those of homePageList.
								if (page == 1) {
									homePageList = gson
											.fromJson(
													listProducts.toString(),
													new TypeToken<List<Cos_Dream>>() {
													}.getType());
									if (homePageList.size() > 0 || adapter != null) {
										adapter = new ShouyeAdapter(
												getActivity(), homePageList);
										mListView.setAdapter(adapter);
										// A first page shorter than the page size of 3 means
										// nothing follows, so load-more is turned off.
										if (homePageList.size() < 3) {
											mListView
													.setPullLoadEnable(false);
										} else {

											mListView
													.setPullLoadEnable(true);
										}
									}
								} else {
									// Appending relies on the homePageList and adapter created by
									// an earlier page-1 load, and an empty page ends load-more.
									List<Cos_Dream> data = gson.fromJson(
											listProducts.toString(),
											new TypeToken<List<Cos_Dream>>() {
											}.getType());
									if (data.size() > 0) {
										homePageList.addAll(data);
										adapter.notifyDataSetChanged();
									} else {
										mListView.setPullLoadEnable(false);
									}
								}
							} else {
								mListView.setPullLoadEnable(false);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(getActivity(), "网络不给力", Toast.LENGTH_SHORT).show();
							// The next load-more asks for the same page again.
							if (page > 1) {
								page--;
							}
						}
					}
				});
		mTask.execute(null, null, null);
	}

	@Override
	protected View setFragmentView() {
		return LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_index_list, null);
	}

	/**
	 * Expands the search field's width from 0 to full, pivoting on its left edge at mid-height,
	 * over 300 ms with a bounce. Fill-after keeps the end state.
	 */
	public ScaleAnimation sousuoScale_chang() {
		ScaleAnimation sousuoAnim;
		sousuoAnim = new ScaleAnimation(0, 1, 1, 1,
				Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0.5f);
		sousuoAnim.setDuration(300);
		sousuoAnim.setFillEnabled(true);
		sousuoAnim.setFillAfter(true);
		sousuoAnim.setInterpolator(new BounceInterpolator());
		return sousuoAnim;
	}

	/**
	 * This is the reverse of sousuoScale_chang without the bounce: width shrinks from full to 0
	 * about the left edge, and fill-after leaves the field collapsed.
	 */
	public ScaleAnimation sousuoScale_suo() {
		ScaleAnimation sousuoAnim;
		sousuoAnim = new ScaleAnimation(1, 0, 1, 1,
				Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0.5f);
		sousuoAnim.setDuration(300);
		sousuoAnim.setFillEnabled(true);
		sousuoAnim.setFillAfter(true);
		return sousuoAnim;
	}

	/**
	 * 领取任务奖励
	 * 
	 */
	class RenWuAsy extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			// Posts to the request code passed in, with the user's id and task id "2". The result
			// string goes to onPostExecute, where null is treated as a network failure.
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("userid", UserUtil.getUserId(getActivity()));
			map.put("taskid", "2");
			return HttpIntent.postHttp(params[0], map);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result == null) {
				Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_SHORT).show();
			} else {
				try {
					JSONObject job = new JSONObject(result);
					String code = job.getString("ReturnCode");
					// "4005" means the task is not yet done. "4007" (already claimed) and "4001"
					// (success, which also logs a "user_sign" event) both mark the user as checked
					// in through UserUtil.UserQian and hide the button. Any other code shows a
					// task-system error dialog, and a malformed response is only logged.
					switch (code) {
					case "4005":
					    DialogUtil.showWhietDialog(getActivity(), "任务条件未完成");
						break;
					case "4007":
					    DialogUtil.showWhietDialog(getActivity(), "已领取过该奖励");
						UserUtil.UserQian(getActivity());
						qiandao.setVisibility(View.GONE);
						break;
					case "4001":
					    DialogUtil.showWhietDialog(getActivity(), "每日签到成功！+300咖贝");
						UserUtil.UserQian(getActivity());
                        Statistics.event("user_sign");
						qiandao.setVisibility(View.GONE);
						break;
					default:
					    DialogUtil.showWhietDialog(getActivity(), "任务系统异常");
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
