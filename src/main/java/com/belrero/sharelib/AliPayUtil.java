/*
 * Starts Alipay payments in three ways. The server can return a signed order string paid through
 * the SDK, an order number paid through the SDK, or an H5 URL opened in H5PayDemoActivity. Each
 * entry point stores the context and the static callback, then runs an AsyncTask that calls PayWS
 * in the background and shows a progress dialog until the reply arrives. SDK payments run on a
 * worker thread and post their raw result to mHandler, which turns it into onSuccess or onFail.
 * initAliPay should run first so that appname and the shared payment URL are set.
 */
package com.belrero.sharelib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.belrero.upay.IUPayTransferCallbackInterface;
import com.belrero.upay.util.DialogHelper;
import com.belrero.upay.util.JsonUtil;
import com.belrero.upay.util.PayUtil;
import com.belrero.upay.webservice.PayWS;
import com.belrero.lib.util.sys.SystemUtil;

import org.json.JSONException;
import org.json.JSONObject;

/** 支付宝支付
 */
public class AliPayUtil {
	/**
	 * Message code set by the worker threads and matched in mHandler.
	 */
	private static final int RQF_PAY = 1;
	Context mContext;
	String appname, ordernum_;
	/**
	 * Passed unchanged to onSuccess; nothing in this class assigns it.
	 */
	public static String code = "";
	/**
	 * Static, so the latest caller's callback replaces any earlier one; H5PayDemoActivity also
	 * reads it.
	 */
	public static IUPayTransferCallbackInterface callback;
	
	public AliPayUtil() {
	}
	
	/**
	 * Besides the app name, this overwrites the static PayWS.Ali_PayUrl, which every PayWS
	 * instance shares.
	 */
	public void initAliPay(String appname_, String url)
	{
		this.appname = appname_;
		PayWS.Ali_PayUrl = url;
	}

	/** 支付宝支付 前台跳转方式*/
	public void aliplay(Context context, String singno, IUPayTransferCallbackInterface callbackIn) {
		this.mContext = context;
		callback = callbackIn;
		String deviceid = SystemUtil.getDeviceId(this.mContext);
		String packagename = this.mContext.getPackageName();
		// GeAliplayTnTask reads these arguments by position, so this order must match its arg0
		// indexes.
		new GeAliplayTnTask().execute(appname, singno, packagename, deviceid);
	}
	/** 支付宝支付 */
	public void AliPay(Context context, String id, String fee, String orderNo, IUPayTransferCallbackInterface callbackIn) {
		this.mContext = context;
		callback = callbackIn;
		String deviceid = SystemUtil.getDeviceId(this.mContext);
		String packagename = this.mContext.getPackageName();
		// AliPayTask reads these by position: id is used as the order memo, then come device id,
		// package name, fee and order number.
		new AliPayTask().execute(id, deviceid, packagename, fee, orderNo);
	}

	/** 支付宝H5跳转支付 */
	public void aliH5play(Context context, String singno, IUPayTransferCallbackInterface callbackIn) {
		this.mContext = context;
		callback = callbackIn;
		String deviceid = SystemUtil.getDeviceId(this.mContext);
		String packagename = this.mContext.getPackageName();
		new GeAliplayH5Task().execute(appname, singno, packagename, deviceid);
	}

