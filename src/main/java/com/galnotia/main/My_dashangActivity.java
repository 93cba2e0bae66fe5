/*
 * Shows the activity_my_dashang layout as a static screen with no behavior beyond what
 * BaseActivity provides.
 */
package com.galnotia.main;

import android.os.Bundle;

import com.galnotia.activity.BaseActivity;

public class My_dashangActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_dashang);
	}

}
