/*
 * Shows the signed-in user's shopping cart from the server and lets the user check out or delete
 * the goods picked in it. SelectBuyCarAsy posts the user id, turns the reply's Data array into
 * my_shopcarlist, stores its size under "gouwuchenum" and rebuilds the list adapter. initView,
 * onResume, onBhVisible and every successful delete or clear start it again. The cart list, the
 * selected positions, the list view and the select-all box are static fields, so all instances of
 * the fragment share them. Checkout maps the selected positions to goods and hands them to
 * ShopJieSuanActivity. Delete sends one clear-all request when the selection count equals the cart
 * size, and one request per goods otherwise.
 */
package com.galnotia.fragment.wode;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galnotia.Adapter.Wode_ShopcarAdapter;
import com.galnotia.activity.MenBayActivity;
import com.galnotia.enity.Cos_Goods;
import com.galnotia.enity.URL_number;
import com.galnotia.fragment.BaseFragment;
import com.galnotia.main.R;
import com.galnotia.main.ShopJieSuanActivity;
import com.galnotia.untile.AnimCommon;
import com.galnotia.untile.HttpIntent;
import com.galnotia.untile.My_shopcarListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyShoppingCartFragment extends BaseFragment implements View.OnClickListener {
	private Button jiesuanButton, deleteButton;
	// positions of the selected goods in my_shopcarlist
	public static List<Integer> selectedPositions = new ArrayList<Integer>();
	private SelectBuyCarAsy sbcAsy;
	/**
	 * Each successful load replaces this list rather than filling it in place, so a list taken out
	 * earlier keeps the old goods; onClick and the select-all listener read this field at the
	 * moment they run.
	 */
	public static List<Cos_Goods> my_shopcarlist;
	/**
	 * Static, so the load callbacks set adapters on the view from the most recent initView call.
	 */
	public static My_shopcarListView my_shopcar_lv;
	public static CheckBox allCheck;
	private SharedPreferences pre;
	private SharedPreferences.Editor edito;
	private String userId;

	@Override
	protected void initView(View v) {
		jiesuanButton = (Button) v.findViewById(R.id.jiesuanButton);
		deleteButton = (Button) v.findViewById(R.id.deleteButton);
		allCheck = (CheckBox) v.findViewById(R.id.allCheck);
		jiesuanButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		// Private "userinfo" preferences; edito, made from them below, is where each load writes
		// the cart count.
		pre = this.getActivity().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		// Read once here. onBhVisible and the reloads after a delete or clear use this copy, while
		// initView's first load and onResume ask getUserId again.
		userId = getUserId();
		edito = pre.edit();

		my_shopcar_lv = (My_shopcarListView) v.findViewById(R.id.my_shopcar_lv);
		// Until this screen's cart has loaded, the list the buttons read is as empty as the one shown.
		my_shopcarlist = new ArrayList<Cos_Goods>();
		// initView, onResume and onBhVisible each start their own load, so several may be in
		// flight at once, and the one that finishes last decides what is shown.
		sbcAsy = new SelectBuyCarAsy(this.getUserId());
		sbcAsy.execute(URL_number.GETSHOPCAR_URL, null, null);
		my_shopcar_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Adapter adapter = arg0.getAdapter();
				Cos_Goods cg = (Cos_Goods) adapter.getItem(position);
				List<Cos_Goods> goodsList = new ArrayList<Cos_Goods>();
				goodsList.add(cg);
				Intent intent = new Intent(getActivity(), MenBayActivity.class);
				// A single goods is wrapped in a list under the same "goodsList" key that checkout
				// uses; the ArrayList goes in as a Serializable extra, so Cos_Goods must be
				// serializable for it to be written.
				intent.putExtra("goodsList", (Serializable) goodsList);
				startActivity(intent);
			}
		});
		allCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				// Checking "all" rebuilds the adapter with every row selected. Unchecking only
				// rebuilds it when Wode_ShopcarAdapter.allSelected is true, so rows that were ticked one
				// by one stay ticked.
				if (arg1 == true) {
					my_shopcar_lv.setAdapter(new Wode_ShopcarAdapter(
							MyShoppingCartFragment.this.getActivity(),
							my_shopcarlist, true));
				} else if (Wode_ShopcarAdapter.allSelected == true) {
					my_shopcar_lv.setAdapter(new Wode_ShopcarAdapter(
							MyShoppingCartFragment.this.getActivity(),
							my_shopcarlist, false));
				}
			}
		});
	}

	@Override
	protected View setFragmentView() {
		return getView(R.layout.activity_my_shopcar);
	}

	@Override
	protected void onBhVisible() {
		sbcAsy = new SelectBuyCarAsy(userId);
		sbcAsy.execute(URL_number.GETSHOPCAR_URL, null, null);
		super.onBhVisible();
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.jiesuanButton:
			List<Cos_Goods> goodsList = new ArrayList<Cos_Goods>();
			// An empty cart makes this button do nothing and show no message; once inside, the
			// size test repeated in the next condition always holds.
			if (my_shopcarlist.size() != 0) {
				if ((my_shopcarlist.size() != 0) && (selectedPositions.size() == 0)) {
					Toast.makeText(getActivity(), "请先选择要结算的商品",
							Toast.LENGTH_SHORT).show();
				} else {

					// For example, with goods A, B, C and selectedPositions [2, 0], goodsList
					// becomes [C, A]; each position must be a valid index into the current
					// my_shopcarlist or get throws.
					for (int i = 0; i < selectedPositions.size(); i++) {
						// Selected positions are mapped back to goods in the order they appear in
						// selectedPositions, not in cart order.
						goodsList.add(my_shopcarlist.get(selectedPositions.get(i)));
					}
					AnimCommon.set(R.anim.translate_anim_right,
							R.anim.translate_anim_top);
					Intent intent = new Intent(getActivity(),
							ShopJieSuanActivity.class);
					intent.putExtra("goodsList", (Serializable) goodsList);
					startActivityForResult(intent, 1314);
					
				}

			}
			break;
		case R.id.deleteButton:
			if (my_shopcarlist.size() != 0) {
				if ((my_shopcarlist.size() != 0) && (selectedPositions.size() == 0)) {
					Toast.makeText(getActivity(), "请先选择要删除的商品",
							Toast.LENGTH_SHORT).show();
				} else {
					// Only counts are compared: with three goods, the selection [0, 0, 1] also
					// clears the whole cart, while [0, 1] sends two single deletes.
					if (selectedPositions.size() == my_shopcarlist.size()) {

						new AllDeleteBuyCarAsy().execute(URL_number.QINGSHOPCAR_URL, null,
								null);
					} else {
						// One delete request (112) is sent per selected goods id, and each one
						// reports its result in its own toast and reloads the cart.
						for (int i = 0; i < selectedPositions.size(); i++) {
							int position = selectedPositions.get(i);
							// All ids are read in this loop before any request can return and
							// trigger a reload, so the positions still index the list the user
							// selected from; the long id is sent as its decimal string.
							long goodsId = my_shopcarlist.get(position).getGoodsID();
							DeleteBuyCarAsy dbcAsy = new DeleteBuyCarAsy(
									String.valueOf(goodsId));
							dbcAsy.execute(URL_number.DELSHOPCAR_URL, null,
									null);
						}
					}

				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Loads the cart for the user id given at construction in the background; the URL comes in as
	 * the first execute argument and the reply is handled on the main thread.
	 */
	class SelectBuyCarAsy extends AsyncTask<String, String, String> {

		private String userId;
		SelectBuyCarAsy(String userid){
			this.userId = userid;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... arg0) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("userid", userId);
			// onPostExecute treats a null return as no network answer.
			return HttpIntent.postHttp(arg0[0], map);
		}

		@Override
		protected void onPostExecute(String json) {
			super.onPostExecute(json);
			// The screen was left before the answer came: there is nothing to show it on.
			if (getActivity() == null) {
				return;
			}
			if (json == null) {
				Toast.makeText(getActivity(), "网络不给力", Toast.LENGTH_LONG)
						.show();
			} else {
				Gson gson = new Gson();
				try {
					JSONObject buy_car = new JSONObject(json);
					// getString and getJSONArray throw JSONException when ReturnCode or Data is
					// missing, which skips the list update and the count write.
					String state = buy_car.getString("ReturnCode");
					if (state.equals("110")) {
					}
					JSONArray jsonA = buy_car.getJSONArray("Data");
					// Gson builds a new list from the array text, which replaces the shared one.
					my_shopcarlist = gson.fromJson(jsonA.toString(),
							new TypeToken<List<Cos_Goods>>() {
							}.getType());
					// The stored "gouwuchenum" count follows the cart, "0" when it is empty.
					edito.putString("gouwuchenum",
							String.valueOf(my_shopcarlist.size()));
					edito.commit();
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs even after a JSON error, then showing the previous list again; rows always
				// start unselected because the adapter is built with false.
				my_shopcar_lv.setAdapter(new Wode_ShopcarAdapter(
						MyShoppingCartFragment.this.getActivity(),
						my_shopcarlist, false));
			}
		}
	}

	/**
	 * Asks the server (114) to clear the whole cart for the current user. Only codes 0 (which
	 * reloads the cart) and 194 show a message; any other code shows nothing.
	 */
	class AllDeleteBuyCarAsy extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			// The user id is read when the request runs, not taken from the cached field.
			map.put("userid", getUserId());
			return HttpIntent.postHttp(params[0], map);
		}

		@Override
		protected void onPostExecute(String json) {
			super.onPostExecute(json);
			if (getActivity() == null) {
				return;
			}
			if (json == null) {
				Toast.makeText(getActivity(), "网络不给力", Toast.LENGTH_SHORT)
						.show();
			} else {
				JSONObject js;
				try {
					js = new JSONObject(json);
					String state = js.getString("ReturnCode");
					if (state.equals("0")) {
						Toast.makeText(getActivity(), "购物车清空成功",
								Toast.LENGTH_SHORT).show();
						// Inside this inner class userId is the fragment's cached field, since the
						// class declares none of its own.
						new SelectBuyCarAsy(userId).execute(URL_number.GETSHOPCAR_URL, null, null);
					} else if (state.equals("194")) {
						Toast.makeText(getActivity(), "服务器异常",
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Asks the server (112) to delete one goods id from the user's cart. Only code 0 shows a
	 * message and reloads the cart.
	 */
	class DeleteBuyCarAsy extends AsyncTask<String, String, String> {
		String goodsId;

		DeleteBuyCarAsy(String goodsId) {
			this.goodsId = goodsId;
		}

		@Override
		protected String doInBackground(String... params) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("userid", getUserId());
			map.put("goodsid", goodsId);
			return HttpIntent.postHttp(params[0], map);
		}

		@Override
		protected void onPostExecute(String json) {
			super.onPostExecute(json);
			if (getActivity() == null) {
				return;
			}
			if (json == null) {
				Toast.makeText(getActivity(), "网络不给力", Toast.LENGTH_SHORT)
						.show();
			} else {
				JSONObject js;
				try {
					js = new JSONObject(json);
					String state = js.getString("ReturnCode");
					// Each successful single delete starts its own reload, so deleting three goods
					// can start three loads, which race as described in initView.
					if (state.equals("0")) {
						Toast.makeText(getActivity(), "删除成功",
								Toast.LENGTH_SHORT).show();
						new SelectBuyCarAsy(userId).execute(URL_number.GETSHOPCAR_URL, null, null);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}
	}
	
	

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		// Reads the user id afresh before loading, unlike onBhVisible.
		sbcAsy = new SelectBuyCarAsy(getUserId());
		sbcAsy.execute(URL_number.GETSHOPCAR_URL, null, null);
		super.onResume();
	}

}
