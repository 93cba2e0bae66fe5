/*
 * Shows the "me" screen: a header with the avatar and nickname read through the "userinfo"
 * preferences, and a ViewPager of four fragments with image tabs. onCreate sends a user who is not
 * logged in to LoginActivity and sets the layout, and initView, overriding BaseActivity's hook,
 * builds the pager and tabs. setUserInfo runs from initView and again on every resume, so the
 * header reflects edits made in the screens that onClick opens.
 */
package com.galnotia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnotia.fragment.wode.MyDreamFragment;
import com.galnotia.fragment.wode.MyShoppingCartFragment;
import com.galnotia.fragment.wode.MyTaskFragment;
import com.galnotia.fragment.wode.MyWalletFragment;
import com.galnotia.main.LoginActivity;
import com.galnotia.main.PeopleDangAnActivity;
import com.galnotia.main.R;
import com.galnotia.main.SetActivity;
import com.galnotia.untile.AnimCommon;
import com.galnotia.untile.CircleImageView;
import com.galnotia.untile.ImageUtil;
import com.galnotia.widget.refresh.BhPagerAdapter;
import com.galnotia.widget.refresh.PagerTabHost;

import java.util.ArrayList;

public class MeInfoActivity extends BaseActivity
		implements
			View.OnClickListener {
	private BhPagerAdapter mAdapter;
	private ImageView mRightTopIv, mUserSetIv;
	private ImageView mBreak;

	private PagerTabHost mTabHost;
	private CircleImageView mUserImage;
	private TextView mUserNameTv;
	private ViewPager mViewPager;
	private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
	/**
	 * mImages and mImageselect are parallel: index i gives the normal and selected images of tab
	 * i, in the same order as mFragments.
	 */
	private int[] mImages = {R.drawable.tab01,
			R.drawable.tab02,
			R.drawable.tab03,
			R.drawable.tab04,};
	private int[] mImageselect = {R.drawable.tab01_hover,
			R.drawable.tab02_hover,
			R.drawable.tab03_hover,
			R.drawable.tab04_hover};

	@Override
	@SuppressLint("InlinedApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// LoginActivity is started when LoginFlag is not "true", yet setContentView below still
		// runs either way.
		if(!getSp("").getString("LoginFlag", "false").equals("true")){
			startActivity(new Intent(mContext, LoginActivity.class));
		}
		setContentView(R.layout.activity_me);
	}

	@Override
	public void initView() {
		super.initView();
		mViewPager = (ViewPager) findViewById(R.id.main_viewpage);
		mTabHost = (PagerTabHost) findViewById(R.id.main_viewpage_tab);
		mUserImage = (CircleImageView) findViewById(R.id.user_touxiang);
		mUserNameTv = (TextView) findViewById(R.id.user_name);
		mUserSetIv = (ImageView) findViewById(R.id.wode_bianji);
		mRightTopIv = (ImageView) findViewById(R.id.wode_shezhi);
		mBreak = (ImageView) findViewById(R.id.break_icon);
		mRightTopIv.setOnClickListener(this);
		mUserSetIv.setOnClickListener(this);
		mFragments.add(new MyDreamFragment());
		mFragments.add(new MyWalletFragment());
		mFragments.add(new MyTaskFragment());
		mFragments.add(new MyShoppingCartFragment());
		mAdapter = new BhPagerAdapter(getSupportFragmentManager(), mFragments);
		// The four titles are empty, so the tabs are told apart by their images alone.
		mAdapter.setmTabTitle(new String[]{"", "", "", ""});
		mViewPager.setAdapter(mAdapter);
		mTabHost.setTabCount(4);
		mTabHost.setTabImages(mImages, mImageselect);
		mTabHost.setItemBackground(Color.WHITE);
		mTabHost.setTextColor(Color.BLACK);
		mTabHost.setTextSelectColor(Color.parseColor("#EE3A8C"));
		mTabHost.setViewPager(mViewPager);
		
		// A non-empty "isBreak" extra shows a back icon that calls onBackPressed.
		if(!TextUtils.isEmpty(getIntent().getStringExtra("isBreak"))){
			mBreak.setVisibility(View.VISIBLE);
			mBreak.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					onBackPressed();
				}
			});
		}
		
		setUserInfo();

	}
	
	public void setUserInfo(){
		getSp("userinfo");
		mUserNameTv.setText(getStringSp("Nickname"));
		ImageUtil.DownImage(getStringSp("Img"), mUserImage, getOptions());
	}
	
	@Override
	public void onResume() {
		// Refreshing the header before super.onResume picks up changes made in
		// PeopleDangAnActivity or SetActivity.
		setUserInfo();
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.wode_shezhi :
				// The transition pair is stored in AnimCommon before launching;
				// MainActivity.onPause applies such a pair and then clears it.
				AnimCommon.set(R.anim.translate_anim_right,
						R.anim.translate_anim_top);
				startActivity(new Intent(mContext,SetActivity.class));
				break;
			case R.id.wode_bianji :
				AnimCommon.set(R.anim.translate_anim_right,
						R.anim.translate_anim_top);
				startActivity(new Intent(mContext,PeopleDangAnActivity.class));
				break;

			default :
				break;
		}
	}
}
