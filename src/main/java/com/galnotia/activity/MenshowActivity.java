/*
 * Shows a paged list of goods from the server, chosen either by a search title or by a type id
 * taken from the launching Intent. initData picks one of two AsyncTasks. Each posts the current
 * page with a size of 5, then on the main thread stops the list's refresh and load-more states and
 * hands the reply to parserResult. parserResult either builds a new adapter or extends the one the
 * list already shows. The pull-to-refresh listener resets or advances page before each request, so
 * the listener, the tasks and the parser all share page. Tapping a row or the cart icon needs a
 * stored user id; without one, the login screen opens.
 */
package com.galnotia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalredex.view.pulldownlistview.EyeView;
import com.zalredex.view.pulldownlistview.YProgressView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galnotia.enity.Cos_Goods;
import com.galnotia.enity.URL_number;
import com.galnotia.main.LoginActivity;
import com.galnotia.main.R;
import com.galnotia.untile.HttpIntent;
import com.galnotia.untile.ImageUtil;
import com.galnotia.widget.refresh.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenshowActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, ViewTreeObserver.OnTouchModeChangeListener {
	ImageView men_back, men_car;
	Context mContext;
	private EyeView eyeView;
	private YProgressView progressView;
	private PullToRefreshListView pullDownListView;
	/**
	 * One-based page number read by the request tasks; onRefresh sets it back to 1 and onLoadMore
	 * adds 1 before each request. A load-more that fails takes the 1 back, so the next one asks
	 * for the same page.
	 */
	public int page = 1;
	private boolean isTopBoolean = true;
	private boolean hasMoreData = true;
	/**
	 * Items from every successful reply are appended here, refreshes included, while the adapter
	 * displays listMore instead.
	 */
	public List<Cos_Goods> allListEntity = new ArrayList<Cos_Goods>();
	public Cos_Goods productsEntity;
	public List<Cos_Goods> myGoodsList;
	/**
	 * Rows the adapter displays. After a non-empty first page this is the same list object as that
	 * reply's myGoodsList, and the adapter holds it too, so addAll on later pages shows up after
	 * notifyDataSetChanged without a new adapter.
	 */
	private List<Cos_Goods> listMore = new LinkedList<Cos_Goods>();
	private String intentFrom;
	private String title;
	private TextView tvTitle;
	private WupinBaseAdapter adapter;
	private LinearLayout mLinearLayout;
	private SharedPreferences pre;
	private String userId;
	/**
	 * False while the window is in touch mode and true otherwise; parserResult also sets it to
	 * true at the start of each reply.
	 */
	private boolean tuodongFlag = true;
	private String typeId;
	private String urlNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menshow);
		initView();
		initControl();
	}

	private void initView() {
		// An empty stored id means nobody is logged in, which onClick and onItemClick check before
		// opening the cart or a goods screen.
		pre = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		userId = pre.getString("UserID", "");
		mContext = this;
		// A fromwhat of "00" selects the search request keyed by title; otherwise the id extra
		// selects the type request, and with neither initData sends nothing.
		intentFrom = getIntent().getStringExtra("fromwhat");
		title = getIntent().getStringExtra("title");
		typeId = getIntent().getStringExtra("id");
		tvTitle = (TextView) findViewById(R.id.tv_title);
		men_back = (ImageView) findViewById(R.id.men_back);
		men_car = (ImageView) findViewById(R.id.men_car);
		pullDownListView = (PullToRefreshListView) findViewById(R.id.pullDownListView);
		progressView = (YProgressView) findViewById(R.id.progressView);
		eyeView = (EyeView) findViewById(R.id.eyeView);
		mLinearLayout = (LinearLayout) findViewById(R.id.tis_lin);
	}

	private void initControl() {
		pullDownListView.setOnItemClickListener(this);
		men_back.setOnClickListener(this);
		men_car.setOnClickListener(this);
		pullDownListView
				.setPullAndRefreshListViewListener(new PullToRefreshListView.PullAndRefreshListener() {

					@Override
					public void onRefresh() {
						// A refresh asks for page 1 again, and parserResult then swaps in a new
						// adapter if that page has items.
						page = 1;
						initData();
					}

					@Override
					public void onLoadMore() {
						page++;
						initData();
					}
				});
		tvTitle.setText(title);
		// The first load runs after the listeners and title are set, with page still at 1.
		initData();
	}

	public void initData() {
		// The emptiness check comes first, so a missing extra never reaches equals on null.
		if (!TextUtils.isEmpty(intentFrom) && intentFrom.equals("00")) {
			// 走的是搜索的接口
			new ZhoubianSouAsy().execute(URL_number.SOUSHOP_URL, null, null);
		} else if (!TextUtils.isEmpty(typeId)) {
			// 隐藏刷新
			if (typeId.equals("600")) {
				urlNumber = "600";
				// For type "600", pull-up loading is turned off before the request, so that list
				// offers only refreshing.
				pullDownListView.setPullLoadEnable(false);
			} else {
				urlNumber = "601";
			}
			// urlNumber ("600" or "601") goes in as params[0], which doInBackground passes to
			// postHttp as its first argument.
			new ZhoubianListViewAsy().execute(urlNumber, null, null);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// The login id is read again on return, so an id stored while this screen was stopped
		// takes effect for the next cart or row tap without recreating the screen.
		pre = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		userId = pre.getString("UserID", "");
	};

	class ZhoubianSouAsy extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("page", page);
			map.put("size", "5");
			map.put("title", title);
			return HttpIntent.postHttp(params[0], map);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pullDownListView.stopRefresh();
			pullDownListView.stopLoadMore();
			if (result == null) {
				if (page > 1) {
					page--;
				}
				Toast.makeText(MenshowActivity.this, "请检查网络", Toast.LENGTH_LONG)
						.show();
			} else {
				Log.e("TAG", result);
				parserResult(result);
			}
		}

	}

	class ZhoubianListViewAsy extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("page", page);
			map.put("size", "5");
			map.put("typeid", typeId);
			return HttpIntent.postHttp(params[0], map);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pullDownListView.stopRefresh();
			pullDownListView.stopLoadMore();
			if (result == null) {
				if (page > 1) {
					page--;
				}
				Toast.makeText(MenshowActivity.this, "请检查网络", Toast.LENGTH_LONG)
						.show();
			} else {
				Log.e("TAG", result);
				parserResult(result);
			}
		}
	}

	/**
	 * Shared by both tasks. ReturnCode "0" carries a Data array; "110", "194" and "107" each end
	 * paging and, on page 1, show the empty hint. Any other code is ignored. A JSON error keeps the
	 * list as it was and is handled like a failed request.
	 */
	private void parserResult(String result) {
		tuodongFlag = true;
		try {
			Gson gson = new Gson();
			JSONObject resultMsg = new JSONObject(result);
			// Example: page 1 with 5 items builds a new adapter and hides the empty hint; page 2
			// with 0 items turns pull-up off; page 2 with 3 items appends them to listMore.
			if (resultMsg.getString("ReturnCode").equals("0")) {
				JSONArray listProducts = resultMsg.getJSONArray("Data");
				myGoodsList = gson.fromJson(listProducts.toString(),
						new TypeToken<List<Cos_Goods>>() {
						}.getType());
				allListEntity.addAll(myGoodsList);
				if (page == 1) {
					if (myGoodsList.size() > 0) {
						listMore = myGoodsList;
						adapter = new WupinBaseAdapter(this, listMore);
						pullDownListView.setAdapter(adapter);
						mLinearLayout.setVisibility(View.GONE);
					} else {
						// An empty page 1 turns loading off but keeps the old adapter and rows,
						// and leaves the empty hint as it was.
						pullDownListView.setPullLoadEnable(false);
					}
				} else {
					if (myGoodsList.size() < 1) {
						pullDownListView.setPullLoadEnable(false);
						hasMoreData = false;
					} else {
						listMore.addAll(myGoodsList);
						adapter.notifyDataSetChanged();

					}
				}
			} else if (resultMsg.getString("ReturnCode").equals("110")) {
				pullDownListView.setPullLoadEnable(false);
				if (page == 1) {
					mLinearLayout.setVisibility(View.VISIBLE);
				}
			} else if (resultMsg.getString("ReturnCode").equals("194")) {
				pullDownListView.setPullLoadEnable(false);
				if (page == 1) {
					mLinearLayout.setVisibility(View.VISIBLE);
				}
			} else if (resultMsg.getString("ReturnCode").equals("107")) {
				pullDownListView.setPullLoadEnable(false);
				if (page == 1) {
					mLinearLayout.setVisibility(View.VISIBLE);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			if (page > 1) {
				page--;
			}
			Toast.makeText(MenshowActivity.this, "请检查网络", Toast.LENGTH_LONG)
					.show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.men_back:
			finish();
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			break;
		case R.id.men_car:
			// With no stored user id the cart opens the login screen with from "000"; otherwise it
			// opens WodeActivity with from "00" and isBreak "22".
			if (TextUtils.isEmpty(userId) && TextUtils.isEmpty(userId)) {
				Toast.makeText(MenshowActivity.this, "请先进行用户登录",
						Toast.LENGTH_SHORT).show();
				startActivity(new Intent(MenshowActivity.this,
						LoginActivity.class).putExtra("from", "000"));
			} else {
				Intent inten = new Intent(MenshowActivity.this,
						WodeActivity.class);
				inten.putExtra("from", "00");
				inten.putExtra("isBreak", "22");
				startActivity(inten);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// With no stored user id, tapping a row only leads to login.
		if (TextUtils.isEmpty(userId)) {
			Toast.makeText(MenshowActivity.this, "请先进行用户登录",
					Toast.LENGTH_SHORT).show();
			startActivity(new Intent(MenshowActivity.this, LoginActivity.class)
					.putExtra("from", "000"));
		} else {
			// The item comes from the AdapterView's own adapter at the position it reports; it is
			// wrapped in a one-item list sent as a Serializable extra, along with its goods id.
			Cos_Goods entity = (Cos_Goods) parent.getAdapter().getItem(position);
			Intent intent = new Intent(MenshowActivity.this, MenBayActivity.class);
			List<Cos_Goods> goodslist = new ArrayList<Cos_Goods>();
			goodslist.add(entity);
			intent.putExtra("goodsList", (Serializable)goodslist);
			intent.putExtra("goodsId",goodslist.get(0).getGoodsID());
			startActivity(intent);
		}
	}

	/**
	 * Shows the list it was given without copying it, so changes made to that list appear after
	 * notifyDataSetChanged.
	 */
	class WupinBaseAdapter extends BaseAdapter {
		private Context ctxt;
		private List<Cos_Goods> list;
		private Cos_Goods obj;
		ViewHolder holder;

		public WupinBaseAdapter(Context ctxt, List<Cos_Goods> list2) {
			super();
			this.ctxt = ctxt;
			this.list = list2;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int arg0) {
			return list.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int position, View view, ViewGroup arg2) {
			// Child views are looked up and cached in a ViewHolder only for new rows, and recycled
			// rows reuse the tagged holder; holder is an adapter field that each call overwrites.
			if (view == null) {
				view = LayoutInflater.from(ctxt).inflate(R.layout.wupinstyle,
						null);
				holder = new ViewHolder();
				holder.shop_img = (ImageView) view.findViewById(R.id.shop_img);
				holder.shop_name = (TextView) view
						.findViewById(R.id.tv_shop_name);
				holder.shop_content = (TextView) view
						.findViewById(R.id.tv_shop_content);
				holder.shop_yanse = (TextView) view
						.findViewById(R.id.tv_shop_yanse);
				holder.shop_price = (TextView) view
						.findViewById(R.id.tv_shop_price);
				holder.kaBei = (TextView) view.findViewById(R.id.tv_shop_kabei);
				holder.rlBgColor = (LinearLayout) view
						.findViewById(R.id.rl_bg_color);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			obj = list.get(position);
			ImageUtil.DownImage(obj.getCover(), holder.shop_img, null);
			holder.shop_name.setText(obj.getDiscription());
			holder.shop_content.setText(obj.getName());
			holder.shop_yanse.setText(obj.getStyle());
			// The price gets a currency-sign prefix. Concatenating kaBei with an empty string
			// makes setText take the String overload, whatever type getCaBei returns.
			holder.shop_price.setText("￥" + obj.getPrice());
			holder.kaBei.setText(obj.getCaBei() + "");
			// The background is set only when a colour string is present; Color.parseColor throws
			// IllegalArgumentException for a string it cannot read.
			if (!TextUtils.isEmpty(obj.getColor()))
				holder.rlBgColor.setBackgroundColor(Color.parseColor(obj
						.getColor()));
			return view;
		}

		class ViewHolder {
			ImageView shop_img;
			TextView shop_name, shop_content, shop_yanse, shop_price, kaBei;
			LinearLayout rlBgColor;
			Button buyButton;
		}

	}

	@Override
	public void onTouchModeChanged(boolean isInTouchMode) {
		if (isInTouchMode) {
			tuodongFlag = false;
		} else {
			tuodongFlag = true;
		}
	}
}
