/*
 * Gives every subclass adapter the same image-loading settings; getOption builds a new
 * DisplayImageOptions on each call, so subclasses get identical placeholder, caching and fade-in
 * behaviour without configuring their own.
 */
package com.galnotia.Adapter;

import android.graphics.Bitmap;
import android.widget.BaseAdapter;

import com.galnotia.main.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

/**
 * 列表适配器的基类，给子类统一的图片加载选项
 */
public abstract class BaseKFAdapter extends BaseAdapter {

	/**
	 * 加载中显示 loding 图，缓存在内存，RGB_565 省一半内存，加载好后淡入
	 */
	public DisplayImageOptions getOption() {
		// resetViewBeforeLoading clears a recycled row's old picture before the placeholder shows,
		// so a reused view never flashes the previous item's image while the new one loads; the
		// fade-in lasts 200 ms.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loding).cacheInMemory(true)
				.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true)
				.displayer(new FadeInBitmapDisplayer(200)).build();
		return options;
	}
}
