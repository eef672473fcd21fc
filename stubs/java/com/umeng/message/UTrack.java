// Stand-in for the Umeng push SDK (com.umeng.message.UTrack): only the callback type that
// PushAgent.setAlias takes.
package com.umeng.message;

public class UTrack {

    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
