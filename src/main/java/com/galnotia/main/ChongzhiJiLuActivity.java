/*
 * Loads the signed-in user's recharge records. onCreate reads the stored user id from the
 * "userinfo" preferences and starts ChongzhiJiLuAsy. That task posts the id off the main thread
 * and handles the reply back on it. The back button opens MainActivity.
 */
package com.galnotia.main;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.gson.Gson;
import com.galnotia.activity.MainActivity;
import com.galnotia.enity.URL_number;
import com.galnotia.untile.HttpIntent;

import java.util.HashMap;

public class ChongzhiJiLuActivity extends Activity {
    Button back_set ;
    String userId ;
    SharedPreferences pre;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chongzhi_ji_lu);
        back_set = (Button) findViewById(R.id.back_set);
        // A missing "UserID" entry yields an empty string, which is still posted as userid.
        userId = getSharedPreferences("userinfo",
                MODE_PRIVATE).getString("UserID", "");
        // userId is assigned before execute so doInBackground can read it; of the three arguments
        // only params[0], the URL, is used.
        new ChongzhiJiLuAsy().execute(URL_number.SELECT_ChongZhiJiLu_URL, null, null);


        back_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ChongzhiJiLuActivity.this, MainActivity.class));
            }
        });
    }

    class ChongzhiJiLuAsy extends AsyncTask<String , String, String>{
        @Override
        protected String doInBackground(String... params) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("userid",userId);

            return HttpIntent.postHttp(params[0], map);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // String.valueOf lets a null reply be logged as "null" before the check below.
            Log.d("ChongzhiJiLuAsy",String.valueOf(s));
            // A null reply is taken as a network failure and shown as a long toast.
            if (s == null){
                Toast.makeText(ChongzhiJiLuActivity.this, "网络不给力",Toast.LENGTH_LONG).show();
            }else {
                new Gson();
            }
        }
    }
}
