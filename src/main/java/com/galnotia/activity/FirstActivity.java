/*
 * Shows a splash layout for two seconds and then routes once. A worker thread sleeps, reads the
 * "begid" flag from the "begin" preferences, and posts message 1 when the flag is unset or message
 * 2 when it is 1. The handler, created on the main thread, stores the flag and opens
 * OpenAnimActivity for message 1. For message 2 it opens AdIndexActivity when AdverUtil holds an
 * ad and MainActivity otherwise, then finishes.
 */
package com.galnotia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.galnotia.main.R;
import com.galnotia.untile.AdverUtil;

public class FirstActivity extends Activity {

	Thread thread;
	Handler handler;
	SharedPreferences pre;
	SharedPreferences.Editor edito;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_first);
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				if (msg.what == 1) {
					// edito was set on the worker thread before the message was sent, so it is
					// ready here; once 1 is stored, later runs take the other branch.
					edito.putInt("begid", 1);
					edito.commit();
					Intent i = new Intent(FirstActivity.this,
							OpenAnimActivity.class);
					startActivity(i);

					overridePendingTransition(R.anim.translate_anim_right, R.anim.translate_anim_top);
				}else{
					//如果广告为null，就跳转到主界面
					if(AdverUtil.getInstance().getAd() == null){
						//默认跳入首页
						Intent mainIntent = new Intent(FirstActivity.this,
								MainActivity.class);
						mainIntent.putExtra("tabcheck", "1");
						startActivity(mainIntent);
						
					}else{
						Intent i = new Intent(FirstActivity.this,
								AdIndexActivity.class);
						startActivity(i);
					}
					
					
					overridePendingTransition(R.anim.translate_anim_right, R.anim.translate_anim_top);
				}

				finish();
			}
		};
		
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				
				try {
					Thread.sleep(2000);

					pre = getSharedPreferences("begin",
							Context.MODE_PRIVATE);
					edito = pre.edit();
					int beginId = pre.getInt("begid", -1);
					// A missing key reads as -1; a stored value other than -1 or 1 sends no
					// message and leaves the splash open.
					if (beginId == -1) {
						handler.sendEmptyMessage(1);
					} else if (beginId == 1) {
						handler.sendEmptyMessage(2);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		});
		thread.start();

	}

}
