/*
 * Builds a grid of share buttons, three per row, from a list of SHARE_MEDIA platforms. The caller
 * stores platforms with setPlatforms, then commit inflates one share_item view per platform, fills
 * in its icon and label, and stacks horizontal row layouts inside this vertical layout. A click on
 * an item passes its platform to the listener from setOnShareListener, which is read at click
 * time, so it may be set before or after commit.
 */
package com.galnotia.widget.refresh;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnotia.main.R;
import com.galnotia.untile.DeviceInfo;
import com.galnotia.untile.DisplayUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;

public class ShareLayout extends LinearLayout {

	// 三列分享
	private final static int ROW_SIZE = 3;
	/**
	 * Platforms in display order, replaced by each setPlatforms call and read by commit.
	 */
	private ArrayList<SHARE_MEDIA> mShareTos = new ArrayList<SHARE_MEDIA>();
	private IShareItemClickListener mListener = null;

	public ShareLayout(Context context) {
		super(context);
	}

	public ShareLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@SuppressLint("NewApi")
	public ShareLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 设置分享平台
	 */
	public void setPlatforms(SHARE_MEDIA... shares) {
		// Clearing comes first, so a null or empty call leaves no platforms and a later commit
		// adds nothing.
		mShareTos.clear();
		if (shares == null || shares.length == 0)
			return;
		for (int i = 0; i < shares.length; i++) {
			mShareTos.add(shares[i]);
		}
	}

	/**
	 * 提交
	 */
	public void commit() {
		if (mShareTos == null || mShareTos.isEmpty())
			return;
		this.setOrientation(LinearLayout.VERTICAL);
		// Ceiling division, e.g. 5 platforms give (5 + 2) / 3 = 2 rows, the second holding 2
		// items.
		int row = (mShareTos.size() + (ROW_SIZE - 1)) / ROW_SIZE;
		for (int i = 0; i < row; i++) {
			LinearLayout linearLayout = new LinearLayout(this.getContext());
			linearLayout.setMinimumHeight(DisplayUtil.dip2px(getContext(), 80));
			// One params object is shared by every item in the row, each a third of the device
			// width.
			LinearLayout.LayoutParams lp = buildLayoutParams();
			for (int j = 0; j < ROW_SIZE; j++) {
				int index = i * ROW_SIZE + j;
				// Ends the last row early when the platform count is not a multiple of three.
				if (index >= mShareTos.size())
					break;
				SHARE_MEDIA item = mShareTos.get(index);
				View view = buildItem(item);
				linearLayout.addView(view, lp);
			}
			// Rows are appended to any existing children, and nothing is removed here.
			this.addView(linearLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}
	}

	private LayoutParams buildLayoutParams() {
		// The 1D makes the division floating before truncation, e.g. a width of 1000 gives 333 per
		// item.
		int width = (int) (1D * DeviceInfo.getWidth(getContext()) / ROW_SIZE);
		LayoutParams lp = new LayoutParams(width, LayoutParams.MATCH_PARENT);
		lp.gravity = Gravity.CENTER;
		return lp;
	}

	private View buildItem(final SHARE_MEDIA item) {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.share_item, null);
		// A platform not matched below falls to default and keeps resource 0 and empty text.
		int imageID = 0;
		String text = "";
		ImageView imageView = (ImageView) view.findViewById(R.id.share_image);
		TextView textView = (TextView) view.findViewById(R.id.share_name);

		switch (item) {
		case SINA:
			imageID = R.drawable.umeng_socialize_sina_on;
			text = "微博";
			break;
		case QZONE:
			imageID = R.drawable.umeng_socialize_qzone_on;
			text = "QQ空间";
			break;
		case QQ:
			imageID = R.drawable.umeng_socialize_qq_on;
			text = "QQ好友";
			break;
		case WEIXIN:
			imageID = R.drawable.umeng_socialize_wechat;
			text = "微信";
			break;
		case WEIXIN_CIRCLE:
			imageID = R.drawable.umeng_socialize_wxcircle;
			text = "微信朋友圈";
			break;

		default:
			break;

		}

		imageView.setImageResource(imageID);
		textView.setText(text);
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Read at click time, so a null listener makes clicks do nothing.
				if (mListener != null) {
					mListener.onItemClick(item);
				}
			}
		});
		return view;
	}

	public interface IShareItemClickListener {
		void onItemClick(SHARE_MEDIA share);
	}

	/** 调用此函数设置子布局监听器 */
	public void setOnShareListener(IShareItemClickListener l) {
		mListener = l;
	}
}
