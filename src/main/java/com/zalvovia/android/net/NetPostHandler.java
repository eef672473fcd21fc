/*
 * Runs on the main looper and turns each NetPostAsynTask message into at most one call of the
 * request's CallBackAsync. A 200 message passes the parsed response, and every failure code builds
 * a fresh JsonModuleBean through error(). START_TASK and unknown codes produce no call.
 */
package com.zalvovia.android.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zalvovia.android.json.JsonModuleBean;
import com.zalvovia.android.net.NetPostAsynTask.NetPostTask;

/**
 * 网络线程 -> 主线程
 * 
 * 把 NetConst 消息转为请求的 callBackAsync：200 时交出解析好的应答；
 * 各种失败交出 success 为 false、error 为失败说明、errorCode 为消息码的应答。
 */
public class NetPostHandler extends Handler {

	public NetPostHandler() {
		// The main looper is used even if the handler is created on another thread, so callbacks
		// always run on the UI thread.
		super(Looper.getMainLooper());
	}

	@Override
	public void handleMessage(Message msg) {
		// Every message NetPostAsynTask sends carries its NetPostTask in obj.
		NetPostTask task = (NetPostTask) msg.obj;
		switch (msg.what) {
		case NetConst.HANDLE_MESSAGE_FLAG_START_TASK:
			break;
		case NetConst.HANDLE_MESSAGE_FLAG_200:
			// 解析失败时已经发过 ERROR，这里不再回调第二次
			if (task.response != null) {
				callBack(task, task.response);
			}
			break;
		case NetConst.HANDLE_MESSAGE_FLAG_ERROR:
			callBack(task, error(msg.what, "请求处理失败"));
			break;
		case NetConst.HANDLE_MESSAGE_FLAG_400:
			callBack(task, error(msg.what, "请求失败"));
			break;
		case NetConst.HANDLE_MESSAGE_FLAG_500:
			callBack(task, error(msg.what, "服务器出错"));
			break;
		case NetConst.HANDLE_MESSAGE_FLAG_URL_ERROR:
			callBack(task, error(msg.what, "请求url错误"));
			break;
		case NetConst.HANDLE_MESSAGE_FLAG_NETWORK_ERROR:
			callBack(task, error(msg.what, "网络错误"));
			break;
		default:
			break;
		}
	}

	private static JsonModuleBean<Object> error(int flag, String text) {
		JsonModuleBean<Object> response = new JsonModuleBean<Object>();
		response.setSuccess(false);
		response.setError(text);
		// errorCode holds the NetConst flag, not a server code, so callers can tell which kind of
		// failure happened.
		response.setErrorCode(flag);
		return response;
	}

	private static void callBack(NetPostTask task, JsonModuleBean<?> response) {
		// A request with a null callback is still sent, but its result is dropped here.
		if (task.request.getCallBackAsync() != null) {
			task.request.getCallBackAsync().callBackAsync(response);
		}
	}
}
