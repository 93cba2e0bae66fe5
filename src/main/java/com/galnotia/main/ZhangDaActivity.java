/*
 * Shows a paged list of Sub_DreamReward entries for the user whose "UserID" is stored in the
 * "userinfo" preferences. Each load runs a ZhangDaAsy that posts userid, page and a size of 20.
 * The response's "Data" array replaces the list on page 1 and is appended on later pages. The page
 * field is shared between the pull listener and the task. The listener sets or advances it before
 * starting a task, and the task reads it both when building the request and when handling the
 * response.
 */
package com.galnotia.main;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galnotia.Adapter.DaShangAdapter;
import com.galnotia.activity.BaseActivity;
import com.galnotia.enity.Sub_DreamReward;
import com.galnotia.untile.HttpIntent;
import com.galnotia.widget.refresh.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZhangDaActivity extends BaseActivity {
    SharedPreferences.Editor editor;
    SharedPreferences pre;
    String userId;
    PullToRefreshListView billlv;
    private DaShangAdapter adapter;
    private int page=1;
    private List<Sub_DreamReward> showList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhang_da);
        initview();
        // The first load runs with page still at 1, so its response builds the adapter.
        new ZhangDaAsy().execute("210",null,null);
    }

    private void initview() {
        pre = getSharedPreferences( "userinfo", Activity.MODE_PRIVATE);
        // An empty string is sent as the user id when none is stored.
        userId = pre.getString("UserID","");
        billlv = (PullToRefreshListView) findViewById(R.id.billlv);
        billlv.setPullAndRefreshListViewListener(new PullToRefreshListView.PullAndRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes the response replace showList and the adapter instead of
                // appending to them.
                page=1;
                new  ZhangDaAsy().execute("210",null,null);
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request and rolled back if the request fails.
                page++;
                new  ZhangDaAsy().execute("210",null,null);
            }
        });
    }

    class ZhangDaAsy extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("userid", userId);
            map.put("page", page);
            map.put("size", "20");

            // params[0] is the "210" passed to execute; a null return is handled in onPostExecute
            // as a failed request.
            return HttpIntent.postHttp(params[0], map);
        }

        @Override
        protected void onPostExecute(String result)  {
            super.onPostExecute(result);
            // Both indicators are stopped first, whichever gesture started the task, so every
            // outcome below ends the spinner.
            billlv.stopRefresh();
            billlv.stopLoadMore();
            Log.d("dashang",String.valueOf(result));
            Log.d("打赏的列表",String.valueOf(result));
            if(result==null){
                Toast.makeText(ZhangDaActivity.this,"网络不给力",Toast.LENGTH_SHORT).show();
                // Page 1 is never rolled back, so a failed refresh tries page 1 again next time.
                if (page > 1) {
                    page--;
                }
            }else {
                Gson gson = new Gson();
                JSONArray dataArray = null;
                try {
                    JSONObject resultMsg = new JSONObject(result);
                    dataArray = resultMsg.getJSONArray("Data");
                    if(page==1) {
                        showList = gson.fromJson(dataArray.toString(), new TypeToken<List<Sub_DreamReward>>() {
                        }.getType());
                        adapter=new DaShangAdapter(ZhangDaActivity.this,showList);
                        billlv.setAdapter(adapter);
                    }else {
                        List<Sub_DreamReward> mData = gson.fromJson(dataArray.toString(), new TypeToken<List<Sub_DreamReward>>() {
                        }.getType());
                        if (mData.size() > 0) {
                            showList.addAll(mData);
                            adapter.notifyDataSetChanged();
                        } else {
                            // An empty later page turns off pull-to-load and returns without
                            // rolling page back, so page stays one past the last page that had
                            // data.
                            billlv.setPullLoadEnable(false);
                            return;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A missing "Data" array or malformed JSON is treated like a failed request,
                    // with the same toast and page rollback.
                    Toast.makeText(ZhangDaActivity.this,"网络不给力",Toast.LENGTH_SHORT).show();
                    if (page > 1) {
                        page--;
                    }
                }
            }
        }

    }
}
