/*
 * Shows a paged list of dream entries from server request "502": pull down reloads page 1, and
 * pull up appends the next page. initview starts the first load and makes tapping an item open
 * MyDreamShowActivity. pullDownViewListenner turns pull distance into indicator progress and
 * starts a ZuixinAsy fetch when a refresh begins. ZuixinAsy posts PAGE and SIZE in the background,
 * then on the UI thread either replaces the list (top) or appends to it (bottom). The fields PAGE,
 * isTopBoolean and tuodongFlag are shared between the listener and the task, and tuodongFlag
 * blocks item taps while a pull-started fetch runs.
 */
package com.galnotia.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.zalredex.view.pulldownlistview.EyeView;
import com.zalredex.view.pulldownlistview.PullDownListView;
import com.zalredex.view.pulldownlistview.YProgressView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galnotia.Adapter.Dream_showAdapter;
import com.galnotia.enity.Cos_Dream;
import com.galnotia.untile.AnimCommon;
import com.galnotia.untile.HttpIntent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FinishdreamActivity extends Activity {
	
	ListView zuixinlv;
	List<Cos_Dream> ZuixinList;
	private PullDownListView pullDownListView;
	private Dream_showAdapter adapter;
	private YProgressView progressView;
	private EyeView eyeView;
	/**
	 * Static, so it outlives this screen and is shared by every instance; it is 1-based, raised
	 * before a bottom fetch and lowered again if that fetch fails.
	 */
	public static int PAGE = 1;
	/**
	 * Entries asked for per page; sent unchanged with every request.
	 */
	public static int SIZE = 3;
	/**
	 * changFlag and suoFlag swap each other: a bottom pull clears changFlag and sets suoFlag, and
	 * a top pull does the reverse.
	 */
	boolean changFlag = true;
	boolean suoFlag = true;;
	Context context;
	/**
	 * Set true on each top refresh and false when a bottom fetch returns an empty page.
	 */
	private boolean hasMoreData = true;
	/**
	 * Direction of the fetch in flight; onPostExecute reads it to choose replace or append and
	 * whether to roll PAGE back.
	 */
	private boolean isTopBoolean = true;
	/**
	 * Backing list of the adapter: a top refresh swaps in the parsed list, and a bottom fetch adds
	 * to it in place.
	 */
	private List<Cos_Dream> listMore = new LinkedList<Cos_Dream>();
	/**
	 * False from the start of a pull-started fetch until its result is handled, so taps on stale
	 * rows are ignored.
	 */
	boolean tuodongFlag = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_finishdream);
		initview();
	}

	private void initview() {
		 context = this;
		pullDownListView = (PullDownListView) findViewById(R.id.pullDownListView);// 初始化下拉列表
		progressView = (YProgressView) findViewById(R.id.progressView);
		eyeView = (EyeView) findViewById(R.id.eyeView);
		
		ZuixinList = new ArrayList<Cos_Dream>();
		// Reset because the static PAGE may still hold a page number from an earlier instance.
		PAGE = 1;
		// Only params[0] is read by the task; the two nulls are ignored.
		new ZuixinAsy().execute("502", null, null);
		
		
		pullDownListView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				if(tuodongFlag){
					Cos_Dream detail = (Cos_Dream) parent.getAdapter().getItem(position);
					Intent intent = new Intent(context, MyDreamShowActivity.class);
					// IDs are turned into strings by appending "", so the receiver reads them as
					// String extras.
					intent.putExtra("dreamID", detail.getDreamID() + "");//传回主题ID
					intent.putExtra("userID", detail.getUserID() + "");//传回发起人ID
					AnimCommon.set(R.anim.translate_anim_right,R.anim.translate_anim_top);
					startActivity(intent);
				}
				
			}
		});
		
		pullDownViewListenner();
		
	}
	  
	private void pullDownViewListenner(){
		pullDownListView.setOnPullHeightChangeListener(new PullDownListView.OnPullHeightChangeListener() {
					
					@Override
					public void onTopHeightChange(int headerHeight, int pullHeight) {
						// Only the second half of the header pull drives the eye: header 100, pull
						// 75 gives 0.75, then (0.75-0.5)/0.5 = 0.5; pulls under 50 give 0 and
						// pulls past 100 clamp to 1.
						float value = (float)pullHeight/headerHeight;//计算比例  
						if(value<0.5){
							value = 0;  
						}else{
							value = (value -0.5f)/0.5f;  
						}
						
						if(value>1){
							value=1;  
						}
						
						// Skipped during a refresh so the running animation is not overwritten by
						// pull progress.
						if(!pullDownListView.isRefreshing()){
							eyeView.setProgress(value);
						}
						
						if(suoFlag){
							suoFlag = false;
							changFlag = true;
						}
						
					}
					
					@Override
					public void onBottomHeightChange(int footerHeight, int pullHeight) {
						float value = (float)pullHeight/footerHeight;//计算比例  
						if(value<0.5){
							value = 0;  
						}else{
							value = (value -0.5f)/0.5f;  
						}
						
						if(value>1){
							value=1;  
						}
						if(!pullDownListView.isRefreshing()){
							progressView.setProgress(value);
						}
						if(changFlag){
							changFlag = false;
							suoFlag = true;
						}
					}
					
					@Override
					public void onRefreshing(boolean isTop) {
						// Both branches clear tuodongFlag so item clicks are ignored until
						// onPostExecute sets it back.
						if(isTop){
							tuodongFlag = false;
							eyeView.startAnimate();
							isTopBoolean = isTop;
							// A top refresh always starts over from page 1.
							PAGE = 1;  //默认是第一执行刷新
							hasMoreData = true;  //是否还有更多  
							new ZuixinAsy().execute("502", null, null);
						}else{
							tuodongFlag = false;
							progressView.startAnimate();
							isTopBoolean = isTop;
							// The page advances before the request; onPostExecute undoes it if the
							// request or parsing fails.
							PAGE++;
							new ZuixinAsy().execute("502", null, null);
							
						}
						
					}
			
				});
	}
	
	
	/**
	 * Each instance runs a single request; PAGE is read when doInBackground runs, not when execute
	 * is called.
	 */
	class ZuixinAsy extends AsyncTask<String, String, String> {
		
		@Override
		protected String doInBackground(String... params) {
			
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("page", PAGE);
			map.put("size", SIZE);
			map.put("userid", "6");
			map.put("sorting", "3");
			return HttpIntent.postHttp(params[0], map);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A null result means the request failed: the bottom-fetch page advance is undone, the
			// pull is ended and taps are allowed again.
			if (result == null) {
				Toast.makeText(context, "网络不给力", Toast.LENGTH_LONG).show();
				if (!isTopBoolean) {
					PAGE--;
				}
				pullDownListView.pullUp();
				tuodongFlag = true;
			} else {
				Log.d("finishdream", result);
				try {
					Gson gson = new Gson();
					JSONObject resultMsg = new JSONObject(result);
					// Only ReturnCode "0" counts as success; a missing key throws JSONException
					// and goes to the catch below.
					if (resultMsg.getString("ReturnCode").equals("0")) {
						JSONArray listProducts = resultMsg.getJSONArray("Data");
						ZuixinList = gson.fromJson(listProducts.toString(),
								new TypeToken<List<Cos_Dream>>() {
								}.getType());
						Log.d("sssss", ""+ZuixinList.size());
						if (isTopBoolean) { // 如果是下拉刷新
							if (ZuixinList.size() > 0) {
								// Top refresh with data drops all earlier pages and binds a new
								// adapter; an empty top result leaves the old list on screen.
								listMore = ZuixinList;
								adapter = new Dream_showAdapter(listMore,
										context);
								pullDownListView.getListView().setAdapter(
										adapter);
							} else {
								Toast.makeText(context, "暂无数据",
										Toast.LENGTH_SHORT).show();
							}
						} else {
							// An empty bottom page ends paging by clearing hasMoreData.
							if (ZuixinList.size() < 1) {
								Toast.makeText(context, "已经到底啦，暂无更多数据",
										Toast.LENGTH_SHORT).show();
								hasMoreData = false;
							} else {
								// New entries go into the adapter's own list, so
								// notifyDataSetChanged is enough to show them.
								listMore.addAll(ZuixinList);
								// The adapter is made here when no earlier top refresh returned
								// data.
								if (adapter == null) {
									adapter = new Dream_showAdapter(listMore,
											context);
									pullDownListView.getListView().setAdapter(
											adapter);
								}
								adapter.notifyDataSetChanged();
							}
						}
						
						pullDownListView.pullUp();
				}else{
					// Any other ReturnCode only shows a toast and ends the pull.
					Toast.makeText(context, "暂无更多数据",Toast.LENGTH_SHORT).show();
					pullDownListView.pullUp();
				}
				// Not reached when JSON parsing throws; the catch below ends the pull then.
				tuodongFlag = true;	
				}catch (JSONException e) {
					e.printStackTrace();
					// Parse failures are handled like a failed request: same toast, page rollback
					// and pull end.
					Toast.makeText(context, "网络不给力", Toast.LENGTH_LONG).show();
					if (!isTopBoolean) {
						PAGE--;
					}
					pullDownListView.pullUp();
					tuodongFlag = true;
				}	
			}
		}
	}
}
