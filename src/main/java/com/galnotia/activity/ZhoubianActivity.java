/*
 * Drives the mall tab. initView builds a PeripheryPagerFragment, hands it the three category ids
 * through its public fields and adds it to the top_pager frame. The search button starts
 * MenshowActivity with fromwhat "00" and the typed title. The cart button checks the UserID saved
 * in the "userinfo" preferences and opens LoginActivity if it is empty, or the cart screen
 * otherwise.
 */
package com.galnotia.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galnotia.fragment.PeripheryPagerFragment;
import com.galnotia.main.LoginActivity;
import com.galnotia.main.R;
import com.galnotia.untile.AnimCommon;
import com.galnotia.untile.ClearEditText;

/**
 * 周边(商城)标签：顶部搜索和购物车，下面是PeripheryPagerFragment的轮播图，
 * 三张图分别进入礼品、门票、服装三个分类的商品列表(MenshowActivity)
 */
public class ZhoubianActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * 三个分类的商品类型id，MenshowActivity把它作为typeid发给服务器(601)
	 */
	public static final String LIPIN_ID = "1";
	public static final String MENPIAO_ID = "2";
	public static final String FUZHUANG_ID = "3";

	private ClearEditText mSouEdit;
	private TextView mSouTrue;
	private TextView mCar;
	private FrameLayout mPagerLayout;
	private PeripheryPagerFragment mPagerFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhoubian);
	}

	@Override
	public void initView() {
		super.initView();
		mSouEdit = (ClearEditText) findViewById(R.id.clear_edittext);
		mSouTrue = (TextView) findViewById(R.id.sou_true);
		mCar = (TextView) findViewById(R.id.zhou_car);
		mPagerLayout = (FrameLayout) findViewById(R.id.top_pager);
		mSouTrue.setOnClickListener(this);
		mCar.setOnClickListener(this);

		// 轮播图，点击时才读分类id
		mPagerFragment = new PeripheryPagerFragment();
		// The ids are written before the transaction is committed, so they are already set when
		// the fragment attaches.
		mPagerFragment.liPinId = LIPIN_ID;
		mPagerFragment.menPiaoId = MENPIAO_ID;
		mPagerFragment.fuZhuangId = FUZHUANG_ID;
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.add(mPagerLayout.getId(), mPagerFragment, "pager");
		transaction.commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sou_true:
			// 搜索：MenshowActivity在fromwhat为"00"时按title搜索(604)
			Intent intent = new Intent(mContext, MenshowActivity.class);
			intent.putExtra("fromwhat", "00");
			// The text is sent as it is, so an empty search box still opens MenshowActivity with
			// an empty title.
			intent.putExtra("title", mSouEdit.getText().toString());
			AnimCommon.set(R.anim.translate_anim_right, R.anim.translate_anim_top);
			startActivity(intent);
			break;
		case R.id.zhou_car:
			// 购物车要先登录
			SharedPreferences pre = getSharedPreferences("userinfo",
					Context.MODE_PRIVATE);
			// A missing UserID key yields "", which TextUtils.isEmpty treats the same as being
			// logged out.
			String userId = pre.getString("UserID", "");
			if (TextUtils.isEmpty(userId)) {
				Toast.makeText(mContext, "请先进行用户登录", Toast.LENGTH_SHORT)
						.show();
				// This path starts LoginActivity with from "000" and registers no AnimCommon
				// transition.
				startActivity(new Intent(mContext, LoginActivity.class)
						.putExtra("from", "000"));
			} else {
				Intent inten = new Intent(mContext, WodeActivity.class);
				inten.putExtra("from", "00");
				// WodeActivity only checks that "isBreak" is non-empty, so any value shows its
				// back icon.
				inten.putExtra("isBreak", "22");
				AnimCommon.set(R.anim.translate_anim_right, R.anim.translate_anim_top);
				startActivity(inten);
			}
			break;
		default:
			break;
		}
	}
}
