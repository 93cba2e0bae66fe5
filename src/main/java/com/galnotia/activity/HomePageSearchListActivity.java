/*
 * Shows search results for the "title" extra in a pull-to-refresh list, five rows per page. Every
 * load runs SearchContent, which posts page, size and title to the "201" endpoint through
 * HttpIntent.postHttp. It parses the reply's "Data" array into Cos_Dream rows with Gson. The
 * shared page field decides both which page is asked for and whether the reply replaces listMore
 * or is added to it. Refresh, load-more and the first load all go through that one path. Tapping a
 * row opens MyDreamShowActivity for that dream.
 */
package com.galnotia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galnotia.Adapter.ShouyeAdapter;
import com.galnotia.enity.Cos_Dream;
import com.galnotia.main.MyDreamShowActivity;
import com.galnotia.main.R;
import com.galnotia.untile.AnimCommon;
import com.galnotia.untile.HttpIntent;
import com.galnotia.widget.refresh.PullToRefreshListView;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePageSearchListActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private PullToRefreshListView mListView;
    private LinearLayout llReturn;
    private TextView tvTopTitle;
    private ShouyeAdapter adapter;// 自定义适配器
    /**
     * Pages are 1-based. onRefresh sets this back to 1, and onLoadMore raises it before each
     * request; a load-more that fails lowers it again, so the next one asks for the same page.
     */
    public int page = 1;
    private List<Cos_Dream> listMore = new LinkedList<Cos_Dream>();
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page_search);
        // The extra must be read before initControl, because initControl shows the title and
        // starts the first request, which sends it.
        initIntemt();
        initView();
        initControl();
    }

    private void initIntemt() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
    }

    private void initView() {
        mListView = (PullToRefreshListView) findViewById(R.id.sousuo_pull_listview);
        llReturn = (LinearLayout) findViewById(R.id.ll_detail_back);
        tvTopTitle = (TextView) findViewById(R.id.tv_top_title);
    }

    private void initControl() {
        llReturn.setOnClickListener(this);
        // An empty or missing title leaves the layout's own heading, but the title is still sent
        // as the search parameter.
        if (!TextUtils.isEmpty(title)) {
            tvTopTitle.setText(title);
        }
        mListView.setOnItemClickListener(this);
        mListView.setPullAndRefreshListViewListener(new PullToRefreshListView.PullAndRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                new SearchContent().execute("201", null, null);
            }

            @Override
            public void onLoadMore() {
                page++;
                new SearchContent().execute("201", null, null);
            }
        });


        // The first load runs with page still 1, so it takes the same replace path as a refresh.
        new SearchContent().execute("201", null, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back row is the only view that registers this listener.
            case R.id.ll_detail_back:
                finish();
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // List positions are one above the listMore index, so position 1 is listMore.get(0); the
        // ids are turned into strings with + "".
        Cos_Dream dream = listMore.get(position - 1);
        Intent intent = new Intent(this, MyDreamShowActivity.class);
        intent.putExtra("dreamID", dream.getDreamID() + "");
        intent.putExtra("userID", dream.getUserID() + "");

        //上下切换动画
        AnimCommon.set(R.anim.translate_anim_right,R.anim.translate_anim_top);
        startActivity(intent);
    }

    //网络请求
    class SearchContent extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            HashMap<String, Object> pairs = new HashMap<String, Object>();
            pairs.put("page", page);
            // This page size must match the < 5 check in onPostExecute that decides whether
            // load-more stays on.
            pairs.put("size", "5");
            pairs.put("title", title);

            return HttpIntent.postHttp(params[0], pairs);
        }

        @Override
        protected void onPostExecute(String result) {
            // Both indicators are stopped whichever action started the task, since one task class
            // serves refresh and load-more.
            mListView.stopRefresh();
            mListView.stopLoadMore();
            super.onPostExecute(result);

            if (result == null) {
                // The guard keeps page at 1 or above. For example, a failed load-more of page 3
                // sets it back to 2, so the next load-more asks for page 3 again.
                if (page > 1) {
                    page--;
                }
                Toast.makeText(HomePageSearchListActivity.this, "请检查您的网络", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    Gson gson = new Gson();
                    JSONObject resultMsg = new JSONObject(result);
                    // ReturnCode is compared as the string "0"; any other code turns load-more off
                    // and leaves the list as it is.
                    if (resultMsg.getString("ReturnCode").equals("0")) {
                        JSONArray resultData = resultMsg.getJSONArray("Data");
                        // Page 1 replaces listMore and builds a new adapter around it (an empty
                        // refresh too, once rows were shown, so the rows shown are listMore's). Later
                        // pages add to that same list object, so notifyDataSetChanged on the existing
                        // adapter is enough to show them.
                        if (page == 1) {
                            listMore = gson.fromJson(resultData.toString(), new TypeToken<List<Cos_Dream>>() {
                            }.getType());

                            // An empty first page with no adapter yet sets nothing, so the list
                            // simply stays blank.
                            if (listMore.size() > 0 || adapter != null) {
                                adapter = new ShouyeAdapter(HomePageSearchListActivity.this, listMore);
                                mListView.setAdapter(adapter);
                                // A short page is taken as the last page. For example, 3 rows turn
                                // load-more off. Exactly 5 rows keep it on, and if the next page
                                // then comes back empty, load-more is turned off in the branch
                                // below.
                                if (listMore.size() < 5) {
                                    mListView.setPullLoadEnable(false);
                                } else {
                                    mListView.setPullLoadEnable(true);
                                    }
                            }
                        } else {
                            List<Cos_Dream> list = gson.fromJson(resultData.toString(), new TypeToken<List<Cos_Dream>>() {
                            }.getType());
                            if (list.size() > 0) {
                                listMore.addAll(list);
                                adapter.notifyDataSetChanged();
                            } else {
                                // An empty later page turns load-more off but does not lower page.
                                mListView.setPullLoadEnable(false);
                            }

                        }

                    } else {
                        mListView.setPullLoadEnable(false);
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON is handled like a network failure: page is
                    // lowered and the same toast is shown.
                    e.printStackTrace();
                    if (page > 1) {
                        page--;
                    }
                    Toast.makeText(HomePageSearchListActivity.this, "请检查您的网络", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
