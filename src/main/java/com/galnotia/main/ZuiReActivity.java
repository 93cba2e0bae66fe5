/*
 * Shows a paged list of Cos_Dream items, fetched three at a time, with pull-down refresh and
 * pull-up load-more driven by PullDownListView. Both gestures go through onRefreshing, which sets
 * PAGE and isTopBoolean and starts a ZuixinAsy. The task reads PAGE, and on the response uses
 * isTopBoolean to either replace listMore or append to it, then calls pullUp to close the gesture.
 * tuodongFlag is cleared while a request is pending and set again after each outcome, which blocks
 * item clicks in between.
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

public class ZuiReActivity extends BaseActivity {
	List<Cos_Dream> ZuixinList;
	Context context;
	ListView zuixinlv;

	private EyeView eyeView;
	private YProgressView progressView;
	private PullDownListView pullDownListView;
	private Dream_showAdapter adapter;

	/**
	 * Static, so the page number is shared by every instance of this screen; each opening starts
	 * again at page 1.
	 */
	public static int PAGE = 1;
	public static int SIZE = 3;
	/**
	 * changFlag and suoFlag alternate: each flips only on the first height callback after the pull
	 * switches between top and bottom.
	 */
	boolean changFlag = true;
	boolean suoFlag = true;
	private boolean hasMoreData = true;
	/**
	 * Starts true so the first load, started from initview, is handled as a top load that builds
	 * the adapter.
	 */
	private boolean isTopBoolean = true;
	private List<Cos_Dream> listMore = new LinkedList<Cos_Dream>();
	boolean tuodongFlag = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zui_re);
		initview();
	}

	private void initview() {
		context = this;
		pullDownListView = (PullDownListView) findViewById(R.id.pullDownListView);
		progressView = (YProgressView) findViewById(R.id.progressView);
		eyeView = (EyeView) findViewById(R.id.eyeView);
		ZuixinList = new ArrayList<Cos_Dream>();
		// Reset here because PAGE is static and may still hold the value left by an earlier
		// instance.
		PAGE = 1;
		new ZuixinAsy().execute("502", null, null);
		pullDownListView.getListView().setOnItemClickListener(
				new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Clicks are ignored while a refresh or load is pending.
						if (tuodongFlag) {
							Cos_Dream detail = (Cos_Dream) parent
									.getAdapter().getItem(position);
							Intent intent = new Intent(context,
									MyDreamShowActivity.class);
							// Ids are turned into strings by concatenating them with "".
							intent.putExtra("dreamID", detail.getDreamID() + "");
							intent.putExtra("userID", detail.getUserID() + "");
							AnimCommon.set(R.anim.translate_anim_right,
									R.anim.translate_anim_top);
							startActivity(intent);
						}
					}
				});
		pullDownViewListenner();
	}

	private void pullDownViewListenner() {
		pullDownListView
				.setOnPullHeightChangeListener(new OnPullHeightChangeListener() {

					@Override
					public void onTopHeightChange(int headerHeight,
							int pullHeight) {
						// Maps pull distance to indicator progress. The first half of the header
						// height shows nothing, the second half fills from 0 to 1, and anything
						// beyond is capped at 1. With a header of 200, a pull of 100 gives 0, 150
						// gives 0.5 and 250 gives 1.
						float progress = (float) pullHeight / headerHeight;
						if (progress < 0.5) {
							progress = 0;
						} else {
							progress = (progress - 0.5f) / 0.5f;
						}
						if (progress > 1) {
							progress = 1;
						}
						// While refreshing, the indicator runs its own animation and is not moved
						// by the pull.
						if (!pullDownListView.isRefreshing()) {
							eyeView.setProgress(progress);
						}
						if (suoFlag) {
							suoFlag = false;
							changFlag = true;
						}
					}

					@Override
					public void onBottomHeightChange(int footerHeight,
							int pullHeight) {
						// Same mapping as the top, using the footer height, so a footer of 200
						// pulled 150 gives 0.5.
						float progress = (float) pullHeight / footerHeight;
						if (progress < 0.5) {
							progress = 0;
						} else {
							progress = (progress - 0.5f) / 0.5f;
						}
						if (progress > 1) {
							progress = 1;
						}
						if (!pullDownListView.isRefreshing()) {
							progressView.setProgress(progress);
						}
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
							// A top refresh restarts paging at 1 and marks more data as available
							// again.
							hasMoreData = true;
							new ZuixinAsy().execute("502", null, null);

						} else {
							tuodongFlag = false;
							progressView.startAnimate();
							isTopBoolean = isTop;
							// The page is advanced before loading; a failed request rolls it back,
							// an empty page does not.
							PAGE++;
							new ZuixinAsy().execute("502", null, null);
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
			// The user id "6" and sorting "2" are fixed values sent with every request.
			map.put("userid", "6");
			map.put("sorting", "2");
			return HttpIntent.postHttp(params[0], map);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result == null) {
				Toast.makeText(context, "网络不给力", Toast.LENGTH_LONG).show();
				// Only a bottom load advanced PAGE, so only it is rolled back; a top load stays at
				// 1.
				if (!isTopBoolean) {
					PAGE--;
				}
				pullDownListView.pullUp();
				tuodongFlag = true;
			} else {
				try {
					Gson gson = new Gson();
					JSONObject resultMsg = new JSONObject(result);
					if (resultMsg.getString("ReturnCode").equals("0")) {
						JSONArray listProducts = resultMsg.getJSONArray("Data");
						// Each parse assigns a new list to ZuixinList. After a top load listMore
						// holds that list, so later appends go to it while ZuixinList moves on to
						// the next page.
						ZuixinList = gson.fromJson(
								listProducts.toString(),
								new TypeToken<List<Cos_Dream>>() {
								}.getType());
						Log.d("sssss",ZuixinList.size()+"");
						if (isTopBoolean) {
							if(ZuixinList.size()>0) {
								listMore = ZuixinList;
								adapter = new Dream_showAdapter(listMore, context);
								pullDownListView.getListView().setAdapter(adapter);
							}else {
								// An empty top result keeps the previous list and adapter on
								// screen.
								Toast.makeText(context, "暂无数据", Toast.LENGTH_SHORT).show();
							}
						} else {
							// Appending makes the adapter when no earlier top load returned data.
							if (ZuixinList.size() < 1) {
								Toast.makeText(context, "已经到底啦，暂无更多数据", Toast.LENGTH_SHORT).show();
								// hasMoreData is cleared, but PAGE stays one past the last page
								// that had data.
								hasMoreData = false;
							} else {
								listMore.addAll(ZuixinList);
								if (adapter == null) {
									adapter = new Dream_showAdapter(listMore, context);
									pullDownListView.getListView().setAdapter(adapter);
								}
								adapter.notifyDataSetChanged();
							}

						}
						// Resets the pull state after either outcome of a parsed response; a null
						// or unparseable response resets it too.
						pullDownListView.pullUp();
					} else {
						// A ReturnCode other than "0" shows a toast and closes the gesture without
						// touching the list or PAGE.
						Toast.makeText(context, "暂无更多数据", Toast.LENGTH_SHORT)
								.show();
						pullDownListView.pullUp();
					}
					tuodongFlag = true;
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(context, "网络不给力", Toast.LENGTH_LONG).show();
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
