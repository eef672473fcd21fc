/*
 * Sets up Umeng analytics and push using a key and a message secret read from string resources.
 * The constructor configures the ACCS push channel and pre-initializes the common SDK. It finishes
 * with init() only in a non-main process, so the main process must call init() itself. init()
 * installs the message and notification-click handlers before registering for push. A notification
 * click opens the url in its body with a view intent, and onResume and onPause forward host
 * lifecycle events to MobclickAgent.
 */
package com.belrero.sharelib;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.taobao.accs.ACCSClient;
import com.taobao.accs.AccsClientConfig;
import com.taobao.agoo.TaobaoRegister;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.utils.UMUtils;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class UmengHelper {

    String TAG = "UMengHelper";
    private final String CHANNEL = "ANDROID_APK";
    Context mCon;
    private final String APP_KEY;
    private final String MESSAGE_SECRET;


    public UmengHelper(Context con) {
        mCon = con;

        // Both values are read once into final fields, so every later SDK call uses the values
        // present at construction.
        APP_KEY = mCon.getResources().getString(R.string.umeng_key);
        MESSAGE_SECRET = mCon.getResources().getString(R.string.umeng_screct);

        // The secret is given to analytics before preInit starts any SDK initialization.
        MobclickAgent.setSecret(mCon, MESSAGE_SECRET);
        preInit();
    }

    public void onResume() {
        MobclickAgent.onResume(mCon);
    }

    public void onPause() {
        MobclickAgent.onPause(mCon);
    }

    /*
     * 预初始化：先配置ACCS推送通道，再调用UMConfigure.preInit；非主进程时直接完成初始化
     */
    private void preInit() {
        // ACCS setup failures are printed and swallowed, so the method still continues to
        // UMConfigure.preInit.
        try {
            AccsClientConfig.Builder builder = new AccsClientConfig.Builder();
            // The ACCS app key is the Umeng key with a umeng: prefix, and the tag default matches
            // the tag given to TaobaoRegister below.
            builder.setAppKey("umeng:" + APP_KEY);
            builder.setAppSecret(MESSAGE_SECRET);
            builder.setTag("default");
            ACCSClient.init(mCon, builder.build());
            TaobaoRegister.setAccsConfigTag(mCon,"default");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // preInit runs in every process; full init is postponed only in the main process.
        UMConfigure.preInit(mCon, APP_KEY, CHANNEL);

        if (!isMainProcess())
            init();
    }


    /**
     * Public so the main process can finish initialization when it chooses; in other processes the
     * constructor has already called it.
     */
    public void init() {
        UMConfigure.init(mCon,APP_KEY,CHANNEL, UMConfigure.DEVICE_TYPE_PHONE,MESSAGE_SECRET);

        PushAgent mPushAgent = PushAgent.getInstance(mCon);

        // Handlers are installed before register so messages that arrive right after registration
        // reach them.
        pushAdvancedFunction();
        //注册推送服务，每次调用register方法都会回调该接口
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                Log.i(TAG, "deviceToken --> " + deviceToken);

            }

            @Override
            public void onFailure(String s, String s1) {
                Log.e(TAG, "register failure：" + "--> code:" + s + ",desc:" + s1);
            }
        });
    }

    /**
     * Decides whether preInit runs init at once or leaves it to the caller.
     */
    public boolean isMainProcess() {
        return UMUtils.isMainProgress(mCon);
    }

    /**
     * 高级功能设置方法。
     */
    private void pushAdvancedFunction() {
        PushAgent mPushAgent = PushAgent.getInstance(mCon);
        mPushAgent.setDisplayNotificationNumber(0);

        // Both message callbacks call super first, so the default display and handling stay in
        // place and this code only logs the raw payload.
        mPushAgent.setMessageHandler(new UmengMessageHandler() {
            /**
             * 通知的回调方法（通知送达时会回调）
             */
            @Override
            public void dealWithNotificationMessage(Context context, UMessage uMessage) {
                //调用super，会展示通知，不调用super，则不展示通知。
                super.dealWithNotificationMessage(context, uMessage);

                Log.i(TAG, "notification receiver:" + uMessage.getRaw().toString());
            }

            /**
             * 自定义消息的回调方法
             */
            @Override
            public void dealWithCustomMessage(Context context, UMessage uMessage) {
                super.dealWithCustomMessage(context, uMessage);
                Log.i(TAG, "custom receiver:" + uMessage.getRaw().toString());

            }


        });


        mPushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
            @Override
            public void openActivity(Context context, UMessage uMessage) {
                super.openActivity(context, uMessage);


                Log.d("友盟", "URL点击");
                // A payload shaped like {"body":{"url":"..."}} opens that URL. If body or url is
                // missing, getJSONObject or getString throws JSONException, which is printed, and
                // nothing is opened.
                org.json.JSONObject jsonObject = uMessage.getRaw();
                if (jsonObject != null) {
                    try {
                        JSONObject bodyObj = jsonObject.getJSONObject("body");
                        Uri uri = Uri.parse(bodyObj.getString("url"));
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        // mCon is the Application context, so the activity needs a new task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mCon.startActivity(intent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


            }

            @Override
            public void launchApp(Context context, UMessage uMessage) {
                // Keeps the default launch behaviour and only adds a debug log.
                super.launchApp(context, uMessage);
                Log.d("友盟", "启动APP点击");
            }

            @Override
            public void dismissNotification(Context context, UMessage uMessage) {
                super.dismissNotification(context, uMessage);

                Log.i(TAG, "click dismissNotification: " + uMessage.getRaw().toString());
            }

            @Override
            public void dealWithCustomAction(Context context, UMessage uMessage) {
                super.dealWithCustomAction(context, uMessage);
                Log.d("友盟", "自定义APP点击");
            }
        });


    }

    private void registerDeviceChannel(Context context) {
    }

}
