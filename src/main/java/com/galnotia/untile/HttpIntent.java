/*
 * Shared HTTP helpers. postHttp sends a request code and parameters as a UTF-8 form POST to the
 * server base address and returns the body. read turns a response stream into UTF-8 text. setPWD
 * converts a password into its MD5 hex digest. The base address is read from a system property on
 * every call, so it can change at run time.
 */
package com.galnotia.untile;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求：请求码(reqcode)与参数一起以表单POST到服务器
 */
public class HttpIntent {

	/** 服务器地址的设置项(系统属性)，未设置时为本机的后台服务 */
	public static final String SERVER_KEY = "galnotia.server";
	public static final String DEFAULT_SERVER = "http://127.0.0.1:8686/";

	public static String getServer() {
		return System.getProperty(SERVER_KEY, DEFAULT_SERVER);
	}

	public static String postHttp(String code, HashMap<String, Object> params) {
		// The cast selects the Map overload; without it this method would call itself.
		return postHttp(code, (Map<String, Object>) params);
	}

	/**
	 * 返回服务器应答的正文，请求失败时返回null
	 */
	public static String postHttp(String code, Map<String, Object> params) {
		HttpURLConnection conn = null;
		try {
			// Example: code "login" with name="a b" and memo=null gives
			// "reqcode=login&name=a+b&memo=". Parameter order follows the map's iteration order.
			StringBuilder body = new StringBuilder("reqcode=").append(URLEncoder.encode(code, "UTF-8"));
			if (params != null) {
				for (Map.Entry<String, Object> e : params.entrySet()) {
					body.append('&').append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=');
					if (e.getValue() != null) {
						body.append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
					}
				}
			}
			conn = (HttpURLConnection) new URL(getServer()).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// A non-200 answer returns null without a log entry; only exceptions are logged.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			return read(conn.getInputStream());
		} catch (Exception e) {
			Log.e("HttpIntent", code + " 请求失败: " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** 读出应答正文(UTF-8) */
	public static String read(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		int n;
		while ((n = in.read(b)) != -1) {
			buf.write(b, 0, n);
		}
		// Closes the stream it is given.
		in.close();
		return buf.toString("UTF-8");
	}

	/**
	 * 密码加密：发送的是MD5摘要，不是输入的原文
	 */
	public static String setPWD(String pwd) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(pwd.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte x : d) {
				// Masking with 0xff keeps each negative byte to two digits, so the result is
				// always 32 lowercase hex characters.
				sb.append(String.format("%02x", x & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
