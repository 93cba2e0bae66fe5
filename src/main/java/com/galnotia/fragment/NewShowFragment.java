/*
 * Sorted list of dream entries: the int passed to newInstance becomes the "sorting" value (default
 * "1") sent with request code "502", ten rows a page. Paging works as on the home feed: refresh
 * resets page to 1, load-more advances it, and the callback replaces or appends to homePageList.
 * With sorting "3", taps open the history screen; with any other value they open the dream detail
 * screen.
 */
package com.galnotia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galnotia.Adapter.Dream_showAdapter;
import com.galnotia.enity.Cos_Dream;
import com.galnotia.enity.Sub_DreamPictureVideo;
import com.galnotia.main.HistoryContentActivity;
import com.galnotia.main.MyDreamShowActivity;
import com.galnotia.main.R;
import com.galnotia.task.BaseTask;
import com.galnotia.task.OnPreExecuteLinsne;
import com.galnotia.untile.AnimCommon;
import com.galnotia.widget.refresh.PullToRefreshListView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewShowFragment extends BaseFragment {

	private String type = "1";
	private PullToRefreshListView mListView;
	private Dream_showAdapter adapter;
	private BaseTask mTask;
	private List<Cos_Dream> homePageList;
	private Bundle mBundle;
	private int isData=0;

	public static NewShowFragment newInstance(int Id) {
		NewShowFragment f = new NewShowFragment();
		Bundle args = new Bundle();
		// Stored as a string so that initView can use it directly as the request's sorting value.
		args.putString("mId",String.valueOf(Id));
		f.setArguments(args);
		return f;
	}

	@Override
	protected void initView(View v) {
		mBundle = getArguments();
		// Without arguments, type keeps its default "1".
		if (mBundle != null) {
			type = mBundle.getString("mId");
		}
		mListView = (PullToRefreshListView) v.findViewById(R.id.show_list_view);
		mListView
				.setPullAndRefreshListViewListener(new PullToRefreshListView.PullAndRefreshListener() {
					@Override
					public void onRefresh() {
						page = 1;
						initData();
					}

					@Override
					public void onLoadMore() {
						page++;
						initData();
					}
				});
		initData();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			    // The row comes from the adapter the list reports, so no position offset is
			    // computed here.
			    Cos_Dream detail = (Cos_Dream) parent.getAdapter().getItem(
						position);//跳转判断
				// The history screen receives only the dream id, while the detail screen also gets
				// the owner's id.
				if (type.equals("3")) {
					Intent intent = new Intent(getActivity(),
							HistoryContentActivity.class);
					intent.putExtra("dreamID", String.valueOf(
							detail.getDreamID()));
					startActivity(intent);
				} else {
					Intent intent = new Intent(getActivity(),
							MyDreamShowActivity.class);
					intent.putExtra("dreamID", String.valueOf(
							detail.getDreamID()));
					intent.putExtra("userID", String.valueOf(
							detail.getUserID()));
					// As on the home list, only the first media item is checked (a dream may have
					// none), and type 2 also passes its url.
					if (!detail.getPicVid().isEmpty()
							&& detail.getPicVid().get(0).getType() == 2) {
						intent.putExtra("url", detail.getPicVid().get(0).getUrl());
					}
		            AnimCommon.set(R.anim.translate_anim_right, R.anim.translate_anim_top);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	protected void onBhVisible() {
		super.onBhVisible();
	}

	public void initData() {
		// mParams is shared, so it is cleared before each request; the page size goes as the
		// string "10".
		mParams.clear();
		mParams.put("page", page);
		mParams.put("size", "10");
		mParams.put("sorting", type);
		mTask = new BaseTask(getActivity(), mParams, "502",
				new OnPreExecuteLinsne() {
					@Override
					public void onStata() {
					}

					@Override
					public void onResult(String result) {
						// Both indicators stop first, whichever gesture started the request.
						mListView.stopRefresh();
						mListView.stopLoadMore();
						try {
							Gson gson = new Gson();
							JSONObject resultMsg = new JSONObject(result);
							JSONArray listProducts;
							// Any ReturnCode other than "0" leaves the list and the load-more
							// state as they were.
							if (resultMsg.getString("ReturnCode").equals("0")) {
								listProducts = resultMsg.getJSONArray("Data");
								if (page == 1) {
									homePageList = gson
											.fromJson(
													listProducts.toString(),
													new TypeToken<List<Cos_Dream>>() {
													}.getType());
									// Page 1 always rebuilds the adapter, even for an empty
									// result, unlike the home feed.
									adapter = new Dream_showAdapter(
											homePageList, getActivity());
									mListView.setAdapter(adapter);
									// Load-more stays on only when the first page has at least 3
									// rows.
									if (homePageList.size()<3) {
										mListView.setPullLoadEnable(false);
									}else{
										mListView.setPullLoadEnable(true);
									}
								} else {
									List<Cos_Dream> data = gson.fromJson(
											listProducts.toString(),
											new TypeToken<List<Cos_Dream>>() {
											}.getType());
									// Later pages append to the list created by page 1, and an
									// empty page turns load-more off.
									if (data.size()>0) {
										homePageList.addAll(data);
										adapter.notifyDataSetChanged();
									}else{
										mListView.setPullLoadEnable(false);
									}
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(getActivity(), "网络不给力", Toast.LENGTH_SHORT).show();
							// The next load-more asks for the same page again.
							if (page > 1) {
								page--;
							}
						}
					}
				});
		mTask.execute(null, null, null);
	}

	@Override
	protected View setFragmentView() {
		return LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_show_info, null);
	}
}
