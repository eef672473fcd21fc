/*
 * Shares a fixed web page to Alipay through its share SDK. The constructor builds the API client
 * from the ali_appid string resource. share() wraps a page object in a media message with a title,
 * description and thumbnail, then sends it as a request tagged with a timestamped transaction id.
 */
package com.belrero.sharelib;

import android.content.Context;

import com.alipay.share.sdk.openapi.APAPIFactory;
import com.alipay.share.sdk.openapi.APMediaMessage;
import com.alipay.share.sdk.openapi.APWebPageObject;
import com.alipay.share.sdk.openapi.IAPApi;
import com.alipay.share.sdk.openapi.SendMessageToZFB;

public class AliShareHelper {

	private Context context;
	private IAPApi api;

	public AliShareHelper(Context context) {
		this.context = context;
		// 初始化openapi
		api = APAPIFactory.createZFBApi(context.getApplicationContext(), context.getResources().getString(R.string.ali_appid), false);
	}

	/**
	 * 朋友圈分享。
	 */
	public void share() {
		APWebPageObject webPageObject = new APWebPageObject();
		webPageObject.webpageUrl = "http://www.baidu.com";

		APMediaMessage mediaMessage = new APMediaMessage();
		mediaMessage.title = "标题";
		mediaMessage.description = "描述";
		mediaMessage.mediaObject = webPageObject;
		mediaMessage.thumbUrl = "https://ss0.bdstatic.com/70cFuHSh_Q1YnxGkpoWK1HF6hhy/it/u=2611079001,3896435225&fm=117&gp=0.jpg";

		SendMessageToZFB.Req req = new SendMessageToZFB.Req();
		req.message = mediaMessage;
		req.transaction = buildTransaction("webpage");
		// scene is set only when the installed Alipay version code is at least 101; otherwise the
		// request leaves it unset.
		if(!isAlipayIgnoreChannel()) {
			// 分享场景：朋友圈
			req.scene = 1;
		}
		api.sendReq(req);
	}

	private String buildTransaction(final String type) {
		// With time t in milliseconds, "webpage" gives "webpage" followed by t's digits, and null
		// gives t's digits alone.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	private boolean isAlipayIgnoreChannel() {
		return api.getZFBVersionCode() >= 101;
	}
}
