/*
 * Stand-in for the video SDK's recorder screen (the SDK and a camera cannot be had here): a
 * plain screen that records nothing.
 */
package com.yixia.camera.demo.ui.record;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class MediaRecorderActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setGravity(Gravity.CENTER);
		text.setText("没有摄像头，不能录像");
		setContentView(text);
	}
}
