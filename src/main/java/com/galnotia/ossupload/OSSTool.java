/*
 * Uploads a local file with a single HTTP PUT and returns the server's answer body, trimmed. The
 * object name is built from a type folder, the current time in milliseconds and the file name cut
 * down to ASCII letters, digits, dot, underscore and hyphen. The server base comes from
 * HttpIntent.getServer, and the answer is read with HttpIntent.read. An exception or a non-200
 * status is logged and gives null.
 */
package com.galnotia.ossupload;

import android.content.Context;
import android.util.Log;

import com.galnotia.untile.HttpIntent;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 对象存储上传：把文件的字节PUT到服务器的 oss/<对象名>，服务器应答该对象的访问地址
 */
public class OSSTool {

	/** 上传类型：头像 */
	public static final int TYPE_HEAD = 1;
	/** 上传类型：梦想图片 */
	public static final int TYPE_DREAM = 2;
	/** 上传类型：梦想录音 */
	public static final int TYPE_AUDIO = 3;

	/**
	 * 上传图片(或其他文件)，必须在后台线程调用
	 * 
	 * @param path 本地文件路径
	 * @param context
	 * @param type 上传类型，决定存放的目录
	 * @return 上传后的访问地址，失败时为null
	 */
	public String UploadPhotoToOSS(String path, Context context, int type) {
		HttpURLConnection conn = null;
		InputStream in = null;
		try {
			File file = new File(path);
			in = new FileInputStream(file);
			// Example: TYPE_DREAM and a file named "my photo(1).jpg" give
			// "dream/<millis>_myphoto1.jpg". The time prefix keeps repeated uploads of the same
			// file apart.
			String objectName = getFolder(type) + "/" + System.currentTimeMillis()
					+ "_" + file.getName().replaceAll("[^A-Za-z0-9._-]", "");
			conn = (HttpURLConnection) new URL(HttpIntent.getServer() + "oss/"
					+ objectName).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setRequestMethod("PUT");
			conn.setRequestProperty("Content-Type", "application/octet-stream");
			OutputStream out = conn.getOutputStream();
			byte[] b = new byte[4096];
			int n;
			while ((n = in.read(b)) != -1) {
				out.write(b, 0, n);
			}
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.e("OSSTool", "上传失败: " + conn.getResponseCode());
				return null;
			}
			return HttpIntent.read(conn.getInputStream()).trim();
		} catch (Exception e) {
			Log.e("OSSTool", "上传失败: " + e);
			return null;
		} finally {
			// The file stream and the connection are released on every path, including the early
			// null returns.
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Any type other than the three constants falls back to the "file" folder.
	 */
	private String getFolder(int type) {
		switch (type) {
		case TYPE_HEAD:
			return "head";
		case TYPE_DREAM:
			return "dream";
		case TYPE_AUDIO:
			return "audio";
		default:
			return "file";
		}
	}
}
