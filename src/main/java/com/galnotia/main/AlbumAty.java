/*
 * Lets the user pick images from the device. loadImages reads every image path from MediaStore,
 * newest first, into mAll, and mSelected starts from the "paths" extra. Tapping a grid cell
 * toggles its path in mSelected, then refreshes the checkboxes and the counter. The confirm text
 * returns mSelected as "paths" with RESULT_OK, while back finishes without setting a result. The
 * static albumAty points at the live instance from onCreate until onDestroy.
 */
package com.galnotia.main;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnotia.activity.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 相册：列出手机里的图片，点击选中/取消，确定后把选中的图片路径("paths")返回给调用者。
 * 打开时带的"paths"是已选的。
 */
public class AlbumAty extends BaseActivity implements View.OnClickListener {

	/** 当前打开的相册，发布流程结束后由别的界面关闭 */
	public static AlbumAty albumAty;

	private ImageView mBack;
	private TextView mCountTv;// 已选数量
	private TextView mOkTv;// 确定
	private GridView mGridView;

	private ArrayList<String> mAll = new ArrayList<String>();// 手机里的图片
	/**
	 * Keeps selection order and is the list that gets returned. Incoming paths that are not in
	 * mAll stay selected even though no cell shows them.
	 */
	private ArrayList<String> mSelected = new ArrayList<String>();// 选中的图片
	private AlbumAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		albumAty = this;
		setContentView(R.layout.activity_album_aty);
	}

	@Override
	public void initView() {
		mBack = (ImageView) findViewById(R.id.header_bar_back);
		mCountTv = (TextView) findViewById(R.id.header_bar_select_counter);
		mOkTv = (TextView) findViewById(R.id.okText);
		mGridView = (GridView) findViewById(R.id.albumview);

		if (getIntent().getStringArrayListExtra("paths") != null) {
			mSelected.addAll(getIntent().getStringArrayListExtra("paths"));
		}
		// Runs before the adapter is built, so the grid's first layout already has every path.
		loadImages();
		mAdapter = new AlbumAdapter();
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes mAll directly, the same way AlbumAdapter.getItem does.
				String path = mAll.get(position);
				// contains and remove(Object) compare with equals, so the same path string
				// toggles. With three selected, tapping one of them drops the count to 2.
				if (mSelected.contains(path)) {
					mSelected.remove(path);
				} else {
					mSelected.add(path);
				}
				// The whole grid is redrawn so every visible checkbox re-reads mSelected.
				mAdapter.notifyDataSetChanged();
				showCount();
			}
		});
		mBack.setOnClickListener(this);
		mOkTv.setOnClickListener(this);
		showCount();
	}

	/**
	 * 从媒体库读取图片，新的在前
	 */
	private void loadImages() {
		String[] projection = { MediaStore.Images.Media.DATA };
		// Only the DATA column, a file path, is fetched. Sorting by DATE_MODIFIED DESC puts the
		// newest image at position 0.
		Cursor cursor = getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null,
				null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		// 没有媒体库时为null
		if (cursor == null) {
			return;
		}
		while (cursor.moveToNext()) {
			mAll.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)));
		}
		cursor.close();
	}

	private void showCount() {
		// Counts all of mSelected, preselected paths included: two incoming paths plus one tap
		// reads 已选3张.
		mCountTv.setText("已选" + mSelected.size() + "张");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_bar_back:
			finish();
			break;
		case R.id.okText:
			Intent data = new Intent();
			// Returns the whole list, preselected paths included, so the caller gets the final
			// selection and not only the new picks.
			data.putStringArrayListExtra("paths", mSelected);
			setResult(RESULT_OK, data);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Cleared only if it still points at this instance, so a newer album opened in the
		// meantime keeps its reference.
		if (albumAty == this) {
			albumAty = null;
		}
		super.onDestroy();
	}

	class AlbumAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mAll.size();
		}

		@Override
		public Object getItem(int position) {
			return mAll.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are reused, and the image and checkbox are reset on every call, so a recycled
			// cell never shows an earlier position's state.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_album_grid, null);
			}
			ImageView image = (ImageView) convertView.findViewById(R.id.imgThumbnail);
			CheckBox check = (CheckBox) convertView.findViewById(R.id.checkbox);
			ImageLoader.getInstance().displayImage("file://" + mAll.get(position), image);
			check.setChecked(mSelected.contains(mAll.get(position)));
			return convertView;
		}
	}
}
