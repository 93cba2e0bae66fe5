/*
 * Plays a reward animation over a video-style screen. The user picks one of six reward images,
 * then tapping bigImage launches a copy of the picked image that slides leftward across the screen
 * while spinning. The choice is shared state in dashangtupian: the six picker cases of onClick
 * write it and the bigImage case reads it. Each picker also redraws bigImage so the shown choice
 * matches what will fly. An eye toggle shows and hides danmuText, whose text can come from the
 * "word" Intent extra, and back finishes with a slide transition.
 */
package com.galnotia.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class BlowUpVideoActivity extends FragmentActivity implements
		View.OnClickListener {
	private ImageView mBackImage;
	private ImageView mBeikeImage;

	private ImageView mFirstImage;
	private ImageView mSecoundImage;
	private ImageView mThirdImage;

	private TextView mFirstName;
	private TextView mSecoundName;
	private TextView mThirdName;

	private TextView mBeikenum;
	private ImageView mMyBeikeImage;
	private TextView mMyBeike;
	private Button mChongzhiBtn;
	private Context mContex;

	private ImageButton mPlayImage;
	ImageView bigImage;
	ImageView chaoyueImage;

	ImageView yiqianImage;
	ImageView yibaiImage;
	ImageView shiImage, wuImage, yiImage;

	private RelativeLayout mPlayBeijing;
	private RelativeLayout mPlayBeijing1;
	private RelativeLayout mDanmubujv;

	private ImageView mDanmuImage;
	private TextView danmuText;

	private boolean danmuHidden = false;

	private int[] imgs = new int[] { R.drawable.k1000kabei,
			R.drawable.k100kabei, R.drawable.k10kabei, R.drawable.k5kabei,
			R.drawable.k1 };
	private RelativeLayout mPaiming;
	/**
	 * Full display width in pixels, used as the travel distance of each flying image; it is read
	 * once in initView.
	 */
	float screenWidth;
	/**
	 * One shared LayoutParams pinned to the bottom-right corner; every flying image added to
	 * mPlayBeijing1 reuses it, so all of them start from the same spot.
	 */
	RelativeLayout.LayoutParams layoutParams;
	/**
	 * Drawable for the next flying image; it defaults to k1, the same as the yiImage choice, until
	 * a picker is tapped.
	 */
	int dashangtupian = R.drawable.k1;
	RelativeLayout paihangbg;
	RelativeLayout kabeibg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_blow_up_video);
		mContex = this;
		initView();
	}

	private void initView() {
		mPlayBeijing = (RelativeLayout) findViewById(R.id.playBeijing);
		mDanmubujv = (RelativeLayout) findViewById(R.id.danmubujv);
		mPlayBeijing1 = (RelativeLayout) findViewById(R.id.playBeijing1);
		mBackImage = (ImageView) findViewById(R.id.imageView_back_bn1);
		mPlayImage = (ImageButton) findViewById(R.id.imageView_video_play);
		mDanmuImage = (ImageView) findViewById(R.id.imageView1_eye);
		danmuText = (TextView) findViewById(R.id.danmuText);

		chaoyueImage = (ImageView) findViewById(R.id.chaoyueImage);
		yiqianImage = (ImageView) findViewById(R.id.yiqianImage);
		yibaiImage = (ImageView) findViewById(R.id.yibaiImage);
		shiImage = (ImageView) findViewById(R.id.shiImage);
		wuImage = (ImageView) findViewById(R.id.wuImage);
		yiImage = (ImageView) findViewById(R.id.yiImage);
		bigImage = (ImageView) findViewById(R.id.bigImage);
		paihangbg = (RelativeLayout) findViewById(R.id.paihangbg);
		kabeibg = (RelativeLayout) findViewById(R.id.kabeibg);

		chaoyueImage.setOnClickListener(this);
		yiqianImage.setOnClickListener(this);
		yibaiImage.setOnClickListener(this);
		shiImage.setOnClickListener(this);
		wuImage.setOnClickListener(this);
		yiImage.setOnClickListener(this);
		bigImage.setOnClickListener(this);

		mPlayBeijing1.setOnClickListener(this);

		DisplayMetrics metric = new DisplayMetrics();
		// getMetrics fills metric in place; on a 1080-pixel-wide display widthPixels is 1080,
		// which later becomes a leftward travel of -1080.
		this.getWindowManager().getDefaultDisplay().getMetrics(metric);

		screenWidth = metric.widthPixels; // 屏幕宽度（像素）

		 layoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// LayoutParams margins are raw pixels, not dp, so this offset looks smaller on denser
		// screens.
		layoutParams.rightMargin = 20;
		layoutParams.bottomMargin = 20;

		mDanmuImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The danmuHidden flag tracks the hidden state: true means danmuText is gone, so the next
				// tap shows it again.
				if (danmuHidden) {
					danmuText.setVisibility(View.VISIBLE);

					danmuHidden = false;
				} else {
					danmuText.setVisibility(View.GONE);

					danmuHidden = true;
				}

			}
		});
		mMyBeikeImage = (ImageView) findViewById(R.id.imageView1_bk);
		mBeikeImage = (ImageView) findViewById(R.id.imageView1_beike);
		mFirstImage = (ImageView) findViewById(R.id.imageView1_paiming);
		mSecoundImage = (ImageView) findViewById(R.id.imageView2_paiming);
		mThirdImage = (ImageView) findViewById(R.id.imageView3_paiming);
		mFirstName = (TextView) findViewById(R.id.textView1_name);
		mSecoundName = (TextView) findViewById(R.id.textView2_name);
		mThirdName = (TextView) findViewById(R.id.textView3_name);
		mBeikenum = (TextView) findViewById(R.id.textView1_kabei_num);
		mMyBeike = (TextView) findViewById(R.id.textView3_kabei_num);
		mChongzhiBtn = (Button) findViewById(R.id.button_chongzhi);

		mBackImage.setOnClickListener(this);
		mPlayBeijing.setOnClickListener(this);

		Intent intent = getIntent();
		String word = intent.getStringExtra("word");
		// An absent or empty "word" leaves the text that the layout gives danmuText.
		if (word != null && !word.equals("")) {
			danmuText.setText(word);
		}

		// These panels start hidden; danmuText starts hidden too while danmuHidden starts false, so the
		// first eye tap keeps it hidden and the second shows it.
		mDanmubujv.setVisibility(View.GONE);
		paihangbg.setVisibility(View.GONE);
		kabeibg.setVisibility(View.GONE);
		danmuText.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_back_bn1:
			finish();
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);

			break;
		case R.id.bigImage:

			// A fresh ImageView is created on each tap, so rapid taps put several images in flight
			// at once, each with its own animators and its own removal.
			final ImageView imageView = new ImageView(this);
			imageView.setBackgroundResource(dashangtupian);
			mPlayBeijing1.addView(imageView, layoutParams);

			// Slide the reward image across the screen while it spins
			ObjectAnimator translateAnim = ObjectAnimator.ofFloat(imageView, "translationX", 0, -screenWidth);
			
			// translationX runs from 0 to -screenWidth over 700 ms, starting at the bottom-right
			// spot, so the image leaves past the left edge; with screenWidth 1080 it moves about
			// 1.5 pixels per millisecond.
			translateAnim.setDuration(700);
			
			
			// Rotation from 0 to -359 turns counterclockwise; no duration is set, so each cycle
			// uses the 300 ms animator default, giving about two and a third turns during the 700
			// ms slide.
			final ObjectAnimator rotateAnim = ObjectAnimator.ofFloat(imageView, "rotation", 0, -359);
			// The spin repeats until the slide ends; then it is cancelled and the view leaves
			// mPlayBeijing1.
			rotateAnim.setRepeatCount(ValueAnimator.INFINITE);
			rotateAnim.setRepeatMode(ValueAnimator.RESTART);
			translateAnim.addListener(new AnimatorListenerAdapter() {

				@Override
				public void onAnimationEnd(Animator animation) {
					// The infinite rotation is cancelled before the view is removed; otherwise it
					// would keep running against a detached view.
					rotateAnim.cancel();
					mPlayBeijing1.removeView(imageView);
				}
			});
			
			translateAnim.start();
			// Both animators start in the same frame, so the spin covers the whole slide.
			rotateAnim.start();
			break;
		case R.id.chaoyueImage:

			// Each picker case writes dashangtupian and mirrors it on bigImage; a new reward
			// choice needs both lines here plus a click listener registered in initView.
			dashangtupian = R.drawable.kchaoyue;
			bigImage.setBackgroundResource(R.drawable.kchaoyue);

			break;
		case R.id.yiqianImage:

			dashangtupian = R.drawable.k1000;
			bigImage.setBackgroundResource(R.drawable.k1000);

			break;
		case R.id.yibaiImage:

			dashangtupian = R.drawable.k100;
			bigImage.setBackgroundResource(R.drawable.k100);

			break;
		case R.id.shiImage:

			dashangtupian = R.drawable.k10;
			bigImage.setBackgroundResource(R.drawable.k10);

			break;
		case R.id.wuImage:

			dashangtupian = R.drawable.k5;
			bigImage.setBackgroundResource(R.drawable.k5);

			break;
		case R.id.yiImage:

			dashangtupian = R.drawable.k1;
			bigImage.setBackgroundResource(R.drawable.k1);

			break;

		}
	}
}
