/*
 * Hosts four bill screens as tabs of a TabHost, each tab running its own activity, and lets a
 * RadioGroup choose between them. initViews adds the tabs in a fixed order: recharge, exchange,
 * tip, order. That order gives them indices 0 to 3, which are the numbers the checked-change
 * listener selects.
 */
package com.galnotia.activity;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.galnotia.main.R;
import com.galnotia.main.ZhangDaActivity;

public class My_billActivity extends TabActivity {
	TabHost tabHost;
	Context context;
	ImageView mBackup;
	RadioGroup group;
	RadioButton my_chong;
	RadioButton convert;
	RadioButton dashang;
	RadioButton order;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_bill);
		initViews();
		// Back closes the screen with the same slide animation that MenshowActivity's back button
		// uses.
		mBackup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);

			}
		});
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each radio id maps to a fixed tab index, so reordering the addTab calls in
				// initViews would make these buttons open other screens; an unknown id leaves the
				// tab unchanged.
				switch (checkedId) {
				case R.id.my_chong:
					tabHost.setCurrentTab(0);
					break;
				case R.id.convert:
					tabHost.setCurrentTab(1);
					break;
				case R.id.dashang:
					tabHost.setCurrentTab(2);
					break;
				case R.id.order:
					tabHost.setCurrentTab(3);
					break;
				default:
					break;
				}
			}
		});
	}

	private void initViews() {
		context = this;
		mBackup = ((ImageView) findViewById(R.id.set_back));
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		group = ((RadioGroup) findViewById(R.id.rag1));
		my_chong = ((RadioButton) findViewById(R.id.my_chong));
		convert = ((RadioButton) findViewById(R.id.convert));
		dashang = ((RadioButton) findViewById(R.id.dashang));
		order = ((RadioButton) findViewById(R.id.order));
		TabHost.TabSpec spec;// Reusable TabSpec for each tab
		Intent intent;// Reusable Intent for each tab
		// Each spec is given an Intent, so the TabHost starts that activity as the tab's content.
		spec = tabHost.newTabSpec("tab1");
		spec.setIndicator("充值");
		intent = new Intent(this, My_bill_chongActivity.class);
		spec.setContent(intent);
		tabHost.addTab(spec);
		// tab2设置
		spec = tabHost.newTabSpec("tab2");
		spec.setIndicator("兑换");
		intent = new Intent(this, My_bill_duiActivity.class);
		spec.setContent(intent);
		tabHost.addTab(spec);
		// tab3设置
		spec = tabHost.newTabSpec("tab3");
		spec.setIndicator("打赏");
		intent = new Intent(this, ZhangDaActivity.class);
		spec.setContent(intent);
		tabHost.addTab(spec);
		// tab4设置
		spec = tabHost.newTabSpec("tab4");
		spec.setIndicator("订单");
		intent = new Intent(this, My_orderActivity.class);
		spec.setContent(intent);
		tabHost.addTab(spec);
	}
}
