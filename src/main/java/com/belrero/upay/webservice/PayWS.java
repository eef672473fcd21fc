/*
 * Builds form parameters for payment-order requests, posts them with the client inherited from
 * BaseWS, and returns the reply as a JSONObject. Every Alipay request goes to the static
 * Ali_PayUrl, which must be assigned before use. The WeChat request reads its address from
 * PayUtil.weChatPayUrl each time it is called. The two public Alipay fetchers share one private
 * builder and differ only in the paytype they pass.
 */
package com.belrero.upay.webservice;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.belrero.upay.net.RequestParams;
import com.belrero.upay.net.SyncHttpClient;
import com.belrero.upay.util.DebugLog;
import com.belrero.upay.util.PayUtil;

import org.json.JSONObject;


public class PayWS extends BaseWS {
    /**
     * Static, so one address serves every instance; nothing in this class assigns it.
     */
    public static String Ali_PayUrl;

    public PayWS(Context context) {
        super(context);
    }

    /** 支付宝 APP 支付下单 */
    public JSONObject aliAppPay(String orderMemo, String deviceID, String packageName, String orderfee, String orderno) {
        // Unlike alipay, this order request sends fee, order number and memo rather than appname
        // and paytype, though it posts to the same Ali_PayUrl.
        RequestParams params = new RequestParams();
        params.put("ordermemo", orderMemo);
        params.put("deviceid", deviceID);
        params.put("packagename", packageName);
        params.put("orderfee", orderfee);
        params.put("orderno", orderno);
        return getAsyncHttpClient().postToJson(Ali_PayUrl, params);
    }

    /** 支付宝前台跳转支付的调用信息 */
    public JSONObject fetchAlipayCallInfo(String appname, String ordercode, String packageName, String sdkVersion, String deviceID) {
        return alipay(appname, ordercode, packageName, sdkVersion, deviceID, "app");
    }

    /** 支付宝 H5 支付页地址 */
    public JSONObject fetchAlipayURL(String appname, String ordercode, String packageName, String sdkVersion, String deviceID) {
        return alipay(appname, ordercode, packageName, sdkVersion, deviceID, "h5");
    }

    /**
     * paytype is "app" from fetchAlipayCallInfo and "h5" from fetchAlipayURL; the other five
     * arguments are sent as given under lowercase keys.
     */
    private JSONObject alipay(String appname, String ordercode, String packageName, String sdkVersion, String deviceID, String paytype) {
        RequestParams params = new RequestParams();
        params.put("appname", appname);
        params.put("ordercode", ordercode);
        params.put("packagename", packageName);
        params.put("sdkversion", sdkVersion);
        params.put("deviceid", deviceID);
        params.put("paytype", paytype);
        return getAsyncHttpClient().postToJson(Ali_PayUrl, params);
    }



    public JSONObject fetchWechatpayPrepayid(String appId,String payNo,String appuuid,
                                                       String systemCode,String appCode,String sdkVersion) {

        String url = null;
        // An empty or null setting leaves url null.
        if (!TextUtils.isEmpty(PayUtil.weChatPayUrl)) {
            url = PayUtil.weChatPayUrl;
        }
        DebugLog.LOGI("PAY URL:" + url);
        // A missing address is only logged, and the request below is still made with that url.
        if (TextUtils.isEmpty(url)){
            Log.e("UPay","没有设置pay url");
        }

        SyncHttpClient client = this.getAsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("appid",appId);
        params.put("payno",payNo);
        params.put("appuuid",appuuid);
        params.put("systemcode",systemCode);
        params.put("appcode",appCode);
        params.put("sdkversion",sdkVersion);

        return client.postToJson(url, params);
    }
}
