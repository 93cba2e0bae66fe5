/*
 * Customer-service screen with a back button and a button that calls the phone number shown in the
 * layout's number text view.
 */
package com.galnotia.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnotia.main.R;

public class KefuActivity extends Activity {

    ImageView set_back_kefu;
    Button call_but;
    TextView callnumber;
    String number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_kefu);

        set_back_kefu = (ImageView) findViewById(R.id.set_back_kefu);
        call_but = (Button) findViewById(R.id.call_but);
        callnumber = (TextView) findViewById(R.id.number);

        // The number is read once here, so later changes to the text view's text are not dialed.
        number = callnumber.getText().toString();

        set_back_kefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(android.R.anim.slide_in_left,
                        android.R.anim.slide_out_right);
            }
        });

        call_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // ACTION_CALL places the call directly instead of opening the dialer, and Android
                // requires the CALL_PHONE permission for it.
                intent.setAction(Intent.ACTION_CALL);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // The text is put after "tel:" as it is, with no formatting or checking.
                intent.setData(Uri.parse("tel:" + number));
                startActivity(intent);
            }
        });
    }

}
