/*
 * Runs a recharge screen where the user taps one of eight preset amounts in a grid or types an
 * amount, and the pay button then opens a dialog for choosing one of two payment methods.
 * Confirming posts the amount, user id and method code through PayOrderAsy on a background thread.
 * On return code 3006 the first record of the response's Data array is handed to one of two
 * payment activities. position2 and editFlag are shared by the grid listener and the text watcher,
 * keeping the tapped cell highlighted until the user edits, and biaoji keeps the chosen method
 * between dialog openings.
 */
package com.galnotia.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.pay.demo.PayDemoActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galnotia.enity.Cos_Pay;
import com.galnotia.enity.ReturnInfo;
import com.galnotia.main.R;
import com.galnotia.untile.DialogUtil;
import com.galnotia.untile.HttpIntent;
import com.galnotia.widget.refresh.KFDialog;
import com.weixin.pay.PayActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChongZhiActivity extends Activity{
	
	SharedPreferences pre;
	String userId;
	ImageView set_back;
	GridView gridView;
	EditText jineEdit;
	Button zhifuButton;
	List<Money> list;
	TextView moneyText;
	KFDialog mDialog;
	/**
	 * Parallel to moneyString1 by index: index 2 shows "50元" in the grid and writes "50" into the
	 * amount box.
	 */
	String []moneyString = {"1元","10元","50元","100元","200元","300元","400元","500元"};
	String []moneyString1 = {"1","10","50","100","200","300","400","500"};
	int position1 = -1;//第一个点击的position
	int position2 = -1;//第二个点击的position
	/**
	 * False only between a grid tap and the text change that tap causes, so that change does not
	 * clear the highlight the tap just set.
	 */
	boolean editFlag = true;
	/**
	 * Holds "zhifubao", "weixin", or empty when no method has been picked; while it is empty the
	 * confirm button asks for a method.
	 */
	String biaoji = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chong_zhi);
		pre = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		// Empty when no user id is stored; the value is sent as-is with the order.
		userId = pre.getString("UserID", "");
		gridView = (GridView) findViewById(R.id.gridView);
		jineEdit = (EditText) findViewById(R.id.jineEdit);
		set_back = (ImageView) findViewById(R.id.set_back);
		zhifuButton = (Button) findViewById(R.id.zhifuButton);
		
		//editText监听
		jineEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				//如果控件填充内容时，消除点击控件的背景色
				if(position2 != -1 && editFlag){
					// Trace: tapping cell 2 sets position2 to 2 and editFlag to false, so this
					// reset is skipped for the grid's own setText and editFlag is re-armed; the
					// user's next keystroke then turns cell 2 back to grey (246,246,246).
					gridView.getChildAt(position2).setBackgroundColor(Color.rgb(246, 246, 246));
				}
				editFlag = true;
			}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});
		//返回监听
		set_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChongZhiActivity.this.finish();
				// Pairs finishing with a slide animation for the closing screen.
				ChongZhiActivity.this.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			}
		});
		zhifuButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				zhifutishi();
			}
		});
		//填充数据
		list = new ArrayList<ChongZhiActivity.Money>();
		// Builds one Money per label, eight in all, matching the length of moneyString.
		for (int i = 0; i < 8; i++) {
			Money money = new Money(moneyString[i]);
			list.add(money);
		}
		gridView.setAdapter(new MyBaseAdapter());
		
		//条目点击时间监听
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	/*
        	 * 每个条目的点击监听事件，由于是点击状态保持，所以多做判断
        	 */
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	/*
            	 * 外判断不为-1，说明有一次点击过，而此时的position2实际上存着的是前一次点击保持时的position
            	 * 那么就应该清除前一次点击选中时的状态。
            	 */
            	if(position2 != -1){
            		// Resets the previously selected cell before marking the new one, so at most
            		// one cell is highlighted.
            		gridView.getChildAt(position2).setBackgroundColor(Color.rgb(246, 246, 246));
            	}
            	/*
            	 * 如果是同一个Item点击，则保持背景色
            	 */
            	if(gridView.getChildAt(position).getId() == view.getId()){
            		// The clicked view is the child at this index, so the ids match and the
            		// selected grey (218,218,218) is applied before the tapped value is written
            		// into the amount box.
            		gridView.getChildAt(position).setBackgroundColor(Color.rgb(218, 218, 218));
            	}
            	//实时更新position2
            	position2 = position;
            	//编辑框填充时消除控件的背景色的判断
            	editFlag = false;
            	//编辑框填充
            	jineEdit.setText(moneyString1[position]);
            }
        });
	}
	private class MyBaseAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			if(convertView == null){
				// Inflates a cell only when the grid offers no convertView to reuse; moneyText is
				// reassigned on each call.
				view = LayoutInflater.from(ChongZhiActivity.this).inflate(R.layout.chongzhi_gridviewstyle, null);
			}else{
				view = convertView;
			}
			moneyText = (TextView) view.findViewById(R.id.moneyText);
			moneyText.setText(list.get(position).getValue());
			return view;
		}
		
	}
	private class Money{
		String value;

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}
		Money(String value){
			this.value = value;
		}
	}
	//支付提示
	public void zhifutishi(){
		// A fresh dialog is built on each tap of the pay button, and its marks and listeners are
		// wired to this dialog's views only.
		View view = LayoutInflater.from(ChongZhiActivity.this).inflate(R.layout.chongzhi_dialog, null);
		final Dialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		//这句话必须加载show后面
		dialog.getWindow().setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		TextView money = (TextView) view.findViewById(R.id.money);
		Button zhifuButton = (Button) view.findViewById(R.id.zhifuButton);
		ImageView cancleImage = (ImageView) view.findViewById(R.id.cancleImage);
		RelativeLayout zhifubaoLinear = (RelativeLayout) view.findViewById(R.id.zhifubaoLinear);
		RelativeLayout weixinLinear = (RelativeLayout) view.findViewById(R.id.weixinLinear);
		final ImageView zhifubaobiaoji = (ImageView) view.findViewById(R.id.zhifubaobiaoji);
		final ImageView weixinbiaoji = (ImageView) view.findViewById(R.id.weixinbiaoji);
		// Restores the mark of a method picked in an earlier dialog; while biaoji is empty, both
		// marks keep the layout's default.
		if(biaoji.equals("zhifubao")){
			zhifubaobiaoji.setBackgroundResource(R.drawable.chongzhi_circle1);
			weixinbiaoji.setBackgroundResource(R.drawable.chongzhi_circle);
		}else if(biaoji.equals("weixin")){
			weixinbiaoji.setBackgroundResource(R.drawable.chongzhi_circle1);
			zhifubaobiaoji.setBackgroundResource(R.drawable.chongzhi_circle);
		}
		//取消
		cancleImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
			}
		});
		// Shows the amount as it was when the dialog opened; later edits do not update it.
		money.setText("支持总计: "+jineEdit.getText().toString());
		//确定充值
		zhifuButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The amount is checked before the method, so an empty box is reported even when
				// no method is chosen.
				if(TextUtils.isEmpty(jineEdit.getText().toString().trim())){
					Toast.makeText(ChongZhiActivity.this, "请输入充值金额", Toast.LENGTH_LONG).show();
				}else if(biaoji.equals("zhifubao")){
					//支付宝充值
					mDialog = DialogUtil.showLoding(ChongZhiActivity.this,
							"请稍后");
					// Method code "1" goes with "zhifubao" and "2" with "weixin"; the first
					// execute argument becomes params[0], the first argument of
					// HttpIntent.postHttp.
					PayOrderAsy cashWithdrawalAsy = new PayOrderAsy("1");
					cashWithdrawalAsy.execute("300", null, null);
				}else if(biaoji.equals("weixin")){
					//微信充值
					mDialog = DialogUtil.showLoding(ChongZhiActivity.this,
							"请稍后");
					PayOrderAsy cashWithdrawalAsy = new PayOrderAsy("2");
					cashWithdrawalAsy.execute("300", null, null);
				}else{
					Toast.makeText(ChongZhiActivity.this, "请选择充值方式", Toast.LENGTH_LONG).show();
				}
				
			}
		});
		//支付宝充值
		zhifubaoLinear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				zhifubaobiaoji.setBackgroundResource(R.drawable.chongzhi_circle1);
				// Recorded so that the confirm button and later dialogs know the chosen method.
				biaoji = "zhifubao";
				weixinbiaoji.setBackgroundResource(R.drawable.chongzhi_circle);
			}
		});
		//微信充值
		weixinLinear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				weixinbiaoji.setBackgroundResource(R.drawable.chongzhi_circle1);
				biaoji = "weixin";
				zhifubaobiaoji.setBackgroundResource(R.drawable.chongzhi_circle);
			}
		});
	}
	
	//充值
	class PayOrderAsy extends AsyncTask<String, String, String> {
		/**
		 * Sent as the paytype field, and used in onPostExecute to choose the payment activity.
		 */
		String paytype;
		PayOrderAsy(String paytype) {
			this.paytype = paytype;
		}
		
		@Override
		protected String doInBackground(String... params) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			// The amount is read from the edit box on the background thread. The pay button has
			// checked that it is not empty; the box takes only digits and a point.
			map.put("money", jineEdit.getText().toString());
			map.put("userid", userId);
			map.put("paytype", paytype);
			map.put("returnurl", "http://www.baidu.com");
			// A null response is treated in onPostExecute as a network failure.
			String reqStr = HttpIntent.postHttp(params[0], map);
			return reqStr;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// mDialog was shown by the confirm button just before execute, so it is dismissed
			// first on every outcome.
			mDialog.dismiss();
			if (result == null) {
				Toast.makeText(ChongZhiActivity.this, "请检查网络", Toast.LENGTH_LONG).show();
			} else {
				// listp stays null when Data is missing or not an array; the return code is still
				// checked afterwards.
				List<Cos_Pay> listp = null;
				Gson gson = new Gson();
				// The same response is parsed twice: Gson reads the return code into ReturnInfo,
				// and org.json extracts the Data array for Gson to read as Cos_Pay records.
				ReturnInfo returnInfo = gson.fromJson(result, new TypeToken<ReturnInfo>() {}.getType());
				try {
					JSONObject object = new JSONObject(result);
					JSONArray json1 = object.getJSONArray("Data");
					listp = gson.fromJson(json1.toString(), new TypeToken<List<Cos_Pay>>() {}.getType());
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// Only code 3006 leads on to payment; any other code closes the loading dialog
				// without a message.
				if (returnInfo != null && returnInfo.getReturnCode() == 3006) {
					if (paytype.equals("1")) {
						Intent intent = new Intent(ChongZhiActivity.this, PayDemoActivity.class);
						// Amount, partner and trade number come from the first Data record only.
						intent.putExtra("amount", listp.get(0).getAmount());
						intent.putExtra("partner", listp.get(0).getPartner());
						intent.putExtra("tradeNO", listp.get(0).getTradeNO());
						startActivity(intent);
					} else if (paytype.equals("2")) {
						Intent intent = new Intent(ChongZhiActivity.this, PayActivity.class);
						intent.putExtra("amount", listp.get(0).getAmount());
						intent.putExtra("partner", listp.get(0).getPartner());
						intent.putExtra("tradeNO", listp.get(0).getTradeNO());
						startActivity(intent);
					}
				}
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The toast appears on each resume for as long as the activity's intent carries a
		// "chongzhi" extra.
		String chongzhi = getIntent().getStringExtra("chongzhi");
		if(chongzhi != null){
			Toast.makeText(ChongZhiActivity.this, "充值成功", Toast.LENGTH_SHORT).show();
		}
		
	}
	
}
