package com.galnotia.task;

/**
 * BaseTask的回调，都在UI线程上调用
 */
public interface OnPreExecuteLinsne {

	/** 请求开始前 */
	void onStata();

	/** 服务器的应答正文；请求失败时不调用 */
	void onResult(String result);
}
