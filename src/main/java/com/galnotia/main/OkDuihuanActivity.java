/*
 * Shows a confirmation screen whose back button closes it with a slide animation.
 */
package com.galnotia.main;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.galnotia.activity.BaseActivity;

public class OkDuihuanActivity extends BaseActivity {
	Button okdh_back_set;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ok_duihuan);
		initView();
		okdh_back_set.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
				// Called right after finish so the exit uses these system slide animations instead
				// of the default transition.
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
			}
		});
		
	}
	@Override
	public void initView() {
		okdh_back_set = (Button) findViewById(R.id.okdh_back_set);
	}

}
