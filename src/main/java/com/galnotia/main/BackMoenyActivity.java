/*
 * Shows an order's amount, collects two typed values and passes them on to FanMoenyActivity
 * together with the order serial. The amount and serial arrive as Intent extras. onCreate displays
 * the amount in two text views. The submit button reads the two EditText fields only at tap time,
 * so whatever is typed then is what gets sent.
 */
package com.galnotia.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

public class BackMoenyActivity extends Activity {
	ImageView fuli_back;
	Button tixian;
	 String  ordSN;
	 String amount;
	 TextView chongRu;
	 TextView  fanxianchu ;
	 EditText fan_zhang;
	 EditText fan_name;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_back_moeny);
		fuli_back = (ImageView) findViewById(R.id.fuli_back);
		tixian = (Button) findViewById(R.id.tixian);
		 ordSN=getIntent().getStringExtra("ordSN");
		  // A missing "amount" extra yields 0 and so the text "0.0"; a float of 12.5 becomes
		  // "12.5" through string concatenation.
		  amount=(getIntent().getFloatExtra("amount", 0)+"");
		 chongRu = (TextView) findViewById(R.id.chongRu);
		 fanxianchu = (TextView) findViewById(R.id.fanxianchu);
		 fan_zhang = (EditText) findViewById(R.id.fan_zhang);
		 fan_name = (EditText) findViewById(R.id.fan_name);
		 chongRu.setText(amount);
		 fanxianchu.setText(amount);
		fuli_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
			}
		});
		tixian.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Only the typed texts and ordSN are forwarded, not the amount; ordSN is null if
				// the starting Intent lacked it, and this activity stays on the back stack.
				startActivity(new Intent(BackMoenyActivity.this,
						FanMoenyActivity.class).putExtra("fanzhang", fan_zhang.getText().toString()).putExtra("fanname", fan_name.getText().toString()).putExtra("ordSN", ordSN));
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
			}
		});
	}
}
