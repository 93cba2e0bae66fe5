/*
 * Checkout screen that loads the chosen goods from the launching intent and the user's id and
 * stored balances from the "userinfo" preferences. It builds a comma-joined goodsids string, then
 * starts three background posts: one fetches the total for the current payType, one checks the
 * selection can be settled, and one loads the default delivery address. The price task fills
 * sumMoney or sumKaBei, copies the figure into sumAmount and re-enables the confirm button. The
 * settlement task sets isCanSettlement. Confirm needs that flag, filled address fields and a
 * stored balance covering the total before the pay request is posted.
 */
package com.galnotia.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalredex.view.CustomProgressLoad;
import com.galnotia.activity.AddressActivity;
import com.galnotia.activity.BaseActivity;
import com.galnotia.activity.ChongZhiActivity;
import com.galnotia.activity.My_duihuanActivity;
import com.galnotia.enity.Cos_Goods;
import com.galnotia.untile.HttpIntent;
import com.galnotia.untile.ImageUtil;
import com.galnotia.untile.My_shopcarListView;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付结算
 * 
 */
public class ShopJieSuanActivity extends BaseActivity implements
		View.OnClickListener {
	private LinearLayout llTopBack;// 返回
	private TextView tvConsignee;// 收货人
	private TextView tvPhone;// 电话
	private TextView tvAddress;// 地址
	private TextView tvGoodsNum;// 商品数量
	private Button querenButton;// 确认
	private My_shopcarListView jieSuanListView;
	private RelativeLayout placeRelate, rlKaBei, rlXianMoney;
	private SharedPreferences pre;
	private TextView tvMoney, tvKaBei, tvButtomMoney, tvButtomKaBei;
	private ImageView ivBiaoJi1, ivBiaoJi2;
	/**
	 * Total for payType "rmb", set only by a GoodsMoneyAsy reply; it stays 0 until the first such
	 * reply arrives.
	 */
	private double sumMoney;
	private double sumKaBei;
	/**
	 * Amount sent with the pay request: a copy of whichever total GoodsMoneyAsy fetched most
	 * recently, so it always matches the last payType priced.
	 */
	private double sumAmount;
	/**
	 * Stored balances from preferences, read once in initView; if empty, each is replaced by "0"
	 * at confirm before being parsed as a double.
	 */
	private String kabei;
	private String balance;
	private String userId;
	private String goodsNum;
	/**
	 * Selects how goodsids and the quantity column are built: empty or the literal "null" means a
	 * cart list using each item's total, "000" means one good bought goodsNum times.
	 */
	private String from;
	/**
	 * Sent with both the price and the pay request; rl_money sets "rmb" with selectPayMode false,
	 * rl_kabei sets "cb" with selectPayMode true.
	 */
	private String payType = "rmb";
	private boolean selectPayMode;
	/**
	 * Taken from the first goods entry in both from branches and sent with the settlement and pay
	 * requests.
	 */
	private long salesId;
	private BigDecimal dataBalance, dataKaBei;
	private List<Cos_Goods> objectList;
	/**
	 * Each goods ID repeated once per unit and joined with commas, e.g. items 5 (total 2) and 9
	 * (total 1) give "5,5,9".
	 */
	String goodsids = "";
	/**
	 * Becomes true only when the settlement check replies with ReturnCode "0"; nothing in this
	 * class sets it back to false.
	 */
	private boolean isCanSettlement; // 是否可以进行结算

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_jie_suan);
		initView();
		initControl();
	}

	@Override
	public void initView() {
		// These preference values are the ones compared against the total at confirm time, since
		// nothing else in this class reloads them.
		pre = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		userId = pre.getString("UserID", "");
		balance = pre.getString("yue", "");
		kabei = pre.getString("kabei", "");
		// Both from branches in initControl read element 0 for salesId and the goods ID, so the
		// list is expected to hold at least one entry.
		objectList = (List<Cos_Goods>) getIntent().getSerializableExtra(
				"goodsList");
		goodsNum = getIntent().getStringExtra("num");
		from = getIntent().getStringExtra("from");
		llTopBack = (LinearLayout) findViewById(R.id.ll_buy_car_back);
		querenButton = (Button) findViewById(R.id.querenButton);
		placeRelate = (RelativeLayout) findViewById(R.id.rl_place_set);
		tvConsignee = (TextView) findViewById(R.id.shouhuopeople);
		tvPhone = (TextView) findViewById(R.id.phonenum);
		tvAddress = (TextView) findViewById(R.id.place);
		jieSuanListView = (My_shopcarListView) findViewById(R.id.shangPinList);
		rlXianMoney = (RelativeLayout) findViewById(R.id.rl_money);
		rlKaBei = (RelativeLayout) findViewById(R.id.rl_kabei);
		ivBiaoJi1 = (ImageView) findViewById(R.id.iv_biaoji1);
		ivBiaoJi2 = (ImageView) findViewById(R.id.iv_biaoji2);
		tvMoney = (TextView) findViewById(R.id.tv_money);
		tvKaBei = (TextView) findViewById(R.id.tv_kabei);
		tvButtomMoney = (TextView) findViewById(R.id.tv_buttom_money);
		tvButtomKaBei = (TextView) findViewById(R.id.tv_buttom_kabei);
		tvGoodsNum = (TextView) findViewById(R.id.tv_goods_Nums);
	}

	private void initControl() {
		llTopBack.setOnClickListener(this);
		querenButton.setOnClickListener(this);
		placeRelate.setOnClickListener(this);
		rlKaBei.setOnClickListener(this);
		rlXianMoney.setOnClickListener(this);
		jieSuanListView.setAdapter(new Wode_ShopcarAdapter(
				ShopJieSuanActivity.this, objectList));
		// Shows the number of list entries, not the number of units, so two units of one good
		// count as 1.
		tvGoodsNum.setText(String.format(this.getResources().getString(
				R.string.car_all_goods_number), objectList.size()));
		// 取出结算商品的ID
		if (TextUtils.isEmpty(from) || from.equals("null")) {
			// Only the last list entry omits the comma on its final unit; every earlier entry
			// appends a comma after every unit. Trace: A(total 2), B(total 1) gives "A," "A," then
			// "B".
			for (int i = 0; i < objectList.size(); i++) {
				if (objectList.size() == i + 1) {
					for (int j = 0; j < objectList.get(i).getTotal(); j++) {
						if (objectList.get(i).getTotal() == j + 1) {
							goodsids += objectList.get(i).getGoodsID();
						} else {
							goodsids += objectList.get(i).getGoodsID() + ",";
						}
					}
				} else {
					for (int j = 0; j < objectList.get(i).getTotal(); j++) {
						goodsids += objectList.get(i).getGoodsID() + ",";
					}
				}
			}
			// 获取sales id
			salesId = objectList.get(0).getSalesID();
		} else if (from.equals("000")) {
			// goodsNum must parse as an int or Integer.valueOf throws; with goodsNum "3" and ID 7
			// the loop yields "7,7,7".
			for (int j = 0; j < Integer.valueOf(goodsNum); j++) {
				if (Integer.valueOf(goodsNum) == j + 1) {
					goodsids += objectList.get(0).getGoodsID();
				} else {
					goodsids += objectList.get(0).getGoodsID() + ",";
				}
			}
			salesId = objectList.get(0).getSalesID();
		}
		// 获取所选商品价格
		new GoodsMoneyAsy().execute("116", null, null);
		new SettlementGoodsAsy().execute("120", null, null);
		new SelectPlaceAsy().execute("115", null, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_buy_car_back:
			finish();
			break;
		case R.id.rl_place_set:// 前往地址设置
			// Request code 1314 is matched in onActivityResult together with result code 520 to
			// read the chosen address.
			Intent it = new Intent(ShopJieSuanActivity.this,
					AddressActivity.class);
			it.putExtra("car", "00");
			startActivityForResult(it, 1314);
			break;
		case R.id.querenButton:// 确认
			// Checks run in order: settlement approved, then all three address fields non-empty,
			// then funds for the selected mode.
			if (!isCanSettlement) {
				Toast.makeText(ShopJieSuanActivity.this, "选择商品失败，请重新选择商品",
						Toast.LENGTH_SHORT).show();
			} else {
				if (TextUtils.isEmpty(tvConsignee.getText().toString())
						|| TextUtils.isEmpty(tvAddress.getText().toString())
						|| TextUtils.isEmpty(tvPhone.getText().toString())) {
					Toast.makeText(ShopJieSuanActivity.this, "请先填写收货地址",
							Toast.LENGTH_SHORT).show();
				} else {
					// Both totals are wrapped even though only one is compared; e.g. in "cb" mode
					// with sumKaBei 50 and kabei "30", 50 compares greater than 30, so dialog 2
					// opens instead of paying.
					BigDecimal dataGoods = new BigDecimal(sumMoney);
					BigDecimal kabeiGoods = new BigDecimal(sumKaBei);
					if (TextUtils.isEmpty(balance)) {
						balance = "0";
					}
					if (TextUtils.isEmpty(kabei)) {
						kabei = "0";
					}
					dataBalance = new BigDecimal(Double.parseDouble(balance));
					dataKaBei = new BigDecimal(Double.parseDouble(kabei));
					// selectPayMode true compares against the kabei balance; false compares
					// against the money balance.
					if (selectPayMode) {
						if (kabeiGoods.compareTo(dataKaBei) > 0) {
							promptingDialog(2, "咖呗不足", "请到我的钱包充咖呗");
						} else {
							new GoodsPayAsy().execute("307",
									null, null);
						}
					} else {
						if (dataGoods.compareTo(dataBalance) > 0) {
							promptingDialog(1, "余额不足", "请到我的钱包充值");
						} else {
							new GoodsPayAsy().execute("307",
									null, null);
						}
					}

				}
			}
			break;
		case R.id.rl_money:// 现金支付
			// Labels are refreshed at once from the previous sumMoney; the GoodsMoneyAsy started
			// here overwrites them when its reply arrives.
			selectPayMode = false;
			payType = "rmb";
			new GoodsMoneyAsy().execute("116", null, null);
			ivBiaoJi1.setImageResource(R.drawable.truebiaoji);
			ivBiaoJi2.setImageResource(R.drawable.round);
			tvKaBei.setText("");
			tvButtomKaBei.setText("");
			tvMoney.setText("合计:" + sumMoney + "元");
			tvButtomMoney.setText("￥" + sumMoney);
			break;
		case R.id.rl_kabei:// 卡贝支付
			// Only the markers change here; GoodsMoneyAsy clears the money labels and fills the
			// kabei labels once its reply arrives.
			selectPayMode = true;
			payType = "cb";
			new GoodsMoneyAsy().execute("116", null, null);
			ivBiaoJi1.setImageResource(R.drawable.round);
			ivBiaoJi2.setImageResource(R.drawable.truebiaoji);
			break;
		}
	}

	/**
	 * 本方法是显示dialog 公共方法
	 */
	public void promptingDialog(final int target, String title, String content) {
		// target 1 opens ChongZhiActivity and target 2 opens My_duihuanActivity after the OK tap;
		// any other value only dismisses the dialog.
		final Context context = ShopJieSuanActivity.this;
		View view = LayoutInflater.from(context).inflate(
				R.layout.phone_num_dialog, null); // 自定义的内容区域
		final Dialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		// The window content is replaced after show(), because AlertDialog installs its own layout
		// when first shown and would otherwise cover this view.
		dialog.getWindow().setContentView(view);
		dialog.setCanceledOnTouchOutside(true);

		TextView titleText = (TextView) view.findViewById(R.id.textView1); // 标题区域
		TextView contentText = (TextView) view.findViewById(R.id.textView2); // 内容区域
		TextView cancelText = (TextView) view.findViewById(R.id.cancleText); // 取消
		TextView okText = (TextView) view.findViewById(R.id.okText); // 确定
		View lineView = view.findViewById(R.id.view_line);
		// Only the OK action stays visible, so the dialog is closed by OK or by touching outside
		// it.
		lineView.setVisibility(View.GONE);
		cancelText.setVisibility(View.GONE);

		// 标题
		titleText.setText(title);
		// 内容
		contentText.setText(content);
		// 确定
		okText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				if (target == 1) {
					Intent intent = new Intent(ShopJieSuanActivity.this,
							ChongZhiActivity.class);
					ShopJieSuanActivity.this.startActivity(intent);
				} else if (target == 2) {
					Intent intent = new Intent(ShopJieSuanActivity.this,
							My_duihuanActivity.class);
					ShopJieSuanActivity.this.startActivity(intent);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other request or result code is ignored; each field is overwritten only when the
		// returned extra is non-empty, so partial results keep earlier text.
		if (requestCode == 1314
				&& resultCode == 520) {
			String name = data.getStringExtra("name");
			String phone = data.getStringExtra("phone");
			String address = data.getStringExtra("address");
			if (!TextUtils.isEmpty(name)) {
				tvConsignee.setText(name);
			}
			if (!TextUtils.isEmpty(phone)) {
				tvPhone.setText(phone);
			}
			if (!TextUtils.isEmpty(address)) {
				tvAddress.setText(address);
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * 支付结算
	 * 
	 */
	class GoodsPayAsy extends AsyncTask<String, String, String> {
		private CustomProgressLoad progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = CustomProgressLoad
					.createDialog(ShopJieSuanActivity.this);
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... string) {
			// Sends the current payType and sumAmount, so the amount is the one priced by the
			// latest GoodsMoneyAsy reply.
			HashMap<String, Object> jsonp = new HashMap<String, Object>();
			jsonp.put("userid", userId);
			jsonp.put("type", payType);
			jsonp.put("salesid", salesId);
			jsonp.put("amount", sumAmount);
			String response = HttpIntent.postHttp(string[0], jsonp);
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The loading dialog is dismissed before parsing, so a null reply or a JSON error
			// still releases the screen; a JSON error only logs the trace.
			progressDialog.dismiss();
			if (result == null) {
				Toast.makeText(ShopJieSuanActivity.this, "网络不给力",
						Toast.LENGTH_SHORT).show();
			} else {
				try {
					JSONObject jsonObject = new JSONObject(result);
					String value = jsonObject.getString("ReturnCode");
					// "3015" opens OKShopJieSuanActivity with salesId and closes this screen;
					// "3014" and every other code only show a toast and keep the screen open.
					if (value.equals("3015")) {// 结算成功
						Toast.makeText(ShopJieSuanActivity.this, "购买成功",
								Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(ShopJieSuanActivity.this,
								OKShopJieSuanActivity.class);
						Bundle bundle = new Bundle();
						bundle.putLong("salesId", salesId);
						intent.putExtras(bundle);
						startActivity(intent);
						finish();
					} else if (value.equals("3014")) {// pay调用失败
						Toast.makeText(ShopJieSuanActivity.this, "支付失败，请稍后再试",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(ShopJieSuanActivity.this, "服务器异常",
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * 获取收货地址
	 * 
	 */
	class SelectPlaceAsy extends AsyncTask<String, String, String> {
		private CustomProgressLoad progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = CustomProgressLoad
					.createDialog(ShopJieSuanActivity.this);
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("userid", userId);
			// params[0] is the request code passed to execute and is handed straight to
			// HttpIntent.postHttp.
			return HttpIntent.postHttp(params[0], map);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			if (result == null) {
				Toast.makeText(ShopJieSuanActivity.this, "网络不给力",
						Toast.LENGTH_SHORT).show();
				return;
			}
			try {
				JSONObject jsonObject = new JSONObject(result);
				String value = jsonObject.getString("ReturnCode");
				// On "0" only the first address in Data is shown; "110" prompts for an address,
				// and other codes change nothing.
				if (value.equals("0")) {
					JSONArray jsonArray = jsonObject.getJSONArray("Data");
					JSONObject json = jsonArray.getJSONObject(0);
					tvConsignee.setText(json.getString("name"));
					tvPhone.setText(json.getString("mobile"));
					tvAddress.setText(json.getString("addr"));
				} else if (value.equals("110")) {
					Toast.makeText(ShopJieSuanActivity.this, "请先填写收货地址",
							Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 商品的总支付金额或卡贝消耗
	 * 
	 */
	class GoodsMoneyAsy extends AsyncTask<String, String, String> {
		private CustomProgressLoad progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = CustomProgressLoad
					.createDialog(ShopJieSuanActivity.this);
			progressDialog.show();
			// 金额未知时不能确认支付
			querenButton.setEnabled(false);
		}

		@Override
		protected String doInBackground(String... params) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("goodsids", goodsids);
			map.put("type", payType);
			return HttpIntent.postHttp(params[0], map);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			if (result == null) {
				Toast.makeText(ShopJieSuanActivity.this, "网络不给力",
						Toast.LENGTH_SHORT).show();
				return;
			}
			try {
				JSONObject jsonObject = new JSONObject(result);
				String value = jsonObject.getString("ReturnCode");
				if (value.equals("0")) {
					JSONArray jsonArray = jsonObject.getJSONArray("Data");
					// The branch is chosen by payType when the reply arrives; Data[0] is read as
					// text and parsed as a double, e.g. "12.5" becomes 12.5.
					if (payType.equals("rmb")) {
						sumMoney = Double.parseDouble(jsonArray.get(0)
								.toString());
						sumAmount = sumMoney;
						tvKaBei.setText("");
						tvButtomKaBei.setText("");
						tvMoney.setText("合计:" + sumMoney + "元");
						tvButtomMoney.setText("￥" + sumMoney);
					} else if (payType.equals("cb")) {
						sumKaBei = Double.parseDouble(jsonArray.get(0)
								.toString());
						sumAmount = sumKaBei;
						tvMoney.setText("");
						tvButtomMoney.setText("");
						tvKaBei.setText("合计:" + sumKaBei + "咖贝");
						tvButtomKaBei.setText(sumKaBei + "咖贝");
					}
					// Re-enabled only on a "0" reply, so confirm is possible only once a total for
					// some pay mode has been stored.
					querenButton.setEnabled(true);
				} else {
					Toast.makeText(ShopJieSuanActivity.this, "服务器异常",
							Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(ShopJieSuanActivity.this, "网络不给力",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 结算所选择的商品
	 * 
	 */
	class SettlementGoodsAsy extends AsyncTask<String, String, String> {
		private CustomProgressLoad progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = CustomProgressLoad
					.createDialog(ShopJieSuanActivity.this);
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("userid", userId);
			map.put("salesid", salesId);
			map.put("goodsids", goodsids);
			return HttpIntent.postHttp(params[0], map);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			if (result == null) {
				Toast.makeText(ShopJieSuanActivity.this, "网络不给力",
						Toast.LENGTH_SHORT).show();
				return;
			}
			try {
				JSONObject jsonObject = new JSONObject(result);
				String value = jsonObject.getString("ReturnCode");
				// Any code other than "0" leaves isCanSettlement as it was and only shows the
				// reselect toast.
				if (value.equals("0")) {
					isCanSettlement = true;
				} else {
					Toast.makeText(ShopJieSuanActivity.this, "选择商品失败，请重新选择商品",
							Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Renders the goods list in the same order as objectList; getItemId returns the position.
	 */
	class Wode_ShopcarAdapter extends BaseAdapter {
		Context context;
		List<Cos_Goods> goods;

		public Wode_ShopcarAdapter(Context context, List<Cos_Goods> goods) {
			this.context = context;
			this.goods = goods;
		}

		@Override
		public int getCount() {
			return goods.size();
		}

		@Override
		public Object getItem(int position) {
			return goods.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final Cos_Goods my_shop = goods.get(position);
			ViewHolder holder;
			// Rows are inflated once, and their views are cached in a ViewHolder tag so that
			// recycled rows skip findViewById.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.my_jiesuan_list_item, null);
				holder = new ViewHolder();
				holder.my_shop_img = (ImageView) convertView
						.findViewById(R.id.my_jiesuan_img);
				holder.my_shop_content = (TextView) convertView
						.findViewById(R.id.my_jiesuan_content);
				holder.my_shop_color = (TextView) convertView
						.findViewById(R.id.my_jiesuan_color);
				holder.my_shop_size = (TextView) convertView
						.findViewById(R.id.my_jiesuan_size);
				holder.my_shop_price = (TextView) convertView
						.findViewById(R.id.my_jiesuan_price);
				holder.my_shop_kabei = (TextView) convertView
						.findViewById(R.id.my_jiesuan_kabei);
				holder.my_shop_num = (TextView) convertView
						.findViewById(R.id.my_jiesuan_num);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Every bind sets all text fields and the image again, so a recycled row never shows
			// values from its previous item.
			ImageUtil.DownImage(my_shop.getCover(), holder.my_shop_img,
					getOptions());
			holder.my_shop_content.setText(my_shop.getName());
			holder.my_shop_color.setText(my_shop.getStyle());
			holder.my_shop_size.setText(my_shop.getDiscription());
			holder.my_shop_price.setText("￥" + my_shop.getPrice());
			holder.my_shop_kabei.setText(my_shop.getCaBei() + "");
			// The quantity column follows the same from rule as goodsids: the item's own total for
			// cart lists, the single goodsNum string for "000".
			if (TextUtils.isEmpty(from) || from.equals("null")) {
				holder.my_shop_num.setText(my_shop.getTotal() + "");
			} else if (from.equals("000")) {
				holder.my_shop_num.setText(goodsNum);
			}

			return convertView;
		}

		public final class ViewHolder {
			ImageView my_shop_img;
			TextView my_shop_content;
			TextView my_shop_color;
			TextView my_shop_size;
			TextView my_shop_price;
			TextView my_shop_kabei;
			TextView my_shop_num;
			CheckBox car_shop_click;
		}

	}
}
