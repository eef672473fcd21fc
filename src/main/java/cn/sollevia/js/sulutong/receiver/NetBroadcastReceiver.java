/*
 * Passes every broadcast it receives to the callback given at construction. The value handed over
 * is the network state read fresh from NetWorkUtil at that moment, not anything carried in the
 * intent.
 */
package cn.sollevia.js.sulutong.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.sollevia.js.sulutong.inter.NetWorkChangeCallback;

import com.belrero.lib.util.net.NetWorkUtil;

/**
 * 网络变化广播：收到后把 NetWorkUtil.getNetWorkState 的结果交给回调（运行时注册）
 */
public class NetBroadcastReceiver extends BroadcastReceiver {
    private NetWorkChangeCallback callback;

    public NetBroadcastReceiver(NetWorkChangeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // With a null callback the receiver ignores broadcasts.
        if (callback != null) {
            callback.onNetChange(NetWorkUtil.getNetWorkState(context));
        }
    }
}
