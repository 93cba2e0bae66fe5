/*
 * Shows a confirmation layout and adds no behaviour of its own.
 */
package com.galnotia.main;

import android.os.Bundle;

import com.galnotia.activity.BaseActivity;

public class OkNewMiMaActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ok_new_mi_ma);
	}
}
