/*
 * Holds the form parameters and the callback for one POST. NetPostAsynTask reads the parameters on
 * its worker thread, and NetPostHandler reads the callback on the main thread.
 */
package com.zalvovia.android.net;

import android.content.Context;

import com.zalvovia.android.json.JsonModuleBean;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求
 * 
 * 封装请求参数(按加入顺序)与应答回调；回调在主线程执行。
 */
public class NetPostRequset implements IRequest {

	private Context context;
	private CallBackAsync callBackAsync;
	/**
	 * A repeated key keeps its first position but takes the new value.
	 */
	private Map<String, String> requestParams = new LinkedHashMap<String, String>();

	/**
	 * @param context 发起请求的界面，可为 null
	 * @param callBackAsync 应答回调
	 */
	public NetPostRequset(Context context, CallBackAsync callBackAsync) {
		this.context = context;
		this.callBackAsync = callBackAsync;
	}

	/**
	 * 加入请求参数，同名参数后加入的覆盖先加入的
	 */
	public void addParameter(String key, String value) {
		requestParams.put(key, value);
	}

	public Map<String, String> getRequestParams() {
		// Returns the live map, so changes made through it change what is sent.
		return requestParams;
	}

	public String getParameter(String key) {
		return requestParams.get(key);
	}

	/**
	 * Package-private, so only code in this package, such as NetPostHandler, reaches the callback.
	 */
	CallBackAsync getCallBackAsync() {
		return callBackAsync;
	}

	/**
	 * 应答回调
	 */
	public interface CallBackAsync {
		/**
		 * @param response 应答；请求失败时 isSuccess() 为 false，getError() 为错误说明
		 */
		void callBackAsync(JsonModuleBean<?> response);
	}
}
