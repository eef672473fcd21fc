/*
 * getRequest runs the GET on a new thread inside a FutureTask, then blocks the calling thread in
 * task.get until that thread finishes, so the result comes back synchronously. Any exception from
 * the connection or the wait is printed and turned into null.
 */
package cn.sollevia.js.sulutong.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * 简单的 HTTP 请求
 */
public class HttUtil {

	/**
	 * GET 请求(在单独的线程中发出，等待其完成)
	 * @param url 地址
	 * @return 应答文本；状态不是 200 或请求失败时为 null
	 */
	public static String getRequest(final String url) {
		FutureTask<String> task = new FutureTask<String>(new Callable<String>() {
			@Override
			public String call() throws Exception {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				try {
					// Each limit is 30 seconds and bounds how long the worker, and so the waiting
					// caller, can sit on a stalled connect or read.
					conn.setConnectTimeout(30000);
					conn.setReadTimeout(30000);
					if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
						return null;
					}
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buffer = new byte[4096];
					for (int n; (n = in.read(buffer)) != -1;) {
						out.write(buffer, 0, n);
					}
					in.close();
					// The body is decoded as UTF-8 whatever charset the response declares.
					return out.toString("UTF-8");
				} finally {
					conn.disconnect();
				}
			}
		});
		new Thread(task).start();
		try {
			return task.get();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