	/** 支付宝服务器支付调用 单机支付**/
	class AliPayTask extends AsyncTask<String, String, JSONObject> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				// A failure to show the dialog is ignored so that the request still runs.
				DialogHelper.showProgressDialog(mContext, "正在调用支付宝...");
			} catch (Exception e) {
			}
		}

		@Override
		protected JSONObject doInBackground(String... arg0) {
			String orderMemo = arg0[0];
			String deviceID = arg0[1];
			String packageName = arg0[2];
			String orderfee = arg0[3];
			String orderno = arg0[4];
			PayWS orderWS = new PayWS(mContext);
			JSONObject orderJson = orderWS.aliAppPay(orderMemo, deviceID, packageName, orderfee, orderno);
			return orderJson;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			// The dialog is closed before branching, so both success and failure leave no spinner
			// behind.
			DialogHelper.closeProgressDialog();
			boolean orderStatus = JsonUtil.GetJsonStatu(result);
			if (orderStatus) {
				try {
					JSONObject dataJson = result.getJSONObject("data");
					String orderString = JsonUtil.GetString(dataJson, "orderString");
					// The order number is kept on the instance, while startAliPay pays with
					// orderString on its own worker thread.
					ordernum_ = JsonUtil.GetString(dataJson, "ordernum");
					startAliPay(mContext, orderString, callback);
				} catch (JSONException e) {
					e.printStackTrace();
					if (callback != null) {
						callback.onFail(e.getMessage());
					}
				}
			} else {
				try {
					if (callback != null) {
						// On a failed status, the server's msg goes both to the callback and to a
						// toast; if reading it throws, the exception message goes to the callback
						// instead.
						callback.onFail(JsonUtil.GetString(result, "msg"));
					}
					DialogHelper.showTost(mContext, JsonUtil.GetString(result, "msg"));
				} catch (Exception e) {
					if (callback != null) {
						callback.onFail(e.getMessage());
					}
				}
			}
		}
	}

	/** 支付宝服务器支付调用 前台跳转方式*/
	class GeAliplayTnTask extends AsyncTask<String, String, JSONObject> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				DialogHelper.showProgressDialog(mContext, "正在调用支付宝...");
			} catch (Exception e) {
			}
		}

		@Override
		protected JSONObject doInBackground(String... arg0) {
			String singno = arg0[0];
			String ordercode = arg0[1];
			String packageName = arg0[2];
			String deviceID = arg0[3];

			PayWS orderWS = new PayWS(mContext);
			// PayUtil.getSDKVer() is sent with the request alongside the four task arguments.
			JSONObject orderJson = orderWS.fetchAlipayCallInfo(singno, ordercode, packageName, PayUtil.getSDKVer(),
					deviceID);
			return orderJson;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			DialogHelper.closeProgressDialog();
			boolean orderStatus = JsonUtil.GetJsonStatu(result);
			if (orderStatus) {
				try {
					JSONObject dataJson = result.getJSONObject("data");
					String orderString = JsonUtil.GetString(dataJson, "callinfo");
					ordernum_ = JsonUtil.GetString(dataJson, "ordernum");
					// 前台不用订单string支付，而是用订单号
					new Thread() {
						// The SDK pay call runs off the main thread, and its result returns
						// through mHandler, so the callbacks fire on the handler's thread.
						public void run() {
							// mContext must be an Activity; any other Context makes this cast
							// throw on the worker thread, where no catch handles it.
							PayTask alipay = new PayTask((Activity) mContext);
							// 调用支付接口
							String result = alipay.pay(ordernum_, true);
							Message msg = new Message();
							msg.what = RQF_PAY;
							msg.obj = result;
							mHandler.sendMessage(msg);
						};
					}.start();
				} catch (JSONException e) {
					e.printStackTrace();
					if (callback != null) {
						callback.onFail(e.getMessage());
					}
				}
			} else {
				try {
					if (callback != null) {
						callback.onFail(JsonUtil.GetString(result, "msg"));
					}
					DialogHelper.showTost(mContext, JsonUtil.GetString(result, "msg"));
				} catch (Exception e) {
					if (callback != null) {
						callback.onFail(e.getMessage());
					}
				}
			}
		}
	}

	/** 支付宝H5跳转支付调用 */
	class GeAliplayH5Task extends AsyncTask<String, String, JSONObject> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				DialogHelper.showProgressDialog(mContext, "正在调用支付宝...");
			} catch (Exception e) {
			}
		}

		@Override
		protected JSONObject doInBackground(String... arg0) {
			String singno = arg0[0];
			String appname = arg0[1];
			String packageName = arg0[2];
			String deviceID = arg0[3];

			PayWS orderWS = new PayWS(mContext);
			JSONObject orderJson = orderWS.fetchAlipayURL(singno, appname, packageName, PayUtil.getSDKVer(), deviceID);
			return orderJson;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			DialogHelper.closeProgressDialog();
			boolean orderStatus = JsonUtil.GetJsonStatu(result);
			if (orderStatus) {
				try {
					JSONObject dataJson = result.getJSONObject("data");
					String orderString = JsonUtil.GetString(dataJson, "url");
					// H5 payments finish inside H5PayDemoActivity, which reports to the static
					// callback itself; mHandler takes no part here.
					Intent intent = new Intent(mContext, H5PayDemoActivity.class);
					intent.putExtra("url", orderString);
					mContext.startActivity(intent);
				} catch (JSONException e) {
					e.printStackTrace();
					if (callback != null) {
						callback.onFail(e.getMessage());
					}
				}
			} else {
				try {
					if (callback != null) {
						callback.onFail(JsonUtil.GetString(result, "msg"));
					}
					DialogHelper.showTost(mContext, JsonUtil.GetString(result, "msg"));
				} catch (Exception e) {
					if (callback != null) {
						callback.onFail(e.getMessage());
					}
				}
			}
		}
	}

	/**
	 * Public so that an already signed order string can be paid directly. Like the other entry
	 * points, it replaces mContext and the static callback.
	 */
	public void startAliPay(final Context context, final String orderinfo,
			IUPayTransferCallbackInterface callbackIn) {
		try {
			this.mContext = context;
			callback = callbackIn;
			
			new Thread() {
				public void run() {
					// The same rule holds here: the context passed in must be an Activity for this
					// cast.
					PayTask alipay = new PayTask((Activity) context);
					// 调用支付接口
					String result = alipay.pay(orderinfo, true);
					Message msg = new Message();
					msg.what = RQF_PAY;
					msg.obj = result;
					mHandler.sendMessage(msg);
				};
			}.start();
		} catch (Exception e) {
			e.printStackTrace();
			if (callback != null) {
				callback.onFail(e.getMessage());
			}
		}
	}

	/**
	 * 这里是调用通知的地方。
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The SDK result string is split on semicolons, and only the first segment is
			// examined.
			String os = msg.obj.toString();
			String result[] = os.split(";");
			switch (msg.what) {
			case RQF_PAY: {
				// 支付宝官网，看支付宝返回状态，是否通知。
				if (result != null && result.length != 0) {
					String str = result[0];
					// 9000 is tested before 6001, so a first segment containing both counts as
					// success, and onSuccess gets "支付成功" with the static code.
					if (str.contains("9000")) {
						if (callback != null) {
							callback.onSuccess("支付成功", code);
						}
					} else if (str.contains("6001")) {
						// 支付取消
						if (callback != null) {
							// The cancel and failure branches behave the same way: each passes the
							// whole first segment to onFail.
							callback.onFail(str);
						}
					} else {
						// 支付失败
						if (callback != null) {
							callback.onFail(str);
						}
					}
				} else {
					if (callback != null) {
						callback.onFail("");
					}
				}
				break;
			}
			}
		}
	};
}
