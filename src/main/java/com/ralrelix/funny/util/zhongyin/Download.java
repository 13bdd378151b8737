package com.ralrelix.funny.util.zhongyin;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Saves a song from its download URL into downloadPath. Runs on a worker thread.
 */
public class Download {

	public static String downloadPath = Environment.getExternalStorageDirectory().getPath()
			+ "/" + Environment.DIRECTORY_MUSIC + "/";

	/**
	 * 下载文件，成功返回 true；任何失败返回 false，且不留下文件
	 */
	public static boolean download(String url, String fileName) {
		File file = new File(downloadPath, fileName);
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			try {
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return false;
				}
				file.getParentFile().mkdirs();
				InputStream in = conn.getInputStream();
				OutputStream out = new FileOutputStream(file);
				try {
					byte[] buffer = new byte[8192];
					int n;
					while ((n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
					}
				} finally {
					out.close();
					in.close();
				}
				return true;
			} finally {
				conn.disconnect();
			}
		} catch (IOException | RuntimeException e) {
			Log.e("Download", "download failed: " + url, e);
			file.delete();
			return false;
		}
	}
}
