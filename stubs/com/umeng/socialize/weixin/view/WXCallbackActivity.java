/*
 * Stand-in for the social service's WeChat callback screen (the SDK cannot be had here): WeChat
 * opens it after a sign-in or share; no WeChat answers here, so it has nothing to hand on and
 * closes.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
