// Stand-in for the Umeng push SDK (com.umeng.message.UmengMessageHandler): the handler for
// received messages. No message is received here (no push service); the base methods do nothing.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

    /**
     * Does nothing here, while the Umeng SDK's base method shows the notification.
     */
    public void dealWithNotificationMessage(Context context, UMessage msg) {
    }

    public void dealWithCustomMessage(Context context, UMessage msg) {
    }
}
