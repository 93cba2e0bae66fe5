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
import com.galnotia.Adapter.MyOrderAdapter;
import com.galnotia.enity.Order;
import com.galnotia.enity.ReturnInfo;
import com.galnotia.main.R;
import com.galnotia.untile.HttpIntent;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账单的订单标签：我的订单，每页15条(118)，下拉刷新第1页，上拉取下一页
 */
public class My_orderActivity extends Activity {

	private EyeView eyeView;
	private YProgressView progressView;
	private PullDownListView pullDownListView;
	public int page = 1;
	private boolean hasMoreData = true;
	SharedPreferences pre;
	SharedPreferences.Editor editor;
	String userId;
	/**
	 * true：第一次加载或下拉刷新(替换列表)；false：上拉加载(追加)
	 */
	private boolean isTopBoolean = true;
	private List<Order> listMore = new LinkedList<Order>();
	public List<Order> orderList;
	public MyOrderAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_order);
		initview();
	}

	private void initview() {
		pre = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		userId = pre.getString("UserID", "");
		pullDownListView = (PullDownListView) findViewById(R.id.pullDownListView);
		progressView = (YProgressView) findViewById(R.id.progressView);
		eyeView = (EyeView) findViewById(R.id.eyeView);
		new OrderAsy().execute("118", null, null);
		pullDownViewListenner();
	}

	private void pullDownViewListenner() {
		pullDownListView
				.setOnPullHeightChangeListener(new PullDownListView.OnPullHeightChangeListener() {
					@Override
					public void onTopHeightChange(int headerHeight,
							int pullHeight) {
						float progress = ((float) pullHeight / (float) headerHeight);
						if (progress < 0.5) {
							progress = 0;
						} else {
							progress = (progress - 0.5f) / 0.5f;
						}
						if (progress > 1) {
							progress = 1f;
						}
						if (!pullDownListView.isRefreshing()) {
							eyeView.setProgress(progress);
						}
					}

					@Override
					public void onBottomHeightChange(int footerHeight,
							int pullHeight) {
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
							page = 1;
							hasMoreData = true;
							new OrderAsy().execute("118", null, null);
						} else {
							progressView.startAnimate();
							isTopBoolean = isTop;
							page = page + 1;
							new OrderAsy().execute("118", null, null);
						}
					}
				});

	}

	class OrderAsy extends AsyncTask<String, String, String> {
		private CustomProgressLoad progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = CustomProgressLoad
					.createDialog(My_orderActivity.this);
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("userid", userId);
			map.put("page", page);
			map.put("size", "15");
			return HttpIntent.postHttp(params[0], map);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result == null) {
				Toast.makeText(My_orderActivity.this, "网络不给力", Toast.LENGTH_LONG)
						.show();
				pullDownListView.pullUp();
				progressDialog.dismiss();
			} else {
				Log.d("order", result);
				Gson gson = new Gson();
				try {
					ReturnInfo returnInfo = gson.fromJson(result,
							new TypeToken<ReturnInfo>() {
							}.getType());
					if (returnInfo.getReturnCode() == 0) {
						JSONObject obj = new JSONObject(result);
						JSONArray listProducts = obj.getJSONArray("Data");
						orderList = gson.fromJson(listProducts.toString(),
								new TypeToken<List<Order>>() {
								}.getType());
						if (isTopBoolean) {
							if (orderList.size() > 0) {
								listMore = orderList;
								adapter = new MyOrderAdapter(
										My_orderActivity.this, listMore);
								pullDownListView.getListView().setAdapter(
										adapter);
							} else {
								Toast.makeText(My_orderActivity.this,
										"暂无数据", Toast.LENGTH_SHORT).show();
							}
						} else {
							if (orderList.size() < 1) {
								Toast.makeText(My_orderActivity.this,
										"已经到底啦，暂无更多数据", Toast.LENGTH_SHORT)
										.show();
								hasMoreData = false;
							} else {
								listMore.addAll(orderList);
								adapter.notifyDataSetChanged();
							}
						}
						pullDownListView.pullUp();
						progressDialog.dismiss();
					} else if (returnInfo.getReturnCode() == 110) {
						Toast.makeText(My_orderActivity.this, "已经到底啦，暂无更多数据",
								Toast.LENGTH_SHORT).show();
						pullDownListView.pullUp();
						progressDialog.dismiss();
					} else {
						Toast.makeText(My_orderActivity.this, "暂无更多数据",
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
