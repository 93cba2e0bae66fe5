/*
 * Shows three fixed drawable images in a ViewPager that advances by itself, with a row of dots
 * marking the current page, and opens MenshowActivity with a title and id when an image is tapped.
 * initView builds one image and one dot per entry of poolimage through addImageView, links each
 * image to its dot by tag, hands the images to GuidePagerAdapter and starts a background thread.
 * That thread only posts messages; handler moves the pager on the Handler's own thread, and the
 * page listener keeps disPlayId and the dots in step with swipes. onDestroy sets stopped and
 * clears pending messages so the loop and the advances end.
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

import com.galnotia.activity.MenshowActivity;
import com.galnotia.main.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PeripheryPagerFragment extends BaseFragment implements OnClickListener{
	private ViewPager mPager;
	private LinearLayout mLinearLayout;
	private List<View> mImages = new ArrayList<View>();
	private List<View> mBooms = new ArrayList<View>();
	private GuidePagerAdapter adapter;
	/**
	 * Order here is page order, and each id also decides which click target addImageView gives
	 * that image.
	 */
	public int[] poolimage = new int[]{R.drawable.surrounding_01,R.drawable.surrounding_03,R.drawable.surrounding_02};
	public Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Restarting the clock here means the next automatic advance comes at least 5 seconds
			// after this one; manual swipes do not restart it.
			disM = System.currentTimeMillis();
			// After the last page comes the first: with 3 images it goes 1, 2, 0, 1, ...
			if (disPlayId >= mImages.size()) {
				disPlayId = 0;
			}
			mPager.setCurrentItem(disPlayId);
			disPlayId = disPlayId + 1;
			super.handleMessage(msg);
		}
	};
	/**
	 * Index of the next page to show; it starts at 1 because page 0 is already showing.
	 */
	public int disPlayId = 1;
	/**
	 * Time of the last automatic advance, read by the timer thread to decide when to post again.
	 */
	public long disM = System.currentTimeMillis();
	/** Set when the fragment is destroyed; the timer thread then ends. */
	private volatile boolean stopped;
	public String liPinId,menPiaoId,fuZhuangId;
	
	@Override
	protected void initView(View v) {
		mPager = (ViewPager) v.findViewById(R.id.imagepager);
		mLinearLayout = (LinearLayout) v.findViewById(R.id.imagepager_lin);
		for (int drawableId: poolimage) {
			addImageView(drawableId);
		}
		adapter = new GuidePagerAdapter(mImages);
		mPager.setAdapter(adapter);
		// Wakes every second and asks for an advance once more than 5 seconds have passed since
		// disM, until onDestroy stops the loop.
		new Thread(){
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
						// An interrupt only prints the trace; the loop keeps running until stopped
						// is set.
						e.printStackTrace();
					}
				}
			}
		}.start();
		mPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// Resets every dot, then marks the one tagged on the selected page, so only one
				// dot is highlighted.
				for (View boom: mBooms) {
					boom.setBackgroundResource(R.drawable.point_new);
				}
				View current = mImages.get(arg0);
				ImageView currTemp = (ImageView) current.getTag();
				currTemp.setBackgroundResource(R.drawable.point_new_select);
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				// Points the next automatic advance at the page after the one being scrolled, so
				// after a swipe to page 2 of 3 it becomes 3 and the handler wraps it to 0.
				disPlayId = arg0 + 1;
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});
		// onPageSelected is not called for the first page, so its dot is marked here; this needs
		// poolimage to be non-empty.
		mBooms.get(0).setBackgroundResource(R.drawable.point_new_select);
	}
	
	/**
	 * 添加view
	 * 
	 * @param drawableId
	 */
	public void addImageView(int drawableId) {
		ImageView image = new ImageView(getActivity());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		image.setLayoutParams(params);
		image.setScaleType(ScaleType.CENTER_CROP);
		ImageLoader.getInstance().displayImage("drawable://"+drawableId, image,getOptions());
		// Each of the three ids gets its own target; the id fields are read at tap time, so values
		// set after initView still reach the intent.
		if (drawableId == R.drawable.surrounding_01) {
			image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent4 = new Intent(getActivity(),MenshowActivity.class);
					intent4.putExtra("title", "礼品");
					intent4.putExtra("id", liPinId);
					startActivity(intent4);
				}
			});
		} else if (drawableId == R.drawable.surrounding_03) {
			image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent5 = new Intent(getActivity(),MenshowActivity.class);
					intent5.putExtra("title", "门票");
					intent5.putExtra("id", menPiaoId);
					startActivity(intent5);
				}
			});
		} else if (drawableId == R.drawable.surrounding_02) {
			image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent6 = new Intent(getActivity(),MenshowActivity.class);
					intent6.putExtra("title", "服装");
					intent6.putExtra("id", fuZhuangId);
					startActivity(intent6);
				}
			});
		}
		ImageView point = new ImageView(getActivity());
		LinearLayout.LayoutParams paramss = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		paramss.rightMargin = 10;
		paramss.leftMargin = 10;
		point.setLayoutParams(paramss);
		point.setBackgroundResource(R.drawable.point_new);
		point.setEnabled(false);
		// The tag lets onPageSelected find this page's dot from the page view alone.
		image.setTag(point);
		mBooms.add(point);
		// Dots join the row in the same order as pages, so dot i belongs to page i.
		mLinearLayout.addView(point);
		mImages.add(image);
	}

	@Override
	protected View setFragmentView() {
		return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_peripher, null);
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void onDestroy() {
		stopped = true;
		// Drops advances already queued so none runs against a destroyed view.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
