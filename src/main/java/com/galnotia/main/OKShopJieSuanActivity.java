/*
 * Shows a completed purchase with the sales id passed by the caller. The id is read from the
 * intent before views are found and written into the text view once listeners are attached. One
 * link opens My_billActivity and closes this screen; the other button returns result code 520 to
 * the caller and closes.
 */
package com.galnotia.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galnotia.activity.BaseActivity;
import com.galnotia.activity.My_billActivity;

public class OKShopJieSuanActivity extends BaseActivity implements View.OnClickListener{

	private Button btnBuySuccess;
	private TextView tvToOrder;
	private TextView tvSalesId;
	private long salesId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_okshop_jie_suan);
		initIntent();
		initView();
		initControl();
	}

	private void initIntent() {
		// The launching intent must carry extras or getExtras() is null here; a missing salesId
		// key reads as 0.
		salesId = getIntent().getExtras().getLong("salesId");
	}

	@Override
	public void initView() {
		tvSalesId = (TextView) findViewById(R.id.tv_sales_id);
		btnBuySuccess = (Button) findViewById(R.id.btn_buy_success);
		tvToOrder = (TextView) findViewById(R.id.tv_goto_order);
	}
	
	private void initControl() {
		btnBuySuccess.setOnClickListener(this);
		tvToOrder.setOnClickListener(this);
		if (!TextUtils.isEmpty(salesId + "")) {
			tvSalesId.setText(salesId + "");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_goto_order:
			startActivity(new Intent(this,My_billActivity.class));
			finish();
			break;

		case R.id.btn_buy_success:
			Intent data = new Intent();
			// The intent carries no extras, so the result code alone tells the caller this button
			// was used rather than Back.
			setResult(520,data);
			finish();
			break;

		}
		
	}

}
