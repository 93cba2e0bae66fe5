/*
 * Shows a ViewPager of images loaded from the paths in mPaths that advances by itself, with one
 * dot per page marking the current one; tapping an image opens ImagePagerActivity on the full list
 * at that image. mPaths must be filled before initView, which builds an image and a dot for each
 * path, copies the paths into mPas for the viewer and starts a timer thread. The thread only posts
 * messages; handler changes the page on its own thread, and the page listener keeps disPlayId and
 * the dots in step. onDestroy ends the loop and clears queued messages.
 */
package com.galnotia.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.galnotia.main.R;
import com.galnotia.photo.ImagePagerActivity;
import com.galnotia.untile.ImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片轮播控件
 * 
 */
public class ShowPagerFragment extends BaseFragment{

	private ViewPager mPager;
	private LinearLayout mLinearLayout;
	private List<View> mImages = new ArrayList<View>();
	private List<View> mBooms = new ArrayList<View>();
	private GuidePagerAdapter adapter;
	public ArrayList<String> mPaths = new ArrayList<String>();
	private String[] mPas;
	/**
	 * Posts each advance on the fragment's thread. After the last page comes the first, so with 3
	 * paths it goes 1, 2, 0, 1, ...
	 */
	public Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Counting the 5-second gap from this advance keeps automatic changes about 5 to 6
			// seconds apart, given the 1-second checks.
			disM = System.currentTimeMillis();
			if (disPlayId >= mImages.size()) {
				disPlayId = 0;
			}
			mPager.setCurrentItem(disPlayId);
			disPlayId = disPlayId + 1;
			super.handleMessage(msg);
		}
	};
	/**
	 * Next page to show; 1 because page 0 is already visible.
	 */
	public int disPlayId = 1;
	public long disM = System.currentTimeMillis();
	/** Set when the fragment is destroyed; the timer thread then ends. */
	private volatile boolean stopped;

	@Override
	protected void initView(View v) {
		mPager = (ViewPager) v.findViewById(R.id.imagepager);
		mLinearLayout = (LinearLayout) v.findViewById(R.id.imagepager_lin);
		for (String path : mPaths) {
			addImageView(path);
		}
		// Copied after the loop so the click listener sends one array in the same order as the
		// pages.
		mPas = mPaths.toArray(new String[mPaths.size()]);
		adapter = new GuidePagerAdapter(mImages);
		mPager.setAdapter(adapter);

		// Checks once a second and advances when more than 5 seconds have passed since the last
		// automatic advance, until onDestroy stops the loop.
		new Thread() {
			@Override
			public void run() {
				while (!stopped) {
					try {
						Thread.sleep(1000);
						long now = System.currentTimeMillis();
						if (now - disM > 5000) {
							handler.sendMessage(new Message());
						}
					} catch (InterruptedException e) {
						// An interrupt only logs; the loop continues until stopped is set.
						e.printStackTrace();
					}
				}
			}
		}.start();

		mPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// Clears every dot before marking the selected page's dot, which is found through
				// the page view's tag.
				for (View boom : mBooms) {
					boom.setBackgroundResource(R.drawable.point_new);
				}
				View current = mImages.get(arg0);
				ImageView currTemp = (ImageView) current.getTag();
				currTemp.setBackgroundResource(R.drawable.point_new_select);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				// Makes the next automatic advance continue from where the user scrolled; from the
				// last page the value equals the size and the handler wraps it to 0.
				disPlayId = arg0 + 1;
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		// onPageSelected is not called for the first page, so its dot is marked here; an empty
		// mPaths makes this get(0) throw.
		mBooms.get(0).setBackgroundResource(R.drawable.point_new_select);
	}

	/**
	 * 添加view
	 * 
	 * @param path
	 */
	public void addImageView(String path) {
		ImageView image = new ImageView(getActivity());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		image.setLayoutParams(params);
		// Each page keeps its own path, which its click uses to find its position in mPas.
		image.setOnClickListener(new PhotoCilik(path));
		image.setScaleType(ScaleType.CENTER_CROP);
		ImageUtil.DownImage(path, image,getOptions());
		ImageView point = new ImageView(getActivity());
		LinearLayout.LayoutParams paramss = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		paramss.rightMargin = 10;
		paramss.leftMargin = 10;
		point.setLayoutParams(paramss);
		point.setBackgroundResource(R.drawable.point_new);
		point.setEnabled(false);
		// The tag links the page to its dot for onPageSelected.
		image.setTag(point);
		mBooms.add(point);
		mLinearLayout.addView(point);
		mImages.add(image);
	}

	private class PhotoCilik implements OnClickListener {
		private String mPath;

		public PhotoCilik(String path) {
			mPath = path;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getActivity(), ImagePagerActivity.class);
			intent.putExtra("image_urls", mPas);
			// The index is found by equal path: tapping the second of three pages sends
			// image_index 1 together with the whole array.
			for (int i = 0; i < mPas.length; i++) {
				if (mPas[i].equals(mPath)) {
					intent.putExtra("image_index", i);
					startActivity(intent);
				}
			}
		}
	}

	@Override
	protected View setFragmentView() {
		return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_imgpager, null);
	}

	@Override
	public void onDestroy() {
		stopped = true;
		// Removes queued advances so none reaches the pager after destruction.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
