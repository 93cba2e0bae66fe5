/*
 * Runs one form request off the UI thread. onStata fires on the UI thread before the request,
 * doInBackground posts the code and parameters through HttpIntent.postHttp, and the answer reaches
 * onResult back on the UI thread.
 */
package com.galnotia.task;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.galnotia.untile.HttpIntent;

import java.util.HashMap;

/**
 * 通用网络请求：在后台线程把请求码和参数发给服务器，应答交给监听者。
 * 请求失败(没有应答)时提示"网络不给力"，不调用onResult。
 */
public class BaseTask extends AsyncTask<String, Void, String> {

	private Context mContext;
	private HashMap<String, Object> mParams;
	private String mCode;
	private OnPreExecuteLinsne mLinsne;

	public BaseTask(Context context, HashMap<String, Object> params,
			String code, OnPreExecuteLinsne linsne) {
		this.mContext = context;
		this.mParams = params;
		this.mCode = code;
		this.mLinsne = linsne;
	}

	/**
	 * 开始请求
	 */
	public void statTask() {
		// An AsyncTask instance can run only once, so each request needs a new BaseTask.
		execute();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		mLinsne.onStata();
	}

	@Override
	protected String doInBackground(String... params) {
		// The execute arguments are ignored; the request is built only from the constructor's code
		// and parameters.
		return HttpIntent.postHttp(mCode, mParams);
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (result == null) {
			Toast.makeText(mContext, "网络不给力", Toast.LENGTH_SHORT).show();
			return;
		}
		mLinsne.onResult(result);
	}
}
