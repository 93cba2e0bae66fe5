/*
 * Shows a splash advertisement with a countdown, then opens MainActivity with tabcheck 1. onCreate
 * fetches the ad from the AdverUtil singleton. initView loads its cover image, and whether the
 * load completes or fails it starts an AdTherd countdown and makes the image open MainActivity
 * with the ad URL. AdTherd and the handler share the time counter: the thread posts the remaining
 * seconds, the handler raises time and shows them, and setting time to 1000 stops the loop and
 * keeps the handler from navigating again.
 */
package com.galnotia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnotia.enity.Adver;
import com.galnotia.main.R;
import com.galnotia.untile.AdverUtil;
import com.galnotia.untile.ImageUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class AdIndexActivity extends BaseActivity {
	private Adver mAdver;
	private ImageView image;
	/**
	 * Counts the seconds already shown; the value 1000 marks that the screen has been left.
	 */
	private int time = 0;
	private TextView countDownTv;
	private TextView skipTv;

	@Override
	@SuppressLint("InlinedApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAdver = AdverUtil.getInstance().getAd();
		setContentView(R.layout.activity_ad);
	}

	@Override
	public void initView() {
		super.initView();
		countDownTv = (TextView) findViewById(R.id.timetv);
		skipTv = (TextView) findViewById(R.id.tiaoguo_activity);
		skipTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(mContext, MainActivity.class).putExtra(
						"tabcheck", "1"));
				overridePendingTransition(R.anim.translate_anim_right,
						R.anim.translate_anim_top);
				// Setting time to 1000 ends the AdTherd loop and makes the handler's else branch
				// skip a second startActivity.
				time = 1000;
				finish();
			}
		});
		image = (ImageView) findViewById(R.id.ad_img);
		ImageUtil.DownImage(mAdver.getCover(), image, getOptions(),
				new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						// The countdown starts on failure too, with the anim4 fail image shown, so
						// the screen still moves on.
						new AdTherd().start();
						image.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(mContext,
										MainActivity.class);
								// A tap on the ad passes its URL to MainActivity alongside the
								// same tabcheck value that the skip and timeout paths send.
								intent.putExtra("url", mAdver.getURL());
								intent.putExtra("tabcheck", "1");
								startActivity(intent);
								overridePendingTransition(
										R.anim.translate_anim_right,
										R.anim.translate_anim_top);
								time = 1000;
								finish();
							}
						});
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						new AdTherd().start();
						image.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(mContext,
										MainActivity.class);
								intent.putExtra("url", mAdver.getURL());
								intent.putExtra("tabcheck", "1");
								startActivity(intent);
								overridePendingTransition(
										R.anim.translate_anim_right,
										R.anim.translate_anim_top);
								time = 1000;
								finish();
							}
						});
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						
					}
				});
	}

	/**
	 * Once a second it posts the seconds still left, computed as getResideTime minus time; with a
	 * reside time of 5 it posts 5, 4, 3, 2, 1, 0 as the handler raises time.
	 */
	private class AdTherd extends Thread {
		@Override
		public void run() {
			try {
				// The loop ends when time has passed the reside time, once the 0 has been posted,
				// or when time is set to 1000 after the user leaves.
				while (mAdver.getResideTime() - time >= 0) {
					// Sleeping before each post gives the handler a second to raise time before
					// the loop condition is checked again.
					Thread.sleep(1000);
					Message msg = new Message();
					msg.arg1 = (int) (mAdver.getResideTime() - time);
					Log.e("TAG", "" + msg.arg1);
					handler.sendMessage(msg);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			super.run();
		}
	}

	@Override
	public DisplayImageOptions getOptions() {
		// RGB_565 stores two bytes per pixel instead of the four of ARGB_8888, and the same anim4
		// drawable covers both loading and failure.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.anim4) // 设置图片在下载期间显示的图片
				.showImageOnFail(R.drawable.anim4) // 设置图片Uri为空或是错误的时候显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.bitmapConfig(Bitmap.Config.RGB_565)
				.resetViewBeforeLoading(true) // 设置图片在下载前是否重置，复位
				.displayer(new FadeInBitmapDisplayer(200)) // 是否图片加载好后渐入的动画时间
				.build(); // 构建完成

		return options;
	}

	/**
	 * The handler is built during construction on the main thread, so handleMessage runs there and
	 * can touch the views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			time++;
			countDownTv.setVisibility(View.VISIBLE);
			skipTv.setVisibility(View.VISIBLE);
			// A positive count is shown. At 0, for a reside time of 3, the fourth message raises
			// time to 4, which is still under 1000, so MainActivity opens once.
			if (msg.arg1 > 0) {
				countDownTv.setText("剩余时间" + msg.arg1 + "秒");
			} else if (time < 1000) {
				startActivity(new Intent(mContext, MainActivity.class).putExtra(
						"tabcheck", "1"));
				overridePendingTransition(R.anim.translate_anim_right,
						R.anim.translate_anim_top);
				time = 1000;
				finish();
			}
			super.handleMessage(msg);
		};
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Left by back as well: the countdown stops and opens nothing.
		time = 1000;
	}
}
