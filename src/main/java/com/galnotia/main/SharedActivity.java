/*
 * Share sheet that reads a Share from the "extra_data" extra and lists five platforms on a
 * ShareLayout. When one is tapped, it posts the title, content and url through the Umeng social
 * service. Tapping outside the board or on cancel closes the sheet. A completed share shows a
 * toast and closes, while a cancelled one only shows a toast and stays open.
 */
package com.galnotia.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.galnotia.enity.Share;
import com.galnotia.widget.refresh.ShareLayout;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * 分享面板：Intent的"extra_data"是要分享的Share(标题、内容、链接)，点平台后分享出去
 */
public class SharedActivity extends Activity {

	/**
	 * The service is obtained once per activity with the "com.umeng.share" descriptor.
	 */
	private UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	private Share mShare;
	private LinearLayout mLayout;// 面板外的区域
	private ShareLayout mBoard;// 平台
	private Button mCancel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_dialog);
		// getSerializableExtra returns null when the extra is missing, and share dereferences
		// mShare, so callers have to pass "extra_data".
		mShare = (Share) getIntent().getSerializableExtra("extra_data");

		mLayout = (LinearLayout) findViewById(R.id.share_layout);
		mBoard = (ShareLayout) findViewById(R.id.share_board);
		mCancel = (Button) findViewById(R.id.share_cancel);

		mBoard.setPlatforms(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
				SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA);
		mBoard.commit();
		mBoard.setOnShareListener(new ShareLayout.IShareItemClickListener() {
			@Override
			public void onItemClick(SHARE_MEDIA share) {
				share(share);
			}
		});

		// 点面板外或取消都关闭
		mLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void share(SHARE_MEDIA platform) {
		mController.postShare(this, platform, mShare.getTitle(), mShare.getContent(),
				mShare.getUrl(), new SocializeListeners.SnsPostListener() {

					@Override
					public void onStart() {

					}

					@Override
					public void onComplete(SHARE_MEDIA platform) {
						Toast.makeText(SharedActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
						// Only success closes the sheet; after a cancel the user can pick another
						// platform.
						finish();
					}

					@Override
					public void onCancel(SHARE_MEDIA platform) {
						Toast.makeText(SharedActivity.this, "分享取消", Toast.LENGTH_SHORT).show();
					}
				});
	}
}
