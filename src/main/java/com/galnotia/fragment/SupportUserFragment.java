/*
 * Loads two horizontal lists of TopEntity items for the current user from two server addresses and
 * shows each in its own RecyclerView through GalleryAdapter. initView adds the user id to mParams,
 * sets up both lists and calls initData, which starts two independent BaseTask requests with those
 * same parameters. Each result is parsed and, only when ReturnCode is "0", replaces its list's
 * data and adapter. onResume runs initData again, so the lists are refreshed whenever the fragment
 * resumes.
 */
package com.galnotia.fragment;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galnotia.Adapter.GalleryAdapter;
import com.galnotia.enity.TopEntity;
import com.galnotia.enity.URL_number;
import com.galnotia.main.R;
import com.galnotia.task.BaseTask;
import com.galnotia.task.OnPreExecuteLinsne;
import com.galnotia.untile.UserUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SupportUserFragment extends BaseFragment {
	private RecyclerView mMeListView,mWyListView;
	
	@Override
	protected void initView(View v) {
		// Put in before any request starts; both tasks send this same map.
		mParams.put("userid", UserUtil.getUserId(getActivity()));
		mMeListView = (RecyclerView) v.findViewById(R.id.me_list);
		mWyListView = (RecyclerView) v.findViewById(R.id.wy_list);
		// Each RecyclerView gets its own LinearLayoutManager, since one manager can be attached to
		// only one list.
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getActivity());
        linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        mMeListView.setLayoutManager(linearLayoutManager);
        mMeListView.setItemAnimator(new DefaultItemAnimator());
        mWyListView.setItemAnimator(new DefaultItemAnimator());
        mWyListView.setLayoutManager(linearLayoutManager2);
        initData();
	}
	
	/**
	 * Replaced whole on every successful load rather than updated in place.
	 */
	private List<TopEntity> mWyListData = new ArrayList<TopEntity>();
	private List<TopEntity> mMeListData = new ArrayList<TopEntity>();
	
	/**
	 * 加载两个列表的数据
	 */
	public void initData() {
		BaseTask task = new BaseTask(getActivity(), mParams,URL_number.ZHICHI_URL,new OnPreExecuteLinsne() {
			@Override
			public void onStata() {}
			@Override
			public void onResult(String result) {
				try {
					JSONObject resultMsg = new JSONObject(result);
					// Any other ReturnCode leaves the list as it was; a missing field or malformed
					// JSON lands in the catch below with nothing changed.
					if (resultMsg.getString("ReturnCode").equals("0")) {
						JSONArray dataArray = resultMsg.getJSONArray("Data");
						// The "206" result goes to mWyListView, which uses the R.id.wy_list
						// view.
						mWyListData = new Gson().fromJson(dataArray.toString(),new TypeToken<List<TopEntity>>() {}.getType());
						// A new adapter is set on each load so the list shows the latest data.
						GalleryAdapter mAdapter = new GalleryAdapter(getActivity(), mWyListData);
				        mWyListView.setAdapter(mAdapter);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		task.statTask();
		// Runs independently of the first task; the two may finish in either order.
		BaseTask task2 = new BaseTask(getActivity(), mParams,URL_number.ZHICHI_ME_URL,new OnPreExecuteLinsne() {
			@Override
			public void onStata() {}
			@Override
			public void onResult(String result) {
				try {
					JSONObject resultMsg = new JSONObject(result);
					if (resultMsg.getString("ReturnCode").equals("0")) {
						JSONArray dataArray = resultMsg.getJSONArray("Data");
						// The "207" result goes to mMeListView, which uses the R.id.me_list
						// view.
						mMeListData = new Gson().fromJson(dataArray.toString(),new TypeToken<List<TopEntity>>() {}.getType());
						GalleryAdapter mAdapter = new GalleryAdapter(getActivity(), mMeListData);
				        mMeListView.setAdapter(mAdapter);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	    task2.statTask();
	}
	
	@Override
	protected View setFragmentView() {
		return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_support, null);
	}

	@Override
	public void onResume() {
		// Reloads both lists each time the fragment returns to the foreground.
		initData();
		super.onResume();
	}
}
