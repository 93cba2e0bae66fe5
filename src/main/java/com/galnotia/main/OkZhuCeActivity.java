/*
 * Offers two ways onward: one button opens PeopleDangAnActivity with the UserID from the launching
 * intent, the other opens MainActivity with tabcheck set to "1". Both finish this screen, so Back
 * from either destination does not return here.
 */
package com.galnotia.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.galnotia.activity.BaseActivity;
import com.galnotia.activity.MainActivity;

public class OkZhuCeActivity extends BaseActivity{
	Button wanshanButton,shouyeButton;
	String userId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ok_zhu_ce);
		// getStringExtra returns null when the caller sent no UserID, and that null is forwarded
		// unchanged to PeopleDangAnActivity.
		userId = getIntent().getStringExtra("UserID");
		wanshanButton = (Button) findViewById(R.id.wanshanButton);
		shouyeButton = (Button) findViewById(R.id.shouyeButton);
		
		wanshanButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(OkZhuCeActivity.this,PeopleDangAnActivity.class)
				.putExtra("UserID", userId));
				OkZhuCeActivity.this.finish();
				
			}
		});
		
		shouyeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(OkZhuCeActivity.this,MainActivity.class)
				.putExtra("tabcheck", "1"));
				OkZhuCeActivity.this.finish();
			}
		});
	}
	

}
