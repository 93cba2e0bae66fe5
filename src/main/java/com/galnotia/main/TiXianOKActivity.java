/*
 * Shows the activity_ti_xian_ok layout and does nothing else.
 */
package com.galnotia.main;

import android.os.Bundle;

import com.galnotia.activity.BaseActivity;

public class TiXianOKActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ti_xian_ok);
	}

}
