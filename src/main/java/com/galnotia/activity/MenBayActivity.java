/*
 * Shows the details of one goods item passed in through the intent extra "goodsList", with a
 * picture carousel and dot indicators, and runs its buy-now and add-to-cart flows against the
 * server. Only the first list entry is shown; its id, price, text and cover are copied into fields
 * that the quantity dialog and the background tasks read later. Buy-now queries the cart with
 * BuyCarListAsy(1) and then opens the quantity dialog, whose confirm runs AddBuyCarAsy(1) and
 * moves to checkout. Add-to-cart opens the dialog first, and its confirm runs BuyCarListAsy(2) to
 * check the stored cart count before AddBuyCarAsy(2). Every task posts the user id read from the
 * "userinfo" preferences.
 */
package com.galnotia.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalredex.view.CustomProgressLoad;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galnotia.enity.Cos_Goods;
import com.galnotia.enity.Sub_GoodsPictureVideo;
import com.galnotia.enity.URL_number;
import com.galnotia.loopimage.LoopViewPager;
import com.galnotia.main.R;
import com.galnotia.main.ShopJieSuanActivity;
import com.galnotia.photo.ImagePagerActivity;
import com.galnotia.untile.HttpIntent;
import com.galnotia.untile.ImageUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenBayActivity extends BaseActivity implements OnClickListener {
	private LinearLayout llTopBack;
	private LinearLayout llTopBuyCar;
	private Button now_bay;
	private Button bay_car;
	private LoopViewPager viewPager; // 轮播图
	private LinearLayout pointGroup; // 所有档位的容器
	private static final int AD_TIME = 5000;
	private boolean isRunning = false;
	private ArrayList<ImageView> imageList;
	private TextView tvPrice;
	private TextView tvKabei;
	private TextView tvDiscription;
	private TextView tvName;
	private TextView tvStyle;
	/**
	 * Picture and video entries of the first goods item; their URLs fill both the carousel and the
	 * images array passed to the full-screen viewer, so both keep the same order.
	 */
	private List<Sub_GoodsPictureVideo> goodsDetailPic; // 轮播图数据
	private List<Cos_Goods> objectList;
	private String[] images;
	SharedPreferences pre;
	String userId;
	/**
	 * Index of the dot that is currently enabled; onPageSelected enables the new dot, disables
	 * this one and then stores the new index, so the previous highlight is cleared.
	 */
	protected int lastPosition;
	/**
	 * Last quantity chosen in the dialog, mirrored from number by the plus and minus buttons.
	 */
	protected int num;
	private long goodId;
	private String price;
	private String kabei;
	private String discription;
	private String name;
	private String style;
	private TextView tvServiceTel;
	/**
	 * Working quantity counter, reset to 1 each time the dialog opens.
	 */
	private int number;
	/**
	 * Quantity view of the most recently opened dialog; AddBuyCarAsy reads its text as the total
	 * to post, so the dialog must have been opened first.
	 */
	TextView tvNumber;
	/**
	 * Goods ids found in the cart by the last mode-1 query, rebuilt on each such query to see
	 * whether this item is already there.
	 */
	public List<Long> buyCarGoodsId = new ArrayList<Long>(); // 物品列表
	private boolean isNowBuy = true;
	private String cover;
	private ArrayList<String> mImages = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order of the three calls matters: init finds the views, initContrl needs them and
		// fills goodsDetailPic, and initViewPager needs goodsDetailPic.
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_men_bay);
		pre = getSharedPreferences("userinfo", MODE_PRIVATE);
		// An empty string is stored when no user id was saved, and that value is still posted as
		// userid by the tasks.
		userId = pre.getString("UserID", "");
		init();
		initContrl();
		initViewPager();
	}

	private void init() {
		// The extra must be a non-empty list of Cos_Goods, because initContrl reads index 0 only.
		objectList = (List<Cos_Goods>) getIntent().getSerializableExtra(
				"goodsList");
		llTopBack = (LinearLayout) findViewById(R.id.ll_detail_back);
		llTopBuyCar = (LinearLayout) findViewById(R.id.ll_detail_buy_car);
		now_bay = (Button) findViewById(R.id.now_bay);
		bay_car = (Button) findViewById(R.id.bay_car);
		viewPager = (LoopViewPager) this.findViewById(R.id.viewpager);
		pointGroup = (LinearLayout) this.findViewById(R.id.point_group);
		tvPrice = (TextView) this.findViewById(R.id.tv_price);
		tvKabei = (TextView) this.findViewById(R.id.tv_kabei);
		tvName = (TextView) this.findViewById(R.id.tv_name);
		tvDiscription = (TextView) this.findViewById(R.id.tv_discription);
		tvStyle = (TextView) this.findViewById(R.id.tv_style);
		tvServiceTel = (TextView) this.findViewById(R.id.tv_service_tel);
	}

	private void initContrl() {
		llTopBuyCar.setOnClickListener(this);
		llTopBack.setOnClickListener(this);
		now_bay.setOnClickListener(this);
		bay_car.setOnClickListener(this);
		tvServiceTel.setOnClickListener(this);
		// Only the first entry is shown; its picture URLs are collected in order into mImages and
		// then copied into the images array handed to ImagePagerActivity.
		goodsDetailPic = objectList.get(0).getPicVidList();
		for (Sub_GoodsPictureVideo goods : goodsDetailPic) {
			mImages.add(goods.getUrl());
		}
		images = mImages.toArray(new String[mImages.size()]);

		goodId = objectList.get(0).getGoodsID();
		price = objectList.get(0).getPrice() + "";
		kabei = objectList.get(0).getCaBei() + "";
		discription = objectList.get(0).getDiscription();
		name = objectList.get(0).getName();
		style = objectList.get(0).getStyle();
		cover = objectList.get(0).getCover();
		// Each text view is only updated when its value is non-empty; otherwise the text from the
		// layout stays.
		if (!TextUtils.isEmpty(price)) {
			tvPrice.setText("￥" + price);
		}
		if (!TextUtils.isEmpty(kabei)) {
			tvKabei.setText(kabei);
		}
		if (!TextUtils.isEmpty(discription)) {
			tvDiscription.setText(discription);
		}
		if (!TextUtils.isEmpty(name)) {
			tvName.setText(name);
		}
		if (!TextUtils.isEmpty(style)) {
			tvStyle.setText(style);
		}
	}

	private void initViewPager() {
		// With no pictures nothing is built: imageList stays null, no adapter is set and neither
		// listener is installed.
		if (!(this.goodsDetailPic.size() == 0)) {
			imageList = new ArrayList<ImageView>();
			for (int i = 0; i < goodsDetailPic.size(); i++) {
				ImageView image = new ImageView(this);
				ImageUtil.DownImage(goodsDetailPic.get(i).getUrl(), image, null);
				imageList.add(image);

				// 添加档位
				ImageView point = new ImageView(this);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params.rightMargin = 10;
				params.leftMargin = 10;
				point.setLayoutParams(params);
				point.setBackgroundResource(R.drawable.point_bg);

				// Only the first dot starts enabled, matching the initial page 0 set below, which
				// is also why lastPosition can start at 0.
				if (i == 0) {
					point.setEnabled(true);
				} else {
					point.setEnabled(false);
				}
				// 把档位添加到点的容器中
				pointGroup.addView(point);
			}
			viewPager.setAdapter(new MyPagerAdapter());
			viewPager.setCurrentItem(0);
			viewPager
					.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

						@Override
						public void onPageSelected(int position) {
							// The position is reduced modulo the image count, so with three images
							// a position of 4 maps to dot 1.
							int currentPosition = position % imageList.size();
							pointGroup.getChildAt(currentPosition).setEnabled(
									true);
							pointGroup.getChildAt(lastPosition).setEnabled(
									false);
							lastPosition = currentPosition;
						}

						@Override
						public void onPageScrolled(int position, float positionOffset,
								int positionOffsetPixels) {
						}

						@Override
						public void onPageScrollStateChanged(int state) {
						}
					});

			viewPager
					.setOnSingleTouchListener(new LoopViewPager.OnSingleTouchListener() {

						@Override
						public void onSingleTouch() {
							// A single tap opens the full-screen viewer with every URL and the
							// current page as the starting index.
							Intent intent = new Intent(mContext,
									ImagePagerActivity.class);
							intent.putExtra("image_urls", images);
							intent.putExtra("image_index",
									viewPager.getCurrentItem());
							startActivity(intent);
						}
					});
		}
	}

	/**
	 * Serves the ImageViews built in initViewPager; one view exists per picture and is reused
	 * rather than created per page.
	 */
	private class MyPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return imageList.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			try {
				// Since destroyItem leaves views in the container, a view may already have a
				// parent when its page is built again; Android's addView then throws, which is
				// caught and printed, and the same view is still returned.
				container.addView(imageList.get(position % imageList.size()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return imageList.get(position % imageList.size());
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are the ImageViews themselves, so an identity comparison matches a page to its
			// key.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_detail_back:
			// Calling overridePendingTransition right after finish applies the slide animation to
			// this exit.
			MenBayActivity.this.finish();
			MenBayActivity.this.overridePendingTransition(
					android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			break;
		case R.id.ll_detail_buy_car:
			Intent inten = new Intent(MenBayActivity.this, WodeActivity.class);
			inten.putExtra("from", "00");
			inten.putExtra("isBreak", "22");
			MenBayActivity.this.startActivity(inten);
			break;
		case R.id.tv_service_tel:
			Intent intent = new Intent();
			// ACTION_CALL places the call directly instead of opening the dialer, which Android
			// allows only when the app holds the call-phone permission.
			intent.setAction(Intent.ACTION_CALL);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setData(Uri.parse("tel:4001234567"));
			startActivity(intent);
			break;
		case R.id.now_bay:
			// Buy-now checks the cart before any dialog is shown.
			new BuyCarListAsy(1).execute(URL_number.GETSHOPCAR_URL, null, null);
			break;
		case R.id.bay_car:
			// Add-to-cart shows the dialog first, and the cart check runs only on confirm.
			buyorjiontishi(2);
			break;
		default:
			break;
		}

	}

	/**
	 * 选择规格提示
	 */
	public void buyorjiontishi(final int id) {
		// Builds a bottom-anchored dialog for the item from the fields set by initContrl; id
		// selects which flow the confirm button starts, 1 for buy-now and 2 for add-to-cart.
		View view = LayoutInflater.from(MenBayActivity.this).inflate(
				R.layout.zhoubian_gouwu_dialog, null);
		final AlertDialog dialog = new AlertDialog.Builder(MenBayActivity.this)
				.create();
		dialog.show();
		// The content view is set on the window after show, once the dialog window has been
		// created.
		dialog.getWindow().setContentView(view);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.setCanceledOnTouchOutside(true);

		ImageView ivCover = (ImageView) view.findViewById(R.id.iv_cover);
		ImageView cancleImage = (ImageView) view
				.findViewById(R.id.cancleImage);
		Button querenButton = (Button) view
				.findViewById(R.id.querenButton);
		TextView tvTitle = (TextView) view.findViewById(R.id.tv_shop_title);
		TextView tvStyle = (TextView) view.findViewById(R.id.tv_shop_style);
		// tvNumber is kept in a field rather than a local so AddBuyCarAsy can read the chosen
		// quantity after this method returns.
		tvNumber = (TextView) view.findViewById(R.id.tv_number);
		TextView tvJia = (TextView) view.findViewById(R.id.tv_jia);
		TextView tvJian = (TextView) view.findViewById(R.id.tv_jian);
		TextView tvPrice = (TextView) view.findViewById(R.id.tv_shop_price);
		TextView tvKabei = (TextView) view.findViewById(R.id.tv_shop_kabei);

		ImageUtil.DownImage(cover, ivCover, null);
		tvTitle.setText(name);
		tvStyle.setText(discription + " , " + style);
		tvPrice.setText("￥" + price);
		tvKabei.setText(kabei);
		// The counter restarts at 1 each time the dialog opens.
		number = 1;
		tvJia.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both counters advance together, and no upper bound is applied here.
				num = ++number;
				tvNumber.setText(num + "");
			}
		});
		tvJian.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				num = --number;
				// Going below 1 resets both counters; from 1 a tap on minus gives 0, which becomes
				// 1.
				if (num <= 1) {
					num = 1;
					number = 1;
				}
				tvNumber.setText(num + "");
			}
		});
		cancleImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// jiesuan确认
		querenButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// id 1 adds to the cart and then goes to checkout (AddBuyCarAsy(1)).
				// id 2 first re-checks the cart through BuyCarListAsy(2) before adding.
				if (id == 1) {
					new AddBuyCarAsy(1).execute(URL_number.ADDSHOPCAR_URL, null, null);
					dialog.dismiss();
				} else if (id == 2) { // 是来自加入购物车的
					new BuyCarListAsy(2).execute(URL_number.GETSHOPCAR_URL, null, null);
					dialog.dismiss();
				}
			}
		});
	}

	/**
	 * 加入购物车
	 * 
	 */
	class AddBuyCarAsy extends AsyncTask<String, String, String> {
		private CustomProgressLoad progressDialog;
		private int mode;

		/**
		 * Mode 1 continues to checkout on success, while mode 2 only confirms with a toast.
		 */
		public AddBuyCarAsy(int mode) {
			this.mode = mode;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The progress dialog is shown on the UI thread before the request and dismissed first
			// in onPostExecute.
			progressDialog = CustomProgressLoad.createDialog(MenBayActivity.this);
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			// Posts userid, goodsid and the quantity parsed from the dialog text; text that is not
			// a number would throw NumberFormatException in the background.
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("userid", userId);
			map.put("goodsid", goodId);
			map.put("total", Integer.valueOf(tvNumber.getText().toString()));
			return HttpIntent.postHttp(params[0], map);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			// A null result is treated as a failed request.
			if (result == null) {
				Toast.makeText(MenBayActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
			} else {
				try {
					Gson gson = new Gson();
					JSONObject resultMsg = new JSONObject(result);
					// ReturnCode 194 shows a server error toast; codes other than 194 and 0 end
					// without any message.
					if (resultMsg.getString("ReturnCode").equals("194")) {
						Toast.makeText(MenBayActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
					} else if (resultMsg.getString("ReturnCode").equals("0")) {
						// 提示加入购物车成功
						if (mode == 2) {
							Toast.makeText(MenBayActivity.this, "加入购物车成功", Toast.LENGTH_SHORT)
									.show();
						} else if (mode == 1) {
							JSONArray listProducts = resultMsg
									.getJSONArray("Data");
							List<Cos_Goods> myGoodsList = gson.fromJson(
									listProducts.toString(),
									new TypeToken<List<Cos_Goods>>() {
									}.getType());
							List<Cos_Goods> goodsList = new ArrayList<Cos_Goods>();
							// Only the last entry of the returned Data list goes to checkout,
							// wrapped in a one-item list; an empty array would make the index -1
							// and throw, which the JSONException catch does not cover.
							Cos_Goods myGoods = myGoodsList
									.get(myGoodsList.size() - 1);
							goodsList.add(myGoods);
							Intent intent = new Intent(MenBayActivity.this,
									ShopJieSuanActivity.class);
							intent.putExtra("goodsList",
									(Serializable) goodsList);
							intent.putExtra("num", tvNumber.getText().toString()
									.trim());
							intent.putExtra("from", "000");
							startActivity(intent);
							// Finishing here removes this screen, so going back from checkout
							// skips it.
							finish();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// 获得购物车物品列表
	class BuyCarListAsy extends AsyncTask<String, String, String> {
		private CustomProgressLoad progressDialog;
		private int mode;

		/**
		 * Mode 1 is the buy-now check and mode 2 the add-to-cart check.
		 */
		public BuyCarListAsy(int mode) {
			this.mode = mode;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = CustomProgressLoad.createDialog(MenBayActivity.this);
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			// Only userid is posted, and the reply lists the cart.
			map.put("userid", userId);
			return HttpIntent.postHttp(params[0], map);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			if (result == null) {
				Toast.makeText(MenBayActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
				return;
			}
			Gson gson = new Gson();
			try {
				JSONObject json = new JSONObject(result);
				// ReturnCode 110 is handled as an empty cart: the count is stored as "0", then
				// mode 1 opens the dialog and mode 2 adds the item directly without a count check.
				if (json.getString("ReturnCode").equals("110")) {
					Editor edito = pre.edit();
					edito.putString("gouwuchenum", "0");
					edito.commit();
					// 当购物车里没有物品时
					if (mode == 1) { // 跳转购物车结算
						buyorjiontishi(1);
					} else if (mode == 2) { // 加入购物车
						new AddBuyCarAsy(2).execute(URL_number.ADDSHOPCAR_URL, null, null);
					}

				}
				// This is a separate if, so any reply code other than 110 and 0 ends here without
				// a message.
				if (json.getString("ReturnCode").equals("0")) {

					JSONArray dataArray = json.getJSONArray("Data");
					List<Cos_Goods> my_shopcarlist = gson.fromJson(
							dataArray.toString(),
							new TypeToken<List<Cos_Goods>>() {
							}.getType());
					// 存入一个购物车里面有多少物品
					if (my_shopcarlist.size() != 0) {
						// The cart size is stored as a string, so three items store "3".
						Editor edito = pre.edit();
						edito.putString("gouwuchenum",
								String.valueOf(my_shopcarlist.size()));
						edito.commit();
					}
					if (mode == 2) {
						// gouwuchenum is only written when the list is non-empty, or as "0" on
						// ReturnCode 110. This branch reads whatever value was stored last, and
						// "0" when none was stored yet.
						if (Integer.valueOf(pre.getString("gouwuchenum", "0")) < 20) {
							// A stored count of 19 still allows one more add, while 20 or more
							// shows the full-cart toast.
							new AddBuyCarAsy(2).execute(URL_number.ADDSHOPCAR_URL, null, null);
						} else {
							Toast.makeText(MenBayActivity.this, "购物车已满，暂时无法添加", Toast.LENGTH_LONG)
									.show();
						}
					} else if (mode == 1) {
						// 购物车里的商品id(这一次查到的)
						buyCarGoodsId.clear();
						// The id list is rebuilt from this reply only, so ids from earlier queries
						// do not linger.
						for (int i = 0; i < my_shopcarlist.size(); i++) {
							buyCarGoodsId.add(my_shopcarlist.get(i).getGoodsID());
						}
						for (int j = 0; j < buyCarGoodsId.size(); j++) {
							// The Long element is unboxed to compare with the long goodId, so
							// values are compared rather than references.
							if (buyCarGoodsId.get(j) == goodId) {
								Toast.makeText(MenBayActivity.this,
										"此商品已加入购物车，请到购物车里结算", Toast.LENGTH_LONG).show();
								return;
							}
						}
						// Reached only when the item is not yet in the cart; the dialog's confirm
						// then adds it and goes to checkout.
						if (isNowBuy) {
							buyorjiontishi(1);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Posts the goods id to the URL given as the first argument and parses the reply's ReturnCode,
	 * taking no further action on it.
	 */
	class goodsDetailAsy extends AsyncTask<String, String, String> {
		private CustomProgressLoad progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = CustomProgressLoad.createDialog(MenBayActivity.this);
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("goodsid", goodId);
			return HttpIntent.postHttp(params[0], map);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			try {
				JSONObject json = new JSONObject(result);
				if (json.getString("ReturnCode").equals("0")) {

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
