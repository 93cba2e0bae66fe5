/*
 * Shows a paged list of rewards for one dream, with pull-to-refresh and load-more. The dream id
 * comes from the "dreamid" extra. page is shared state: refresh resets it to 1 and load-more
 * raises it before each GetDashangnum request, which posts dreamid, page and a size of 20.
 * onPostExecute parses the JSON reply into Sub_DreamReward items, replaces mDalist on page 1,
 * appends to it on later pages, and turns off load-more once a page comes back short or empty.
 */
package com.galnotia.main;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galnotia.Adapter.DaShangAdapter;
import com.galnotia.enity.Sub_DreamReward;
import com.galnotia.untile.HttpIntent;
import com.galnotia.widget.refresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DaShangActivity extends Activity {
	/**
	 * Holds only the latest parsed page; mDalist is the running list the adapter shows.
	 */
	private List<Sub_DreamReward> showList = new ArrayList<Sub_DreamReward>();
	private List<Sub_DreamReward> mDalist = new ArrayList<Sub_DreamReward>();
	private RelativeLayout no_item;
	private DaShangAdapter mAdapter;
	private String mDreamID;
	ImageView set_back;
	private int page = 1;
	private PullToRefreshListView rewardlv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_da_shang);
		// Without the extra, mDreamID stays null and is still sent as the dreamid value.
		if(getIntent().getStringExtra("dreamid") != null){
			mDreamID = getIntent().getStringExtra("dreamid");
			Log.d("dream", mDreamID);
		}
		rewardlv = (PullToRefreshListView) findViewById(R.id.rewardlv);
		rewardlv.setPullAndRefreshListViewListener(new PullToRefreshListView.PullAndRefreshListener() {
			
			@Override
			public void onRefresh() {
				page = 1 ;
				// Refresh re-enables load-more, since an earlier short page may have turned it
				// off.
				rewardlv.setPullLoadEnable(true);
				new GetDashangnum().execute("512", null, null);
			}
			
			@Override
			public void onLoadMore() {
				// The page is advanced before the request; a failed request rolls it back.
				page = page + 1;
				new GetDashangnum().execute("512", null, null);
			}
		});
		no_item = (RelativeLayout) findViewById(R.id.no_item);
		set_back = (ImageView) findViewById(R.id.set_back);
		// The adapter wraps mDalist itself, so the clear and addAll calls below change what the
		// list displays.
		mAdapter = new DaShangAdapter(this, mDalist);
		new GetDashangnum().execute("512", null, null);
		set_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	class GetDashangnum extends AsyncTask<String , String, String>{
		@Override
		protected String doInBackground(String... params) {
			HashMap<String, Object> maps = new HashMap<String, Object>();
			maps.put("dreamid", mDreamID);
			maps.put("page", page);
			maps.put("size", 20);
			return HttpIntent.postHttp(params[0], maps);
		}
		@Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
			// Both indicators are stopped on every reply, success or failure, whichever gesture
			// started the request.
			rewardlv.stopLoadMore();
			rewardlv.stopRefresh();
            if (result==null){
                Toast.makeText(DaShangActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
                if (page > 1) {
                    page = page - 1;
                }
            }
            else{
            	Log.d("dream", result);
            	Gson gson = new Gson();
				try {
					JSONObject resultMsg = new JSONObject(result);
					String code =resultMsg.getString("ReturnCode");
					// Only ReturnCode "0" is handled; any other code, or a JSONException, leaves
					// the list and page unchanged.
					if (code.equals("0")) {
						JSONArray listProducts = resultMsg.getJSONArray("Data");
						showList = gson.fromJson(listProducts.toString(),
								new TypeToken<List<Sub_DreamReward>>() {
								}.getType());
						if(page == 1){
									// On page 1 an empty result hides the list and shows no_item;
									// otherwise the content is replaced and the adapter attached.
									if (showList.size() == 0) {
										rewardlv.setVisibility(View.GONE);
										no_item.setVisibility(View.VISIBLE);
									} else {
										mDalist.clear();
										mDalist.addAll(showList);
										rewardlv.setAdapter(mAdapter);
									}

									// Fewer than 20 items means no further page; for example 13
									// items on page 1 disables load-more at once.
									if(showList.size() < 20){
										rewardlv.setPullLoadEnable(false);
									}
						}else{
							// On later pages an empty result only disables load-more, and page
							// keeps its incremented value.
							if(showList.size() == 0){
								rewardlv.setPullLoadEnable(false);
							}else{
								mDalist.addAll(showList);
								mAdapter.notifyDataSetChanged();
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
            }
		}
	}
	
}
