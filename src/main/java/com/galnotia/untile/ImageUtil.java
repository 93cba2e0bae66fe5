/*
 * Image helpers. The display calls forward to the shared ImageLoader. getMinImageFile shrinks a
 * local picture by power-of-two sampling and re-encodes it as a JPEG temp file.
 * createVideoThumbnail grabs one video frame and crops it to a requested size.
 */
package com.galnotia.untile;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

/**
 * 图片工具：用Universal Image Loader显示网络图片，压缩本地图片，取视频缩略图
 */
public class ImageUtil {

	/** 压缩后图片的最长边 */
	private static final int MAX_IMAGE_SIZE = 800;

	/**
	 * 把url的图片显示到view上；options为null时用ImageLoader配置里的默认选项
	 */
	public static void DownImage(String url, ImageView view,
			DisplayImageOptions options) {
		ImageLoader.getInstance().displayImage(url, view, options);
	}

	/**
	 * 同上，并把加载的开始、失败、完成和取消告诉listener
	 */
	public static void DownImage(String url, ImageView view,
			DisplayImageOptions options, ImageLoadingListener listener) {
		ImageLoader.getInstance().displayImage(url, view, options, listener);
	}

	/**
	 * 把本地图片缩到最长边不超过800像素，存成JPEG临时文件，返回它的路径(用于上传)；
	 * 不是图片或写不出时返回原路径
	 */
	public static String getMinImageFile(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		// This bounds-only decode fills outWidth and outHeight without loading pixels. For a file
		// that is not an image they stay -1, so the loop below never runs.
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		// The sample doubles until both sides fit: 3000x2000 tries 2 (1500x1000), then 4
		// (750x500), and stops at 4.
		while (opts.outWidth / sample > MAX_IMAGE_SIZE
				|| opts.outHeight / sample > MAX_IMAGE_SIZE) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
		if (bitmap == null) {
			return path;
		}
		try {
			File file = File.createTempFile("min_", ".jpg");
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.close();
			return file.getPath();
		} catch (Exception e) {
			e.printStackTrace();
			return path;
		} finally {
			// The bitmap is recycled on every path once compress has run or failed.
			bitmap.recycle();
		}
	}

	/**
	 * 取视频(网络地址或本地路径)的一帧，缩成width x height；取不到时返回null
	 */
	public static Bitmap createVideoThumbnail(String url, int width, int height) {
		Bitmap bitmap = null;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			if (url.startsWith("http://") || url.startsWith("https://")) {
				// Network URLs use the overload that takes request headers, here an empty map.
				retriever.setDataSource(url, new HashMap<String, String>());
			} else {
				retriever.setDataSource(url);
			}
			bitmap = retriever.getFrameAtTime();
		} catch (RuntimeException e) {
			// 不是视频或读不到
		} finally {
			try {
				retriever.release();
			} catch (Exception e) {
			}
		}
		if (bitmap != null) {
			// OPTIONS_RECYCLE_INPUT frees the full frame; the result is scaled and centre-cropped
			// to exactly width x height.
			bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
					ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		}
		return bitmap;
	}
}
