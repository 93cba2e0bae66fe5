/*
 * Receives WeChat payment results, shows the outcome and closes itself. onCreate and onNewIntent
 * pass each intent to the WeChat API, which calls onResp. For a pay response with code 0, a
 * PayOrderAsy task reports the order number and amount held in PayActivity's static fields to the
 * server. When that report returns ReturnCode 3001, the recharge record screen opens.
 */
package com.galnotia.main.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galnotia.enity.ReturnInfo;
import com.galnotia.main.ChongzhiJiLuActivity;
import com.galnotia.main.R;
import com.galnotia.untile.HttpIntent;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.weixin.pay.PayActivity;
import com.yixia.weibo.sdk.util.ToastUtils;

import java.util.HashMap;

public class WXPayEntryActivity extends Activity implements
		IWXAPIEventHandler {

	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.pay_result);

		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		api.handleIntent(getIntent(), this);
		
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent current for the reused activity before the new intent is
		// handled.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);

		// 5: WeChat pay response
		if (resp.getType() == 5) {
			String result ;
			// Code 0 is success and -2 is a user cancel; -1 and any other value are shown as a
			// failure.
			switch (resp.errCode) {
			case 0:
				result = "支付成功！";
				new PayOrderAsy().execute("301", null, null);
				break;
			case -1:
				result = "支付失败！";
				break;
			case -2:
				result = "您取消了支付！";
				break;
			default:
				result = "支付失败！";
				break;
			}
			ToastUtils.showToast(this,result);
			// finish runs right after PayOrderAsy starts; the task's onPostExecute still uses this
			// activity for its toast or the next screen.
			finish();
		}
	}

	/**
	 * 支付成功后提交订单
	 * 
	 */
	class PayOrderAsy extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ordersn", PayActivity.tradeNO);
			map.put("money", PayActivity.amount);
			String response = HttpIntent.postHttp(params[0], map);
			Log.d("weixinPayOrderAsy", String.valueOf(response));
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result == null) {
				Toast.makeText(WXPayEntryActivity.this, "网络不给力", Toast.LENGTH_LONG).show();
			} else {
				Log.d("微信支付", result);
				Gson gson = new Gson();
				ReturnInfo returnInfo = gson.fromJson(result,
						new TypeToken<ReturnInfo>() {
						}.getType());
				// Only ReturnCode 3001 opens the recharge records with the chongzhiok extra; other
				// codes do nothing here.
				if (returnInfo != null && returnInfo.getReturnCode() == 3001) {
					startActivity(new Intent(WXPayEntryActivity.this,
							ChongzhiJiLuActivity.class).putExtra("chongzhi",
							"chongzhiok"));
					finish();
				}
			}
		}
	}

}
