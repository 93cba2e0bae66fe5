/*
 * Base screen for paged billing lists. A subclass supplies the layout, request code, Gson list
 * type and adapter, and this class loads pages of 15 records from the server. Pulling down resets
 * to page 1 and replaces the list; pulling up moves to the next page and appends to the same list
 * the adapter holds. Both paths run PageAsy, which reads the shared page and isTopBoolean fields
 * on the worker thread, so those fields must be set before execute. The pull listener also maps
 * drag distance to the header and footer animation progress.
 */
package com.galnotia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.zalredex.view.CustomProgressLoad;
import com.zalredex.view.pulldownlistview.EyeView;
import com.zalredex.view.pulldownlistview.PullDownListView;
import com.zalredex.view.pulldownlistview.YProgressView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galnotia.enity.ReturnInfo;
import com.galnotia.main.R;
import com.galnotia.untile.HttpIntent;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账单里按页列出的记录(兑换记录、订单)：每页15条，下拉刷新第1页，上拉取下一页
 */
public abstract class BillPageActivity<T> extends Activity {

	private EyeView eyeView;
	private YProgressView progressView;
	private PullDownListView pullDownListView;
	/**
	 * Page number sent with each request; it starts at 1 and changes only in onRefreshing.
	 */
	public int page = 1;
	private boolean hasMoreData = true;
	SharedPreferences pre;
	SharedPreferences.Editor editor;
	String userId;
	/**
	 * true：第一次加载或下拉刷新(替换列表)；false：上拉加载(追加)
	 */
	private boolean isTopBoolean = true;
	/**
	 * After the first page loads, this is the same list the adapter was built on, so appending to
	 * it and calling notifyDataSetChanged updates the rows.
	 */
	private List<T> listMore = new LinkedList<T>();
	/**
	 * Holds only the most recently fetched page.
	 */
	public List<T> pageList;
	public BaseAdapter adapter;

	/** 布局 */
	protected abstract int layoutId();

	/** 请求码 */
	protected abstract String code();

	/** 一页记录的类型，如 List<Order> */
	protected abstract Type listType();

	/**
	 * Called with the page-1 list after each top load; appends only appear if the returned adapter
	 * shows that same list object.
	 */
	protected abstract BaseAdapter newAdapter(List<T> list);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layoutId());
		initview();
	}

	private void initview() {
		pre = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		// Gives an empty string when no user ID is stored, and the request still sends it.
		userId = pre.getString("UserID", "");
		pullDownListView = (PullDownListView) findViewById(R.id.pullDownListView);
		progressView = (YProgressView) findViewById(R.id.progressView);
		eyeView = (EyeView) findViewById(R.id.eyeView);
		// The two nulls fill params slots that doInBackground ignores; it reads only params[0].
		new PageAsy().execute(code(), null, null);
		pullDownViewListenner();
	}

	/**
	 * 拉动的前一半不显示，后一半线性对应0..1，超过整个高度按1算
	 */
	private static float pullProgress(int pullHeight, int height) {
		// Example: a 90 px pull in a 120 px header gives 0.75, then (0.75 − 0.5) / 0.5 = 0.5. A 60
		// px pull gives exactly 0.5 and maps to 0. A 150 px pull gives 1.25 and is capped at 1.
		// The float casts avoid integer division.
		float progress = (float) pullHeight / (float) height;
		return progress < 0.5f ? 0 : Math.min(1f, (progress - 0.5f) / 0.5f);
	}

	private void pullDownViewListenner() {
		pullDownListView
				.setOnPullHeightChangeListener(new PullDownListView.OnPullHeightChangeListener() {
					@Override
					public void onTopHeightChange(int headerHeight,
							int pullHeight) {
						// While a refresh animation runs, further drags do not overwrite its
						// progress.
						if (!pullDownListView.isRefreshing()) {
							eyeView.setProgress(pullProgress(pullHeight, headerHeight));
						}
					}

					@Override
					public void onBottomHeightChange(int footerHeight,
							int pullHeight) {
						if (!pullDownListView.isRefreshing()) {
							progressView.setProgress(pullProgress(pullHeight, footerHeight));
						}
					}

					@Override
					public void onRefreshing(boolean isTop) {
						if (isTop) {
							eyeView.startAnimate();
							isTopBoolean = isTop;
							// The page is reset before execute because doInBackground reads the
							// field directly.
							page = 1;
							hasMoreData = true;
							new PageAsy().execute(code(), null, null);
						} else {
							progressView.startAnimate();
							isTopBoolean = isTop;
							// The next page number is set before the request starts, since the
							// worker thread reads page rather than receiving it as an argument.
							page = page + 1;
							new PageAsy().execute(code(), null, null);
						}
					}
				});

	}

	class PageAsy extends AsyncTask<String, String, String> {
		private CustomProgressLoad progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = CustomProgressLoad
					.createDialog(BillPageActivity.this);
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			// "size" is sent as the string "15" and page as an int; HttpIntent.postHttp gets the
			// subclass's request code as its target along with this map.
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("userid", userId);
			map.put("page", page);
			map.put("size", "15");
			return HttpIntent.postHttp(params[0], map);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A null result is reported as a network problem, and the pull state and dialog are
			// closed just as they are after a normal result.
			if (result == null) {
				Toast.makeText(BillPageActivity.this, "网络不给力", Toast.LENGTH_LONG)
						.show();
				pullDownListView.pullUp();
				progressDialog.dismiss();
			} else {
				Log.d("bill", result);
				Gson gson = new Gson();
				try {
					// ReturnInfo is parsed only to read the return code. The Data array is then
					// read again from the raw JSON with org.json and converted with the subclass's
					// listType.
					ReturnInfo returnInfo = gson.fromJson(result,
							new TypeToken<ReturnInfo>() {
							}.getType());
					if (returnInfo.getReturnCode() == 0) {
						JSONObject obj = new JSONObject(result);
						JSONArray listProducts = obj.getJSONArray("Data");
						pageList = gson.fromJson(listProducts.toString(), listType());
						if (isTopBoolean) {
							// An empty first page keeps whatever adapter was shown before and only
							// shows a toast.
							if (pageList.size() > 0) {
								// Page 1 becomes the backing list, dropping any pages loaded
								// earlier, and a new adapter is created over it.
								listMore = pageList;
								adapter = newAdapter(listMore);
								pullDownListView.getListView().setAdapter(
										adapter);
							} else {
								Toast.makeText(BillPageActivity.this,
										"暂无数据", Toast.LENGTH_SHORT).show();
							}
						} else {
							// An empty later page means there are no more records; page stays at
							// the number it was advanced to.
							if (pageList.size() < 1) {
								Toast.makeText(BillPageActivity.this,
										"已经到底啦，暂无更多数据", Toast.LENGTH_SHORT)
										.show();
								hasMoreData = false;
							} else {
								// Appends into the list the current adapter was built on, then
								// tells the adapter to redraw.
								listMore.addAll(pageList);
								adapter.notifyDataSetChanged();
							}
						}
						pullDownListView.pullUp();
						progressDialog.dismiss();
					} else if (returnInfo.getReturnCode() == 110) {
						Toast.makeText(BillPageActivity.this, "已经到底啦，暂无更多数据",
								Toast.LENGTH_SHORT).show();
						pullDownListView.pullUp();
						progressDialog.dismiss();
					} else {
						Toast.makeText(BillPageActivity.this, "暂无更多数据",
								Toast.LENGTH_SHORT).show();
						pullDownListView.pullUp();
						progressDialog.dismiss();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		}
	}

}
