/*
 * Runs the first-launch guide. One full-screen, center-cropped ImageView is built for each entry
 * of mImages and handed to a GuidePagerAdapter, so page order equals array order. A page-change
 * listener shows the enter button only on the last page. The button opens MainActivity with
 * tabcheck "1" and finishes this screen, so back does not return to the guide.
 */
package com.galnotia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.galnotia.fragment.GuidePagerAdapter;
import com.galnotia.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 第一次打开时的引导页(FirstActivity打开)：左右滑动几张图，最后一页的按钮进入主界面
 */
public class OpenAnimActivity extends Activity {
	private ViewPager mPager;
	private Button yindaoButton;
	/**
	 * Filled once in onCreate, and the listener compares the page index against its size. Adding
	 * an image to mImages therefore moves the button to the new last page.
	 */
	private List<View> mViews = new ArrayList<View>();
	/**
	 * 引导图，顺序就是页的顺序
	 */
	private int[] mImages = new int[]{R.drawable.first, R.drawable.second, R.drawable.third};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_anim);
		mPager = (ViewPager) findViewById(R.id.viewpager);
		yindaoButton = (Button) findViewById(R.id.yindaoButton);
		for (int imageId : mImages) {
			ImageView image = new ImageView(this);
			image.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			image.setScaleType(ScaleType.CENTER_CROP);
			image.setImageResource(imageId);
			mViews.add(image);
		}
		mPager.setAdapter(new GuidePagerAdapter(mViews));
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// 只有最后一页显示进入按钮
				if (arg0 == mViews.size() - 1) {
					// With three images, the button appears only at index 2. Before any page
					// change, its visibility is whatever the layout gives it.
					yindaoButton.setVisibility(View.VISIBLE);
				} else {
					yindaoButton.setVisibility(View.GONE);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		yindaoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 进入主界面的首页
				Intent intent = new Intent(OpenAnimActivity.this, MainActivity.class);
				intent.putExtra("tabcheck", "1");
				startActivity(intent);
				overridePendingTransition(R.anim.translate_anim_right, R.anim.translate_anim_top);
				// Finishing after startActivity takes the guide off the back stack.
				finish();
			}
		});
	}
}
