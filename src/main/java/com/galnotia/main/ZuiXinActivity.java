/*
 * Shows the newest dream entries in a pull-down list, loaded page by page from the server.
 * initview resets the page counter, starts the first ZuixinAsy load and wires item clicks and pull
 * listeners. A pull from the top reloads page 1 and a pull from the bottom asks for the next page.
 * ZuixinAsy posts the static PAGE and SIZE in the background, then on the UI thread replaces or
 * extends the list depending on isTopBoolean.
 */
package com.galnotia.main;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.Toast;

import com.zalredex.view.pulldownlistview.EyeView;
import com.zalredex.view.pulldownlistview.PullDownListView;
import com.zalredex.view.pulldownlistview.PullDownListView.OnPullHeightChangeListener;
import com.zalredex.view.pulldownlistview.YProgressView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galnotia.Adapter.Dream_showAdapter;
import com.galnotia.activity.BaseActivity;
import com.galnotia.enity.Cos_Dream;
import com.galnotia.untile.AnimCommon;
import com.galnotia.untile.HttpIntent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 最新梦想列表
 * 
 * */
public class ZuiXinActivity extends BaseActivity {
	Context context;
	private PullDownListView pullDownListView;
	/**
	 * 上拉加载
	 */
	private YProgressView progressView;

	/**
	 * 下拉刷新
	 */
	private EyeView eyeView;
	private Dream_showAdapter adapter;

	/**
	 * Static, so the value is shared by every instance; initview and top refresh reset it to 1,
	 * and a failed bottom load steps it back.
	 */
	public static int PAGE = 1;
	public static int SIZE = 3;
	List<Cos_Dream> ZuixinList;
	ListView zuixinlv;
	/**
	 * 上拉刷新，下拉加载变化开关
	 */
	boolean changFlag = true;
	/**
	 * 下拉刷新，上拉加载变化开关
	 */
	boolean suoFlag = true;

	private boolean hasMoreData = true;

	/**
	 * Tells onPostExecute whether the finished load came from a top pull (replace the list) or a
	 * bottom pull (append).
	 */
	private boolean isTopBoolean = true;
	/**
	 * 加载更多的容器
	 */
	private List<Cos_Dream> listMore = new LinkedList<Cos_Dream>();

