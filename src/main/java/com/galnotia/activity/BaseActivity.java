/*
 * Gives subclass activities a shared frame: onCreate inflates a base layout and keeps its content
 * FrameLayout, and setContentView(int) inflates the subclass layout into that frame and then calls
 * the initView hook. String and int helpers read and write a SharedPreferences file that is opened
 * lazily and kept in mSharedPreferences, so whichever getSp overload ran last decides the file
 * that later calls use. Resume and pause are reported to MobclickAgent, and getOptions supplies
 * image-loading settings.
 */
package com.galnotia.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.galnotia.main.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

/**
 * 基础activity
 * 
 */
public class BaseActivity extends FragmentActivity {
	protected Context mContext;
	private FrameLayout mRootView;
	private LinearLayout toolBar;
	protected SharedPreferences mSharedPreferences;
	protected SharedPreferences.Editor mSpEditor;
	
	// 所有Activity公用Gson对象
	protected Gson mGson = new Gson();

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.mContext = this;
		
		//获取根布局,FrameLayout作为根布局
		View view = LayoutInflater.from(mContext).inflate(R.layout.activity_base, null);
		// The View overload is called here, not the int overload below, so the base layout does
		// not trigger initView.
		setContentView(view);
		//获取内容布局存放FrameLayout
		mRootView = (FrameLayout) this.findViewById(R.id.content);
		
	}


	/**
	 * Depends on mContext and mRootView set in onCreate, so subclasses call it only after
	 * super.onCreate; the inflated layout is attached as a child of the content frame.
	 */
	@Override
	public void setContentView(int layoutResID) {
		//当前布局对象加载进FrameLayout中
		LayoutInflater.from(mContext).inflate(layoutResID, mRootView);
		//回调给子类进行view的初始化
		initView();
	}
	
	public SharedPreferences getSp() {
		// The file is named after the runtime class, so each subclass gets its own file; a
		// subclass com.galnotia.activity.X uses "com.galnotia.activity.X".
		mSharedPreferences = getSharedPreferences(getClass().getName(),
				Context.MODE_PRIVATE);
		Log.e("CXTAG", getClass().getName()+"创建了Sp");
		return mSharedPreferences;
	}
	public SharedPreferences getSp(String name) {
		// A null or empty name falls back to the "userinfo" file.
		if(TextUtils.isEmpty(name)){
			mSharedPreferences = getSharedPreferences("userinfo",
					Context.MODE_PRIVATE);
		}else{
			mSharedPreferences = getSharedPreferences(name,
					Context.MODE_PRIVATE);
		}
		Log.e("CXTAG", name+"创建了Sp");
		return mSharedPreferences;
	}

	public void setSp(String key, String Vaule) {
		// If no file has been opened yet, the class-named file from getSp() is used.
		if (mSharedPreferences == null) {
			getSp();
		}
		mSharedPreferences.edit().putString(key, Vaule).commit();
	}

	public void setSp(String key,int Vaule) {
		if (mSharedPreferences == null) {
			getSp();
		}
		mSharedPreferences.edit().putInt(key, Vaule).commit();
	}

	public String getStringSp(String key) {
		if (mSharedPreferences == null) {
			getSp();
		}
		// A missing key reads as "" here and as 0 in getIntSp.
		return mSharedPreferences.getString(key, "");
	}
	public int getIntSp(String key) {
		if (mSharedPreferences == null) {
			getSp();
		}
		return mSharedPreferences.getInt(key,0);
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	public void initView() {
		
	}
	
	/**
	 * Builds new options on each call: a placeholder drawable while loading, memory caching,
	 * RGB_565 at 2 bytes per pixel, a view reset before loading and a 200 ms fade-in.
	 */
	public DisplayImageOptions getOptions() {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loding).cacheInMemory(true)
				.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true)
				.displayer(new FadeInBitmapDisplayer(200)).build();
		return options;
	}

}
