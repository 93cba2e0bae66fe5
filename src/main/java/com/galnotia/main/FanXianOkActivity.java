/*
 * Shows the outcome of a cash-back request and returns to MainActivity when ok_fan is pressed.
 */
package com.galnotia.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.galnotia.activity.MainActivity;

public class FanXianOkActivity extends Activity {

	private Button ok_fan;
	private String okId;
	LinearLayout errLin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fan_xian_ok);
		
		errLin = (LinearLayout) findViewById(R.id.shibai_lin);
		okId = getIntent().getStringExtra("okid");
		// A non-empty okid, "1" from FanMoenyActivity's code 1400, hides the failure panel; a
		// missing or empty okid, as sent for 1401, leaves it visible.
		if (!TextUtils.isEmpty(okId)) {
			errLin.setVisibility(View.GONE);
		}

		ok_fan = (Button) findViewById(R.id.ok_fan);

		ok_fan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starts MainActivity and finishes this screen, so pressing back does not return
				// to it.
				FanXianOkActivity.this.startActivity(new Intent(FanXianOkActivity.this, MainActivity.class));
				FanXianOkActivity.this.finish();
			}
		});
	}
}