	/**
	 * Cleared when a pull load starts and set again once its result is handled, so list taps are
	 * ignored meanwhile.
	 */
	boolean tuodongFlag = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zui_xin);
		initview();
	}

	private void initview() {
		context = this;
		pullDownListView = (PullDownListView) findViewById(R.id.pullDownListView);

		progressView = (YProgressView) findViewById(R.id.progressView);

		eyeView = (EyeView) findViewById(R.id.eyeView);
		ZuixinList = new ArrayList<Cos_Dream>();
		// Reset here because PAGE is static and may still hold a page reached by an earlier
		// instance.
		PAGE = 1;
		new ZuixinAsy().execute("502",null,null);
		pullDownListView.getListView().setOnItemClickListener(
				new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						if (tuodongFlag) {
							Cos_Dream detail = (Cos_Dream) parent
									.getAdapter().getItem(position);
							Intent in = new Intent(ZuiXinActivity.this.context,
									MyDreamShowActivity.class);
							in.putExtra("dreamID", detail.getDreamID() + "");
							in.putExtra("userID", detail.getUserID() + "");
							AnimCommon.set(R.anim.translate_anim_right,
									R.anim.translate_anim_top);
							startActivity(in);
						}
					}
				});
		pullDownViewListenner();
	}

	private void pullDownViewListenner() {
		pullDownListView.setOnPullHeightChangeListener(new OnPullHeightChangeListener() {

			@Override
			public void onTopHeightChange(int headerHeight, int pullHeight) {
				// Below half the header height progress stays 0, then rises linearly to 1; e.g.
				// header 100, pull 75 gives 0.75, then (0.75 - 0.5) / 0.5 = 0.5. Longer pulls are
				// clamped to 1.
				float progress = (float) pullHeight / (float) headerHeight;
				if (progress < 0.5)
					progress = 0;
				else
					progress = (progress - 0.5f) / 0.5f;
				if (progress > 1.0f)
					progress = 1.0f;

				// Progress is frozen during a refresh so the running animation is not overwritten.
				if (!pullDownListView.isRefreshing())
					eyeView.setProgress(progress);
				// The two flags flip each other, so this branch runs once per switch from bottom
				// pulling to top pulling, not on every height event.
				if (suoFlag) {
					suoFlag = false;
					changFlag = true;
				}
			}

			@Override
			public void onBottomHeightChange(int footerHeight, int pullHeight) {
				float progress = (float) pullHeight / (float) footerHeight;
				if (progress < 0.5)
					progress = 0;
				else
					progress = (progress - 0.5f) / 0.5f;

				if (progress > 1.0f)
					progress = 1.0f;
				if (!pullDownListView.isRefreshing())
					progressView.setProgress(progress);
				if (changFlag) {
					changFlag = false;
					suoFlag = true;
				}
			}

			@Override
			public void onRefreshing(boolean isTop) {
				if (isTop) {
					tuodongFlag = false;
					eyeView.startAnimate();
					isTopBoolean = isTop;
					PAGE = 1;
					hasMoreData = true;
					new ZuixinAsy().execute("502",null,null);
				} else {
					tuodongFlag = false;
					progressView.startAnimate();
					isTopBoolean = isTop;
					// Advanced before requesting; onPostExecute undoes the step on failure so the
					// same page is asked for again.
					PAGE++;
					new ZuixinAsy().execute("502",null,null);
				}
			}
		});
	}

	class ZuixinAsy extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("page", PAGE);
			map.put("size", SIZE);
			map.put("userid", "6");
			map.put("sorting", "1");
			return HttpIntent.postHttp(params[0], map);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			if (result == null) {
				Toast.makeText(context, "网络不给力", Toast.LENGTH_LONG).show();
				// Only a bottom load advanced PAGE, so only that case is rolled back.
				if (!isTopBoolean) {
					PAGE--;
				}
				// Every path of this method ends the pull with pullUp and restores tuodongFlag.
				pullDownListView.pullUp();
				tuodongFlag = true;
			} else {
				try {
					Gson gson = new Gson();
					JSONObject resultMsg = new JSONObject(result);
					// Entries are read only when ReturnCode is "0"; any other code just shows a
					// toast and closes the pull.
					if (resultMsg.getString("ReturnCode").equals("0")) {
						JSONArray listProducts = resultMsg.getJSONArray("Data");
						ZuixinList = gson.fromJson(
								listProducts.toString(),
								new TypeToken<List<Cos_Dream>>() {
								}.getType());
						Log.d("sssss", ZuixinList.size() + "");
						if (isTopBoolean) {
							if (ZuixinList.size() > 0) {
								// The parsed list becomes the adapter's backing list, so later
								// bottom loads that append to listMore appear through
								// notifyDataSetChanged. An empty top result keeps the adapter
								// shown before.
								listMore = ZuixinList;
								adapter = new Dream_showAdapter(listMore, context);
								pullDownListView.getListView().setAdapter(adapter);
							} else {
								Toast.makeText(context, "暂无数据", Toast.LENGTH_SHORT).show();
							}

						} else {
							if (ZuixinList.size() < 1) {
								Toast.makeText(context, "已经到底啦，暂无更多数据", Toast.LENGTH_SHORT).show();
								hasMoreData = false;
							} else {
								listMore.addAll(ZuixinList);
								// No adapter exists yet if no top load has returned entries, e.g.
								// when the first page was empty.
								if (adapter == null) {
									adapter = new Dream_showAdapter(listMore, context);
									pullDownListView.getListView().setAdapter(adapter);
								}
								adapter.notifyDataSetChanged();
							}
						}
						pullDownListView.pullUp();
					} else {
						Toast.makeText(context, "暂无更多数据", Toast.LENGTH_SHORT).show();
						pullDownListView.pullUp();
					}
					tuodongFlag = true;
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(context, "网络不给力", Toast.LENGTH_LONG).show();
					// A parse failure is handled like a network failure.
					if (!isTopBoolean) {
						PAGE--;
					}
					pullDownListView.pullUp();
					tuodongFlag = true;
				}
			}
		}
	}
}
