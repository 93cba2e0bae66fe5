/*
 * Tab screen that, during initView, creates an IndexListFragment and adds it to the fragment1
 * container under the tag "index", so the list's own logic lives in that fragment.
 */
package com.galnotia.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import com.galnotia.fragment.IndexListFragment;
import com.galnotia.main.R;

/**
 * 首页标签(MainActivity的第一个tab)：首页列表放在IndexListFragment里
 */
public class IndexActivity extends BaseActivity {
	private FrameLayout mFrameLayout;
	private IndexListFragment mIndexFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_index);
	}

	@Override
	public void initView() {
		super.initView();
		mFrameLayout = (FrameLayout) findViewById(R.id.fragment1);
		// 把首页列表加进fragment1
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		mIndexFragment = new IndexListFragment();
		// The "index" tag lets the fragment be found later with findFragmentByTag; commit
		// schedules the add rather than running it immediately.
		transaction.add(mFrameLayout.getId(), mIndexFragment, "index");
		transaction.commit();
	}
}
