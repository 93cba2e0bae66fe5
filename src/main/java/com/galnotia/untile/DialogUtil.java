/*
 * Two dialog helpers: one shows a loading KFDialog and hands it back, the other shows a titleless
 * message dialog built from a layout with a text view and a confirm button.
 */
package com.galnotia.untile;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.galnotia.main.R;
import com.galnotia.widget.refresh.KFDialog;

/**
 * 对话框工具
 */
public class DialogUtil {

	/**
	 * 显示加载中对话框，返回它以便完成后dismiss
	 */
	public static KFDialog showLoding(Activity activity, String msg) {
		KFDialog dialog = new KFDialog(activity, msg);
		dialog.show();
		return dialog;
	}

	/**
	 * 显示白底提示框：一句话和"确定"，点确定关闭
	 */
	public static void showWhietDialog(Activity activity, String msg) {
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The whiht_dialog layout must contain content_tv and end_text; if either is missing, the
		// lookup gives null and the next call throws.
		dialog.setContentView(R.layout.whiht_dialog);
		((TextView) dialog.findViewById(R.id.content_tv)).setText(msg);
		dialog.findViewById(R.id.end_text).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		dialog.show();
	}
}
