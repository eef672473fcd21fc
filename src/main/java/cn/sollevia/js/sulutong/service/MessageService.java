/*
 * Returning null from onBind lets clients start and stop this service but not bind to it.
 */
package cn.sollevia.js.sulutong.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 消息推送服务：首页退出时停止(stopService)；不提供绑定。
 */
public class MessageService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
