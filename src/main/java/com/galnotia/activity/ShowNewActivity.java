/*
 * Builds the show tab from three NewShowFragment pages, created with arguments 1, 2 and 3, which
 * sit in a BhPagerAdapter behind a ViewPager. ViewPagerTableLayout draws one tab per title and
 * follows the pager. onCreate only sets the layout, and initView finds and wires the views. The
 * three header text views open separate full-page list activities through one shared click
 * handler.
 */
package com.galnotia.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.galnotia.fragment.NewShowFragment;
import com.galnotia.main.FinishdreamActivity;
import com.galnotia.main.R;
import com.galnotia.main.ZuiReActivity;
import com.galnotia.main.ZuiXinActivity;
import com.galnotia.untile.AnimCommon;
import com.galnotia.widget.refresh.BhPagerAdapter;
import com.galnotia.widget.refresh.ViewPagerTableLayout;

import java.util.ArrayList;

/**
 * 秀场标签：按排序分页的梦想列表(NewShowFragment，sorting 1最新、2最热、3已完成)，
 * 上面的三个按钮打开最新、最热、已完成的整页列表
 */
public class ShowNewActivity extends BaseActivity implements View.OnClickListener {
	private TextView mZuixin, mHoot, mFinish;
	private ViewPagerTableLayout mTable;
	private ViewPager mViewPager;
	private BhPagerAdapter mAdapter;
	private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
	/**
	 * 标题和mFragments的下标一一对应
	 */
	private String[] mTitles = {"最新", "最热", "已完成"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show);
	}

	@Override
	public void initView() {
		super.initView();
		mZuixin = (TextView) findViewById(R.id.zuixin);
		mHoot = (TextView) findViewById(R.id.hoot);
		mFinish = (TextView) findViewById(R.id.finish);
		mTable = (ViewPagerTableLayout) findViewById(R.id.ViewPager_Table);
		mViewPager = (ViewPager) findViewById(R.id.show_viewpager);
		mZuixin.setOnClickListener(this);
		mHoot.setOnClickListener(this);
		mFinish.setOnClickListener(this);

		// 每页的排序就是服务器(502)的sorting
		mFragments.add(NewShowFragment.newInstance(1));
		mFragments.add(NewShowFragment.newInstance(2));
		mFragments.add(NewShowFragment.newInstance(3));
		// The adapter gets the fragment list and the titles in the same order, so the fragment at
		// index i shows under mTitles[i]. Changing one list without the other misaligns the tabs.
		mAdapter = new BhPagerAdapter(getSupportFragmentManager(), mFragments);
		mAdapter.setmTabTitle(mTitles);
		mViewPager.setAdapter(mAdapter);
		// The tab count comes from mTitles.length, which matches the three fragments added above.
		mTable.setTabCount(mTitles.length);
		mTable.setItemBackground(Color.WHITE);
		mTable.setTextColor(Color.BLACK);
		mTable.setTextSelectColor(Color.parseColor("#EE3A8C"));
		// Binding comes after setAdapter and the styling calls, so the table attaches to a pager
		// that already has its three pages.
		mTable.setViewPager(mViewPager);
	}

	@Override
	public void onClick(View v) {
		// intent stays null for any id not listed in the switch, so other views start nothing.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.zuixin:
			intent = new Intent(mContext, ZuiXinActivity.class);
			break;
		case R.id.hoot:
			intent = new Intent(mContext, ZuiReActivity.class);
			break;
		case R.id.finish:
			intent = new Intent(mContext, FinishdreamActivity.class);
			break;
		default:
			break;
		}
		if (intent != null) {
			// AnimCommon.set is given the right/top translate pair just before startActivity, the
			// same pair the other tab screens use.
			AnimCommon.set(R.anim.translate_anim_right, R.anim.translate_anim_top);
			startActivity(intent);
		}
	}
}
