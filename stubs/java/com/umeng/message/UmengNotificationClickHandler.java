// Stand-in for the Umeng push SDK (com.umeng.message.UmengNotificationClickHandler): the handler
// for notification clicks, called by PushAgent.deliverNotificationClick. The base methods do
// nothing; the app's subclass does the work.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    public void openActivity(Context context, UMessage msg) {
    }

    /**
     * Does nothing here, while the Umeng SDK's base launchApp starts the app's launch activity.
     */
    public void launchApp(Context context, UMessage msg) {
    }

    public void dismissNotification(Context context, UMessage msg) {
    }

    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
