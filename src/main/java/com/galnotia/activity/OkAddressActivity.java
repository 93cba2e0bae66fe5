/*
 * Shows the address-saved notice, and its back icon closes the screen with a slide-out transition.
 */
package com.galnotia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.galnotia.main.R;

/**
 * 收货地址保存成功的提示页(AddressActivity保存后打开)
 */
public class OkAddressActivity extends BaseActivity {
	ImageView set_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ok_address);
		// set_back is assigned only in initView, so initView has to have run before onCreate wires
		// this listener.
		set_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
				// Runs after finish so the closing uses the platform slide-left/slide-right pair
				// instead of the default animation.
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
			}
		});
	}

	@Override
	public void initView() {
		set_back = (ImageView) findViewById(R.id.set_back);
	}
}
