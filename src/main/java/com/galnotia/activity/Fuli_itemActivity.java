/*
 * Lists the cash-back entries carried in the "result" extra that FuliActivity sends, parsing that
 * extra's "Data" array into Fanxian objects with Gson. Each row shows one entry's amount. Tapping
 * a row opens BackMoenyActivity with that entry's orderSN and amount. Pull refresh and load-more
 * are turned off, since every row comes from the extra and nothing more is fetched.
 */
package com.galnotia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galnotia.enity.Fanxian;
import com.galnotia.main.BackMoenyActivity;
import com.galnotia.main.R;
import com.galnotia.widget.refresh.PullToRefreshListView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Fuli_itemActivity extends Activity {

    ImageView fuli_back;
    LinearLayout fanxianly;  //购买返现福利线型布局

    String ordSN;
    String amount;

    private String result;
    /**
     * Starts as an empty list, so if parsing throws JSONException the size check below sees 0 and
     * no adapter is set.
     */
    private ArrayList<Fanxian> mData = new ArrayList<Fanxian>();
    private PullToRefreshListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fuli_item);

        fuli_back = (ImageView) findViewById(R.id.fuli_back);
        fanxianly = (LinearLayout) findViewById(R.id.fanxian);
        mListView = (PullToRefreshListView) findViewById(R.id.fan_list_view);

        result=getIntent().getStringExtra("result");

        try {
            JSONObject resultMsg = new JSONObject(result);
            // getString turns the "Data" array back into JSON text, which Gson then maps to
            // ArrayList<Fanxian> using the TypeToken's generic type.
            mData = new Gson().fromJson(resultMsg.getString("Data"), new TypeToken<ArrayList<Fanxian>>() {
            }.getType());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("TAG", result);

        // The adapter and the click handler are set only when there is at least one entry;
        // otherwise the list stays empty.
        if (mData.size() > 0) {

            mListView.setPullLoadEnable(false);
            mListView.setPullRefreshEnable(false);
            // getView inflates a new row on every call and ignores convertView; getItem and
            // getItemId return placeholders, so the click handler works from the position alone.
            mListView.setAdapter(new BaseAdapter() {
                @Override
                public int getCount() {
                    return mData.size();
                }

                @Override
                public Object getItem(int position) {
                    return null;
                }

                @Override
                public long getItemId(int position) {
                    return 0;
                }

                @Override
                public View getView(final int position, View convertView,
                                    ViewGroup parent) {
                    View mView = LayoutInflater.from(Fuli_itemActivity.this)
                            .inflate(R.layout.fanxian_item_view, null);
                    TextView moeney = (TextView) mView
                            .findViewById(R.id.fanmoeny);
                    // For example, an amount of "50" shows as "RunningMan活动 返现50元".
                    moeney.setText("RunningMan活动 返现"+mData.get(position).getAmount()+"元");
                    return mView;
                }
            });
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    Intent intent = new Intent(Fuli_itemActivity.this,
                            BackMoenyActivity.class);
                    // Click positions are taken as one above the mData index, so position 1 maps
                    // to mData.get(0).
                    intent.putExtra("ordSN", mData.get(position-1).getOrderSN());
                    intent.putExtra("amount", mData.get(position-1).getAmount());
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.slide_in_left,
                            android.R.anim.slide_out_right);
                }
            });
        }

        //返回按钮点击事件
        fuli_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button closes this screen with the same slide animations that the row
                // click uses.
                finish();
                overridePendingTransition(android.R.anim.slide_in_left,
                        android.R.anim.slide_out_right);
            }
        });
    }
}
