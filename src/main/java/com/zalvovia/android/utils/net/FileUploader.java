/*
 * Uploads text fields and files as one multipart/form-data POST on a new thread per call.
 * uploaderFile first sends the start flag, then the thread writes one part per parameter and per
 * FormFile, ends with the closing boundary and reads the reply. Every step reports through
 * sendResult, which wraps the flag, the reply text or a failure message in a FileUploaderResult
 * for the handler.
 */
package com.zalvovia.android.utils.net;

import android.os.Message;

import com.zalvovia.android.utils.net.FileUploaderHandler.FileUploaderResult;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * 文件上传：在后台线程以 multipart/form-data POST 参数与文件，结果发给 FileUploaderHandler。
 */
public class FileUploader {

	private static final int FLAG_SUCCESS = 100;
	private static final int FLAG_FAIL = 101;
	private static final int FLAG_START = 102;

	private static final String BOUNDARY = "----SulutongFormBoundary7MA4YWxk";
	private static final String LINE_END = "\r\n";

	private FileUploaderHandler handler;

	public FileUploader(FileUploaderHandler handler) {
		this.handler = handler;
	}

	/**
	 * 上传
	 * @param url 地址
	 * @param params 文本参数
	 * @param files 文件
	 */
	public void uploaderFile(final String url, final Map<String, String> params, final List<FormFile> files) {
		// Sent from the calling thread before the worker starts, so the handler sees 102 before
		// 100 or 101.
		sendResult(FLAG_START, null, null);
		new Thread() {
			public void run() {
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(30000);
					// Each wait for the reply may take up to 60 seconds, twice the connect limit.
					conn.setReadTimeout(60000);
					conn.setDoOutput(true);
					conn.setUseCaches(false);
					conn.setRequestMethod("POST");
					conn.setRequestProperty("Charset", "UTF-8");
					conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);

					DataOutputStream out = new DataOutputStream(conn.getOutputStream());
					// Fields are written first, then files. Each part is a boundary line, its
					// headers, a blank line, the content and a CRLF.
					if (params != null) {
						for (Map.Entry<String, String> entry : params.entrySet()) {
							// A null value is sent as an empty field.
							String value = entry.getValue() == null ? "" : entry.getValue();
							out.write(("--" + BOUNDARY + LINE_END
									+ "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END
									+ LINE_END + value + LINE_END).getBytes("UTF-8"));
						}
					}
					if (files != null) {
						for (FormFile file : files) {
							out.write(("--" + BOUNDARY + LINE_END
									+ "Content-Disposition: form-data; name=\"" + file.getFormname()
									+ "\"; filename=\"" + file.getFilname() + "\"" + LINE_END
									+ "Content-Type: " + file.getContentType() + LINE_END
									+ LINE_END).getBytes("UTF-8"));
							// The file content is written as raw bytes between its headers and the
							// closing CRLF.
							out.write(file.getData());
							out.write(LINE_END.getBytes("UTF-8"));
						}
					}
					// The boundary with two trailing dashes marks the end of the multipart body.
					out.write(("--" + BOUNDARY + "--" + LINE_END).getBytes("UTF-8"));
					out.flush();
					out.close();

					// Waits here for the server's status after the body has been written.
					int status = conn.getResponseCode();
					if (status == HttpURLConnection.HTTP_OK) {
						InputStream in = conn.getInputStream();
						ByteArrayOutputStream body = new ByteArrayOutputStream();
						byte[] buffer = new byte[4096];
						for (int n; (n = in.read(buffer)) != -1;) {
							body.write(buffer, 0, n);
						}
						in.close();
						// The reply is decoded as UTF-8 whatever charset the server declares.
						sendResult(FLAG_SUCCESS, body.toString("UTF-8"), null);
					} else {
						// Any status other than 200, for example 413, fails with the status number
						// in the message.
						sendResult(FLAG_FAIL, null, "上传失败(" + status + ")");
					}
				} catch (IOException e) {
					// A bad url also lands here, since MalformedURLException is an IOException,
					// and gets the network message.
					e.printStackTrace();
					sendResult(FLAG_FAIL, null, "上传失败，请检查您的网络");
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}.start();
	}

	private void sendResult(int flag, Object resultObject, String message) {
		FileUploaderResult result = new FileUploaderResult();
		result.resultFlag = flag;
		result.resultObject = resultObject;
		result.message = message;
		// Only obj is set and what stays 0, so a handler must read the flag from resultFlag.
		Message msg = Message.obtain(handler);
		msg.obj = result;
		msg.sendToTarget();
	}
}
