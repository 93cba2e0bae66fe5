/*
 * Hosts the shopping cart by adding a MyShoppingCartFragment into the gouwucontent frame during
 * initView. The back icon is shown and wired to onBackPressed only when the launching Intent
 * carries a non-empty "isBreak" extra.
 */
package com.galnotia.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galnotia.fragment.wode.MyShoppingCartFragment;
import com.galnotia.main.R;

/**
 * 购物车界面(从商品列表、商品详情打开)：购物车放在MyShoppingCartFragment里
 */
public class WodeActivity extends BaseActivity {
	private ImageView mBreak;
	private FrameLayout mContent;
	private MyShoppingCartFragment mCartFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wode);
	}

	@Override
	public void initView() {
		super.initView();
		mBreak = (ImageView) findViewById(R.id.break_icon);
		mContent = (FrameLayout) findViewById(R.id.gouwucontent);
		// 单独打开时("isBreak"不为空)才显示返回
		if (!TextUtils.isEmpty(getIntent().getStringExtra("isBreak"))) {
			mBreak.setVisibility(View.VISIBLE);
			mBreak.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					onBackPressed();
				}
			});
		}
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		mCartFragment = new MyShoppingCartFragment();
		// The fragment fills the frame by its id and is tagged "shopcar", so it can be looked up
		// through the FragmentManager.
		transaction.add(mContent.getId(), mCartFragment, "shopcar");
		transaction.commit();
	}
}
