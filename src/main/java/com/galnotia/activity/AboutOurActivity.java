/*
 * Shows the app's version name and closes itself from either of two back controls. onCreate looks
 * up the views, reads this package's PackageInfo to get the version name, and attaches the same
 * finish-with-slide listener to both the button and the image.
 */
package com.galnotia.activity;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnotia.main.R;

/**
 * 关于我们的界面
 * 
 * 
 */
public class AboutOurActivity extends Activity {

	ImageView set_back;
	Button back_set_about;
	private TextView mCodeText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_our);

		set_back = (ImageView) findViewById(R.id.set_back);
		back_set_about = (Button) findViewById(R.id.back_set_about);
		// 获取版本号
		mCodeText = (TextView) findViewById(R.id.code_text);

		back_set_about.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
				// The slide animations run in place of the default closing transition.
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
			}
		});

		// 获取版本号,创建manager对象
		PackageManager manager = this.getPackageManager();
		try {
			PackageInfo info = manager
					.getPackageInfo(this.getPackageName(), 0);
			String version = info.versionName;
			// A versionName of 1.2 displays as Android版V1.2.
			mCodeText.setText("Android版V" + version);

		} catch (PackageManager.NameNotFoundException e) {
			// If the package lookup fails, the text view keeps whatever text the layout gives it.
			e.printStackTrace();
		}

		set_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
			}
		});

	}

}
