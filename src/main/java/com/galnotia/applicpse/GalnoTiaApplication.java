/*
 * When the process starts, stores the Application in a static field for getContext, then sets up
 * the image loader and the video SDK. OnlineParam and Statistics reach the SDKs through that
 * context.
 */
package com.galnotia.applicpse;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.yixia.camera.VCamera;
import com.yixia.camera.util.DeviceUtils;

import java.io.File;

/**
 * 
 * 重写Applocation
 * 
 */
public class GalnoTiaApplication extends Application {

	/** 全局单例 */
	 private static GalnoTiaApplication application;


	@Override
	public void onCreate() {
		super.onCreate();
		// Set before the two setup steps, so getContext already returns this instance while they
		// run.
		application = this;
		//初始化图片
		initImageLoader();
		iniVideo(this);
	}

	/**
	 * 初始化Image-Loader
	 */
	private void initImageLoader() {
		// A setup failure is printed and swallowed, so startup goes on without the loader.
		try {
			// Priority is NORM_PRIORITY - 2, which is 3. Each image is held at one size only, in a
			// weak cache sized at 80 percent, and tasks run first in, first out.
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).threadPriority(Thread.NORM_PRIORITY - 2)
					.denyCacheImageMultipleSizesInMemory().memoryCache(new WeakMemoryCache()).memoryCacheSizePercentage(80).tasksProcessingOrder(QueueProcessingType.FIFO).build();
			ImageLoader.getInstance().init(config);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化视频拍摄与处理sdk
	 */

	private void iniVideo(GalnoTiaApplication lbApp) {
		File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		// On devices where isZte is true and DCIM does not exist, the path switches from
		// "/sdcard/" to "/sdcard-ext/".
		if (DeviceUtils.isZte()) {
			if (dcim.exists()) {
				VCamera.setVideoCachePath(dcim + "/CTamera/VCTameraDemo/");
			} else {
				VCamera.setVideoCachePath(dcim.getPath().replace("/sdcard/", "/sdcard-ext/") + "/CTamera/VCTameraDemo/");
			}
		} else {
			VCamera.setVideoCachePath(dcim + "/CTamera/VCTameraDemo/");
		}
		// 开启log输出
		VCamera.setDebugMode(true);
		// 初始化拍摄SDK
		VCamera.initialize(lbApp);
	}

	/**
	 * Returns null until onCreate has run.
	 */
	public static Context getContext() {
		return application;
	}

}
