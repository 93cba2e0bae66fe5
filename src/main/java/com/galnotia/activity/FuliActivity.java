/*
 * Shows the welfare screen with two image buttons: one opens GetfriendH5Activity, the other starts
 * a background request for the user's cash-back orders. The request posts the stored user id to
 * URL_number.GET_FANXIAN. If the reply's "Data" array has a first entry, that entry's orderSN and
 * amount are kept in fields and the whole raw reply is passed to Fuli_itemActivity, which parses
 * it again. The user id comes from the "userinfo" preferences in onCreate and is read again in
 * onRestart, so a request made after returning to this screen sends the current value.
 */
package com.galnotia.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.galnotia.enity.Fuli;
import com.galnotia.enity.URL_number;
import com.galnotia.main.GetfriendH5Activity;
import com.galnotia.main.LoginActivity;
import com.galnotia.main.R;
import com.galnotia.untile.AnimCommon;
import com.galnotia.untile.HttpIntent;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 福利界面
 */
public class FuliActivity extends BaseActivity {
    private ImageView mBoomImage1, mBoomImage2;

    ListView fulilv;
    ImageView imageView1;
    List<Fuli> fulilist;

    String userid;
    String ordSN;
    String amount;

    SharedPreferences pre;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //判断如果没有登陆跳转到登陆页面
        pre = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        // The login flag is stored as the string "true", not a boolean. Starting LoginActivity
        // does not stop this screen from being built, so userid below can be the "" default
        // until onRestart reads it again after the login.
        if (!pre.getString("LoginFlag", "false").equals("true")) {
            startActivity(new Intent(FuliActivity.this, LoginActivity.class));
        }
        userid = pre.getString("UserID", "");
        Log.d("userid", userid);

        setContentView(R.layout.activity_fuli);

        mBoomImage1 = (ImageView) findViewById(R.id.boom_img1);
        mBoomImage2 = (ImageView) findViewById(R.id.boom_img2);
        fulilv = (ListView) findViewById(R.id.fulilv);

        mBoomImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only params[0], the URL, is used by doInBackground; the two nulls are ignored.
                new FanXianfuliAsy().execute(URL_number.GET_FANXIAN, null, null);
            }
        });

        mBoomImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FuliActivity.this, GetfriendH5Activity.class));
            }
        });

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to this screen while still not logged in sends the user to MainActivity, not
        // to LoginActivity.
        if (!pre.getString("LoginFlag", "false").equals("true")) {
            startActivity(new Intent(FuliActivity.this, MainActivity.class));
        }
        userid = pre.getString("UserID", "");
    }


    /**
     * doInBackground runs off the UI thread and reads the userid field when it runs; onPostExecute
     * runs back on the UI thread, so it may show toasts and start activities.
     */
    class FanXianfuliAsy extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            HashMap<String, Object> pairs = new HashMap<String, Object>();
            pairs.put("userid", userid);
            return HttpIntent.postHttp(params[0], pairs);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A null reply from postHttp is treated as a network failure.
            if (result == null) {
                Toast.makeText(FuliActivity.this, "请检查网络", Toast.LENGTH_LONG).show();
            } else {
                try {
                    JSONObject resultMsg = new JSONObject(result);
                    // If "Data" is missing or not an array, this throws JSONException, which is
                    // only printed below and shows the user nothing.
                    JSONArray dataArray = resultMsg.getJSONArray("Data");

                    //防止空指针的判断
                    if (dataArray.isNull(0)) {
                        // org.json's isNull(0) is also true for an empty array, so an empty "Data"
                        // lands here rather than failing in getJSONObject.
                        Toast.makeText(FuliActivity.this, "您没有在RuningMan中充值", Toast.LENGTH_SHORT).show();
                    } else {
                        // These fields are only logged; the next screen gets the full raw reply
                        // and reads every entry itself.
                        ordSN = dataArray.getJSONObject(0).getString("orderSN");
                        amount = dataArray.getJSONObject(0).getString("amount");
                        Log.d("订单", ordSN);

                        Intent intent = new Intent(FuliActivity.this, Fuli_itemActivity.class);
                        AnimCommon.set(R.anim.translate_anim_right, R.anim.translate_anim_top);
                        intent.putExtra("result",result);
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
