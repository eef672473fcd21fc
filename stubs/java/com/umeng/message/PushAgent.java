// Stand-in for the Umeng push SDK (com.umeng.message.PushAgent): there is no push service here,
// so register() and setAlias() report failure ("no push service") on the main looper and nothing
// is ever received. Only the members the project calls, plus deliverNotificationClick(UMessage):
// the host's way to hand the app a notification click, dispatched to the registered click handler
// by the message body's "after_open" as the real SDK does for a click.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

public class PushAgent {

    private static final String NO_SERVICE = "no push service";
    private static PushAgent instance;

    private Context context;
    private UmengMessageHandler messageHandler;
    private UmengNotificationClickHandler clickHandler;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void register(final IUmengRegisterCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure("-1", NO_SERVICE);
            }
        });
    }

    /**
     * Ignored, because no notification is ever shown here; the Umeng SDK caps how many stay in the
     * notification bar.
     */
    public void setDisplayNotificationNumber(int number) {
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        this.messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        this.clickHandler = handler;
    }

    public void onAppStart() {
    }

    public void setAlias(String alias, String type, final UTrack.ICallBack callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMessage(false, NO_SERVICE);
            }
        });
    }

    /**
     * Host side: delivers a click on a notification carrying msg. body.after_open "go_activity"
     * goes to openActivity, "go_custom" to dealWithCustomAction, anything else to launchApp.
     * Does nothing when no click handler is registered.
     */
    public void deliverNotificationClick(UMessage msg) {
        if (clickHandler == null) {
            return;
        }
        JSONObject body = msg.getRaw() == null ? null : msg.getRaw().optJSONObject("body");
        String afterOpen = body == null ? "" : body.optString("after_open");
        if ("go_activity".equals(afterOpen)) {
            clickHandler.openActivity(context, msg);
        } else if ("go_custom".equals(afterOpen)) {
            clickHandler.dealWithCustomAction(context, msg);
        } else {
            // A "go_url" click also lands in launchApp here, while the Umeng SDK opens the URL
            // through openUrl.
            clickHandler.launchApp(context, msg);
        }
    }
}
