/*
 * A title-less dialog that shows the given message in its content_text view; touching outside it
 * does not close it, so it stays up until the caller dismisses it.
 */
package com.galnotia.widget.refresh;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.galnotia.main.R;

/**
 * 加载中对话框：显示一句提示(如"上传中")，点外面不关闭，由调用者dismiss
 */
public class KFDialog extends Dialog {

	public KFDialog(Context context, String msg) {
		super(context);
		// The window feature has to be requested before setContentView, or the framework rejects
		// the request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.kf_dialog);
		((TextView) findViewById(R.id.content_text)).setText(msg);
		setCanceledOnTouchOutside(false);
	}
}
