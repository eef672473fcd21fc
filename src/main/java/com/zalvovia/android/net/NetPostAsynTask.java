/*
 * Sends a form POST on a new thread per call and reports back through the shared NetPostHandler.
 * doNetPost queues START_TASK, then NetPostThread encodes the parameters as UTF-8 form fields and
 * executes with 30 second timeouts. It reads a 200 body and parses it with JsonFormatFactory into
 * the task's response field. Each handled outcome sends one message carrying the same NetPostTask,
 * whose what code tells NetPostHandler which response to give the callback.
 */
package com.zalvovia.android.net;

import android.os.Message;

import com.zalvovia.android.json.JsonModuleBean;
import com.zalvovia.android.json.util.JsonFormatFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

/**
 * 提供POST方式(表单)的请求方法，应答经 NetPostHandler 回到主线程的 callBackAsync。
 */
public class NetPostAsynTask {

	/**
	 * Bound to the main looper, so results arrive on the main thread whichever thread called
	 * doNetPost.
	 */
	protected static NetPostHandler handler = new NetPostHandler();

	/**
	 * 网络线程进入view线程的消息发送
	 */
	protected static void sendMessage(int what, NetPostTask task) {
		// Message.obtain takes a pooled message already targeted at the handler, so sendToTarget
		// needs nothing more.
		Message message = Message.obtain(handler);
		message.what = what;
		message.obj = task;
		message.sendToTarget();
	}

	/**
	 * POST请求
	 * 
	 * @param url 地址
	 * @param request 参数与回调
	 * @param responseClass 应答 data 的模块类
	 */
	public static void doNetPost(final String url, final NetPostRequset request, final Class<? extends NetPostResponse> responseClass) {
		// 与 GET 相同：缺少 url、request 或应答类的请求不发出
		if (request == null || responseClass == null || url == null || ("").equals(url.trim())) {
			return;
		}

		NetPostTask task = new NetPostTask();
		task.url = url;
		task.request = request;
		task.responseClass = responseClass;

		// Queued before the thread starts, so it reaches the handler ahead of the result; the
		// handler ignores it.
		sendMessage(NetConst.HANDLE_MESSAGE_FLAG_START_TASK, task);

		NetPostThread thread = new NetPostThread(task);
		thread.start();
	}

	/**
	 * 线程
	 */
	private static class NetPostThread extends Thread {

		protected NetPostTask task;

		public NetPostThread(NetPostTask task) {
			this.task = task;
		}

		public void run() {
			// Parameters go out in the map's insertion order.
			List<NameValuePair> paramerterList = new ArrayList<NameValuePair>();
			for (String key : this.task.request.getRequestParams().keySet()) {
				paramerterList.add(new BasicNameValuePair(key, this.task.request.getParameter(key)));
			}

			try {
				HttpPost httppost = new HttpPost(this.task.url);
				httppost.setEntity(new UrlEncodedFormEntity(paramerterList, "utf-8"));

				HttpParams httpParams = new BasicHttpParams();
				// The same 30 second limit applies to connecting and to each wait for data.
				int TIMEOUT_MILLISEC = 30000; // = 30 seconds
				HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT_MILLISEC);
				HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_MILLISEC);
				// A new client per request, so no connections are shared between calls.
				DefaultHttpClient client = new DefaultHttpClient(httpParams);

				HttpResponse httpresponse = client.execute(httppost);
				int status = httpresponse.getStatusLine().getStatusCode();

				// Only exactly 200 is read; 201 or 204, like every status other than 500, is
				// reported with the 400 flag.
				if (status == 200) {
					StringBuffer result = new StringBuffer();
					InputStream inputstream = httpresponse.getEntity().getContent();
					BufferedReader in = new BufferedReader(new InputStreamReader(inputstream, "utf-8"));
					// readLine drops line breaks, which JSON tolerates between tokens.
					for (String line = null; (line = in.readLine()) != null;) {
						result.append(line);
					}
					in.close();
					// Throwable is caught so that any parse failure, including ClassCastException
					// or NumberFormatException from JsonFormatFactory, ends in ERROR.
					try {
						JSONObject jo = new JSONObject(result.toString());
						this.task.response = JsonFormatFactory.getJsonModuleBeanParse(jo, this.task.responseClass);
					} catch (Throwable e) {
						e.printStackTrace();
						NetPostAsynTask.sendMessage(NetConst.HANDLE_MESSAGE_FLAG_ERROR, this.task);
						// The return skips the 200 message, so the callback runs once, with the
						// error.
						return;
					}
					NetPostAsynTask.sendMessage(NetConst.HANDLE_MESSAGE_FLAG_200, this.task);
				} else if (status == 500) {
					NetPostAsynTask.sendMessage(NetConst.HANDLE_MESSAGE_FLAG_500, this.task);
				} else {
					NetPostAsynTask.sendMessage(NetConst.HANDLE_MESSAGE_FLAG_400, this.task);
				}
			} catch (IllegalArgumentException e) {
				// HttpPost throws IllegalArgumentException for a malformed url; this case and the
				// protocol errors below all map to URL_ERROR.
				e.printStackTrace();
				NetPostAsynTask.sendMessage(NetConst.HANDLE_MESSAGE_FLAG_URL_ERROR, this.task);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				NetPostAsynTask.sendMessage(NetConst.HANDLE_MESSAGE_FLAG_URL_ERROR, this.task);
			} catch (ParseException e) {
				e.printStackTrace();
				NetPostAsynTask.sendMessage(NetConst.HANDLE_MESSAGE_FLAG_URL_ERROR, this.task);
			} catch (IOException e) {
				// Other I/O failures, timeouts included, give NETWORK_ERROR.
				e.printStackTrace();
				NetPostAsynTask.sendMessage(NetConst.HANDLE_MESSAGE_FLAG_NETWORK_ERROR, this.task);
			}
		}
	}

	/**
	 * 请求任务：地址、请求、应答类与解析后的应答
	 */
	public static class NetPostTask {
		public String url;
		public NetPostRequset request;
		public Class<? extends NetPostResponse> responseClass;
		/**
		 * Written on the worker thread before the 200 message is sent; stays null on every other
		 * path.
		 */
		public JsonModuleBean<?> response;
	}
}
