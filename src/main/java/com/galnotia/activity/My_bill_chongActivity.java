/*
 * Lists the logged-in user's recharge records in pages of 15, with pull-down to reload and pull-up
 * to fetch the next page. The PullDownListView listener turns pull distance into a 0 to 1 progress
 * for two animations. On release it sets isTopBoolean and page, then starts a ChongzhiAsy. That
 * task shows a dialog and posts userid, page and size. Back on the main thread it fills or extends
 * the adapter's list, shows a toast for empty or refused replies, and closes the pull state and
 * the dialog. isTopBoolean and page are the shared state that tells the reply handler whether to
 * replace rows or append them.
 */
package com.galnotia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.zalredex.view.CustomProgressLoad;
import com.zalredex.view.pulldownlistview.EyeView;
import com.zalredex.view.pulldownlistview.PullDownListView;
import com.zalredex.view.pulldownlistview.YProgressView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galnotia.Adapter.Bill_chonzhiAdapter;
import com.galnotia.enity.Chongzhijilu;
import com.galnotia.enity.ReturnInfo;
import com.galnotia.enity.URL_number;
import com.galnotia.main.R;
import com.galnotia.untile.HttpIntent;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class My_bill_chongActivity extends Activity {

	private EyeView eyeView;
	private YProgressView progressView;
	private PullDownListView pullDownListView;
	public int page = 1;
	private boolean hasMoreData = true;
	SharedPreferences pre;
	SharedPreferences.Editor editor;
	String userId;
	/**
	 * Starts true, so the first request from initview is handled as a refresh that builds the
	 * adapter.
	 */
	private boolean isTopBoolean = true;
	/**
	 * After a non-empty first page this is the reply list itself, which the adapter also holds, so
	 * addAll on later pages plus notifyDataSetChanged is enough.
	 */
	private List<Chongzhijilu> listMore = new LinkedList<Chongzhijilu>();
	public List<Chongzhijilu> chongList;
	public Bill_chonzhiAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_bill_chong);
		initview();
	}

	private void initview() {
		pre = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		// The stored id is read once, when the screen is built, and is sent with every request.
		userId = pre.getString("UserID", "");
		pullDownListView = (PullDownListView) findViewById(R.id.pullDownListView);
		progressView = (YProgressView) findViewById(R.id.progressView);
		eyeView = (EyeView) findViewById(R.id.eyeView);
		// This first request starts before the pull listener is attached, with page 1 and
		// isTopBoolean true.
		new ChongzhiAsy().execute(URL_number.SELECT_ChongZhiJiLu_URL, null, null);
		pullDownViewListenner();
	}

	private void pullDownViewListenner() {
		pullDownListView
				.setOnPullHeightChangeListener(new PullDownListView.OnPullHeightChangeListener() {
					@Override
					public void onTopHeightChange(int headerHeight,
							int pullHeight) {
						// Progress stays 0 for the first half of the header height and then rises
						// linearly: with header 100, a pull of 75 gives 0.75 and then
						// (0.75-0.5)/0.5 = 0.5, while a pull of 150 gives 2.0, clamped to 1.
						float progress = ((float) pullHeight / (float) headerHeight);
						if (progress < 0.5) {
							progress = 0;
						} else {
							progress = (progress - 0.5f) / 0.5f;
						}
						if (progress > 1) {
							progress = 1f;
						}
						// While a refresh runs, the animation started by startAnimate is left
						// alone, so further finger movement does not overwrite it.
						if (!pullDownListView.isRefreshing()) {
							eyeView.setProgress(progress);
						}
					}

					@Override
					public void onBottomHeightChange(int footerHeight,
							int pullHeight) {
						// Same mapping against the footer height, driving the bottom progress
						// view.
						float progress = ((float) pullHeight / (float) footerHeight);
						if (progress < 0.5) {
							progress = 0;
						} else {

							progress = (progress - 0.5f) / 0.5f;
						}
						if (progress > 1) {
							progress = 1f;
						}
						if (!pullDownListView.isRefreshing()) {
							progressView.setProgress(progress);
						}
					}

					@Override
					public void onRefreshing(boolean isTop) {
						if (isTop) {
							eyeView.startAnimate();
							isTopBoolean = isTop;
							// A pull-down starts over from page 1 and marks that more data may
							// follow.
							page = 1;
							hasMoreData = true;
							new ChongzhiAsy().execute(URL_number.SELECT_ChongZhiJiLu_URL, null, null);
						} else {
							progressView.startAnimate();
							isTopBoolean = isTop;
							// The page grows even when earlier responses have said there is no
							// more data. hasMoreData is set but nothing here checks it. A request
							// that fails or is refused takes the page back.
							page = page + 1;
							new ChongzhiAsy().execute(URL_number.SELECT_ChongZhiJiLu_URL, null, null);
						}
					}
				});

	}

	class ChongzhiAsy extends AsyncTask<String, String, String> {
		/**
		 * Each task creates its own dialog, so it dismisses the one it showed even if another task
		 * is running.
		 */
		private CustomProgressLoad progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = CustomProgressLoad
					.createDialog(My_bill_chongActivity.this);
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			// page is read on the worker thread at the moment the request is built.
			map.put("userid", userId);
			map.put("page", page);
			map.put("size", "15");
			return HttpIntent.postHttp(params[0], map);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result == null) {
				loadFailed();
			} else {
				Log.d("bill", result);
				Gson gson = new Gson();
				try {
					// The reply is read twice: by Gson into ReturnInfo for the code, then by
					// org.json for the Data array.
					ReturnInfo returnInfo = gson.fromJson(result,
							new TypeToken<ReturnInfo>() {
							}.getType());
					if (returnInfo.getReturnCode() == 0) {
						JSONObject obj = new JSONObject(result);
						JSONArray listProducts = obj.getJSONArray("Data");
						chongList = gson.fromJson(listProducts.toString(),
								new TypeToken<List<Chongzhijilu>>() {
								}.getType());
						// isTopBoolean holds the direction of the latest pull. A non-empty top
						// page replaces the adapter; an empty one only shows a toast and keeps the
						// old rows.
						if (isTopBoolean) {
							if (chongList.size() > 0) {
								listMore = chongList;
								adapter = new Bill_chonzhiAdapter(
										My_bill_chongActivity.this, listMore);
								pullDownListView.getListView().setAdapter(
										adapter);
							} else {
								Toast.makeText(My_bill_chongActivity.this,
										"暂无数据", Toast.LENGTH_SHORT).show();
							}
						} else {
							if (chongList.size() < 1) {
								Toast.makeText(My_bill_chongActivity.this,
										"已经到底啦，暂无更多数据", Toast.LENGTH_SHORT)
										.show();
								hasMoreData = false;
							} else {
								listMore.addAll(chongList);
								// adapter is still null here when the first page came back empty,
								// so one is built over listMore before the refresh.
								if (adapter == null) {
									adapter = new Bill_chonzhiAdapter(
											My_bill_chongActivity.this, listMore);
									pullDownListView.getListView().setAdapter(
											adapter);
								}
								adapter.notifyDataSetChanged();
							}
						}
						// Each handled branch closes both the pull state and the dialog, and so
						// does a JSONException.
						pullDownListView.pullUp();
						progressDialog.dismiss();
					} else if (returnInfo.getReturnCode() == 110) {
						Toast.makeText(My_bill_chongActivity.this, "已经到底啦，暂无更多数据",
								Toast.LENGTH_SHORT).show();
						pullDownListView.pullUp();
						progressDialog.dismiss();
					} else {
						// Any other code gives a pull-up's page back, so page 4 returns to 3 and
						// the next pull-up asks for 4 again.
						if (!isTopBoolean) {
							page = page - 1;
						}
						Toast.makeText(My_bill_chongActivity.this, "暂无更多数据",
								Toast.LENGTH_SHORT).show();
						pullDownListView.pullUp();
						progressDialog.dismiss();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					loadFailed();
				}

			}

		}

		/**
		 * No answer, or one that can't be read: a pull-up takes its page back, and the pull state
		 * and the dialog close.
		 */
		private void loadFailed() {
			if (!isTopBoolean) {
				page = page - 1;
			}
			Toast.makeText(My_bill_chongActivity.this, "网络不给力", Toast.LENGTH_LONG)
					.show();
			pullDownListView.pullUp();
			progressDialog.dismiss();
		}
	}

}
