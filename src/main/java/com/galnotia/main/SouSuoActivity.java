/*
 * Keeps a search history for a search screen. The saved "names" entry is read in initView as a
 * JSON list of strings and shown in a list. Each non-empty search adds to it, and onDestroy writes
 * it back as JSON. Both a new search and a tap on a history row open HomePageSearchListActivity
 * with the term in the "title" extra. The delete button, after confirmation, empties both the
 * in-memory list and the stored value. mNames is the one list shared by the adapter, the click
 * handlers and the save step.
 */
package com.galnotia.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.galnotia.activity.BaseActivity;
import com.galnotia.activity.HomePageSearchListActivity;
import com.galnotia.widget.refresh.BounceListView;

import java.util.ArrayList;

public class SouSuoActivity extends BaseActivity implements OnClickListener {
	private LinearLayout llSou;
	// 返回控件
	private TextView setBack;
	private EditText etSearchContent;
	// 历史搜索listview
	private BounceListView mListView;
	/**
	 * Starts empty so the adapter has a list even when nothing is stored; initView may replace it
	 * with the parsed history.
	 */
	private ArrayList<String> mNames = new ArrayList<String>();
	// 取sp中的数据
	private String result;
	private TextView mDeleteTv;
	private BaseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sou_suo);
		getSp();
		initView();
		initControl();
	}

	@Override
	public void initView() {
		// 返回控件
		setBack = (TextView) findViewById(R.id.set_back);
		// 搜索按钮
		llSou = (LinearLayout) findViewById(R.id.ll_sou);
		etSearchContent = (EditText) findViewById(R.id.et_search_content);
		// listview搜索记录
		mListView = (BounceListView) findViewById(R.id.list_near_search);
		// 删除记录按钮
		mDeleteTv = (TextView) findViewById(R.id.delete_list);
		// 从sp中取出搜索记录
		result = getStringSp("names");
		// The adapter reads the mNames field on every call, so a replaced or cleared list shows up
		// after notifyDataSetChanged without building a new adapter.
		adapter = new BaseAdapter() {
			@Override
			public View getView(int position, View view, ViewGroup parent) {
				view = LayoutInflater.from(mContext).inflate(
						R.layout.list_search_item, null);
				TextView title = (TextView) view.findViewById(R.id.search_title);
				title.setText(mNames.get(position));
				return view;
			}
			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public Object getItem(int position) {
				// Row clicks read mNames by position directly, so a null item and an id of 0 are
				// not relied on here.
				return null;
			}

			@Override
			public int getCount() {
				return mNames.size();
			}
		};
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(SouSuoActivity.this,
						HomePageSearchListActivity.class);
				intent.putExtra("title", mNames.get(position));
				startActivity(intent);

			}
		});

		// An empty or missing stored value keeps the empty starting list; a stored "[]" also
		// parses to an empty list.
		if (!TextUtils.isEmpty(result)) {
			mNames = mGson.fromJson(result, new TypeToken<ArrayList<String>>() {
			}.getType());
		}
		if (mNames.size() > 0) {
			adapter.notifyDataSetChanged();
		}
	}

	private void initControl() {
		setBack.setOnClickListener(this);
		llSou.setOnClickListener(this);
		mDeleteTv.setOnClickListener(this);
	}

	/**
	 * Called when a view has been clicked.
	 *
	 * @param v
	 *            The view that was clicked.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.set_back:
			finish();
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			break;
		// 搜索
		case R.id.ll_sou:
			if(TextUtils.isEmpty(etSearchContent.getText().toString().trim())){
				Toast.makeText(SouSuoActivity.this,"请输入搜索内容",Toast.LENGTH_SHORT).show();
			}else {
				// 搜索记录中添加
				mNames.add(etSearchContent.getText().toString().trim());
				Intent intent = new Intent(this, HomePageSearchListActivity.class);
				intent.putExtra("title", etSearchContent.getText().toString().trim());
				startActivity(intent);
				adapter.notifyDataSetChanged();
				etSearchContent.setText("");
			}
			break;
		// 删除按钮
		case R.id.delete_list:
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);  
			builder.setTitle("提示");  
			builder.setMessage("确定删除搜索记录？");
			builder.setNegativeButton("取消",null);
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialoginterface, int i) {
					mNames.clear();
					// Clearing the stored value at once keeps the history gone even if onDestroy
					// never runs; when it does run, it writes the empty list as "[]".
					setSp("names","");
					adapter.notifyDataSetChanged();
				}
			});
			builder.show();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Saves the whole list, including this session's searches, as a JSON array under "names",
		// replacing what was stored.
		setSp("names", mGson.toJson(mNames));
		super.onDestroy();
	}

}
