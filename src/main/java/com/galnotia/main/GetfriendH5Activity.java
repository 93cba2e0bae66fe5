/*
 * Shows a web page in a WebView with JavaScript on: the "url" extra if present, otherwise the
 * invite page built from the saved UserID. Links open inside the same WebView, and the page title
 * is copied into the header. Back steps through web history before leaving the screen. The static
 * activity field references the live instance from onCreate until onDestroy.
 */
package com.galnotia.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnotia.untile.HttpIntent;

/**
 * H5页面：打开"url"(广告、首页头图)；没有url时打开当前用户的邀请好友页(福利)。
 * 打开着的实例放在activity里，MainActivity退出时关闭它。
 */
public class GetfriendH5Activity extends Activity {

	public static GetfriendH5Activity activity;

	private ImageView mBack;
	private TextView mTitleTv;
	private WebView mWebView;

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_getfriend_h5);
		activity = this;

		mBack = (ImageView) findViewById(R.id.set_back);
		mTitleTv = (TextView) findViewById(R.id.title_text);
		mWebView = (WebView) findViewById(R.id.webView);

		String url = getIntent().getStringExtra("url");
		// An empty extra and a missing one both fall back. If no user is saved, UserID is "" and
		// the page gets an empty uid.
		if (TextUtils.isEmpty(url)) {
			// 邀请好友页，和GetFriendActivity分享出去的是同一个
			url = inviteUrl(getSharedPreferences("userinfo", MODE_PRIVATE).getString("UserID", ""));
		}

		mWebView.getSettings().setJavaScriptEnabled(true);
		// 页面里的链接在本页打开
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link here and returning true keeps navigation inside this WebView
				// instead of handing it to another app.
				view.loadUrl(url);
				return true;
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				mTitleTv.setText(title);
			}
		});
		mWebView.loadUrl(url);

		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/** 邀请好友页：在后台服务器上，用户id作邀请码 */
	static String inviteUrl(String uid) {
		// The server base from HttpIntent.getServer is joined directly to the path, so it has to
		// end with a slash.
		return HttpIntent.getServer() + "xyAppShare/invest2.html?uid=" + uid;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 返回键先在页面里后退
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
			// Back is consumed only while there is web history. At the first page the key falls
			// through and the activity closes.
			mWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		if (activity == this) {
			activity = null;
		}
		// Destroyed after the static reference is cleared, which releases the WebView as the
		// screen goes away.
		mWebView.destroy();
		super.onDestroy();
	}
}
