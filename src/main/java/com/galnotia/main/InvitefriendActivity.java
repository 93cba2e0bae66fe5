/*
 * Hosts a tab screen with a single tab whose content is GetFriendActivity. initview finds the
 * views and adds that tab before onCreate wires the listeners. The back button finishes the screen
 * with a slide animation, and the radio group's my_chong button selects tab 0.
 */
package com.galnotia.main;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

public class InvitefriendActivity extends TabActivity {
	Context context;
	ImageView mBackup;// 本地控件
	TabHost tabHost;
	RadioGroup group;
	RadioButton	my_chong;
	RadioButton	convert;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invitefriend);
		initview();
		mBackup.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				InvitefriendActivity.this.finish();
				// 动画切换
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			}
		});
		
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				
				// Only my_chong maps to a tab; checking convert or any other button falls through
				// to default and leaves the current tab as it is.
				switch (checkedId) {
				case R.id.my_chong://我的充值
					tabHost.setCurrentTab(0);
					break;
			
				default:
					break;
				}
			}
		});
	}


	private void initview() {
		context = this;
		mBackup = (ImageView) findViewById(R.id.set_back);
		//初始化TabHost
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		group=(RadioGroup) findViewById(R.id.rag1);
		my_chong=(RadioButton)findViewById(R.id.my_chong);
		convert=(RadioButton)findViewById(R.id.convert);
		//依次添加每个标签
		TabHost.TabSpec spec1=tabHost.newTabSpec("tab1");
		spec1.setIndicator("充值");
		//绑定把要切换的页面，绑定到标签
		Intent intent1=new Intent(this,GetFriendActivity.class);
		spec1.setContent(intent1);
		tabHost.addTab(spec1);
	}
	
	
}
