/*
 * Runs HTTP GET requests on a background thread and reports progress and results as messages to
 * one shared handler. doNetPost checks its arguments, wraps them in a task, posts a start message
 * and starts a thread; the thread appends the request's parameters as a query string, fetches the
 * body, maps the JSON into an instance of the response class and posts a message whose code
 * reflects the outcome. The same task object travels in every message, so the handler reads the
 * URL and parsed response from it.
 */
package com.zalvovia.android.net;

import android.os.Message;

import com.zalvovia.android.json.util.JsonFormatFactory;
import com.zalvovia.android.net.NetPostAsynTask.NetPostTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 
 * <li>提供GET方式的请求方法，不同请求的区别体现在request与response上，主要体现在两方面:
 * <li>     1，request将自己序列化为什么样的请求参数
 * <li>     2，response将填充什么模块类bean对象
 */
@SuppressWarnings("unused")
public class NetGetAsynTask  {

	/**
	 * Static, so every request from every caller posts into the same handler's queue.
	 */
	protected static NetPostHandler handler = new NetPostHandler();
	
	/**
	 * 网络线程第一阶段进入view线程的消息发送
	 * @param what
	 * @param task
	 */
	protected static void sendMessage(int what, NetPostTask task) {
		Message message = Message.obtain(handler);
		message.what = what;
		message.obj = task;
		message.sendToTarget();
	}
	/**
	 * Blocking GET that returns the body only for status 200; any other status or a protocol or
	 * I/O failure yields null. Its client has no timeouts set.
	 */
	private static String Get(final String url,final List<NameValuePair> param) {

		HttpGet httppost = new HttpGet(url);
		String result = null;
		try {
			httppost.setHeader("Content-Type",
					"application/x-www-form-urlencoded; charset=utf-8");

			DefaultHttpClient client = new DefaultHttpClient();

			HttpResponse httpresponse = client.execute(httppost);

            if (httpresponse.getStatusLine().getStatusCode() == 200) {  
                result = EntityUtils.toString(httpresponse.getEntity());  
                System.out.println("result:" + result);  
            }  

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return result;

	}
	/**
	 * GET请求
	 * 
	 * @param url
	 * @param request
	 * @param responseClass
	 */
	public static void doNetPost(final String url,final NetPostRequset request, final Class<? extends NetPostResponse> responseClass) {
		// A null argument or a blank URL returns silently, so no message is posted for it.
		if (request == null || responseClass == null || url == null || ("").equals(url.trim())) {// 阻止无参请求
			return;
		}

		NetPostTask task = new NetPostTask();
		task.url = url;
		task.request = request;
		task.responseClass = responseClass;
		
		// Posted before the thread starts, so the start message is queued ahead of any result
		// message from that thread.
		sendMessage(NetConst.HANDLE_MESSAGE_FLAG_START_TASK, task);

		NetPostThread thread = new NetPostThread(task);
		thread.start();
	}

	/**
	 * 线程
	 */
	private static class NetPostThread extends Thread {

		/**
		 * The thread rewrites task.url with the query string and fills task.response.
		 */
		protected NetPostTask task;

		public NetPostThread(NetPostTask task) {
			this.task = task;
		}

		public void run() {

			List<NameValuePair> paramerterList = new ArrayList<NameValuePair>();
			
			//解析自定义的request对象
			Set<String> names = this.task.request.getRequestParams().keySet();
			String httpparams = "";
			// Builds key=value pairs joined by "&" with a trailing "&", values URL-encoded (UTF-8);
			// e.g. {a:"x y"} gives "?a=x%20y&".
			if(names != null && names.size() != 0){
				for(String key : names){
					httpparams += key;
					httpparams += "=";
					httpparams += android.net.Uri.encode(this.task.request.getParameter(key));
					httpparams += "&";
				}
			}
			// Only a non-empty parameter set changes the URL; the task keeps the full URL
			// afterwards.
			if(!("").equals(httpparams.trim())){
				this.task.url += "?";
				this.task.url += httpparams;
			}
			
			HttpGet httppost = new HttpGet(this.task.url);  

			try {
				
				httppost.setHeader("Content-Type","application/x-www-form-urlencoded; charset=utf-8");
	            
				HttpParams httpgetParams = new BasicHttpParams();  
				// The same 30-second limit applies to connecting and to each socket read.
				int TIMEOUT_MILLISEC = 30000; // = 30 seconds  
				HttpConnectionParams.setConnectionTimeout(httpgetParams,  
	    		  TIMEOUT_MILLISEC);  
				HttpConnectionParams.setSoTimeout(httpgetParams, TIMEOUT_MILLISEC);  
				DefaultHttpClient client = new DefaultHttpClient(httpgetParams);  

				HttpResponse httpresponse = client.execute(httppost);

				int status = httpresponse.getStatusLine().getStatusCode();

				if (status == 200) {
					
					StringBuffer result = new StringBuffer();
					InputStream inputstream = httpresponse.getEntity().getContent();  
					BufferedReader in = new BufferedReader(new InputStreamReader(inputstream,"utf-8"));  
					// readLine drops line breaks, so the joined body is the JSON on a single line.
					for (String line = null; (line = in.readLine()) != null;) {  
						result.append(line);  
					}  
					String jsonstring = result.toString();
					
			        System.out.println("result:" + jsonstring);
			        
			        try {  
			        	
			        	// The body must be a JSON object; an array or invalid text throws and is
			        	// reported as ERROR.
			        	JSONObject jo = new JSONObject(jsonstring);
						this.task.response = JsonFormatFactory.getJsonModuleBeanParse(jo, this.task.responseClass);
						
					} catch (Throwable e) {
						e.printStackTrace();
						//防止转型异常、空指针异常等
						NetGetAsynTask.sendMessage(NetConst.HANDLE_MESSAGE_FLAG_ERROR,this.task);
						return;
					}
			        
					
					// Runs only when parsing succeeded.
					NetGetAsynTask.sendMessage(NetConst.HANDLE_MESSAGE_FLAG_200,this.task);
					
				} else if(status == 500){
					
					NetGetAsynTask.sendMessage(NetConst.HANDLE_MESSAGE_FLAG_500,this.task);
					
				} else if (status == 400 || status == 404) {

					// 404 is treated the same as 400, while other statuses such as 403 or 302 are
					// reported as an error.
					NetGetAsynTask.sendMessage(NetConst.HANDLE_MESSAGE_FLAG_400,this.task);
					
				} else {
					NetGetAsynTask.sendMessage(NetConst.HANDLE_MESSAGE_FLAG_ERROR,this.task);
				}
				
			} catch (UnsupportedEncodingException e) {
				// UnsupportedEncodingException and ClientProtocolException extend IOException, so
				// they must stay before the IOException catch or they would be reported as
				// NETWORK_ERROR.
				e.printStackTrace();
				NetGetAsynTask.sendMessage(NetConst.HANDLE_MESSAGE_FLAG_ERROR,this.task);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				NetGetAsynTask.sendMessage(NetConst.HANDLE_MESSAGE_FLAG_URL_ERROR,this.task);
			} catch (ParseException e) {
				e.printStackTrace();
				// The HTTP ParseException is unchecked; it is mapped like a protocol failure.
				NetGetAsynTask.sendMessage(NetConst.HANDLE_MESSAGE_FLAG_URL_ERROR,this.task);
			} catch (IOException e) {
				e.printStackTrace();
				// Remaining I/O failures, including timeouts and refused connections, are reported
				// as NETWORK_ERROR.
				NetGetAsynTask.sendMessage(NetConst.HANDLE_MESSAGE_FLAG_NETWORK_ERROR,this.task);
			}
			
		}

	}
    
}
