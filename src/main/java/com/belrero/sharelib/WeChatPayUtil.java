/*
 * Starts a WeChat Pay payment on Android by fetching prepay data from a payment server on a
 * background thread and then handing a signed PayReq to the WeChat app. Static fields hold the
 * shared state: the app id, the system code, the latest Context, the IWXAPI handle and the result
 * callback; PayWS.PayUrl holds the server address. The static path needs initWeChatPay(sId, sys,
 * url) before pay(), which checks the config and that WeChat is installed, then runs
 * GetPrepayIdTask2. The instance path WechatPay uses WechatPayTask, which takes the app id from
 * the server response. startWechatPay sends a request built from fields the caller already has.
 */
package com.belrero.sharelib;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mm.opensdk.utils.Log;
import com.belrero.sharelib.webservice.PayWS;
import com.belrero.upay.IUPayTransferCallbackInterface;
import com.belrero.upay.util.DebugLog;
import com.belrero.upay.util.DialogHelper;
import com.belrero.upay.util.JsonUtil;
import com.belrero.upay.util.PayUtil;
import com.belrero.upay.util.SystemUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class WeChatPayUtil {
	public static final String TAG = "PayUtil";
	
	/**
	 * Shared by every path: pay() creates it and GetPrepayIdTask2 later sends with that same
	 * instance, while startWechatPay and WechatPayTask replace it with their own.
	 */
	private static IWXAPI api;
	/**
	 * Holds the most recent Context passed in; the async tasks use it for PayWS and for the
	 * progress dialog and toasts.
	 */
	private static Context mContext;
	/**
	 * GetPrepayIdTask and WechatPayTask write this field, while GetPrepayIdTask2 writes
	 * PayUtil.orderNum instead.
	 */
	public static String orderNum;
	/**
	 * Each call overwrites this, so onFail reaches the most recently registered listener.
	 */
	public static IUPayTransferCallbackInterface callback;
	public static String s_appid; //微信开放平台应用id
	public static String sys_code;
	
	/**
	 * Sets only the server URL and leaves s_appid and sys_code as they were.
	 */
	public void initWeChatPay(String url){
		PayWS.PayUrl=url;
	}
	
	/**
	 * Must run before pay(), which stops with a toast if the app id or URL is empty.
	 */
	public static void initWeChatPay(String sId,String sys,String url){
		s_appid=sId;
		sys_code=sys;
		PayWS.PayUrl=url;
	}
	
	/**
	 * sdk依赖于upay的调用方法
	 * @param context
	 * @param sPayID 支付管理平台产生 要求必传，其他可以为空字符串
	 * @param sxml 业务参数，请按商户要求传入
	 * @param sign 签名，如无签名，则传入空字符串，注意，sdk不处理签名算法，签名算法要自己实现
	 */
	public static void pay(Context context,String sPayID,String sxml,String sign, IUPayTransferCallbackInterface iUPayTransferCallbackInterface){
		mContext=context;
		if(TextUtils.isEmpty(s_appid)||TextUtils.isEmpty(PayWS.PayUrl)){
			DialogHelper.showTost(mContext, "没有设置pay url或appid");
			return;
		}
		// The callback is stored only after the config check, so a missing app id or URL is
		// reported by toast alone and not through onFail.
		callback=iUPayTransferCallbackInterface;
		
		// Registering the app id before sendReq is what the WeChat SDK expects; this api object is
		// the one GetPrepayIdTask2 uses when the server answers.
		api = WXAPIFactory.createWXAPI(mContext,s_appid);
		api.registerApp(s_appid);
		if(!api.isWXAppInstalled()){
			DialogHelper.showTost(mContext, "未安装微信!");
    		return;
		}
		
		String apifix=mContext.getPackageName();
		String device=SystemUtil.getDeviceId(mContext);
		String sdkver=PayUtil.getSDKVer();
		
		// Argument order must match the indexes in GetPrepayIdTask2.doInBackground: 0 app id, 1
		// pay id, 2 device id, 3 system code, 4 package name, 5 SDK version. sxml and sign are not
		// sent on this path.
		new GetPrepayIdTask2().execute(s_appid,sPayID, device,sys_code,apifix,sdkver);
	}
	
	
	/**
	 * Needs no app id beforehand, because WechatPayTask reads it from the server response. It
	 * sends the pay id, device id, package name, sxml and sign.
	 */
	public void WechatPay(Context context,String sPayID,String sxml,String sign, IUPayTransferCallbackInterface iUPayTransferCallbackInterface){
		mContext=context;
		callback=iUPayTransferCallbackInterface;
		String device=SystemUtil.getDeviceId(context);
		String apifix=mContext.getPackageName();
		new WechatPayTask().execute(sPayID, device,apifix, sxml,sign);
	}

	/**
	 * 取到支付数据之后，调用该方法，就可以调起微信付款页面
	 * @param context 上下文
	 * @param partnerId  商户号，由数据接口返回
	 * @param prepayId 微信支付 ID, 由数据接口返回
	 * @param nonceStr 随机码，由数据接口返回
	 * @param timeStamp 时间戳，由数据接口返回
	 * @param packageValue 由数据接口返回
	 * @param sign 签名，由数据接口返回
	 * @param callback 付款的结果回调
	 */
	public static void startWechatPay(Context context,String partnerId,String prepayId,String nonceStr,String timeStamp,
			String packageValue,String sign, IUPayTransferCallbackInterface callback){
		
		// Any exception here, such as one from the SDK, is passed to the callback's onFail with
		// its message.
		try{
			WeChatPayUtil.callback=callback;
			PayReq req = new PayReq();
			req.appId = s_appid;
			req.partnerId = partnerId;
			req.prepayId =  prepayId;
			req.nonceStr = nonceStr;
			req.timeStamp = timeStamp;
			req.packageValue = packageValue;
			req.sign = sign;
			
			Log.e("WechatPay", "微信支付参数"+req.toString());
			
			api = WXAPIFactory.createWXAPI(context, s_appid);
			api.registerApp(s_appid);
			
			if(!api.isWXAppInstalled()){
				DialogHelper.showTost(mContext, "未安装微信!");
	    		return;
			}
			
			// sendReq only hands the request to WeChat, and its boolean return is ignored; the
			// payment result does not come back through this method.
			api.sendReq(req);
		}catch(Exception e){
			e.printStackTrace();
			if(WeChatPayUtil.callback!=null){
				WeChatPayUtil.callback.onFail(e.getMessage());
			}
		}
	}	
	
	
	
// 以下 ，一部分是内部调用

	class GetPrepayIdTask extends AsyncTask<String, String, JSONObject> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				DialogHelper.showProgressDialog(mContext, "正在调用微信支付...");
			} catch (Exception e) {
				if(callback!=null)
					callback.onFail(e.getMessage());
			}
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			// Uses only the first four params: 0 to 3.
			return new PayWS(mContext).fetchPrepayid(params[0], params[1],params[2],params[3]);
		}
		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			DialogHelper.closeProgressDialog();
			
			// JsonUtil.GetJsonStatu decides success; only then are the payment fields read from
			// the "data" object.
			if(JsonUtil.GetJsonStatu(result)){
				// Empty-string defaults mean a field that was never read is passed on as "" rather
				// than null.
				String packageValue="";
				String partnerId="";//商户号 
				String sign="";
				String timeStamp="";
				String nonceStr="";
				String prepayId="";
				try {
					JSONObject jobj=result.getJSONObject("data");
					prepayId=JsonUtil.GetString(jobj, "prepayid");
					partnerId=JsonUtil.GetString(jobj, "partnerid");
					sign=JsonUtil.GetString(jobj, "sign");
					timeStamp=JsonUtil.GetString(jobj, "timestamp");
					nonceStr=JsonUtil.GetString(jobj, "noncestr");
					packageValue=JsonUtil.GetString(jobj, "package");
					orderNum=JsonUtil.GetString(jobj, "ordernum");
					DebugLog.LOGI("订单号 "+"ordernum:"+orderNum);
				} catch (JSONException e) {
					e.printStackTrace();
					if(callback!=null)
						callback.onFail(e.getMessage());
				}
				// startWechatPay builds the PayReq with the global s_appid and creates a new api
				// instance.
				startWechatPay(mContext,partnerId,prepayId,nonceStr,timeStamp,packageValue,sign,callback);
			}else{
				// On failure the server's "msg" goes both to the callback and to a toast.
				if(callback!=null)
					callback.onFail(JsonUtil.GetString(result, "msg"));
				try {
					DialogHelper.showTost(mContext, JsonUtil.GetString(result, "msg"));
				} catch (Exception e) {
					if(callback!=null){
						callback.onFail(e.getMessage());
					}
				}
			}
		}
	}

	static class GetPrepayIdTask2 extends AsyncTask<String, String, JSONObject> {
		@Override
		protected JSONObject doInBackground(String... params) {
			// Reads all six params in the order pay() supplies them.
			return new PayWS(mContext).fetchWechatpayPrepayid(params[0], params[1],params[2],params[3],params[4],params[5]);
		}
		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			DialogHelper.closeProgressDialog();
			
			if(JsonUtil.GetJsonStatu(result)){
				String packageValue="";
				String partnerId="";//商户号 
				String sign="";
				String timeStamp="";
				String nonceStr="";
				String prepayId="";
				try {
					JSONObject jobj=result.getJSONObject("data");
					prepayId=JsonUtil.GetString(jobj, "prepayid");
					partnerId=JsonUtil.GetString(jobj, "partnerid");
					sign=JsonUtil.GetString(jobj, "sign");
					timeStamp=JsonUtil.GetString(jobj, "timestamp");
					// 缺少签名或时间戳时改用安卓专用字段
					if(TextUtils.isEmpty(sign)||TextUtils.isEmpty(timeStamp)){
						// Both values are replaced together even when only one is empty. For
						// example, if sign is present but timestamp is "", the sign still comes
						// from "signforandroid" and the time from "timestampnow".
						sign=JsonUtil.GetString(jobj, "signforandroid");
						timeStamp=JsonUtil.GetString(jobj, "timestampnow");
					}
					nonceStr=JsonUtil.GetString(jobj, "noncestr");
					packageValue=JsonUtil.GetString(jobj, "package");
					PayUtil.orderNum=JsonUtil.GetString(jobj, "ordernum");
					DebugLog.LOGI("订单号 "+"ordernum:"+PayUtil.orderNum);
				} catch (JSONException e) {
					e.printStackTrace();
					if(callback!=null)
						callback.onFail(e.getMessage());
				}
				// There is no installed check here because pay() made it before it started this
				// task.
				PayReq req = new PayReq();
				req.appId = s_appid;
				req.partnerId = partnerId;
				req.prepayId =  prepayId;
				req.nonceStr = nonceStr;
				req.timeStamp = timeStamp;
				req.packageValue = packageValue;
				req.sign = sign;
				
				// Relies on the api that pay() created and registered, which is why pay() has to
				// set it before it executes the task.
				api.sendReq(req);
			}else{
				if(callback!=null)
					callback.onFail(JsonUtil.GetString(result, "msg"));
				try {
					DialogHelper.showTost(mContext, JsonUtil.GetString(result, "msg"));
				} catch (Exception e) {
					if(callback!=null){
						callback.onFail(e.getMessage());
					}
				}
			}
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				DialogHelper.showProgressDialog(mContext, "正在调用微信支付...");
			} catch (Exception e) {
				if(callback!=null)
					callback.onFail(e.getMessage());
			}
		}
	}
	
	
	/**
	 * 微信支付异步调用
	 *
	 */
	private class WechatPayTask extends AsyncTask<String, String, JSONObject> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
            DialogHelper.showProgressDialog(mContext, "正在调用微信支付...");
		}
		@Override
		protected JSONObject doInBackground(String... params) {
			String sPayId=params[0];
			String device=params[1];
			String apiFix=params[2];
			String sxml=params[3];
			String sign=params[4];
			// Calls the five-argument fetchWechatpayPrepayid overload, unlike GetPrepayIdTask2's
			// six-argument one.
			return new PayWS(mContext).fetchWechatpayPrepayid(sPayId,device,apiFix,sxml,sign);
		}
		@Override
		protected void onPostExecute(JSONObject result) {	
			super.onPostExecute(result);
            DialogHelper.closeProgressDialog();
			if(JsonUtil.GetJsonStatu(result)){
				String packageValue="";
				String partnerId="";//商户号 
				String appId="";
				String sign="";
				String timeStamp="";
				String nonceStr="";
				String prepayId="";
				
				try {
					JSONObject jobj=result.getJSONObject("data");
					prepayId=JsonUtil.GetString(jobj, "prepayid");
					partnerId=JsonUtil.GetString(jobj, "partnerid");
					sign=JsonUtil.GetString(jobj, "sign");
					// On this path the app id comes from the server rather than from
					// initWeChatPay.
					appId=JsonUtil.GetString(jobj, "appid");
					timeStamp=JsonUtil.GetString(jobj, "timestamp");
					nonceStr=JsonUtil.GetString(jobj, "noncestr");
					packageValue=JsonUtil.GetString(jobj, "package");
					orderNum=JsonUtil.GetString(jobj, "ordernum");
					DebugLog.LOGI("订单号 "+"ordernum:"+orderNum);
				} catch (JSONException e) {
					e.printStackTrace();
					if(callback!=null)
						callback.onFail(e.getMessage());
				}
				PayReq req = new PayReq();
				req.appId = appId;
				req.partnerId = partnerId;
				req.prepayId = prepayId;
				req.nonceStr = nonceStr;
				req.timeStamp = timeStamp;
				req.packageValue = packageValue;
				req.sign = sign;
				
				// Overwrites the global app id, so a later startWechatPay call signs its requests
				// with this server-supplied id.
				s_appid=appId;
				api = WXAPIFactory.createWXAPI(mContext, appId);
				api.registerApp(appId);
				
				// On this path WeChat's presence is checked only after the server round trip, so
				// the prepay order already exists when the toast appears.
				if(!api.isWXAppInstalled()){
					DialogHelper.showTost(mContext, "未安装微信!");
		    		return;
				}
				
				api.sendReq(req);
			}else{
				if(callback!=null)
					callback.onFail(JsonUtil.GetString(result, "msg"));
				try {
					DialogHelper.showTost(mContext, JsonUtil.GetString(result, "msg"));
				} catch (Exception e) {
					if(callback!=null){
						callback.onFail(e.getMessage());
					}
				}
			}
		}
	}
}
