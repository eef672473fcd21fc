// Stand-in for the Umeng push SDK (com.umeng.message.IUmengRegisterCallback): the result of
// PushAgent.register. Only the members the project implements.
package com.umeng.message;

public interface IUmengRegisterCallback {

    void onSuccess(String deviceToken);

    void onFailure(String code, String desc);
}
