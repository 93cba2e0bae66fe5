/*
 * Shows a screen whose only action, the confirm button, opens OkNewMiMaActivity; this screen is
 * not finished, so Back returns to it.
 */
package com.galnotia.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class NewMiMaActivity extends Activity{
	Button querenButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_mi_ma);
		
		querenButton = (Button) findViewById(R.id.querenButton);
		querenButton .setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(NewMiMaActivity.this,OkNewMiMaActivity.class));
				
			}
		});
	}
}
